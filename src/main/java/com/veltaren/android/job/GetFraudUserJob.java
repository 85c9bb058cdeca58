/*
 * Asks the server whether the user with the given id is flagged, and records in the "UserInfo"
 * shared preferences whether the logged-in user may buy courses. A returned user whose id matches
 * sets the flag to false, an HTTP 404 error sets it to true, and any other result leaves the
 * stored flag unchanged.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * This checks the status of the user in the server and determines if the user can buy or not
 */
public class GetFraudUserJob extends UdemyBaseJob {

    @Inject transient EventBus eventBus;
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient UdemyApplication udemyApplication;

    private Long userId;

    public GetFraudUserJob(Long id) {
        super(true);
        userId = id;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() {
        SharedPreferences preferences = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        try{
            User user = udemyApi.checkFraudUser(userId);
            // The id comparison unboxes both values, so it matches by numeric value rather than by
            // Long identity.
            if(user != null && user.getId().longValue() == userId) {
                // commit() writes the flag synchronously before onRun returns.
                preferences.edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false).commit();
            }
        } catch(Throwable t){
            if(t instanceof RetrofitError){
                RetrofitError error = (RetrofitError) t;
                // An error with no HTTP response, such as a network failure, or any status other
                // than 404, writes nothing.
                if(error.getResponse() != null && error.getResponse().getStatus() == 404){
                    //user can buy
                    preferences.edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true).commit();
                }
            }
        }
    }

    @Override
    protected void onCancel() {}

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable that escapes onRun is retried unless the base class helper classifies it
        // as a not-authorised 405.
        return !isNotAuth405Exception(throwable);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }
}
