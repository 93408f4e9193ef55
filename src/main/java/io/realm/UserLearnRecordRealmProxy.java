/*
 * Maps the UserLearnRecord model onto a table of sixteen columns keyed by the integer userId. The
 * inner column-info class records each column's index by field name. The proxy's getters and
 * setters read and write the bound Row through those indices, once k() has filled proxyState and
 * columnInfo from the context held in BaseRealm.i. Static methods declare the schema and check an
 * existing table against it. Others build records from a JSONObject or a streamed JsonReader, copy
 * objects in (reusing the row with the same userId when updating), write objects straight into the
 * table through native setters, and make depth-limited unmanaged copies. equals and hashCode
 * identify a proxy by its realm's n() value, its table's m() value and its row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.meldelin.model.UserLearnRecord;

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

/**
 * 用户学习的记录
 *
 */
public class UserLearnRecordRealmProxy extends UserLearnRecord
        implements RealmObjectProxy, UserLearnRecordRealmProxyInterface {

    /**
     * Holds one column index per stored field of the record, filled by name from a Table and also
     * kept in a name-to-index map handed to the base ColumnInfo. Every getter, setter and native
     * write in the outer class addresses a column through these sixteen long fields, so they must
     * be set before any proxy touches a row.
     */
    static final class UserLearnRecordColumnInfo extends ColumnInfo implements Cloneable {

        /**
         * Column positions, one per field, in the same order as FIELD_NAMES. Each is assigned in
         * the constructor and overwritten as a whole set by a(ColumnInfo); nothing else in this
         * class changes them one by one.
         */
        public long userIdIndex;
        public long stepIndex;
        public long practiceTypeIndex;
        public long levelIdIndex;
        public long unitIdIndex;
        public long lessonIdIndex;
        public long nextLessonIdIndex;
        public long levelNumberIndex;
        public long unitNumberIndex;
        public long lessonNumberIndex;
        public long lessonNameIndex;
        public long lessonCategoryIdIndex;
        public long lessonCategoryStatusIndex;
        public long lessonCategoryIndexIndex;
        public long cardIndexIndex;
        public long lessonTypeIndex;

        /**
         * Resolves each field name against the given table under the class name UserLearnRecord.
         * Each result goes both into the matching field and into indicesMap under the plain field
         * name, so the map and the fields agree once construction finishes.
         */
        UserLearnRecordColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            // The path argument is passed through with each lookup; the validator supplies
            // sharedRealm.i() for it, the same value it puts into its migration exceptions.
            this.userIdIndex = a(path, table, "UserLearnRecord", "userId");
            indicesMap.put("userId", this.userIdIndex);
            this.stepIndex = a(path, table, "UserLearnRecord", "step");
            indicesMap.put("step", this.stepIndex);
            this.practiceTypeIndex = a(path, table, "UserLearnRecord", "practiceType");
            indicesMap.put("practiceType", this.practiceTypeIndex);
            this.levelIdIndex = a(path, table, "UserLearnRecord", "levelId");
            indicesMap.put("levelId", this.levelIdIndex);
            this.unitIdIndex = a(path, table, "UserLearnRecord", "unitId");
            indicesMap.put("unitId", this.unitIdIndex);
            this.lessonIdIndex = a(path, table, "UserLearnRecord", "lessonId");
            indicesMap.put("lessonId", this.lessonIdIndex);
            this.nextLessonIdIndex = a(path, table, "UserLearnRecord", "nextLessonId");
            indicesMap.put("nextLessonId", this.nextLessonIdIndex);
            this.levelNumberIndex = a(path, table, "UserLearnRecord", "levelNumber");
            indicesMap.put("levelNumber", this.levelNumberIndex);
            this.unitNumberIndex = a(path, table, "UserLearnRecord", "unitNumber");
            indicesMap.put("unitNumber", this.unitNumberIndex);
            this.lessonNumberIndex = a(path, table, "UserLearnRecord", "lessonNumber");
            indicesMap.put("lessonNumber", this.lessonNumberIndex);
            this.lessonNameIndex = a(path, table, "UserLearnRecord", "lessonName");
            indicesMap.put("lessonName", this.lessonNameIndex);
            this.lessonCategoryIdIndex = a(path, table, "UserLearnRecord", "lessonCategoryId");
            indicesMap.put("lessonCategoryId", this.lessonCategoryIdIndex);
            this.lessonCategoryStatusIndex = a(path, table, "UserLearnRecord", "lessonCategoryStatus");
            indicesMap.put("lessonCategoryStatus", this.lessonCategoryStatusIndex);
            this.lessonCategoryIndexIndex = a(path, table, "UserLearnRecord", "lessonCategoryIndex");
            indicesMap.put("lessonCategoryIndex", this.lessonCategoryIndexIndex);
            this.cardIndexIndex = a(path, table, "UserLearnRecord", "cardIndex");
            indicesMap.put("cardIndex", this.cardIndexIndex);
            this.lessonTypeIndex = a(path, table, "UserLearnRecord", "lessonType");
            indicesMap.put("lessonType", this.lessonTypeIndex);

            // The name-to-index map reaches the base class only after all sixteen entries are in,
            // so the base never receives a partial map.
            a(indicesMap);
        }

        /**
         * Replaces every index of this instance with those of src, then passes src1.c() on to a.
         * The cast comes first, so a src of another ColumnInfo type throws ClassCastException
         * before any index is copied.
         */
        @Override
        public final void a(ColumnInfo src) {
            final UserLearnRecordColumnInfo src1 = (UserLearnRecordColumnInfo) src;
            this.userIdIndex = src1.userIdIndex;
            this.stepIndex = src1.stepIndex;
            this.practiceTypeIndex = src1.practiceTypeIndex;
            this.levelIdIndex = src1.levelIdIndex;
            this.unitIdIndex = src1.unitIdIndex;
            this.lessonIdIndex = src1.lessonIdIndex;
            this.nextLessonIdIndex = src1.nextLessonIdIndex;
            this.levelNumberIndex = src1.levelNumberIndex;
            this.unitNumberIndex = src1.unitNumberIndex;
            this.lessonNumberIndex = src1.lessonNumberIndex;
            this.lessonNameIndex = src1.lessonNameIndex;
            this.lessonCategoryIdIndex = src1.lessonCategoryIdIndex;
            this.lessonCategoryStatusIndex = src1.lessonCategoryStatusIndex;
            this.lessonCategoryIndexIndex = src1.lessonCategoryIndexIndex;
            this.cardIndexIndex = src1.cardIndexIndex;
            this.lessonTypeIndex = src1.lessonTypeIndex;

            a(src1.c());
        }

        /**
         * Delegates to a(), so b() and clone() both hand back the same kind of copy, already typed
         * as this class.
         */
        @Override
        public ColumnInfo b() {
            return a();
        }

        /**
         * Goes through a() and therefore through the base class's b(), not through Object.clone.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return a();
        }

        /**
         * Casts whatever super.b() returns to this type; both overrides above depend on that
         * result being a UserLearnRecordColumnInfo.
         */
        public final UserLearnRecordColumnInfo a() {
            return (UserLearnRecordColumnInfo) super.b();
        }

    }
    /**
     * Index table used by every accessor. It is assigned only in k(), from the context's c()
     * value.
     */
    private UserLearnRecordColumnInfo columnInfo;
    /**
     * Per-proxy state whose a() is called before each read and whose b() supplies the Row. It
     * stays null until k() runs, which is why k() uses null as its "not yet set up" test.
     */
    private ProxyState<UserLearnRecord> proxyState;
    /**
     * The sixteen stored field names, in the same order as the column-info fields and the schema
     * declaration; b() returns this list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("userId");
        fieldNames.add("step");
        fieldNames.add("practiceType");
        fieldNames.add("levelId");
        fieldNames.add("unitId");
        fieldNames.add("lessonId");
        fieldNames.add("nextLessonId");
        fieldNames.add("levelNumber");
        fieldNames.add("unitNumber");
        fieldNames.add("lessonNumber");
        fieldNames.add("lessonName");
        fieldNames.add("lessonCategoryId");
        fieldNames.add("lessonCategoryStatus");
        fieldNames.add("lessonCategoryIndex");
        fieldNames.add("cardIndex");
        fieldNames.add("lessonType");
        // Wrapped read-only, so callers of b() cannot change the shared list; add or remove on it
        // throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Within this class the no-argument constructor is called only in the two update paths, each
     * time right after objectContext.a has been given the realm, table.j(rowIndex) and the class's
     * column info.
     */
    UserLearnRecordRealmProxy() {
        proxyState.g();
    }

    /**
     * Sets the proxy up from the context stored in BaseRealm.i. Column info comes from the
     * context's c(), and four more context values go to proxyState. Once proxyState exists a
     * second call does nothing, so the first context seen is the one kept.
     */
    @Override
    public void k() {
        if (proxyState != null) {
            return;
        }
        // The context must already hold this record's values. The update paths in this class fill
        // it with objectContext.a right before constructing a proxy, and call f() on it in a
        // finally block.
        final BaseRealm.RealmObjectContext context = BaseRealm.i.get();
        this.columnInfo = (UserLearnRecordColumnInfo) context.c();
        this.proxyState = new ProxyState<UserLearnRecord>(this);
        // The context values are passed in the order a(), b(), d(), e(). c() is not among them
        // because it was already taken as columnInfo.
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Reads the key column as a long and narrows it to int. realmSet$userId never stores a value,
     * so through this proxy the result is whatever the row was created with.
     */
    @SuppressWarnings("cast")
    public int realmGet$userId() {
        proxyState.a().j();
        // The (int) cast keeps the low 32 bits of the stored long. A stored 4294967297 (2^32 + 1)
        // would read back as 1. Values written by this class's setters start out as int, so they
        // come back unchanged.
        return (int) proxyState.b().getLong(columnInfo.userIdIndex);
    }

    /**
     * Never writes the key. When proxyState.f() is false it calls j() and throws a RealmException.
     * When f() is true the value is ignored.
     */
    public void realmSet$userId(int value) {
        if (!proxyState.f()) {
            proxyState.a().j();
            throw new RealmException("Primary key field 'userId' cannot be changed after object was created.");
        }
    }

    /**
     * Same read steps as the key getter: j() on proxyState.a(), then getLong on the step column
     * narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$step() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.stepIndex);
    }

    /**
     * Pattern for every int setter below. If proxyState.f() is true, the value is written through
     * the row's table with a trailing true flag, but only when proxyState.c() is also true;
     * otherwise it is dropped without error. If f() is false, j() runs first and the value goes to
     * Row.setLong.
     */
    public void realmSet$step(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                // row.getIndex() addresses the row this proxy is bound to; the int argument widens
                // to long in the call.
                row.getTable().a(columnInfo.stepIndex, row.getIndex(), value, true);
            }
        } else {
            // j() comes before every direct row write, just as it comes before every read in the
            // getters.
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.stepIndex, value);
        }
    }

    /**
     * Filled from JSON only by the practiceType branches, which reject a JSON null before the
     * setter is reached.
     */
    @SuppressWarnings("cast")
    public int realmGet$practiceType() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.practiceTypeIndex);
    }

    /**
     * Same two-branch write as realmSet$step, aimed at practiceTypeIndex.
     */
    public void realmSet$practiceType(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.practiceTypeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.practiceTypeIndex, value);
        }
    }

    /**
     * No range check is applied, so a negative levelId is stored and read back as it is.
     */
    @SuppressWarnings("cast")
    public int realmGet$levelId() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.levelIdIndex);
    }

    /**
     * Same write rules as the other int setters: table call when f() and c() are true, nothing
     * when only f() is true, Row.setLong after j() otherwise.
     */
    public void realmSet$levelId(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.levelIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.levelIdIndex, value);
        }
    }

    /**
     * unitId is read on its own; nothing in this class relates it to levelId or lessonId.
     */
    @SuppressWarnings("cast")
    public int realmGet$unitId() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.unitIdIndex);
    }

    /**
     * Writes unitIdIndex under the same two-branch rule as the other int fields.
     */
    public void realmSet$unitId(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.unitIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.unitIdIndex, value);
        }
    }

    /**
     * Narrowing read of lessonId, with the same 32-bit truncation as the other int getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$lessonId() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.lessonIdIndex);
    }

    /**
     * Writes lessonIdIndex; lessonId is an ordinary column here, not a key, so it may change
     * freely.
     */
    public void realmSet$lessonId(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.lessonIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.lessonIdIndex, value);
        }
    }

    /**
     * nextLessonId is stored independently of lessonId; nothing in this class ties the two values
     * together.
     */
    @SuppressWarnings("cast")
    public int realmGet$nextLessonId() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.nextLessonIdIndex);
    }

    /**
     * Same int-write rules, aimed at nextLessonIdIndex.
     */
    public void realmSet$nextLessonId(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.nextLessonIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.nextLessonIdIndex, value);
        }
    }

    /**
     * Returns what Row.getString yields; the cast to String adds only a type check.
     */
    @SuppressWarnings("cast")
    public String realmGet$levelNumber() {
        proxyState.a().j();
        return (java.lang.String) proxyState.b().getString(columnInfo.levelNumberIndex);
    }

    /**
     * Pattern for the four text fields. A null value takes the null-writing path (the
     * three-argument table call, or Row.setNull). Any other value, an empty string included, is
     * stored as given.
     */
    public void realmSet$levelNumber(String value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                // The null check picks the overload: the call for null carries no value argument.
                if (value == null) {
                    row.getTable().a(columnInfo.levelNumberIndex, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.levelNumberIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.a().j();
            // Direct branch: setNull for null, setString otherwise, both after j().
            if (value == null) {
                proxyState.b().setNull(columnInfo.levelNumberIndex);
            } else {
                proxyState.b().setString(columnInfo.levelNumberIndex, value);
            }
        }
    }

    /**
     * Text read for unitNumber, handled like levelNumber.
     */
    @SuppressWarnings("cast")
    public String realmGet$unitNumber() {
        proxyState.a().j();
        return (java.lang.String) proxyState.b().getString(columnInfo.unitNumberIndex);
    }

    /**
     * Same null-aware write as realmSet$levelNumber, aimed at unitNumberIndex.
     */
    public void realmSet$unitNumber(String value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.getTable().a(columnInfo.unitNumberIndex, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.unitNumberIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.a().j();
            if (value == null) {
                proxyState.b().setNull(columnInfo.unitNumberIndex);
            } else {
                proxyState.b().setString(columnInfo.unitNumberIndex, value);
            }
        }
    }

    /**
     * Text read for lessonNumber, handled like the other text getters.
     */
    @SuppressWarnings("cast")
    public String realmGet$lessonNumber() {
        proxyState.a().j();
        return (java.lang.String) proxyState.b().getString(columnInfo.lessonNumberIndex);
    }

    /**
     * Null-aware write for lessonNumber; the two JSON parsers pass null here when the JSON value
     * is null.
     */
    public void realmSet$lessonNumber(String value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.getTable().a(columnInfo.lessonNumberIndex, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.lessonNumberIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.a().j();
            if (value == null) {
                proxyState.b().setNull(columnInfo.lessonNumberIndex);
            } else {
                proxyState.b().setString(columnInfo.lessonNumberIndex, value);
            }
        }
    }

    /**
     * Text read for lessonName.
     */
    @SuppressWarnings("cast")
    public String realmGet$lessonName() {
        proxyState.a().j();
        return (java.lang.String) proxyState.b().getString(columnInfo.lessonNameIndex);
    }

    /**
     * Null-aware write for lessonName under the same f()/c() rule as every setter.
     */
    public void realmSet$lessonName(String value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                if (value == null) {
                    row.getTable().a(columnInfo.lessonNameIndex, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.lessonNameIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.a().j();
            if (value == null) {
                proxyState.b().setNull(columnInfo.lessonNameIndex);
            } else {
                proxyState.b().setString(columnInfo.lessonNameIndex, value);
            }
        }
    }

    /**
     * Integer read of lessonCategoryId; the JSON parsers reject null for this field before calling
     * the setter.
     */
    @SuppressWarnings("cast")
    public int realmGet$lessonCategoryId() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.lessonCategoryIdIndex);
    }

    /**
     * Writes lessonCategoryIdIndex under the int-setter rules.
     */
    public void realmSet$lessonCategoryId(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.lessonCategoryIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.lessonCategoryIdIndex, value);
        }
    }

    /**
     * Integer read of lessonCategoryStatus, narrowed from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$lessonCategoryStatus() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.lessonCategoryStatusIndex);
    }

    /**
     * Writes lessonCategoryStatusIndex under the int-setter rules.
     */
    public void realmSet$lessonCategoryStatus(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.lessonCategoryStatusIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.lessonCategoryStatusIndex, value);
        }
    }

    /**
     * Reads the column whose field name is lessonCategoryIndex, hence the doubled suffix on its
     * index field.
     */
    @SuppressWarnings("cast")
    public int realmGet$lessonCategoryIndex() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.lessonCategoryIndexIndex);
    }

    /**
     * Writes lessonCategoryIndexIndex under the int-setter rules.
     */
    public void realmSet$lessonCategoryIndex(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.lessonCategoryIndexIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.lessonCategoryIndexIndex, value);
        }
    }

    /**
     * Integer read of cardIndex.
     */
    @SuppressWarnings("cast")
    public int realmGet$cardIndex() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.cardIndexIndex);
    }

    /**
     * Writes cardIndexIndex under the int-setter rules.
     */
    public void realmSet$cardIndex(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.cardIndexIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.cardIndexIndex, value);
        }
    }

    /**
     * Integer read of lessonType, the last of the sixteen fields in every listing order in this
     * class.
     */
    @SuppressWarnings("cast")
    public int realmGet$lessonType() {
        proxyState.a().j();
        return (int) proxyState.b().getLong(columnInfo.lessonTypeIndex);
    }

    /**
     * Writes lessonTypeIndex under the int-setter rules.
     */
    public void realmSet$lessonType(int value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                Row row = proxyState.b();
                row.getTable().a(columnInfo.lessonTypeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().j();
            // conversion int -> long
            proxyState.b().setLong(columnInfo.lessonTypeIndex, value);
        }
    }

    /**
     * When realmSchema.d reports the name UserLearnRecord absent, declares its sixteen fields;
     * otherwise returns the existing entry from realmSchema.a. A second call therefore adds
     * nothing.
     */
    public static RealmObjectSchema a(RealmSchema realmSchema) {
        if (!realmSchema.d("UserLearnRecord")) {
            RealmObjectSchema realmObjectSchema = realmSchema.b("UserLearnRecord");
            // userId is the only field declared with its first two flags true; every other integer
            // field uses false, false, true.
            realmObjectSchema.b("userId", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.b("step", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("practiceType", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("levelId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("unitId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("lessonId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("nextLessonId", RealmFieldType.INTEGER, false, false, true);
            // The four string fields end with false where the integer fields end with true. The
            // validator enforces the same split with table.b: integer columns must fail it, string
            // columns must pass it.
            realmObjectSchema.b("levelNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("unitNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("lessonNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("lessonName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("lessonCategoryId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("lessonCategoryStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("lessonCategoryIndex", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("cardIndex", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("lessonType", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        // Path for an existing entry: no fields are checked or added here.
        return realmSchema.a("UserLearnRecord");
    }

    /**
     * Checks an existing table against the sixteen-field layout and returns the resolved column
     * info, or throws. The checks run in a fixed order: class present, column count, name-to-type
     * map, column info, primary key, then each field's presence, type and table.b answer in
     * FIELD_NAMES order. The first mismatch met decides the message.
     */
    @SuppressWarnings("cast")
    public static UserLearnRecordColumnInfo a(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name checked here is the same string that a() returns further down.
        if (!sharedRealm.a("class_UserLearnRecord")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "The 'UserLearnRecord' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_UserLearnRecord");
        // The count includes any columns this class does not know about.
        final long columnCount = table.f();
        // Example: 15 columns always throws. 17 columns throws unless allowExtraColumns is true,
        // in which case RealmLog.b logs the count and validation goes on. Exactly 16 skips both.
        if (columnCount != 16) {
            if (columnCount < 16) {
                throw new RealmMigrationNeededException(sharedRealm.i(), "Field count is less than expected - expected 16 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // %1$d in the format is filled with columnCount, the first argument after the
                // format string.
                RealmLog.b("Field count is more than expected - expected 16 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.i(), "Field count is more than expected - expected 16 but was " + columnCount);
            }
        }
        // Keyed by table.e(i) and valued by table.f(i) for every column index. The checks below
        // look keys up by field name and compare values with RealmFieldType constants, so extra
        // columns stay in the map unused.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.e(i), table.f(i));
        }

        // Built before the per-field checks, so its index fields are what the key and null checks
        // below consult.
        final UserLearnRecordColumnInfo columnInfo = new UserLearnRecordColumnInfo(sharedRealm.i(), table);

        // The key checks come first: table.i() must be true, and table.h() must equal the resolved
        // userId index; otherwise the message names the column found at table.h() through table.e.
        if (!table.i()) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Primary key not defined for field 'userId' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.h() != columnInfo.userIdIndex) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Primary Key annotation definition was changed, from field " + table.e(table.h()) + " to field userId");
        }
        // From here each field gets three checks in turn: present in columnTypes, of the expected
        // RealmFieldType, and giving the expected answer from table.b for its index.
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'userId' in existing Realm file.");
        }
        // The only check that throws IllegalStateException instead of a migration exception. It
        // fires only when table.b(userIdIndex) is true and table.q(userIdIndex) is not -1.
        if (table.b(columnInfo.userIdIndex) && table.q(columnInfo.userIdIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'userId'. Either maintain the same type for primary key field 'userId', or remove the object with null value before migration.");
        }
        // Here the index is looked up again by name through table.a("userId") rather than taken
        // from columnInfo, and table.p must be true for it.
        if (!table.p(table.a("userId"))) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Index not defined for field 'userId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("step")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'step' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("step") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'step' in existing Realm file.");
        }
        // Integer fields must make table.b false; the message tells the caller to use a boxed type
        // or change the schema.
        if (table.b(columnInfo.stepIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'step' does support null values in the existing Realm file. Use corresponding boxed type for field 'step' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("practiceType")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'practiceType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("practiceType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'practiceType' in existing Realm file.");
        }
        if (table.b(columnInfo.practiceTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'practiceType' does support null values in the existing Realm file. Use corresponding boxed type for field 'practiceType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("levelId")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'levelId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("levelId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'levelId' in existing Realm file.");
        }
        if (table.b(columnInfo.levelIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'levelId' does support null values in the existing Realm file. Use corresponding boxed type for field 'levelId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("unitId")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'unitId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("unitId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'unitId' in existing Realm file.");
        }
        if (table.b(columnInfo.unitIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'unitId' does support null values in the existing Realm file. Use corresponding boxed type for field 'unitId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonId")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'lessonId' in existing Realm file.");
        }
        if (table.b(columnInfo.lessonIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonId' does support null values in the existing Realm file. Use corresponding boxed type for field 'lessonId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("nextLessonId")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'nextLessonId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nextLessonId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'nextLessonId' in existing Realm file.");
        }
        if (table.b(columnInfo.nextLessonIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'nextLessonId' does support null values in the existing Realm file. Use corresponding boxed type for field 'nextLessonId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("levelNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'levelNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("levelNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'String' for field 'levelNumber' in existing Realm file.");
        }
        // Negated compared with the integer fields: a string column must make table.b true, or the
        // field is reported as required.
        if (!table.b(columnInfo.levelNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'levelNumber' is required. Either set @Required to field 'levelNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("unitNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'unitNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("unitNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'String' for field 'unitNumber' in existing Realm file.");
        }
        if (!table.b(columnInfo.unitNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'unitNumber' is required. Either set @Required to field 'unitNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'String' for field 'lessonNumber' in existing Realm file.");
        }
        if (!table.b(columnInfo.lessonNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonNumber' is required. Either set @Required to field 'lessonNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonName")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'String' for field 'lessonName' in existing Realm file.");
        }
        if (!table.b(columnInfo.lessonNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonName' is required. Either set @Required to field 'lessonName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonCategoryId")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonCategoryId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonCategoryId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'lessonCategoryId' in existing Realm file.");
        }
        if (table.b(columnInfo.lessonCategoryIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonCategoryId' does support null values in the existing Realm file. Use corresponding boxed type for field 'lessonCategoryId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonCategoryStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonCategoryStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonCategoryStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'lessonCategoryStatus' in existing Realm file.");
        }
        if (table.b(columnInfo.lessonCategoryStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonCategoryStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'lessonCategoryStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonCategoryIndex")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonCategoryIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonCategoryIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'lessonCategoryIndex' in existing Realm file.");
        }
        if (table.b(columnInfo.lessonCategoryIndexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonCategoryIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'lessonCategoryIndex' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("cardIndex")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'cardIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cardIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'cardIndex' in existing Realm file.");
        }
        if (table.b(columnInfo.cardIndexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'cardIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'cardIndex' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lessonType")) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Missing field 'lessonType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lessonType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Invalid type 'int' for field 'lessonType' in existing Realm file.");
        }
        if (table.b(columnInfo.lessonTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.i(), "Field 'lessonType' does support null values in the existing Realm file. Use corresponding boxed type for field 'lessonType' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check has passed; the caller receives the index table built
        // above.
        return columnInfo;
    }

    /**
     * Table name used in the validator's sharedRealm lookups.
     */
    public static String a() {
        return "class_UserLearnRecord";
    }

    /**
     * Returns the shared read-only list itself, not a copy.
     */
    public static List<String> b() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed record from a JSONObject. With update true and a non-null userId
     * it first tries to reuse the row holding that key; otherwise, or when no row matches, it
     * creates one with the key through realm.a. Every other key present in the JSON is then
     * written through the proxy setters, and keys absent from the JSON leave their columns
     * unchanged.
     */
    @SuppressWarnings("cast")
    public static UserLearnRecord a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed to realm.a as the list of excluded fields; it is empty, so no field is excluded.
        final List<String> excludeFields = Collections.emptyList();
        UserLearnRecordRealmProxy obj = null;
        if (update) {
            Table table = realm.d(UserLearnRecord.class);
            long pkColumnIndex = table.h();
            // -1 is the value this method treats as "no existing row".
            long rowIndex = -1L;
            // org.json's isNull is true both for an explicit null and for a missing key, so either
            // case skips the lookup and falls through to creation.
            if (!json.isNull("userId")) {
                rowIndex = table.n(pkColumnIndex, json.getLong("userId"));
            }
            if (rowIndex != -1L) {
                // The context receives realm, the row from table.j(rowIndex) and the class's
                // column info before the proxy is constructed. f() is called on it in the finally
                // block even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.i.get();
                try {
                    objectContext.a(realm, table.j(rowIndex), realm.h.d(UserLearnRecord.class), false, Collections.<String> emptyList());
                    obj = new io.realm.UserLearnRecordRealmProxy();
                } finally {
                    objectContext.f();
                }
            }
        }
        // Creation path, taken when update is false, when the key is null or missing, or when no
        // row had that key.
        if (obj == null) {
            // Worked case: update true and no userId key at all. isNull is true, rowIndex stays
            // -1, obj stays null, and this check throws IllegalArgumentException.
            if (!json.has("userId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
            }
            // An explicit JSON null is passed on to realm.a as a null key; any other value is read
            // with getInt.
            if (json.isNull("userId")) {
                obj = (UserLearnRecordRealmProxy) realm.a(UserLearnRecord.class, null, true, excludeFields);
            } else {
                obj = (UserLearnRecordRealmProxy) realm.a(UserLearnRecord.class, json.getInt("userId"), true, excludeFields);
            }
        }
        // Non-null integer fields: present and null throws, present and numeric is written, absent
        // is left as it is. A throw here comes after the object was obtained, so fields handled
        // earlier may already be written.
        if (json.has("step")) {
            if (json.isNull("step")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'step' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$step((int) json.getInt("step"));
            }
        }
        if (json.has("practiceType")) {
            if (json.isNull("practiceType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'practiceType' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$practiceType((int) json.getInt("practiceType"));
            }
        }
        if (json.has("levelId")) {
            if (json.isNull("levelId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'levelId' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$levelId((int) json.getInt("levelId"));
            }
        }
        if (json.has("unitId")) {
            if (json.isNull("unitId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unitId' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$unitId((int) json.getInt("unitId"));
            }
        }
        if (json.has("lessonId")) {
            if (json.isNull("lessonId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lessonId' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonId((int) json.getInt("lessonId"));
            }
        }
        if (json.has("nextLessonId")) {
            if (json.isNull("nextLessonId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'nextLessonId' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$nextLessonId((int) json.getInt("nextLessonId"));
            }
        }
        // String fields accept a JSON null and store it through the null path of the setter.
        if (json.has("levelNumber")) {
            if (json.isNull("levelNumber")) {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$levelNumber(null);
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$levelNumber((String) json.getString("levelNumber"));
            }
        }
        if (json.has("unitNumber")) {
            if (json.isNull("unitNumber")) {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$unitNumber(null);
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$unitNumber((String) json.getString("unitNumber"));
            }
        }
        if (json.has("lessonNumber")) {
            if (json.isNull("lessonNumber")) {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonNumber(null);
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonNumber((String) json.getString("lessonNumber"));
            }
        }
        if (json.has("lessonName")) {
            if (json.isNull("lessonName")) {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonName(null);
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonName((String) json.getString("lessonName"));
            }
        }
        if (json.has("lessonCategoryId")) {
            if (json.isNull("lessonCategoryId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lessonCategoryId' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonCategoryId((int) json.getInt("lessonCategoryId"));
            }
        }
        if (json.has("lessonCategoryStatus")) {
            if (json.isNull("lessonCategoryStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lessonCategoryStatus' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonCategoryStatus((int) json.getInt("lessonCategoryStatus"));
            }
        }
        if (json.has("lessonCategoryIndex")) {
            if (json.isNull("lessonCategoryIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lessonCategoryIndex' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonCategoryIndex((int) json.getInt("lessonCategoryIndex"));
            }
        }
        if (json.has("cardIndex")) {
            if (json.isNull("cardIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cardIndex' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$cardIndex((int) json.getInt("cardIndex"));
            }
        }
        if (json.has("lessonType")) {
            if (json.isNull("lessonType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lessonType' to null.");
            } else {
                ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonType((int) json.getInt("lessonType"));
            }
        }
        // The returned object is the proxy, typed as the model class.
        return obj;
    }

    /**
     * Streams one JSON object into a fresh unmanaged UserLearnRecord, then hands it to realm.a and
     * returns that result. Unlike the JSONObject form it has no update mode, and it requires a
     * non-null userId.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static UserLearnRecord a(Realm realm, JsonReader reader)
        throws IOException {
        // Plain model instance; its setters are reached through
        // UserLearnRecordRealmProxyInterface, which the casts below assume UserLearnRecord
        // implements.
        UserLearnRecord obj = new UserLearnRecord();
        // Set only after a non-null userId has been read, and checked once the object is closed.
        boolean hasUserId = false;
        reader.beginObject();
        // Keys are handled in the order they appear; a key that appears twice is applied twice,
        // and the later value wins.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userId")) {
                // Peek before reading: a NULL token is consumed with skipValue and then rejected,
                // here and for every integer field.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$userId((int) reader.nextInt());
                }
                // Reached only when the value was a number, because the null branch throws first.
                hasUserId = true;
            } else if (name.equals("step")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'step' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$step((int) reader.nextInt());
                }
            } else if (name.equals("practiceType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'practiceType' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$practiceType((int) reader.nextInt());
                }
            } else if (name.equals("levelId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'levelId' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$levelId((int) reader.nextInt());
                }
            } else if (name.equals("unitId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unitId' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$unitId((int) reader.nextInt());
                }
            } else if (name.equals("lessonId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lessonId' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonId((int) reader.nextInt());
                }
            } else if (name.equals("nextLessonId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'nextLessonId' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$nextLessonId((int) reader.nextInt());
                }
            } else if (name.equals("levelNumber")) {
                // For the four string fields a NULL token is consumed and null is stored instead
                // of failing.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$levelNumber(null);
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$levelNumber((String) reader.nextString());
                }
            } else if (name.equals("unitNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$unitNumber(null);
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$unitNumber((String) reader.nextString());
                }
            } else if (name.equals("lessonNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonNumber(null);
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonNumber((String) reader.nextString());
                }
            } else if (name.equals("lessonName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonName(null);
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonName((String) reader.nextString());
                }
            } else if (name.equals("lessonCategoryId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lessonCategoryId' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonCategoryId((int) reader.nextInt());
                }
            } else if (name.equals("lessonCategoryStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lessonCategoryStatus' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonCategoryStatus((int) reader.nextInt());
                }
            } else if (name.equals("lessonCategoryIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lessonCategoryIndex' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonCategoryIndex((int) reader.nextInt());
                }
            } else if (name.equals("cardIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'cardIndex' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$cardIndex((int) reader.nextInt());
                }
            } else if (name.equals("lessonType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lessonType' to null.");
                } else {
                    ((UserLearnRecordRealmProxyInterface) obj).realmSet$lessonType((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped whole, nested objects or arrays included, so extra data
                // does not stop parsing.
                reader.skipValue();
            }
        }
        // Closes the object after hasNext has run out of names.
        reader.endObject();
        // Example: {"step":2} parses without error up to here, then fails because hasUserId is
        // still false; nothing has been handed to realm.a yet.
        if (!hasUserId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
        }
        // Only a fully read object with a key reaches realm.a.
        return realm.a(obj);
    }

    /**
     * Copies an object into realm, or returns it as it is. Order: reject an object whose realm has
     * a different e, return objects whose realm has the same n(), return cached results, then,
     * when update is true, look for the row with the same userId. A match is filled by the
     * four-argument a; otherwise b creates a new row.
     */
    public static UserLearnRecord a(Realm realm, UserLearnRecord object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).n().a() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy)object).n().a();
            // Compares the e field of the two realms; a mismatch raises the cross-thread error
            // before any copying.
            if (otherRealm.e != realm.e) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        // An object already managed under the same n() is returned unchanged, with nothing
        // written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).n().a() != null && ((RealmObjectProxy)object).n().a().n().equals(realm.n())) {
            return object;
        }
        // The cache maps source objects to the proxies made for them during one call tree, so the
        // same source met twice yields the same result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserLearnRecord) cachedRealmObject;
        }
        UserLearnRecord realmObject = null;
        // canUpdate starts as update and is cleared when the key is not found, so the final branch
        // reduces to this: a found row is updated in place, anything else is created.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.d(UserLearnRecord.class);
            long pkColumnIndex = table.h();
            // The key is read through the source's interface getter, so managed and unmanaged
            // sources are looked up alike.
            long rowIndex = table.n(pkColumnIndex, ((UserLearnRecordRealmProxyInterface) object).realmGet$userId());
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.i.get();
                try {
                    objectContext.a(realm, table.j(rowIndex), realm.h.d(UserLearnRecord.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.UserLearnRecordRealmProxy();
                    // Cached before the fields are copied, so a later lookup of the same source
                    // during this call gets this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            } else {
                // No row holds this userId, so the update request turns into creation.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return a(realm, realmObject, object, cache);
        } else {
            // Also taken when update was true but no row matched.
            return b(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row with the source's userId through realm.a and copies the other
     * fifteen fields into it through the setters. A source already in the cache returns the proxy
     * made for it earlier.
     */
    public static UserLearnRecord b(Realm realm, UserLearnRecord newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserLearnRecord) cachedRealmObject;
        } else {
            // userId is boxed to an Integer to serve as the key argument of realm.a.
            Object primaryKeyValue = ((UserLearnRecordRealmProxyInterface) newObject).realmGet$userId();
            // The empty list means no field is excluded.
            UserLearnRecord realmObject = (UserLearnRecord) realm.a(UserLearnRecord.class, primaryKeyValue, false, Collections.<String>emptyList());
            // Registered before the field copy, the same order the update path uses.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$step(((UserLearnRecordRealmProxyInterface) newObject).realmGet$step());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$practiceType(((UserLearnRecordRealmProxyInterface) newObject).realmGet$practiceType());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$levelId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$levelId());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$unitId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$unitId());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonId());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$nextLessonId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$nextLessonId());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$levelNumber(((UserLearnRecordRealmProxyInterface) newObject).realmGet$levelNumber());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$unitNumber(((UserLearnRecordRealmProxyInterface) newObject).realmGet$unitNumber());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonNumber(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonNumber());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonName(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonName());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonCategoryId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonCategoryId());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonCategoryStatus(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonCategoryStatus());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonCategoryIndex(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonCategoryIndex());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$cardIndex(((UserLearnRecordRealmProxyInterface) newObject).realmGet$cardIndex());
            ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonType(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonType());
            // Returns the new managed object with all fifteen non-key fields copied from
            // newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native setters and returns its row index,
     * without creating a proxy. A row is found by userId or added. Integer columns are always
     * written, but string columns only when the source value is non-null, so a null leaves an
     * existing row's text unchanged.
     */
    public static long a(Realm realm, UserLearnRecord object, Map<RealmModel,Long> cache) {
        // Already managed under this realm's n(): the existing row index is returned, and nothing
        // is written or cached.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).n().a() != null && ((RealmObjectProxy)object).n().a().n().equals(realm.n())) {
            return ((RealmObjectProxy)object).n().b().getIndex();
        }
        Table table = realm.d(UserLearnRecord.class);
        // Native handle for the static nativeSet calls below; every write in this method goes
        // through it.
        long tableNativePtr = table.a();
        // Column info comes from realm.h.d rather than from a proxy, so unmanaged sources work
        // too.
        UserLearnRecordColumnInfo columnInfo = (UserLearnRecordColumnInfo) realm.h.d(UserLearnRecord.class);
        long pkColumnIndex = table.h();
        // Boxed from the int getter before the lookup.
        Object primaryKeyValue = ((UserLearnRecordRealmProxyInterface) object).realmGet$userId();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$userId());
        }
        // No row with this key: table.a(primaryKeyValue, false) adds one and returns its index.
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        } else {
            // Existing row: the key goes to Table.b instead of a new row being added. The b
            // variants below leave this call out.
            Table.b(primaryKeyValue);
        }
        // Recorded before the field writes, mapping the source to its row.
        cache.put(object, rowIndex);
        // Each nativeSetLong takes the handle, column, row and the int value widened to long, with
        // false as the last flag, unlike the true used in the first branch of the proxy setters.
        Table.nativeSetLong(tableNativePtr, columnInfo.stepIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$step(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.practiceTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$practiceType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.levelIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$levelId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unitIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$unitId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.nextLessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$nextLessonId(), false);
        String realmGet$levelNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$levelNumber();
        // Null strings are skipped, not written.
        if (realmGet$levelNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelNumberIndex, rowIndex, realmGet$levelNumber, false);
        }
        String realmGet$unitNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$unitNumber();
        if (realmGet$unitNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitNumberIndex, rowIndex, realmGet$unitNumber, false);
        }
        String realmGet$lessonNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonNumber();
        if (realmGet$lessonNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lessonNumberIndex, rowIndex, realmGet$lessonNumber, false);
        }
        String realmGet$lessonName = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonName();
        if (realmGet$lessonName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lessonNameIndex, rowIndex, realmGet$lessonName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryStatusIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.cardIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$cardIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonType(), false);
        // The returned index is the same value stored in the cache for this object.
        return rowIndex;
    }

    /**
     * Bulk form of the single insert: one table, handle and column info are fetched for the whole
     * iterator, then each element is handled as above. Elements already in the cache are skipped
     * entirely, so an object repeated in the iterator is written once.
     */
    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.d(UserLearnRecord.class);
        long tableNativePtr = table.a();
        UserLearnRecordColumnInfo columnInfo = (UserLearnRecordColumnInfo) realm.h.d(UserLearnRecord.class);
        long pkColumnIndex = table.h();
        UserLearnRecord object = null;
        while (objects.hasNext()) {
            // Each element is cast to UserLearnRecord; an element of another model type throws
            // ClassCastException.
            object = (UserLearnRecord) objects.next();
            if(!cache.containsKey(object)) {
                // Managed under this realm: only its current row index is cached, and the loop
                // moves on.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).n().a() != null && ((RealmObjectProxy)object).n().a().n().equals(realm.n())) {
                    cache.put(object, ((RealmObjectProxy)object).n().b().getIndex());
                    continue;
                }
                Object primaryKeyValue = ((UserLearnRecordRealmProxyInterface)object).realmGet$userId();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$userId());
                }
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                } else {
                    // Same Table.b call for an existing row as the single insert.
                    Table.b(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.stepIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$step(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.practiceTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$practiceType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.levelIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$levelId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.unitIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$unitId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.nextLessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$nextLessonId(), false);
                // As in the single form, null text leaves the column as it was.
                String realmGet$levelNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$levelNumber();
                if (realmGet$levelNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.levelNumberIndex, rowIndex, realmGet$levelNumber, false);
                }
                String realmGet$unitNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$unitNumber();
                if (realmGet$unitNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitNumberIndex, rowIndex, realmGet$unitNumber, false);
                }
                String realmGet$lessonNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonNumber();
                if (realmGet$lessonNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lessonNumberIndex, rowIndex, realmGet$lessonNumber, false);
                }
                String realmGet$lessonName = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonName();
                if (realmGet$lessonName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lessonNameIndex, rowIndex, realmGet$lessonName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryStatusIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.cardIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$cardIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonType(), false);
            }
        }
    }

    /**
     * Same as the single insert except in two places: a found row is not passed to Table.b, and a
     * null string is written as null with nativeSetNull. Afterwards each of the fifteen non-key
     * columns mirrors the source.
     */
    public static long b(Realm realm, UserLearnRecord object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).n().a() != null && ((RealmObjectProxy)object).n().a().n().equals(realm.n())) {
            return ((RealmObjectProxy)object).n().b().getIndex();
        }
        Table table = realm.d(UserLearnRecord.class);
        long tableNativePtr = table.a();
        UserLearnRecordColumnInfo columnInfo = (UserLearnRecordColumnInfo) realm.h.d(UserLearnRecord.class);
        long pkColumnIndex = table.h();
        Object primaryKeyValue = ((UserLearnRecordRealmProxyInterface) object).realmGet$userId();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$userId());
        }
        // Found or added, the row then receives all fifteen non-key values.
        if (rowIndex == -1L) {
            rowIndex = table.a(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.stepIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$step(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.practiceTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$practiceType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.levelIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$levelId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unitIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$unitId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.nextLessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$nextLessonId(), false);
        String realmGet$levelNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$levelNumber();
        if (realmGet$levelNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelNumberIndex, rowIndex, realmGet$levelNumber, false);
        } else {
            // Explicit null write: this is what makes the b forms overwrite old text that the a
            // forms leave in place.
            Table.nativeSetNull(tableNativePtr, columnInfo.levelNumberIndex, rowIndex, false);
        }
        String realmGet$unitNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$unitNumber();
        if (realmGet$unitNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitNumberIndex, rowIndex, realmGet$unitNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitNumberIndex, rowIndex, false);
        }
        String realmGet$lessonNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonNumber();
        if (realmGet$lessonNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lessonNumberIndex, rowIndex, realmGet$lessonNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lessonNumberIndex, rowIndex, false);
        }
        String realmGet$lessonName = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonName();
        if (realmGet$lessonName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lessonNameIndex, rowIndex, realmGet$lessonName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lessonNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryStatusIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.cardIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$cardIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lessonTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonType(), false);
        return rowIndex;
    }

    /**
     * Bulk form of b: the same loop as the bulk a, but with the b rules for found rows and null
     * strings.
     */
    public static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.d(UserLearnRecord.class);
        long tableNativePtr = table.a();
        UserLearnRecordColumnInfo columnInfo = (UserLearnRecordColumnInfo) realm.h.d(UserLearnRecord.class);
        long pkColumnIndex = table.h();
        UserLearnRecord object = null;
        while (objects.hasNext()) {
            object = (UserLearnRecord) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).n().a() != null && ((RealmObjectProxy)object).n().a().n().equals(realm.n())) {
                    cache.put(object, ((RealmObjectProxy)object).n().b().getIndex());
                    continue;
                }
                Object primaryKeyValue = ((UserLearnRecordRealmProxyInterface)object).realmGet$userId();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$userId());
                }
                // No Table.b call here; a found row is simply overwritten.
                if (rowIndex == -1L) {
                    rowIndex = table.a(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.stepIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$step(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.practiceTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$practiceType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.levelIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$levelId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.unitIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$unitId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.nextLessonIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$nextLessonId(), false);
                String realmGet$levelNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$levelNumber();
                if (realmGet$levelNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.levelNumberIndex, rowIndex, realmGet$levelNumber, false);
                } else {
                    // Null text is written as null, so the column always ends up matching the
                    // source.
                    Table.nativeSetNull(tableNativePtr, columnInfo.levelNumberIndex, rowIndex, false);
                }
                String realmGet$unitNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$unitNumber();
                if (realmGet$unitNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitNumberIndex, rowIndex, realmGet$unitNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitNumberIndex, rowIndex, false);
                }
                String realmGet$lessonNumber = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonNumber();
                if (realmGet$lessonNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lessonNumberIndex, rowIndex, realmGet$lessonNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lessonNumberIndex, rowIndex, false);
                }
                String realmGet$lessonName = ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonName();
                if (realmGet$lessonName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lessonNameIndex, rowIndex, realmGet$lessonName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lessonNameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIdIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryStatusIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonCategoryIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonCategoryIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.cardIndexIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$cardIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lessonTypeIndex, rowIndex, ((UserLearnRecordRealmProxyInterface)object).realmGet$lessonType(), false);
            }
        }
    }

    /**
     * Makes an unmanaged copy of a record, honouring a depth limit and a per-call cache. Past
     * maxDepth, or for null input, it returns null. A copy cached at the same or a shallower depth
     * is returned untouched; one made deeper is reused, refilled, and its recorded depth lowered
     * to currentDepth.
     */
    public static UserLearnRecord a(UserLearnRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: maxDepth 1 and currentDepth 2 returns null without touching the cache.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Cache entries pair the copy (b) with the depth it was made at (a).
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserLearnRecord unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Example: copy cached at depth 0 and met again at depth 2. Since 2 >= 0, the
                // cached copy comes back as it is.
                return (UserLearnRecord)cachedObject.b;
            } else {
                // Example: cached at depth 3 and met at depth 1. The same object is kept, its
                // recorded depth becomes 1, and all fields are copied into it again below.
                unmanagedObject = (UserLearnRecord) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new UserLearnRecord();
            // New copies are cached with the depth they were made at, before their fields are
            // filled.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$userId(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$userId());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$step(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$step());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$practiceType(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$practiceType());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$levelId(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$levelId());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$unitId(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$unitId());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonId(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonId());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$nextLessonId(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$nextLessonId());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$levelNumber(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$levelNumber());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$unitNumber(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$unitNumber());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonNumber(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonNumber());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonName(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonName());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonCategoryId(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonCategoryId());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonCategoryStatus(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonCategoryStatus());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonCategoryIndex(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonCategoryIndex());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$cardIndex(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$cardIndex());
        ((UserLearnRecordRealmProxyInterface) unmanagedObject).realmSet$lessonType(((UserLearnRecordRealmProxyInterface) realmObject).realmGet$lessonType());
        // The copy gets all sixteen values including userId, unlike the update path, which skips
        // the key.
        return unmanagedObject;
    }

    /**
     * Writes the fifteen non-key values of newObject into the existing realmObject through its
     * setters and returns realmObject. userId is left out because realmSet$userId never stores a
     * value and throws when proxyState.f() is false.
     */
    static UserLearnRecord a(Realm realm, UserLearnRecord realmObject, UserLearnRecord newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$step(((UserLearnRecordRealmProxyInterface) newObject).realmGet$step());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$practiceType(((UserLearnRecordRealmProxyInterface) newObject).realmGet$practiceType());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$levelId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$levelId());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$unitId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$unitId());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonId());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$nextLessonId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$nextLessonId());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$levelNumber(((UserLearnRecordRealmProxyInterface) newObject).realmGet$levelNumber());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$unitNumber(((UserLearnRecordRealmProxyInterface) newObject).realmGet$unitNumber());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonNumber(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonNumber());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonName(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonName());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonCategoryId(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonCategoryId());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonCategoryStatus(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonCategoryStatus());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonCategoryIndex(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonCategoryIndex());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$cardIndex(((UserLearnRecordRealmProxyInterface) newObject).realmGet$cardIndex());
        ((UserLearnRecordRealmProxyInterface) realmObject).realmSet$lessonType(((UserLearnRecordRealmProxyInterface) newObject).realmGet$lessonType());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Example output for a record with userId 7, lessonName null and every other field zero or
     * null: UserLearnRecord = [{userId:7},{step:0},...,{lessonName:null},...,{lessonType:0}],
     * entries in field order joined by commas.
     */
    @Override
    public String toString() {
        // Checked first, so an invalid object never reaches the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserLearnRecord = [");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{step:");
        stringBuilder.append(realmGet$step());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{practiceType:");
        stringBuilder.append(realmGet$practiceType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelId:");
        stringBuilder.append(realmGet$levelId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unitId:");
        stringBuilder.append(realmGet$unitId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonId:");
        stringBuilder.append(realmGet$lessonId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nextLessonId:");
        stringBuilder.append(realmGet$nextLessonId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelNumber:");
        // A null text field prints the word null; the getter is called twice for each text field.
        stringBuilder.append(realmGet$levelNumber() != null ? realmGet$levelNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unitNumber:");
        stringBuilder.append(realmGet$unitNumber() != null ? realmGet$unitNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonNumber:");
        stringBuilder.append(realmGet$lessonNumber() != null ? realmGet$lessonNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonName:");
        stringBuilder.append(realmGet$lessonName() != null ? realmGet$lessonName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonCategoryId:");
        stringBuilder.append(realmGet$lessonCategoryId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonCategoryStatus:");
        stringBuilder.append(realmGet$lessonCategoryStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonCategoryIndex:");
        stringBuilder.append(realmGet$lessonCategoryIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cardIndex:");
        stringBuilder.append(realmGet$cardIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonType:");
        stringBuilder.append(realmGet$lessonType());
        stringBuilder.append("}");
        // The closing bracket matches the one opened in the StringBuilder's initial text.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state; the static methods use its a() to reach an object's realm and its
     * b() to reach its row.
     */
    @Override
    public ProxyState<?> n() {
        return proxyState;
    }

    /**
     * Combines the three values equals compares, so equal proxies hash alike. Example with null
     * realm and table values and row 5: 17, then 31 * 17 = 527, then 31 * 527 = 16337, then 31 *
     * 16337 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().n();
        String tableName = proxyState.b().getTable().m();
        // Row index comes from the bound Row, the same source equals uses.
        long rowIndex = proxyState.b().getIndex();

        // 17 and the factor 31 follow the usual multiply-and-add hash pattern; changing them
        // changes every hash but not equality.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XORing its high half into its low half: row 2^32
        // + 2 gives (2^32 + 2) ^ 1 = 2^32 + 3, which casts to int 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share their class, the realm's n() value, the table's m()
     * value and the row index; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so a plain UserLearnRecord never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        UserLearnRecordRealmProxy aUserLearnRecord = (UserLearnRecordRealmProxy)o;

        String path = proxyState.a().n();
        String otherPath = aUserLearnRecord.proxyState.a().n();
        // Null-aware string compare: two nulls count as equal, a single null as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().getTable().m();
        String otherTableName = aUserLearnRecord.proxyState.b().getTable().m();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm and table but a different row index makes them unequal.
        if (proxyState.b().getIndex() != aUserLearnRecord.proxyState.b().getIndex()) return false;

        return true;
    }

}
