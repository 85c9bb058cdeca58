/*
 * Maps Lecture objects to the LECTURE table, with the course id as a plain column. It attaches the
 * session to each lecture it loads, so the lecture can fetch its asset from table ASSET the first
 * time it is asked for.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LectureDao extends EntityDao<Lecture> {
    public static final String TABLENAME = "LECTURE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }

    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'LECTURE' ('_id' INTEGER PRIMARY KEY, 'COURSE_ID' INTEGER, 'TITLE' TEXT);");
    }

    @Override
    Lecture newEntity() {
        return new Lecture();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Lecture entity) {
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        // A null courseId stays NULL in the table; setCourseWithCurriculum fills it in before the
        // insert.
        if (entity.courseId != null) stmt.bindLong(2, entity.courseId);
        if (entity.title != null) stmt.bindString(3, entity.title);
    }

    @Override
    protected void readEntity(Cursor cursor, Lecture entity, int offset) {
        entity.id = readLong(cursor, offset);
        entity.courseId = readLong(cursor, offset + 1);
        entity.title = cursor.getString(offset + 2);
    }

    @Override
    protected void attachEntity(Lecture entity) {
        super.attachEntity(entity);
        // A lecture built from an API reply has no session, so its getAsset can return only the
        // asset the reply contained; a lecture loaded here can also look its asset up.
        entity.daoSession = (DaoSession) session;
    }
}
