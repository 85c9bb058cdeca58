/*
 * Reads and writes courses, lectures and assets through the DAO session taken from DBHelper.
 * Course lists and full curricula take separate paths. setMyCourses replaces the whole course
 * table, while setCourseWithCurriculum upserts one course with its lectures and their assets,
 * linking each child row to its parent id.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.model.Lecture;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CourseModel {
    private final DaoSession daoSession;

    @Inject
    CourseModel(DBHelper dbHelper) {
        daoSession = dbHelper.getDaoSession();
    }

    public List<Course> getMyCourses() {
        return daoSession.getCourseDao().loadAll();
    }

    /**
     * Replaces the stored course list; lectures and assets already stored stay.
     */
    public void setMyCourses(List<Course> courses) {
        daoSession.getCourseDao().deleteAll();
        daoSession.getCourseDao().insertInTx(courses);
    }

    public void setCourseWithCurriculum(Course course) {
        daoSession.getCourseDao().insertOrReplace(course);
        // Each lecture is written before its asset because the asset takes lecture.getId(), and
        // the insert fills that id from the row id if the lecture had none. A lecture without an
        // asset is stored on its own.
        for (Lecture lecture : course.getLectures()) {
            lecture.setCourseId(course.getId());
            daoSession.getLectureDao().insertOrReplace(lecture);
            Asset asset = lecture.getAsset();
            if (asset != null) {
                asset.setLectureId(lecture.getId());
                daoSession.getAssetDao().insertOrReplace(asset);
            }
        }
    }

    public Lecture getLecture(long id) {
        return daoSession.getLectureDao().load(id);
    }
}
