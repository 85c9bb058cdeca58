// Stand-in for the Mixpanel analytics client (an Android archive that calls a remote service):
// one instance per token, keeping the identity and profile properties it was told.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    String distinctId;
    final People people = new People();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (!instances.containsKey(token)) {
            instances.put(token, new MixpanelAPI());
        }
        return instances.get(token);
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public People getPeople() {
        return people;
    }

    public static class People {
        final Map<String, Object> properties = new HashMap<>();

        public void set(String property, Object value) {
            // Kept in memory only; Mixpanel would queue it to send.
            properties.put(property, value);
        }
    }
}
