/*
 * Refreshes the user's enrolled courses from the server into CourseModel and announces the outcome
 * on the EventBus. With an empty local cache it fetches only the first 10 courses plus the
 * pagination total. Otherwise it fetches the full list. When a bearer token is set, an empty
 * result posts a zero-state event, while a non-empty one is written to the database. Any pending
 * offline course ids kept in shared preferences are then fetched with their curriculum, stored,
 * and trimmed from the preference. A failure enqueues a new UpdateMyCourses(true) and posts a
 * failed update event, except for not-authorised errors.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UpdateMyCourses extends LifecycleBoundJob {
    @Inject UdemyApplication udemyApplication;
    private final Priority priority;
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient CourseModel courseModel;
    @Inject transient EventBus eventBus;
    @Inject transient JobExecuter jobExecuter;

    public UpdateMyCourses() {
        this(false);
    }

    protected UpdateMyCourses(boolean requiresNetwork) {
        super(requiresNetwork, "c");
        // Passing true gives SYNC priority and false gives USER_FACING. The retry enqueued on
        // failure passes true, so retries run at SYNC priority.
        priority = requiresNetwork ? Priority.SYNC : Priority.USER_FACING;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onSafeRun() throws Exception {
        // These defaults are what the failure event reports if an exception occurs before they are
        // set: not prefetched, total -1.
        boolean isPrefetched = false;
        int total = -1;
        try {
            long start = System.nanoTime();
            List<Course> courses;

            // For first load, intention is to not download a lot of data to display
            List<Course> cachedCourses = courseModel.getMyCourses();

            // Example: an empty cache and a server total of 35 loads 10 courses with isPrefetched
            // true. A total of 8 gives isPrefetched false.
            if (cachedCourses.size() == 0) {
                final MyCoursesRequest myCoursesRequest = udemyApi.prefetchMyCourses(10);
                courses = myCoursesRequest.getCourses();
                total = myCoursesRequest.getPagination().getTotal();
                isPrefetched = total > 10;
            } else {
                final MyCoursesRequest myCoursesRequest = udemyApi.getMyCourses();
                courses = myCoursesRequest.getCourses();
                // In the full-fetch branch the total is simply the number of courses returned.
                total = courses.size();
            }

            // With a blank bearer token the fetched list is discarded, and no event is posted and
            // nothing is written.
            if (!StringUtils.isBlank(UdemyAPIConstants.bearerToken)) {
                if (courses.size() == 0) {
                    eventBus.post(new MyCoursesZeroStateEvent());
                } else {
                    final List<Course> list = courses;
                    long apiCallTime = System.nanoTime();
                    L.d("PERF api call took %.4f ms", (apiCallTime - start) / 1000000.0);

                    runSyncDbBlock(new Runnable() {
                        @Override
                        public void run() {
                            //put the list in database
                            courseModel.setMyCourses(list);
                        }
                    });
                    // This timing spans the runSyncDbBlock call that stores the list.
                    L.d("PERF writing to disk took %.4f ms", (System.nanoTime() - apiCallTime) / 1000000.0);

                    final SharedPreferences sharedPreferences = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    try {
                        if(sharedPreferences.contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS)){
                            // Ids are turned into strings so they can be compared against the
                            // preference's string set.
                            Set<String> courseIds = new HashSet<String>();
                            for(Course course : courses){
                                courseIds.add(course.getId().toString());
                            }

                            //Ids of courses selected for offline use that are not yet saved in db with their curriculum
                            final Set<String> setFromPreference = new HashSet<String>(sharedPreferences.getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, new HashSet<String>()));
                            if(setFromPreference.size() > 0) {

                                final List<Course> offlineReadyCourses = new ArrayList<Course>();
                                //check if they exists in the latest course list returned
                                Iterator<String> it = setFromPreference.iterator() ;
                                while(it.hasNext()) {
                                    String cid = it.next();
                                    if(courseIds.contains(cid)){
                                        //download the course with details;
                                        final Course courseWithCurriculum = udemyApi.getCourseDetails(Long.valueOf(cid));
                                        offlineReadyCourses.add(courseWithCurriculum);
                                        // Found ids are removed so that only ids missing from the
                                        // current course list stay pending. Example: pending {5,7}
                                        // and courses {5,9} stores course 5 and rewrites the
                                        // preference as {7}.
                                        it.remove();
                                    }
                                }
                                if(offlineReadyCourses.size() > 0) {
                                    runSyncDbBlock(new Runnable() {
                                        @Override
                                        public void run() {
                                            //put the list in database
                                            for(Course courseWithCurriculum : offlineReadyCourses){
                                                courseModel.setCourseWithCurriculum(courseWithCurriculum);
                                            }
                                        }
                                    });
                                }
                                // The remaining ids are saved for a later run. An emptied set
                                // removes the key instead of storing an empty set.
                                if(setFromPreference.size() > 0 ) {
                                    sharedPreferences.edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, setFromPreference).commit();
                                } else {
                                    sharedPreferences.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                                }
                            } else {
                                sharedPreferences.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                            }
                        }
                    } catch (Throwable t) {
                        L.e(t);
                        //reset the set
                        sharedPreferences.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                    }
                    // The success event is posted even when the offline-course step failed,
                    // because that step's errors are caught above.
                    eventBus.post(new MyCoursesUpdatedEvent(true, isPrefetched, total));
                }
            }

        } catch (Throwable t) {
            L.e(t);
            // For not-authorised errors nothing is re-enqueued and no failure event is sent.
            if (!isNotAuth405Exception(t)) {
                jobExecuter.addJob(new UpdateMyCourses(true));
                eventBus.post(new MyCoursesUpdatedEvent(false,isPrefetched,total));
            }
        }
    }

    @Override
    protected void onCancel() {
    }
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuth405Exception(throwable);
    }
}
