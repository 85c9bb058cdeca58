/*
 * Tests the jobs that the app queues after login and at start. These are the fraud check that sets
 * whether the user can buy, the refresh of a stored login, and the course sync with the events it
 * posts. Sync tests register the test itself on the app's EventBus, and its onEvent methods
 * collect MyCoursesUpdatedEvent and MyCoursesZeroStateEvent in posted.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.JobManager;
import com.veltaren.android.AppTestCase;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.Constants;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;

public class JobsTest extends AppTestCase {
    /**
     * The bus adds to this list while await reads it, so it is a thread-safe list.
     */
    private final List<Object> posted = new CopyOnWriteArrayList<>();

    public void onEvent(MyCoursesUpdatedEvent event) {
        posted.add(event);
    }

    public void onEvent(MyCoursesZeroStateEvent event) {
        posted.add(event);
    }

    private boolean canBuy() {
        return userInfo().getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false);
    }

    @Test
    public void fraudCheckDecidesWhetherTheUserCanBuy() throws Throwable {
        loginService().login("ben@example.com", "ben-secret");
        // The stub answers the fraud check with the user for a flagged account and with 404
        // otherwise. A user reply turns buying off, and a 404 turns it on.
        await("the flagged user's check", () -> !canBuy());

        loginService().login("ana@example.com", "ana-secret");
        // The flag is reset to false first, so the wait passes only if the job for user 1 sets it
        // back to true.
        userInfo().edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false).commit();
        app.get(JobExecuter.class).addJob(new GetFraudUserJob(1L));
        await("the check the server answers with 404", this::canBuy);
    }

    @Test
    public void startWithAStoredLoginRefreshesTheUser() throws Throwable {
        loginService().login("ana@example.com", "ana-secret");
        userInfo().edit().remove(Constants.UDEMY_LOGGED_USER_EMAIL).remove(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO).commit();
        app.get(JobManager.class).stop();

        // Calling onCreate again acts as a new start with the token still stored. The user is
        // available at once, while the email and SSO token come back later from queued jobs.
        app.onCreate();
        assertEquals(1, (long) app.getLoggedInUser().getId());
        await("the refreshed email and SSO token", () -> userInfo().contains(Constants.UDEMY_LOGGED_USER_EMAIL)
                && userInfo().contains(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO));
    }

    @Test
    public void syncStoresTenCoursesThenAllAndTheOfflineCurricula() throws Throwable {
        // The user owns 101 but not 999. Once the sync stores 101's curriculum, its id leaves the
        // set and "999" stays.
        userInfo().edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, new HashSet<>(Arrays.asList("101", "999"))).commit();
        app.get(EventBus.class).register(this);
        loginService().login("ana@example.com", "ana-secret");
        await("the first sync", () -> posted.size() == 1);

        MyCoursesUpdatedEvent first = (MyCoursesUpdatedEvent) posted.get(0);
        assertTrue(first.success && first.isPrefetched);
        // The stub pages 12 courses as subList(0, min(12, 10)), so the first sync stores 10 while
        // the pagination total says 12. isPrefetched marks this first, paged sync.
        assertEquals(12, first.total);
        CourseModel courseModel = app.get(CourseModel.class);
        assertEquals(10, courseModel.getMyCourses().size());
        // Clearing the DAO session drops cached entities, so the lecture and its asset are read
        // back from the database.
        app.get(DBHelper.class).getDaoSession().clear();
        assertEquals("Article", courseModel.getLecture(1001).getAsset().getType());
        assertEquals(Collections.singleton("999"), userInfo().getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));
        // The preferences file on disk no longer holds 101, so the removal was written out and not
        // only kept in memory.
        assertFalse(new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/UserInfo.xml").toPath())).contains(">101<"));

        // A sync queued later stores all 12 courses and posts an event with isPrefetched false.
        app.get(JobExecuter.class).addJob(new UpdateMyCourses());
        await("the later sync", () -> posted.size() == 2);
        MyCoursesUpdatedEvent later = (MyCoursesUpdatedEvent) posted.get(1);
        assertTrue(later.success && !later.isPrefetched);
        assertEquals(12, courseModel.getMyCourses().size());
    }

    @Test
    public void syncOfAUserWithoutCoursesPostsTheZeroState() throws Throwable {
        app.get(EventBus.class).register(this);
        loginService().login("ben@example.com", "ben-secret");
        await("the sync", () -> !posted.isEmpty());
        // The stub user ben owns no courses, so the sync posts the zero-state event in place of an
        // update.
        assertTrue(posted.get(0) instanceof MyCoursesZeroStateEvent);
    }

    @Test
    public void failedSyncIsRetriedUnlessNotAuthorised() throws Throwable {
        app.get(EventBus.class).register(this);
        JobManager jobManager = app.get(JobManager.class);
        // The queue is stopped so that onRun can be called directly, and a retry then shows only
        // as a queued job in the count.
        jobManager.stop();
        UpdateMyCourses job = new UpdateMyCourses();
        // Injection fills the job's fields, which the JobManager would otherwise supply.
        app.inject(job);

        job.onRun(); // no login, so the server answers 405
        // A 405 counts as not authorised, so no event is posted, no retry is queued and nothing is
        // stored.
        assertTrue(posted.isEmpty());
        assertEquals(0, jobManager.count());
        assertTrue(app.get(CourseModel.class).getMyCourses().isEmpty());

        server.stop();
        // With the server stopped the request cannot connect. That failure posts an unsuccessful
        // update and queues the job again.
        job.onRun();
        assertFalse(((MyCoursesUpdatedEvent) posted.get(0)).success);
        assertEquals(1, jobManager.count());
    }
}
