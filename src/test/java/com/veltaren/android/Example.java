package com.veltaren.android;

import android.content.Intent;
import android.webkit.WebView;

import com.path.android.jobqueue.JobManager;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.lecture.LectureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host, started by the README: logs in as the sample user, lets the queued jobs
 * run, opens an article lecture and prints what the app computed.
 */
public class Example extends AppTestCase {

    @Test
    public void run() throws Throwable {
        // as a schema upgrade leaves an install that had course 101 downloaded
        userInfo().edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, Collections.singleton("101")).commit();
        loginService().login("ana@example.com", "ana-secret");
        // Course 101's id leaves the set once its curriculum is stored, which brings lecture 1001
        // into the model. A queue count of 0 covers the other login jobs.
        await("the jobs of the login", () -> !userInfo().contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS)
                && app.get(JobManager.class).count() == 0);

        // setup runs the activity through create, start and resume. Without lecture 1001 stored,
        // the activity would finish at once.
        ActivityController<LectureActivity> lecture = Robolectric.buildActivity(LectureActivity.class,
                new Intent(app, LectureActivity.class).putExtra(LectureActivity.EXTRA_LECTURE_ID, 1001L)).setup();
        WebView webView = lecture.get().findViewById(R.id.assetArticleWebView);
        // Read before destroy, which tears the WebView down.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Leaving the lecture reports it complete. That call runs asynchronously, hence the wait
        // below.
        lecture.pause().stop().destroy();
        await("the completed lecture", () -> !server.completedLectures.isEmpty());

        System.out.println("can buy courses: " + userInfo().getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false));
        for (Course course : app.get(CourseModel.class).getMyCourses()) {
            System.out.println("course " + course.getId() + ": " + course.getTitle());
        }
        System.out.println("article HTML: " + html);
        System.out.println("completed lectures on the server: " + server.completedLectures);
    }
}
