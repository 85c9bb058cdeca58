/*
 * Maps Asset objects to the ASSET table for greenDAO. The Properties give each column's index and
 * name, bindValues writes the fields into an insert statement in that column order, and readEntity
 * reads them back from a cursor starting at an offset. The key handling shared by all DAOs comes
 * from EntityDao.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AssetDao extends EntityDao<Asset> {
    public static final String TABLENAME = "ASSET";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LectureId = new Property(1, Long.class, "lectureId", false, "LECTURE_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ArticleBodyHTML = new Property(3, String.class, "articleBodyHTML", false, "ARTICLE_BODY_HTML");
    }

    public AssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'ASSET' ('_id' INTEGER PRIMARY KEY, 'LECTURE_ID' INTEGER, 'TYPE' TEXT, 'ARTICLE_BODY_HTML' TEXT);");
    }

    @Override
    Asset newEntity() {
        return new Asset();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Asset entity) {
        // Bindings are cleared first so that a null field leaves its parameter NULL instead of
        // keeping a value bound for an earlier entity. Bind positions 1 to 4 are the Properties
        // ordinals plus one.
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        if (entity.lectureId != null) stmt.bindLong(2, entity.lectureId);
        if (entity.type != null) stmt.bindString(3, entity.type);
        if (entity.articleBodyHTML != null) stmt.bindString(4, entity.articleBodyHTML);
    }

    @Override
    protected void readEntity(Cursor cursor, Asset entity, int offset) {
        entity.id = readLong(cursor, offset);
        entity.lectureId = readLong(cursor, offset + 1);
        entity.type = cursor.getString(offset + 2);
        entity.articleBodyHTML = cursor.getString(offset + 3);
    }
}
