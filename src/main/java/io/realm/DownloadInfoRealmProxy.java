/*
 * Maps the DownloadInfo model onto a Realm table of five columns: url, downloadSpeed,
 * downloadSize, downloadProgress and downloadState, with url as the key column. The nested
 * column-info class resolves each column's index once. A proxy instance then reads and writes its
 * row through those indices and through a ProxyState that k() creates lazily. Static helpers
 * define and validate the schema, build managed objects from a JSONObject, a JsonReader or an
 * unmanaged DownloadInfo, insert rows directly through native Table calls, and make detached
 * unmanaged copies. The helpers that copy or insert find the row by its url and create the row
 * when none matches, then set the four non-key fields.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.meldelin.http.download.db.DownloadInfo;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfoRealmProxy extends DownloadInfo
        implements RealmObjectProxy, DownloadInfoRealmProxyInterface {

    /**
     * Holds the table column index for each of the five model fields, so accessors can address a
     * column by a stored long instead of looking it up by name on every read or write.
     */
    static final class DownloadInfoColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * Column index of "url"; the validator compares this with the table's key column, so it
         * must stay tied to "url".
         */
        public long a;
        public long b;
        public long c;
        public long d;
        public long e;

        /**
         * Resolves each column index by name with the inherited a(path, table, class, field) and
         * also collects the name-to-index pairs into a map of capacity 5. That map is handed to
         * a(indicesMap) once all five are known.
         */
        DownloadInfoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.a = a(path, table, "DownloadInfo", "url");
            indicesMap.put("url", this.a);
            this.b = a(path, table, "DownloadInfo", "downloadSpeed");
            indicesMap.put("downloadSpeed", this.b);
            this.c = a(path, table, "DownloadInfo", "downloadSize");
            indicesMap.put("downloadSize", this.c);
            this.d = a(path, table, "DownloadInfo", "downloadProgress");
            indicesMap.put("downloadProgress", this.d);
            this.e = a(path, table, "DownloadInfo", "downloadState");
            indicesMap.put("downloadState", this.e);

            a(indicesMap);
        }

        @Override
        public final void a(ColumnInfo src) {
            final DownloadInfoColumnInfo srcCasted = (DownloadInfoColumnInfo) src;
            this.a = srcCasted.a;
            this.b = srcCasted.b;
            this.c = srcCasted.c;
            this.d = srcCasted.d;
            this.e = srcCasted.e;

            a(srcCasted.c());
        }

        /**
         * Casts whatever super.b() returns. Both b() and clone() below route through here, so the
         * copy they give back is produced by the superclass.
         */
        public final DownloadInfoColumnInfo a() {
            return (DownloadInfoColumnInfo) super.b();
        }

        @Override
        public ColumnInfo b() {
            return a();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return a();
        }
    }

    /**
     * Column indices this proxy reads and writes with; k() fills it from the object context, and
     * it stays null until then.
     */
    private DownloadInfoColumnInfo a;
    /**
     * Created only in k(), which uses its null-ness as a guard so initialisation runs at most once
     * per proxy.
     */
    private ProxyState<DownloadInfo> b;

    /**
     * Unmodifiable list of the five field names, in the same order the column-info constructor
     * resolves them; m() returns this same instance.
     */
    private static final List<String> c;
    static {
        final List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("url");
        fieldNames.add("downloadSpeed");
        fieldNames.add("downloadSize");
        fieldNames.add("downloadProgress");
        fieldNames.add("downloadState");
        c = Collections.unmodifiableList(fieldNames);
    }

    DownloadInfoRealmProxy() {
        b.g();
    }

    @Override
    public void k() {
        if (b != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.i.get();
        this.a = (DownloadInfoColumnInfo) context.c();
        this.b = new ProxyState<DownloadInfo>(this);
        b.a(context.a());
        b.a(context.b());
        b.a(context.d());
        b.a(context.e());
    }

    @Override
    @SuppressWarnings("cast")
    public String f() {
        b.a().j();
        return b.b().getString(a.a);
    }

    @Override
    public void b(String value) {
        if (!b.f()) {
            // Primary Key
            b.a().j();
            throw new io.realm.exceptions.RealmException("Primary key field 'url' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long g() {
        b.a().j();
        return (long) b.b().getLong(a.b);
    }

    @Override
    public void c(long value) {
        if (b.f()) {
            if (b.c()) {
                final Row row = b.b();
                row.getTable().a(a.b, row.getIndex(), value, true);
            }
        } else {
            b.a().j();
            b.b().setLong(a.b, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long h() {
        b.a().j();
        return (long) b.b().getLong(a.c);
    }

    @Override
    public void d(long value) {
        if (b.f()) {
            if (b.c()) {
                final Row row = b.b();
                row.getTable().a(a.c, row.getIndex(), value, true);
            }
        } else {
            b.a().j();
            b.b().setLong(a.c, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public float i() {
        b.a().j();
        return (float) b.b().getFloat(a.d);
    }

    @Override
    public void b(float value) {
        if (b.f()) {
            if (b.c()) {
                final Row row = b.b();
                row.getTable().a(a.d, row.getIndex(), value, true);
            }
        } else {
            b.a().j();
            b.b().setFloat(a.d, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int j() {
        b.a().j();
        return (int) b.b().getLong(a.e);
    }

    @Override
    public void b(int value) {
        if (b.f()) {
            if (b.c()) {
                final Row row = b.b();
                row.getTable().a(a.e, row.getIndex(), value, true);
            }
        } else {
            b.a().j();
            b.b().setLong(a.e, value);
        }
    }

    /**
     * Takes one of two branches on realmSchema.d("DownloadInfo"). The first gets a schema from
     * realmSchema.b and adds the five fields with the names and types that the validator below
     * expects: url as STRING and the rest as INTEGER or FLOAT. The second returns realmSchema.a's
     * result without adding anything.
     */
    public static RealmObjectSchema a(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.d("DownloadInfo")) {
            realmObjectSchema = realmSchema.b("DownloadInfo");
            realmObjectSchema.b("url", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.b("downloadSpeed", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("downloadSize", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("downloadProgress", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.b("downloadState", RealmFieldType.INTEGER, false, false, true);
        } else {
            realmObjectSchema = realmSchema.a("DownloadInfo");
        }
        return realmObjectSchema;
    }

    /**
     * Checks an existing table against this model and returns its column info, throwing
     * RealmMigrationNeededException at the first mismatch, so check order decides which problem is
     * reported. Exactly 5 columns passes. Four columns always throws. Six columns only logs when
     * allowExtraColumns is true and throws otherwise.
     */
    public static DownloadInfoColumnInfo a(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_DownloadInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "The 'DownloadInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_DownloadInfo");
        final long columnCount = table.f();
        if (columnCount != 5) {
            if (columnCount < 5) {
                throw new RealmMigrationNeededException(sharedRealm.i(), "Field count is less than expected - expected 5 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.b("Field count is more than expected - expected 5 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.i(), "Field count is more than expected - expected 5 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so every later type check is a single lookup. A
        // column missing from the table shows up as an absent key rather than an error here.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.e(i), table.f(i));
        }

        // Built before the key and type checks because those checks compare and query by the
        // indices it resolves.
        final DownloadInfoColumnInfo columnInfo = new DownloadInfoColumnInfo(sharedRealm.i(), table);

        if (!table.i()) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Primary key not defined for field 'url' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.h() != columnInfo.a) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Primary Key annotation definition was changed, from field " + table.e(table.h()) + " to field url");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        // The url check is the reverse of the numeric ones. It fails when table.b reports false
        // for url's column, while each numeric column fails when table.b reports true for it.
        if (!table.b(columnInfo.a)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "@PrimaryKey field 'url' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (!table.p(table.a("url"))) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Index not defined for field 'url' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("downloadSpeed")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'downloadSpeed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadSpeed") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'long' for field 'downloadSpeed' in existing Realm file.");
        }
        if (table.b(columnInfo.b)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'downloadSpeed' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadSpeed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloadSize")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'downloadSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'long' for field 'downloadSize' in existing Realm file.");
        }
        if (table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'downloadSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloadProgress")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'downloadProgress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadProgress") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'float' for field 'downloadProgress' in existing Realm file.");
        }
        if (table.b(columnInfo.d)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'downloadProgress' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadProgress' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloadState")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'downloadState' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadState") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'downloadState' in existing Realm file.");
        }
        if (table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'downloadState' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadState' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * Table name used by the validator above, matching the "class_DownloadInfo" literal there.
     */
    public static String l() {
        return "class_DownloadInfo";
    }

    public static List<String> m() {
        return c;
    }

    @SuppressWarnings("cast")
    public static DownloadInfo a(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        DownloadInfo obj = null;
        if (update) {
            Table table = realm.d(DownloadInfo.class);
            long pkColumnIndex = table.h();
            long rowIndex;
            if (json.isNull("url")) {
                rowIndex = table.q(pkColumnIndex);
            } else {
                rowIndex = table.c(pkColumnIndex, json.getString("url"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.i.get();
                // The proxy is constructed while the context holds this realm, row and column
                // info. The finally block calls objectContext.f() whether or not construction
                // succeeds.
                try {
                    objectContext.a(realm, table.j(rowIndex), realm.h.d(DownloadInfo.class), false, Collections.<String> emptyList());
                    obj = new DownloadInfoRealmProxy();
                } finally {
                    objectContext.f();
                }
            }
        }
        if (obj == null) {
            if (!json.has("url")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'url'.");
            }
            if (json.isNull("url")) {
                obj = (DownloadInfoRealmProxy) realm.a(DownloadInfo.class, null, true, excludeFields);
            } else {
                obj = (DownloadInfoRealmProxy) realm.a(DownloadInfo.class, json.getString("url"), true, excludeFields);
            }
        }
        // Each non-key field is optional: an absent key leaves the stored value as it was, and an
        // explicit JSON null throws because the column is not nullable.
        if (json.has("downloadSpeed")) {
            if (json.isNull("downloadSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadSpeed' to null.");
            } else {
                ((DownloadInfoRealmProxyInterface) obj).c((long) json.getLong("downloadSpeed"));
            }
        }
        if (json.has("downloadSize")) {
            if (json.isNull("downloadSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadSize' to null.");
            } else {
                ((DownloadInfoRealmProxyInterface) obj).d((long) json.getLong("downloadSize"));
            }
        }
        if (json.has("downloadProgress")) {
            if (json.isNull("downloadProgress")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadProgress' to null.");
            } else {
                ((DownloadInfoRealmProxyInterface) obj).b((float) json.getDouble("downloadProgress"));
            }
        }
        if (json.has("downloadState")) {
            if (json.isNull("downloadState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadState' to null.");
            } else {
                ((DownloadInfoRealmProxyInterface) obj).b((int) json.getInt("downloadState"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static DownloadInfo a(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        final DownloadInfo obj = new DownloadInfo();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before url is set to null, so the reader moves on
                    // to the next name.
                    reader.skipValue();
                    ((DownloadInfoRealmProxyInterface) obj).b(null);
                } else {
                    ((DownloadInfoRealmProxyInterface) obj).b((String) reader.nextString());
                }
                // Set even when url is JSON null, so a null key still counts as present and only a
                // missing "url" name fails below.
                jsonHasPrimaryKey = true;
            } else if (name.equals("downloadSpeed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadSpeed' to null.");
                } else {
                    ((DownloadInfoRealmProxyInterface) obj).c((long) reader.nextLong());
                }
            } else if (name.equals("downloadSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadSize' to null.");
                } else {
                    ((DownloadInfoRealmProxyInterface) obj).d((long) reader.nextLong());
                }
            } else if (name.equals("downloadProgress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadProgress' to null.");
                } else {
                    ((DownloadInfoRealmProxyInterface) obj).b((float) reader.nextDouble());
                }
            } else if (name.equals("downloadState")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadState' to null.");
                } else {
                    ((DownloadInfoRealmProxyInterface) obj).b((int) reader.nextInt());
                }
            } else {
                // Names that are not model fields are skipped, so unknown JSON keys are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so a missing key is reported after every
        // other field has been parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'url'.");
        }
        return realm.a(obj);
    }

    /**
     * Returns a managed DownloadInfo for any input. A proxy whose realm has a different e value
     * than this realm is rejected. A proxy already in a realm with the same n() string is returned
     * as is. Otherwise the cache is consulted, and with update set the row is found by url and its
     * four non-key fields are overwritten. When no row matches, canUpdate drops to false and
     * b(...) makes a new copy.
     */
    public static DownloadInfo a(Realm realm, DownloadInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).n().a() != null && ((RealmObjectProxy) object).n().a().e != realm.e) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).n().a() != null && ((RealmObjectProxy) object).n().a().n().equals(realm.n())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.i.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DownloadInfo) cachedRealmObject;
        } else {
            DownloadInfo realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.d(DownloadInfo.class);
                long pkColumnIndex = table.h();
                long rowIndex;
                String value = ((DownloadInfoRealmProxyInterface) object).f();
                if (value == null) {
                    rowIndex = table.q(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    try {
                        objectContext.a(realm, table.j(rowIndex), realm.h.d(DownloadInfo.class), false, Collections.<String> emptyList());
                        realmObject = new DownloadInfoRealmProxy();
                        // The mapping is recorded so that the same source object met again with
                        // this cache yields this proxy instead of another lookup.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.f();
                    }
                } else {
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return a(realm, realmObject, object, cache);
            } else {
                return b(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed object keyed by newObject's url, caches the mapping before copying,
     * then copies the four non-key fields. A source already in the cache returns its earlier copy
     * without creating a row.
     */
    public static DownloadInfo b(Realm realm, DownloadInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DownloadInfo) cachedRealmObject;
        } else {
            DownloadInfo realmObject = realm.a(DownloadInfo.class, ((DownloadInfoRealmProxyInterface)newObject).f(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((DownloadInfoRealmProxyInterface) realmObject).c(((DownloadInfoRealmProxyInterface) newObject).g());
            ((DownloadInfoRealmProxyInterface) realmObject).d(((DownloadInfoRealmProxyInterface) newObject).h());
            ((DownloadInfoRealmProxyInterface) realmObject).b(((DownloadInfoRealmProxyInterface) newObject).i());
            ((DownloadInfoRealmProxyInterface) realmObject).b(((DownloadInfoRealmProxyInterface) newObject).j());
            return realmObject;
        }
    }

    /**
     * Writes object straight into the table and returns its row index. A proxy already in this
     * realm just returns its current index. Otherwise the row is found by url through native find
     * calls, or added with table.a(primaryKeyValue, false) when none matches, and the four non-key
     * columns are written.
     */
    public static long a(Realm realm, DownloadInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).n().a() != null && ((RealmObjectProxy) object).n().a().n().equals(realm.n())) {
            return ((RealmObjectProxy) object).n().b().getIndex();
        }
        Table table = realm.d(DownloadInfo.class);
        long tableNativePtr = table.a();
        DownloadInfoColumnInfo columnInfo = (DownloadInfoColumnInfo) realm.h.d(DownloadInfo.class);
        long pkColumnIndex = table.h();
        String primaryKeyValue = ((DownloadInfoRealmProxyInterface) object).f();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        } else {
            // Unlike the same step in b(...), a matching row here leads to Table.b being called
            // with the key; the column writes below run only if that call returns normally.
            Table.b((Object) primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.b, rowIndex, ((DownloadInfoRealmProxyInterface)object).g(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.c, rowIndex, ((DownloadInfoRealmProxyInterface)object).h(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.d, rowIndex, ((DownloadInfoRealmProxyInterface)object).i(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.e, rowIndex, ((DownloadInfoRealmProxyInterface)object).j(), false);
        return rowIndex;
    }

    /**
     * Bulk form of the insert above. The table, its native pointer, the column info and the key
     * column are fetched once for the whole iterator. Objects already in cache are skipped, so
     * duplicates in the iterator are written once. Proxies already in this realm only have their
     * row index cached.
     */
    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.d(DownloadInfo.class);
        long tableNativePtr = table.a();
        DownloadInfoColumnInfo columnInfo = (DownloadInfoColumnInfo) realm.h.d(DownloadInfo.class);
        long pkColumnIndex = table.h();
        while (objects.hasNext()) {
            DownloadInfo object = (DownloadInfo) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).n().a() != null && ((RealmObjectProxy) object).n().a().n().equals(realm.n())) {
                    cache.put(object, ((RealmObjectProxy) object).n().b().getIndex());
                    continue;
                }
                String primaryKeyValue = ((DownloadInfoRealmProxyInterface) object).f();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                } else {
                    Table.b((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.b, rowIndex, ((DownloadInfoRealmProxyInterface)object).g(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.c, rowIndex, ((DownloadInfoRealmProxyInterface)object).h(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.d, rowIndex, ((DownloadInfoRealmProxyInterface)object).i(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.e, rowIndex, ((DownloadInfoRealmProxyInterface)object).j(), false);
            }
        }
    }

    /**
     * Same as the single insert above except that a matching url row is reused with no further
     * call, so its four non-key columns are simply overwritten.
     */
    public static long b(Realm realm, DownloadInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).n().a() != null && ((RealmObjectProxy) object).n().a().n().equals(realm.n())) {
            return ((RealmObjectProxy) object).n().b().getIndex();
        }
        Table table = realm.d(DownloadInfo.class);
        long tableNativePtr = table.a();
        DownloadInfoColumnInfo columnInfo = (DownloadInfoColumnInfo) realm.h.d(DownloadInfo.class);
        long pkColumnIndex = table.h();
        String primaryKeyValue = ((DownloadInfoRealmProxyInterface) object).f();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.b, rowIndex, ((DownloadInfoRealmProxyInterface)object).g(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.c, rowIndex, ((DownloadInfoRealmProxyInterface)object).h(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.d, rowIndex, ((DownloadInfoRealmProxyInterface)object).i(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.e, rowIndex, ((DownloadInfoRealmProxyInterface)object).j(), false);
        return rowIndex;
    }

    /**
     * Bulk form of b(Realm, DownloadInfo, Map). An existing url row is overwritten, a missing one
     * is added, and objects already in cache are skipped.
     */
    public static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.d(DownloadInfo.class);
        long tableNativePtr = table.a();
        DownloadInfoColumnInfo columnInfo = (DownloadInfoColumnInfo) realm.h.d(DownloadInfo.class);
        long pkColumnIndex = table.h();
        while (objects.hasNext()) {
            DownloadInfo object = (DownloadInfo) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).n().a() != null && ((RealmObjectProxy) object).n().a().n().equals(realm.n())) {
                    cache.put(object, ((RealmObjectProxy) object).n().b().getIndex());
                    continue;
                }
                String primaryKeyValue = ((DownloadInfoRealmProxyInterface) object).f();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.b, rowIndex, ((DownloadInfoRealmProxyInterface)object).g(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.c, rowIndex, ((DownloadInfoRealmProxyInterface)object).h(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.d, rowIndex, ((DownloadInfoRealmProxyInterface)object).i(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.e, rowIndex, ((DownloadInfoRealmProxyInterface)object).j(), false);
            }
        }
    }

    /**
     * Makes an unmanaged copy, returning null when realmObject is null or currentDepth exceeds
     * maxDepth. The cache records the depth (a) at which each copy (b) was made. A copy made at
     * the same or a shallower depth is returned as is. One made deeper, for example at depth 2
     * when now at depth 1, is refilled and its depth lowered to 1.
     */
    public static DownloadInfo a(DownloadInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DownloadInfo standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.a) {
                return (DownloadInfo) cachedObject.b;
            } else {
                standaloneObject = (DownloadInfo) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            standaloneObject = new DownloadInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((DownloadInfoRealmProxyInterface) standaloneObject).b(((DownloadInfoRealmProxyInterface) realmObject).f());
        ((DownloadInfoRealmProxyInterface) standaloneObject).c(((DownloadInfoRealmProxyInterface) realmObject).g());
        ((DownloadInfoRealmProxyInterface) standaloneObject).d(((DownloadInfoRealmProxyInterface) realmObject).h());
        ((DownloadInfoRealmProxyInterface) standaloneObject).b(((DownloadInfoRealmProxyInterface) realmObject).i());
        ((DownloadInfoRealmProxyInterface) standaloneObject).b(((DownloadInfoRealmProxyInterface) realmObject).j());
        return standaloneObject;
    }

    /**
     * Overwrites only the four non-key fields of the managed object from newObject. url is left
     * out because the row was matched on it and the proxy's url setter never changes it.
     */
    static DownloadInfo a(Realm realm, DownloadInfo realmObject, DownloadInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((DownloadInfoRealmProxyInterface) realmObject).c(((DownloadInfoRealmProxyInterface) newObject).g());
        ((DownloadInfoRealmProxyInterface) realmObject).d(((DownloadInfoRealmProxyInterface) newObject).h());
        ((DownloadInfoRealmProxyInterface) realmObject).b(((DownloadInfoRealmProxyInterface) newObject).i());
        ((DownloadInfoRealmProxyInterface) realmObject).b(((DownloadInfoRealmProxyInterface) newObject).j());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object prints as "Invalid object". A valid one with url "x", speed 10, size
        // 200, progress 0.5 and state 1 prints as DownloadInfo =
        // [{url:x},{downloadSpeed:10},{downloadSize:200},{downloadProgress:0.5},{downloadState:1}],
        // and a null url prints as "null".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DownloadInfo = [");
        stringBuilder.append("{url:");
        stringBuilder.append(f() != null ? f() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadSpeed:");
        stringBuilder.append(g());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadSize:");
        stringBuilder.append(h());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadProgress:");
        stringBuilder.append(i());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadState:");
        stringBuilder.append(j());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> n() {
        return b;
    }

    @Override
    public int hashCode() {
        // Built from the same three values equals compares: the realm's n() string, the table name
        // and the row index. Two proxies on one row therefore hash alike.
        String realmName = b.a().n();
        String tableName = b.b().getTable().m();
        long rowIndex = b.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For row index 5 the high half is 0, so this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal, so an unmanaged DownloadInfo never
        // equals a proxy even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        DownloadInfoRealmProxy aDownloadInfo = (DownloadInfoRealmProxy)o;

        String path = b.a().n();
        String otherPath = aDownloadInfo.b.a().n();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.b().getTable().m();
        String otherTableName = aDownloadInfo.b.b().getTable().m();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Identity is position, not content: the same realm and table with a different row index
        // means not equal, even if every field matches.
        if (b.b().getIndex() != aDownloadInfo.b.b().getIndex()) return false;

        return true;
    }


}
