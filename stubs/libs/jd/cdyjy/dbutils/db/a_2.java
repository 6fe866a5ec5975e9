// Stand-in for the obfuscated database helper library (jd.cdyjy.dbutils): a small ORM over
// android.database.sqlite. Tables come from @h (table) and @b (column) on the entity classes;
// every value goes in as an SQL parameter.
package jd.cdyjy.dbutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jd.cdyjy.dbutils.db.a.h;
import jd.cdyjy.dbutils.db.exception.DbException;
import jd.cdyjy.dbutils.db.sqlite.d;
import jd.cdyjy.dbutils.db.sqlite.g;

public class a_2 {

    private static final String TAG = "dbutils";

    /** Configuration: database name, version and upgrade listener. */
    public static class a {
        final Context context;
        String name = "dbutils.db";
        int version = 1;
        b listener;

        public a(Context context) {
            this.context = context;
        }

        public void a(String name) {
            this.name = name;
        }

        public void a(int version) {
            this.version = version;
        }

        public void a(b listener) {
            this.listener = listener;
        }
    }

    /** Called when the stored version differs from the configured one. */
    public interface b {
        void onUpgrade(a_2 db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();
    private boolean transactions;
    private boolean debug;

    private a_2(a config) {
        db = config.context.openOrCreateDatabase(config.name, Context.MODE_PRIVATE, null);
        int old = db.getVersion();
        if (old != config.version) {
            if (old != 0 && config.listener != null) {
                config.listener.onUpgrade(this, old, config.version);
            }
            db.setVersion(config.version);
        }
    }

    /** Opens (or creates) the configured database. */
    public static a_2 a(a config) {
        return new a_2(config);
    }

    /** Saves of several rows run in one transaction. */
    public void a(boolean allow) {
        transactions = allow;
    }

    /** Logs every statement. */
    public void b(boolean debug) {
        this.debug = debug;
    }

    public void c() {
        db.close();
    }

    /** First row matching the selector, or null. */
    public <T> T a(d selector) throws DbException {
        List<T> list = query(selector.type(), selector.where(), " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> b(d selector) throws DbException {
        return query(selector.type(), selector.where(), "");
    }

    public <T> List<T> b(Class<T> type) throws DbException {
        return query(type, null, "");
    }

    /** Deletes the rows matching where. */
    public void a(Class<?> type, g where) throws DbException {
        String table = table(type);
        log("DELETE FROM " + table + (where == null ? "" : " WHERE " + where.sql()), where);
        try {
            db.delete(table, where == null ? null : where.sql(), where == null ? null : args(where));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row. */
    public void a(Class<?> type) throws DbException {
        a(type, (g) null);
    }

    /** Inserts the entity and remembers its row id. */
    public void b(c_2 entity) throws DbException {
        String table = table(entity.getClass());
        ContentValues values = values(entity, null);
        log("INSERT INTO " + table + " " + values, null);
        try {
            entity.rowId = db.insertOrThrow(table, null, values);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void b(List<? extends c_2> entities) throws DbException {
        if (transactions) {
            db.beginTransaction();
        }
        try {
            for (c_2 entity : entities) {
                b(entity);
            }
            if (transactions) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (transactions) {
                db.endTransaction();
            }
        }
    }

    /** Writes the named columns (all columns when none are named) of a saved or loaded entity. */
    public void a(c_2 entity, String... columns) throws DbException {
        if (entity.rowId <= 0) {
            throw new DbException("entity was never saved or loaded: " + entity.getClass().getName());
        }
        String table = table(entity.getClass());
        ContentValues values = values(entity, columns);
        log("UPDATE " + table + " SET " + values + " WHERE _id = " + entity.rowId, null);
        try {
            db.update(table, values, "_id = ?", new String[] { String.valueOf(entity.rowId) });
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<?> type, g where, String limit) throws DbException {
        String sql = "SELECT * FROM \"" + table(type) + "\"" + (where == null ? "" : " WHERE " + where.sql()) + limit;
        log(sql, where);
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, where == null ? null : args(where));
            List<Field> fields = fields(type);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) type.newInstance();
                ((c_2) entity).rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(column(field));
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(entity, read(cursor, i, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        return cursor.getString(i);
    }

    /** Table name of the class; creates the table on first use. */
    private synchronized String table(Class<?> type) throws DbException {
        h table = type.getAnnotation(h.class);
        if (table == null) {
            throw new DbException("not a table class: " + type.getName());
        }
        if (!tables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.a())
                    .append("\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type)) {
                Class<?> t = field.getType();
                sql.append(", \"").append(column(field)).append("\" ").append(t == float.class || t == double.class
                        || t == Float.class || t == Double.class ? "REAL" : t.isPrimitive() || Number.class.isAssignableFrom(t)
                        || t == Boolean.class ? "INTEGER" : "TEXT");
            }
            log(sql.append(")").toString(), null);
            try {
                db.execSQL(sql.toString());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            tables.add(type);
        }
        return table.a();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != c_2.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(jd.cdyjy.dbutils.db.a.b.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String column(Field field) {
        return field.getAnnotation(jd.cdyjy.dbutils.db.a.b.class).a();
    }

    private static ContentValues values(c_2 entity, String[] columns) throws DbException {
        List<String> only = columns == null || columns.length == 0 ? null : Arrays.asList(columns);
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                String column = column(field);
                if (only != null && !only.contains(column)) {
                    continue;
                }
                Object v = field.get(entity);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static String[] args(g where) {
        String[] args = new String[where.args().size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(where.args().get(i));
        }
        return args;
    }

    private void log(String sql, g where) {
        if (debug) {
            Log.d(TAG, where == null ? sql : sql + " " + where.args());
        }
    }
}
