package com.veltaren.android.dao.model;

/**
 * What the entities share: the primary key, column "_id".
 */
abstract class Entity {
    /**
     * Null until stored; an insert sets it from the row id.
     */
    Long id;

    public Long getId() {
        return id;
    }
}
