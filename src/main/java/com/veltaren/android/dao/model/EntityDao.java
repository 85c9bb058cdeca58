/*
 * Shared base of the four DAOs. Keys are the Long id from Entity, read from the first column of a
 * row. Rows become objects by creating an empty entity with newEntity and filling it through the
 * subclass's readEntity.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * What the DAOs share: the key is the entity's id, read from the first column.
 */
abstract class EntityDao<T extends Entity> extends AbstractDao<T, Long> {

    EntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    abstract T newEntity();

    static Long readLong(Cursor cursor, int index) {
        // Keeps SQL NULL as null instead of reading it as a number.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        // Lets an entity inserted without an id take the row id that SQLite assigned.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
