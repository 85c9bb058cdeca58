/*
 * Maps Course objects to the COURSE table, storing only the id and the title; a course's lecture
 * list is not a column and is written separately through LectureDao.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CourseDao extends EntityDao<Course> {
    public static final String TABLENAME = "COURSE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'COURSE' ('_id' INTEGER PRIMARY KEY, 'TITLE' TEXT);");
    }

    @Override
    Course newEntity() {
        return new Course();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Course entity) {
        // Cleared first so that a null title is stored as NULL, not as the previous entity's
        // title.
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        if (entity.title != null) stmt.bindString(2, entity.title);
    }

    @Override
    protected void readEntity(Cursor cursor, Course entity, int offset) {
        // offset is where this entity's columns start in the cursor row, and the title follows the
        // id.
        entity.id = readLong(cursor, offset);
        entity.title = cursor.getString(offset + 1);
    }
}
