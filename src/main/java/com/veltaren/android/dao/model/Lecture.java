package com.veltaren.android.dao.model;

/**
 * Entity mapped to table LECTURE; its asset comes with it from the API, or from table ASSET.
 */
public class Lecture extends Entity {
    Long courseId;
    String title;
    private Asset asset;
    /**
     * Set when the lecture is loaded from the database; null for lectures built from the API.
     */
    transient DaoSession daoSession;

    public String getTitle() {
        return title;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Asset getAsset() {
        if (asset == null && daoSession != null) {
            // unique() throws when more than one asset has this lecture id; with none, the query
            // runs again on each call.
            asset = daoSession.getAssetDao().queryBuilder().where(AssetDao.Properties.LectureId.eq(id)).unique();
        }
        return asset;
    }
}
