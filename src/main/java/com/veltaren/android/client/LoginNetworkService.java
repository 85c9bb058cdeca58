/*
 * Signs a user in by password, Facebook token or Google Plus token, stores the bearer token that
 * comes back, and then loads the current user's profile. Every login path ends in saveToken. It
 * writes the token to the "UserInfo" preferences, sets it in a static field, and then calls getMe,
 * so the profile request is made only after the token is in place. getMe fetches the user and
 * records it in the user model, the preferences and the application object. It also identifies the
 * user to Mixpanel and sends a login event to the backend.
 */
package com.veltaren.android.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;

import java.security.InvalidParameterException;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class LoginNetworkService {

    @Inject UdemyAPI.UdemyAPIClient udemyAPIClient;
    @Inject UserModel userModel;
	@Inject UdemyApplication udemyApplication;

    /**
     * Taken from the application in the constructor, because injected fields are not yet set while
     * the constructor runs.
     */
    private Context context;

    @Inject
	LoginNetworkService(UdemyApplication app) {
        this.context = app.getApplicationContext();
    }

	/**
	 * @return true if login is successful
	 */
	public boolean login(String loginid, String loginPassword) throws Throwable {
		// result becomes true only after saveToken returns. Any failure is rethrown to the caller
		// rather than returned as false, including a null token or an error inside getMe.
		boolean result = false;
		try {
			AccessToken tokenObject = udemyAPIClient.getAccessToken(loginid, loginPassword);
			saveToken(tokenObject);
			result = true;
		} catch (Throwable e) {
            throw e;
		}
		return result;
	}

    /**
     * @param fbAccessToken Facebook acesss token
     * @return <code>true</code> if the user was logged in successfully
     */
    public  boolean loginWithFacebook(String fbAccessToken) {
        // Unlike login, every failure here is logged and reported as false.
        boolean result = false;
        try {
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromFacebookToken(fbAccessToken);

            saveToken(tokenObject);
            result = true;
        } catch (Throwable e) {
            L.e(e);
        }
        return result;
    }


    public boolean loginWithGooglePlus(String googlePlusAccessToken) {
        boolean result = false;
        try {
            // The client id resource is turned into UTF-8 bytes and Base64-encoded with DEFAULT
            // flags on each call, then sent along with the Google Plus token.
            final String GOOGLEPLUS_CLIENT_ID = Base64.encodeToString(
                udemyApplication.getString(R.string.udemy_gp_client_id).getBytes("UTF-8"), Base64.DEFAULT);
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromGooglePlusToken(googlePlusAccessToken, GOOGLEPLUS_CLIENT_ID);

            saveToken(tokenObject);
            result = true;
        } catch (Throwable e) {
            L.e(e);
        }
        return result;
    }


    /**
     * store the user token in the app
     */
    private void saveToken(AccessToken tokenObject) throws Throwable{
        // A null token throws here. login passes that on to its caller, while the social logins
        // turn it into false.
        if (tokenObject == null) {
            throw new InvalidParameterException("AccessToken object should not be null");
        }
        SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constants.BEARER_TOKEN, tokenObject.getToken());
        // commit writes synchronously, so the token is stored before the profile request starts.
        editor.commit();

        // The same token is also held in memory in this static field, next to the copy in
        // preferences.
        UdemyAPIConstants.bearerToken = tokenObject.getToken();

        /*
        Create Identify call and set User Id to Mixpanel
         */
        getMe();
    }

    /**
     * Sends the device's default time-zone id, for example "Europe/Berlin", with the details. It
     * neither logs in nor saves a token. Failures propagate; otherwise it returns true.
     */
    public Boolean signup(String fullName, String email, String password) throws Throwable {
        try {
            udemyAPIClient.signup(fullName, email, password, TimeZone.getDefault().getID());
        } catch (Throwable t) {
            throw t;
        }
        return true;
    }

	/**
	 * @return User
	 */
    public User getMe() throws Throwable {
        User result = null;

        try {
            result = udemyAPIClient.getMe();
            userModel.saveUser(result);
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(Constants.LOGGED_IN_USER_ID, result.getId());
            // The buy-courses flag is written as true for every user who reaches this point.
            editor.putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true);
            editor.commit();
            udemyApplication.setLoggedInUser(result);

            if (StringUtils.isNotBlank(result.getEmail())) {
                udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, result.getEmail());
            }

            /*
                call UserVoice single sign on api to set logged in user identity
             */
            String loggedInUserSSO = udemyAPIClient.postUserVoiceSSO();

            // The SSO string is stored only when it is not blank, so an empty response leaves any
            // earlier value untouched.
            if (StringUtils.isNotBlank(loggedInUserSSO)) {
                udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, loggedInUserSSO);
            }

            // Identifies the user by the email field held on the application object together with
            // the user that was just registered there.
            MixpanelHelper.identifyUser(udemyApplication.mLoggedUserEmail, udemyApplication.getLoggedInUser());
        }

        catch (Throwable t){
            throw t;
        }
        // Runs only when every step in the try succeeded. The login event carries the user's id as
        // a string.
        udemyApplication.initForUser(result);
        udemyApplication.sendEventToBE(Constants.UM_EVENT_USER_LOGIN, result.getId().toString(), null);
        return result;
    }
}
