/*
 * Tests the login service against the stub server: password, Facebook and Google sign-in, and
 * sign-up. They check what a successful login stores in the UserInfo preferences and in the app,
 * and that failed attempts leave no logged-in user.
 */
package com.veltaren.android.client;

import android.content.SharedPreferences;

import com.veltaren.android.AppTestCase;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.helper.Constants;

import org.junit.Test;

import java.util.Collections;

import retrofit.RetrofitError;

import static org.junit.Assert.*;

public class LoginNetworkServiceTest extends AppTestCase {

    @Test
    public void loginStoresTheSessionAndStartsTheUsersJobs() throws Throwable {
        assertTrue(loginService().login("ana@example.com", "ana-secret"));

        SharedPreferences prefs = userInfo();
        assertNotNull(UdemyAPIConstants.bearerToken);
        assertEquals(UdemyAPIConstants.bearerToken, prefs.getString(Constants.BEARER_TOKEN, null));
        assertEquals(1, prefs.getLong(Constants.LOGGED_IN_USER_ID, 0));
        assertTrue(prefs.getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false));
        assertEquals("ana@example.com", prefs.getString(Constants.UDEMY_LOGGED_USER_EMAIL, null));
        assertEquals("ana@example.com", app.mLoggedUserEmail);
        // The stub builds the SSO token as "sso-", the user id, "-" and a random UUID, so user 1
        // gets a token starting "sso-1-".
        assertTrue(prefs.getString(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, "").startsWith("sso-1-"));
        assertEquals(1, (long) app.getLoggedInUser().getId());
        assertEquals("ana@example.com", app.get(UserModel.class).getUser(1).getEmail());
        // Each test has a new server, so this list holds only this login's single event, recorded
        // by the stub as the event id, a colon and the value 1.
        assertEquals(Collections.singletonList(Constants.UM_EVENT_USER_LOGIN + ":1"), server.events);
        // The course sync is a queued job that runs after login returns, so the test waits for its
        // ten stored courses.
        await("the course sync that initForUser queued", () -> app.get(CourseModel.class).getMyCourses().size() == 10);
    }

    @Test
    public void wrongPasswordThrowsAndStoresNothing() {
        // A bad password makes the stub answer 401, and the service lets this out as a
        // RetrofitError instead of returning false.
        assertThrows(RetrofitError.class, () -> loginService().login("ana@example.com", "wrong"));
        assertNull(userInfo().getString(Constants.BEARER_TOKEN, null));
        assertNull(app.getLoggedInUser());
    }

    @Test
    public void facebookLoginNeedsAKnownToken() {
        // An unknown Facebook token also gets 401 from the stub, but here the service returns
        // false instead of throwing.
        assertFalse(loginService().loginWithFacebook("fb-unknown"));
        assertNull(app.getLoggedInUser());
        assertTrue(loginService().loginWithFacebook("fb-ana"));
        assertEquals(1, (long) app.getLoggedInUser().getId());
    }

    @Test
    public void googleLoginSendsTheClientIdAndNeedsAKnownToken() {
        // The stub Base64-decodes and trims client_id and gives a token only when it matches its
        // googleClientId. A passing known-token login therefore shows that the app sends that id.
        assertFalse(loginService().loginWithGooglePlus("gp-unknown"));
        assertNull(app.getLoggedInUser());
        assertTrue(loginService().loginWithGooglePlus("gp-ana"));
        assertEquals(1, (long) app.getLoggedInUser().getId());
    }

    @Test
    public void signupCreatesAnAccountOnceAnEmail() throws Throwable {
        assertTrue(loginService().signup("Cleo Park", "cleo@example.com", "cleo-secret"));
        // Sign-up creates the account but does not log the user in.
        assertNull(app.getLoggedInUser());
        assertTrue(loginService().login("cleo@example.com", "cleo-secret"));
        // A second account for a taken email gets 409 from the stub.
        assertThrows(RetrofitError.class, () -> loginService().signup("Ana Again", "ana@example.com", "x"));
    }
}
