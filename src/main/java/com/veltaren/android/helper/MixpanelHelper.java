/*
 * Sends the user's identity to the Mixpanel analytics library. The user id becomes the distinct
 * id, and the given email is set on the people profile.
 */
package com.veltaren.android.helper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

public class MixpanelHelper {
    private static final String MIXPANEL_TOKEN = "veltaren-android";

    /**
     * Ties the analytics identity and profile to the logged-in user.
     */
    public static void identifyUser(String email, User user) {
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(UdemyApplication.getInstance(), MIXPANEL_TOKEN);
        mixpanel.identify(user.getId().toString());
        mixpanel.getPeople().set("$email", email);
    }
}
