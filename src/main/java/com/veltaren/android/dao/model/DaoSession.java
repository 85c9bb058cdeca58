/*
 * Holds one DAO per entity over a shared database, each with its own copy of the master's config
 * and an identity scope of the requested type. The session also registers each DAO by entity
 * class, which the base session uses for generic entity operations. It keeps the configs so that
 * clear can empty every identity scope.
 */
package com.veltaren.android.dao.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final List<DaoConfig> daoConfigs = new ArrayList<>();

    private final UserDao userDao;
    private final CourseDao courseDao;
    private final LectureDao lectureDao;
    private final AssetDao assetDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        courseDao = new CourseDao(config(daoConfigMap, CourseDao.class, type), this);
        lectureDao = new LectureDao(config(daoConfigMap, LectureDao.class, type), this);
        assetDao = new AssetDao(config(daoConfigMap, AssetDao.class, type), this);
        registerDao(User.class, userDao);
        registerDao(Course.class, courseDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(Asset.class, assetDao);
    }

    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that each session has its own identity scope; sharing the master's config
        // would share cached entities between sessions. A DAO class that DaoMaster did not
        // register has no entry in the map, and cloning it fails.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        daoConfigs.add(daoConfig);
        return daoConfig;
    }

    /**
     * Empties the identity scopes, so entities are read from the database again.
     */
    public void clear() {
        for (DaoConfig daoConfig : daoConfigs) {
            daoConfig.getIdentityScope().clear();
        }
    }

    /**
     * Empties all four tables; unlike clear, this removes the stored rows themselves.
     */
    public void deleteAllData() {
        userDao.deleteAll();
        courseDao.deleteAll();
        lectureDao.deleteAll();
        assetDao.deleteAll();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public AssetDao getAssetDao() {
        return assetDao;
    }
}
