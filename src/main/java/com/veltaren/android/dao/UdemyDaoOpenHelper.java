/*
 * Supplies the greenDAO open helper and replaces its upgrade with one that first records which
 * courses have downloaded content. On a version change it lists the downloaded asset ids from the
 * download folders and maps them to lecture ids through the old ASSET table. It then maps those
 * lecture ids to course ids through the LECTURE table and stores the course ids in the "UserInfo"
 * preferences. Only after that are all tables dropped and recreated, so the saved set outlives the
 * old rows.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.AssetDao;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.LectureDao;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.service.DownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class UdemyDaoOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * Kept so the upgrade can find the download folders.
     */
    private Context context;

    public UdemyDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Must run before the tables are dropped, because its queries read the old ASSET and
        // LECTURE rows.
        getOfflineCoursesFromOldDb(db);
        // true means drop only if the table exists, so a table missing from the old schema causes
        // no error.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    private void getOfflineCoursesFromOldDb(SQLiteDatabase db) {
        try {
            String[] assetIds = DownloadManager.getDownloadFolders(context);

            // With no download folders nothing is written, and any set already stored under the
            // key stays as it was.
            if (assetIds.length > 0) {
                String assetIdsStr = "";

                // Builds a comma-separated list for the IN clause. For example, folders "12" and
                // "40" give "12,40".
                for(Iterator<String> it = Arrays.asList(assetIds).iterator(); it.hasNext();) {
                    assetIdsStr += it.next();

                    if (it.hasNext()) {
                        assetIdsStr += ",";
                    }
                }

                List<Long> lectureIds = new ArrayList<>();

                if (StringUtils.isNotBlank(assetIdsStr)) {
                    String sql = "SELECT distinct(" + AssetDao.Properties.LectureId.columnName + ")"
                            + " FROM ASSET"
                            + " WHERE " + AssetDao.Properties.Id.columnName
                            + " IN (" + assetIdsStr + ")";

                    // Collects each distinct lecture that owns one of the downloaded assets.
                    Cursor lectures = db.rawQuery(sql, null);

                    if (lectures != null) {
                        while (lectures.moveToNext()) {
                            lectureIds.add(lectures.getLong(0));
                        }
                        lectures.close();
                    }
                }

                if (lectureIds.size() > 0) {
                    // Holds strings because putStringSet stores only strings, so each course id is
                    // turned into its decimal text.
                    Set<String> courseIdsSet = new HashSet<>();
                    String lectureIdsStr = "";

                    for (Iterator<Long> it = lectureIds.iterator(); it.hasNext();) {
                        lectureIdsStr += it.next().toString();

                        if (it.hasNext()) {
                            lectureIdsStr += ",";
                        }
                    }

                    if (StringUtils.isNotBlank(lectureIdsStr)) {
                        String sql = "SELECT distinct(" + LectureDao.Properties.CourseId.columnName + ")"
                                + " FROM LECTURE"
                                + " WHERE " + LectureDao.Properties.Id.columnName
                                + " IN (" + lectureIdsStr +")";

                        Cursor courses = db.rawQuery(sql, null);

                        if (courses != null) {
                            while (courses.moveToNext()) {
                                courseIdsSet.add(Long.toString(courses.getLong(0)));
                            }
                            courses.close();
                        }

                        // Written through the application singleton's preferences with a
                        // synchronous commit, before the tables are dropped.
                        UdemyApplication
                                .getInstance()
                                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                                .edit()
                                .putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, courseIdsSet)
                                .commit();
                    }
                }
            }
        } catch (Throwable t) {
            // A failure is only logged. The upgrade still drops every table, so in that case no
            // course set is stored.
            L.e(t);
        }
    }
}
