/*
 * Sets up the app-wide dependency graph at start and restores an earlier login from the "UserInfo"
 * preferences. The stored bearer token goes into UdemyAPIConstants, where the API client's
 * interceptor reads it for each request, and the stored user id is looked up in the local
 * database. When both the token and the user are found, that user becomes the logged-in user and
 * the fraud check, course sync and logged-in-user update jobs are queued. Other code reaches the
 * graph through the static instance, with inject and get.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.SharedPreferences;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.ObjectGraph;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the object graph and, when a login is stored, resumes the session of that user.
 */
public class UdemyApplication extends Application {
    /**
     * Set in onCreate, and null until the application has been created.
     */
    private static UdemyApplication instance;

    private ObjectGraph objectGraph;
    private User loggedInUser;
    public String mLoggedUserEmail;

    public static UdemyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The graph must exist before the get calls below, because the user lookup and the job
        // queue are both resolved from it.
        objectGraph = ObjectGraph.create(new UdemyModule(this));

        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        UdemyAPIConstants.bearerToken = preferences.getString(Constants.BEARER_TOKEN, null);
        mLoggedUserEmail = preferences.getString(Constants.UDEMY_LOGGED_USER_EMAIL, null);
        // 0 is the default when no id is stored, and it is treated as no login.
        long userId = preferences.getLong(Constants.LOGGED_IN_USER_ID, 0);
        if (StringUtils.isNotBlank(UdemyAPIConstants.bearerToken) && userId != 0) {
            // A token alone is not enough: without a matching row in the user table the session is
            // not resumed and loggedInUser stays null.
            User user = get(UserModel.class).getUser(userId);
            if (user != null) {
                setLoggedInUser(user);
                initForUser(user);
                get(JobExecuter.class).addJob(new SendUpdateLoggedInUserJob());
            }
        }
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public <T> T get(Class<T> type) {
        return objectGraph.get(type);
    }

    public User getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(User user) {
        loggedInUser = user;
    }

    /**
     * Writes with commit, which is synchronous, and updates mLoggedUserEmail when the email key is
     * written, so the field matches the stored value without reading the preferences again.
     */
    public void addToSharedPref(String key, String value) {
        getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString(key, value).commit();
        if (Constants.UDEMY_LOGGED_USER_EMAIL.equals(key)) {
            mLoggedUserEmail = value;
        }
    }

    /**
     * Starts the background work of a logged-in user: the fraud check and the course sync.
     */
    public void initForUser(User user) {
        JobExecuter jobExecuter = get(JobExecuter.class);
        jobExecuter.addJob(new GetFraudUserJob(user.getId()));
        jobExecuter.addJob(new UpdateMyCourses());
    }

    /**
     * Reports an event to the backend; a failure is only logged.
     */
    public void sendEventToBE(String eventId, String value, String extra) {
        try {
            get(UdemyAPI.UdemyAPIClient.class).sendEvent(eventId, value, extra);
        } catch (Throwable t) {
            L.e(t);
        }
    }
}
