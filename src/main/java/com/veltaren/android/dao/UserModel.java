/*
 * Stores and loads users in the local database through the session's user DAO. Saving replaces any
 * row with the same id, and getUser returns null when no row matches.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.UserDao;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserModel {
    private final UserDao userDao;

    @Inject
    UserModel(DBHelper dbHelper) {
        userDao = dbHelper.getDaoSession().getUserDao();
    }

    public void saveUser(User user) {
        userDao.insertOrReplace(user);
    }

    public User getUser(long id) {
        return userDao.load(id);
    }
}
