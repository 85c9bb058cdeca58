/*
 * Tests two things DBHelper does when it is built. After a reported deserialization error, the
 * next DBHelper finds no stored users. An upgrade from schema version 1 records in UserInfo the
 * ids of courses whose assets have download folders.
 */
package com.veltaren.android.dao;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.gson.Gson;
import com.veltaren.android.AppTestCase;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class DBHelperTest extends AppTestCase {

    /**
     * Builds a new DBHelper, as the next app start would, and counts the users its session sees.
     */
    private long usersAtNextStart() {
        return new DBHelper(app).getDaoSession().getUserDao().count();
    }

    @Test
    public void aReportedErrorWipesTheDataAtTheNextStart() {
        DBHelper dbHelper = app.get(DBHelper.class);
        app.get(UserModel.class).saveUser(new Gson().fromJson("{\"id\": 7}", User.class));
        assertEquals(1, usersAtNextStart());

        dbHelper.onDeserializationError(new IOException("unreadable row"));
        // The newly built helper finds the data wiped. Saving and counting again then gives 1, so
        // the wipe happens at one start only and not at every later start.
        assertEquals(0, usersAtNextStart());
        app.get(UserModel.class).saveUser(new Gson().fromJson("{\"id\": 7}", User.class));
        assertEquals(1, usersAtNextStart());
    }

    /** A database of schema version 1 with assets 5001 and 5002 of course 101 and 5003 of 102. */
    private void oldDatabaseWithDownloads(String... folders) {
        File file = app.getDatabasePath(Constants.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the id columns that tie an asset to its lecture and a lecture to its course are
        // created.
        db.execSQL("CREATE TABLE ASSET (_id INTEGER PRIMARY KEY, LECTURE_ID INTEGER)");
        db.execSQL("CREATE TABLE LECTURE (_id INTEGER PRIMARY KEY, COURSE_ID INTEGER)");
        db.execSQL("INSERT INTO ASSET VALUES (5001, 1001), (5002, 1002), (5003, 1003)");
        db.execSQL("INSERT INTO LECTURE VALUES (1001, 101), (1002, 101), (1003, 102)");
        // Version 1 is below the app's schema, so opening the file through DBHelper runs its
        // upgrade.
        db.setVersion(1);
        db.close();
        // Download folders are named after asset ids, as DownloadManager.getDownloadFolders lists
        // them.
        for (String folder : folders) {
            new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), folder).mkdirs();
        }
    }

    @Test
    public void upgradeKeepsTheCoursesOfDownloadedAssets() {
        // Folders 5001 and 5002 belong to lectures 1001 and 1002, both in course 101, so the set
        // holds only "101". The upgrade also leaves the asset table empty.
        oldDatabaseWithDownloads("5001", "5002");
        DBHelper dbHelper = app.get(DBHelper.class);
        assertEquals(Collections.singleton("101"), userInfo().getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));
        assertEquals(0, dbHelper.getDaoSession().getAssetDao().count());
    }

    @Test
    public void upgradeWithNoMatchingFolderLeavesTheSetAlone() {
        userInfo().edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, Collections.singleton("7")).commit();
        // Folder 9999 matches no asset, so the earlier set {"7"} is kept and not replaced by an
        // empty one.
        oldDatabaseWithDownloads("9999");
        app.get(DBHelper.class);
        assertEquals(Collections.singleton("7"), userInfo().getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));
    }
}
