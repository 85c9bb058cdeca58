/*
 * Opens the app's SQLite database once, builds the greenDAO master and session from it, and hands
 * both out. It also registers itself as the greenDAO exception listener. Any serialization or
 * deserialization error sets an "inconsistent" flag in its own preferences file. The next time
 * this helper is constructed, it deletes all table data and clears the flag, so a corrupted record
 * leads to a full data reset instead of a repair in place.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import de.greenrobot.dao.DbUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DBHelper implements DbUtils.ExceptionListener {
    private static final String PREF_NAME = "db_helper";
    private static final String KEY_INCONSISTENT_DB = "inconsistent";

    private SQLiteDatabase sqLiteDatabase;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private UdemyApplication udemyApplication;

    @Inject
    DBHelper(UdemyApplication udemyApplication) {
        this.udemyApplication = udemyApplication;
        String dbName = Constants.DB_NAME;
        L.d(dbName);
        // Registered before any DAO is created, so that errors from the session built below reach
        // markDbInconsistent.
        DbUtils.setExceptionListener(this);
        UdemyDaoOpenHelper openHelper = new UdemyDaoOpenHelper(udemyApplication, dbName, null);
        // Opening for writing makes the open helper run onCreate or onUpgrade when the stored
        // schema version differs.
        sqLiteDatabase = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();
        // Checked after the session exists, because clearDb works through it.
        if (isDbInconsistent()) {
            clearDb();
        }
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    @Override
    public void onSerializationError(IOException e) {
        L.e(e, "serialization error");
        // All four handlers do the same thing: log the error and set the flag. The current data is
        // left as it is, and the reset happens on a later construction.
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(ClassNotFoundException e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(IOException e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(Exception e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }



    private SharedPreferences getPrefs() {
        return udemyApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Data is deleted first, then the session cache is cleared so cached entities are not
     * returned. If deleteAllData throws, the flag stays set and the reset is tried again next
     * time.
     */
    private void clearDb() {
        // this will delete all the db tables
        daoSession.deleteAllData();
        // clear the db cache
        daoSession.clear();

        // now that the db is 'consistent' again
        // remove the inconsistent flag
        clearInconsistentFlag();
    }

    private void markDbInconsistent() {
        // commit is synchronous, so the flag survives the process ending right after an error.
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, true).commit();
    }

    private boolean isDbInconsistent() {
        return getPrefs().getBoolean(KEY_INCONSISTENT_DB, false);
    }

    private void clearInconsistentFlag() {
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, false).commit();
    }
}
