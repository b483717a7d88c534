/*
 * Stand-in for the afinal library's FinalDb, which no registry serves: the calls the app makes,
 * on Android's SQLite. Each bean class gets a table named after it with a column per field; a
 * where text is the caller's own SQL.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static final String DB_NAME = "afinal.db";
    private static FinalDb instance;

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context) {
        if (instance == null || !instance.db.isOpen()) {
            instance = new FinalDb(context);
        }
        return instance;
    }

    public void save(Object bean) {
        checkTable(bean.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(bean.getClass())) {
                Object value = field.get(bean);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(bean.getClass()), null, values);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        // The WHERE keyword is always added here, so a null or empty where gives SQL that SQLite
        // rejects, unlike afinal, which adds it only when the text is not empty.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table(clazz) + " WHERE " + where, null)) {
            while (cursor.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(bean, convert(field.getType(), cursor.getString(column)));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        checkTable(clazz);
        db.execSQL("DELETE FROM " + table(clazz) + " WHERE " + where);
    }

    private void checkTable(Class<?> clazz) {
        if (tables.add(clazz)) {
            // No column is made a primary key and a bean needs no id field in this stub, unlike
            // afinal, which requires an id field in each bean class and throws without one.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
            List<Field> fields = fields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(' ').append(columnType(fields.get(i).getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == Integer.class || type == Long.class) {
            return "INTEGER";
        }
        return type == float.class || type == double.class ? "REAL" : "TEXT";
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value) || "1".equals(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        }
        return value;
    }
}
