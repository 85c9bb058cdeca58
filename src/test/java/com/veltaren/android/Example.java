package com.veltaren.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.path.android.jobqueue.JobManager;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.lecture.LectureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import stubserver.StubApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host: logs in as the sample user against the stub API server, lets the queued
 * jobs run, opens an article lecture and prints what the app computed. Started by the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Throwable {
        StubApiServer server = new StubApiServer(new File("stubs/server/data.json"));
        System.setProperty("udemy.api.url", server.url());
        UdemyApplication app = UdemyApplication.getInstance();
        SharedPreferences userInfo = app.getSharedPreferences("UserInfo", 0);
        // as a schema upgrade leaves an install that had course 101 downloaded
        userInfo.edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, Collections.singleton("101")).commit();

        app.get(LoginNetworkService.class).login("ana@example.com", "ana-secret");
        while (userInfo.contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS) || app.get(JobManager.class).count() > 0) {
            Thread.sleep(50);
        }
        ActivityController<LectureActivity> lecture = Robolectric.buildActivity(LectureActivity.class,
                new Intent(app, LectureActivity.class).putExtra(LectureActivity.EXTRA_LECTURE_ID, 1001L)).setup();
        WebView webView = lecture.get().findViewById(R.id.assetArticleWebView);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        lecture.pause().stop().destroy();
        while (server.completedLectures.isEmpty()) {
            Thread.sleep(50);
        }

        System.out.println("can buy courses: " + userInfo.getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false));
        for (Course course : app.get(CourseModel.class).getMyCourses()) {
            System.out.println("course " + course.getId() + ": " + course.getTitle());
        }
        System.out.println("article HTML: " + html);
        System.out.println("completed lectures on the server: " + server.completedLectures);
        server.stop();
    }
}
