/*
 * Tests LectureActivity with article lectures. Before each test it logs in and stores course 101
 * with its curriculum from the stub. It then opens lectures 1001 and 1002 through Robolectric and
 * inspects the ArticleLectureFragment the activity added.
 */
package com.veltaren.android.lecture;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.AppTestCase;
import com.veltaren.android.R;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LectureActivityTest extends AppTestCase {

    @Before
    public void storeCourseWithCurriculum() throws Throwable {
        loginService().login("ana@example.com", "ana-secret");
        // The activity finishes when the lecture is not in the database, so the curriculum is
        // fetched and stored directly instead of waiting for a sync job.
        app.get(CourseModel.class).setCourseWithCurriculum(app.get(UdemyAPI.UdemyAPIClient.class).getCourseDetails(101L));
    }

    private ActivityController<LectureActivity> open(long lectureId) {
        return Robolectric.buildActivity(LectureActivity.class,
                new Intent(app, LectureActivity.class).putExtra(LectureActivity.EXTRA_LECTURE_ID, lectureId)).setup();
    }

    private static ArticleLectureFragment fragment(ActivityController<LectureActivity> controller) {
        return (ArticleLectureFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void showsTheArticleAndMarksItCompleteWhenLeft() throws Exception {
        ActivityController<LectureActivity> controller = open(1001);
        ArticleLectureFragment fragment = fragment(controller);
        WebView webView = fragment.webView;
        // The WebView is given the article body prefixed with a style rule that caps images at 90%
        // width.
        assertEquals("<style>img { max-width:90%; }</style><h1>Why short pages win</h1><p>Readers scan. <img src=\"scan.png\"></p>",
                shadowOf(webView).getLastLoadDataWithBaseURL().data);

        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the action bar background is hidden, and an ACTION_UP touch on the WebView
        // shows it again.
        controller.configurationChange(landscape);
        assertEquals(View.GONE, fragment.mLectureActionBarBg.getVisibility());
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());

        controller.pause();
        // Pausing is what reports lecture 1001 complete, and the report reaches the stub later, so
        // the test waits for it.
        await("the lecture marked complete", () -> server.completedLectures.contains(1001L));
        controller.stop().destroy();
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void blankArticleShowsTheNoContentText() {
        // Lecture 1002 has a blank article, so the same style prefix is followed by the no-content
        // string instead of a body.
        assertEquals("<style>img { max-width:90%; }</style>" + app.getString(R.string.no_content_for_article),
                shadowOf(fragment(open(1002)).webView).getLastLoadDataWithBaseURL().data);
    }
}
