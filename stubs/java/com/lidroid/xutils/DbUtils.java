// Stand-in for the xUtils library class DbUtils, written for this app.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small object store over SQLite. Each entity class has a table named after the class, with
 * one column per field of a simple type (the @Column name, else the field name). The field
 * "id" is the primary key, generated on insert unless it is marked @NoAutoIncrement.
 * All values go to SQLite as bind arguments.
 */
public class DbUtils {

    /**
     * The database file name differs from xUtils, whose default database name is xUtils.db.
     */
    private static final String DB_NAME = "dbutils.db";
    private static DbUtils instance;

    private final SQLiteDatabase database;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        // Only one database is kept for the whole process, whereas xUtils keeps one DbUtils per
        // database name and lets a DaoConfig choose the name, version and directory.
        if (instance == null) {
            Context app = context.getApplicationContext();
            if (app == null) {
                app = context;
            }
            instance = new DbUtils(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
        }
        return instance;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] { table.name });
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(table.quotedName).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(table.columns.get(i))).append(' ').append(sqlType(field.getType()));
            if (field == table.idField) {
                sql.append(" PRIMARY KEY");
                if (table.autoIncrement) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity; a generated id is written back into it. */
    public void save(Object entity) throws DbException {
        // Unlike xUtils, where save() leaves the entity's id untouched and only saveBindingId()
        // writes a generated id back, this stub sets the generated id on the entity on every save.
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        insert(table, entity, !table.autoIncrement, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Inserts the entity, or replaces the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        Object id = get(table.idField, entity);
        boolean noId = id == null || (id instanceof Number && ((Number) id).longValue() == 0);
        boolean withId = !(table.autoIncrement && noId);
        insert(table, entity, withId, withId);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        Table table = table(entity.getClass());
        try {
            database.execSQL("DELETE FROM " + table.quotedName + " WHERE "
                    + quote(table.columns.get(0)) + " = ?", new Object[] { get(table.idField, entity) });
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** All rows of the class; an empty list when its table does not exist. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    /** The first row the selector finds, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        List<T> result = new ArrayList<T>();
        Class<?> entityType = selector.getEntityType();
        if (!tableIsExist(entityType)) {
            // A missing table gives an empty list here (and so null from findFirst), whereas
            // xUtils findAll returns null in that case.
            return result;
        }
        Table table = table(entityType);
        Cursor c = null;
        try {
            // Only the sort order comes from the selector, because this stub's Selector has no
            // where clause, limit or offset, all of which the xUtils Selector supports.
            c = database.query(table.quotedName, null, null, null, null, null,
                    selector.getOrderBy(), limit);
            while (c.moveToNext()) {
                result.add((T) readRow(table, c));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private void insert(Table table, Object entity, boolean withId, boolean replace)
            throws DbException {
        ContentValues values = new ContentValues();
        for (int i = 0; i < table.fields.size(); i++) {
            Field field = table.fields.get(i);
            if (field == table.idField && !withId) {
                continue;
            }
            put(values, quote(table.columns.get(i)), get(field, entity));
        }
        try {
            long rowId = database.insertWithOnConflict(table.quotedName, quote(table.columns.get(0)),
                    values, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            if (!withId) {
                setId(table.idField, entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private Object readRow(Table table, Cursor c) throws DbException {
        Object entity;
        try {
            Constructor<?> constructor = table.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        for (int i = 0; i < table.fields.size(); i++) {
            int index = c.getColumnIndex(table.columns.get(i));
            if (index < 0) {
                continue;
            }
            Field field = table.fields.get(i);
            Class<?> type = field.getType();
            Object value;
            if (c.isNull(index)) {
                if (type.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (type == int.class || type == Integer.class) {
                value = c.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = c.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = c.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) c.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = c.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = c.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = c.getDouble(index);
            } else if (type == byte[].class) {
                value = c.getBlob(index);
            } else {
                value = c.getString(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return entity;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void setId(Field idField, Object entity, long id) throws DbException {
        Class<?> type = idField.getType();
        try {
            if (type == int.class || type == Integer.class) {
                idField.set(entity, (int) id);
            } else if (type == long.class || type == Long.class) {
                idField.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /**
     * Only numbers, booleans, strings and byte arrays are stored in this stub, whereas xUtils also
     * maps char, Date and java.sql.Date fields through its column converters.
     */
    private static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive() && type != char.class && type != void.class
                || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class || type == Float.class
                || type == Double.class || type == String.class || type == byte[].class;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private synchronized Table table(Class<?> entityType) throws DbException {
        Table table = tables.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            tables.put(entityType, table);
        }
        return table;
    }

    /** How one entity class maps to its table; the id column comes first. */
    private static class Table {
        final Class<?> type;
        final String name;
        final String quotedName;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        Field idField;
        boolean autoIncrement;

        Table(Class<?> type) throws DbException {
            this.type = type;
            // The simple class name is used as the table name, whereas xUtils takes the name from
            // @Table or else uses the full class name with dots replaced by underscores.
            this.name = type.getSimpleName();
            this.quotedName = quote(name);
            Set<String> seen = new HashSet<String>();
            for (Class<?> cls = type; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isSimpleType(field.getType())) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null ? column.column() : field.getName();
                    if (!seen.add(columnName)) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Only a field named id becomes the key in this stub, whereas xUtils also
                    // accepts a field named _id or one marked @Id.
                    if (field.getName().equals("id") && idField == null) {
                        idField = field;
                        fields.add(0, field);
                        columns.add(0, columnName);
                    } else {
                        fields.add(field);
                        columns.add(columnName);
                    }
                }
            }
            if (idField == null) {
                throw new DbException("no id field in " + type.getName());
            }
            Class<?> idType = idField.getType();
            boolean integerId = idType == int.class || idType == Integer.class
                    || idType == long.class || idType == Long.class;
            autoIncrement = integerId && idField.getAnnotation(NoAutoIncrement.class) == null;
        }
    }
}
