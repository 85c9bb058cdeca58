/*
 * Fetches the logged-in user's profile and stores its email, then requests a UserVoice SSO token
 * and stores that too, both through the application's shared-preference helper. Either call
 * throwing ends the run, and the job asks to be re-run for every throwable.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class SendUpdateLoggedInUserJob extends UdemyBaseJob {

    @Inject transient UdemyAPI.UdemyAPIClient apiClient;
    @Inject transient UdemyApplication udemyApplication;

    public SendUpdateLoggedInUserJob() {
        super(false);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        User loggedInUser = apiClient.getMe();
        // A blank email is not stored, so any previously stored value stays in place.
        if(StringUtils.isNotBlank(loggedInUser.getEmail())) {
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, loggedInUser.getEmail());
        }

        // This call is only reached when getMe succeeded, because an exception from getMe aborts
        // onRun first.
        String loggedInUserSSO = apiClient.postUserVoiceSSO();
        if(StringUtils.isNotBlank(loggedInUserSSO)) {
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, loggedInUserSSO);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every failure is retried, including authorisation errors, unlike the other jobs here.
        return true;
    }
}
