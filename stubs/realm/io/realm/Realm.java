// Stand-in for Realm Java (io.realm), written for this project; not the vendor's code.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A small in-memory store in place of the Realm database. Objects are kept per class and keyed by
 * their @PrimaryKey field; copyToRealmOrUpdate stores a copy, findFirst returns the stored object.
 * Writes happen inside a transaction, which holds one write lock as Realm does. Each instance is
 * used until its close(), as Realm's instances are.
 */
public class Realm implements Closeable {
    private static final Map<Class<?>, Map<Object, RealmModel>> STORE = new LinkedHashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    public interface Transaction {
        void execute(Realm realm);
    }

    private boolean closed;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        checkOpen();
        WRITE_LOCK.lock();
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public void commitTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not inside a transaction.");
        }
        WRITE_LOCK.unlock();
    }

    /**
     * Runs the transaction inside begin/commit. Nothing is rolled back when it throws; the
     * exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * Stores a copy of the object under its primary key value, replacing any object stored under
     * that value, and returns the stored copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Object key = read(primaryKeyField(object.getClass()), object);
        E copy = copyOf(object);
        synchronized (STORE) {
            Map<Object, RealmModel> table = STORE.get(object.getClass());
            if (table == null) {
                table = new LinkedHashMap<>();
                STORE.put(object.getClass(), table);
            }
            table.put(key, copy);
        }
        return copy;
    }

    /** Empties the store; for tests. */
    static void clear() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    static List<RealmModel> stored(Class<?> clazz) {
        synchronized (STORE) {
            Map<Object, RealmModel> table = STORE.get(clazz);
            return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table.values());
        }
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : dataFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    private static List<Field> dataFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmModel> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : dataFields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getSimpleName(), e);
        }
    }
}
