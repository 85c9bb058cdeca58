/*
 * Maps User objects to the USER table, with the id as primary key and the email as the only other
 * column.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserDao extends EntityDao<User> {
    public static final String TABLENAME = "USER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'USER' ('_id' INTEGER PRIMARY KEY, 'EMAIL' TEXT);");
    }

    @Override
    User newEntity() {
        return new User();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Cleared first so that a null email is written as NULL rather than a value left bound
        // from a previous statement.
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        if (entity.email != null) stmt.bindString(2, entity.email);
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        // Columns are read from offset in table order: id, then email.
        entity.id = readLong(cursor, offset);
        entity.email = cursor.getString(offset + 1);
    }
}
