package com.veltaren.android.client.helper;

import android.content.Context;

import com.veltaren.android.R;

public class UdemyAPIConstants {
    /**
     * Read by the request interceptor on every request; null or blank sends no Authorization
     * header.
     */
    public static String bearerToken;

    /**
     * The API base URL: the udemy_api_url string, unless the udemy.api.url system property of
     * this run points elsewhere.
     */
    public static String getApiUrl(Context context) {
        return System.getProperty("udemy.api.url", context.getString(R.string.udemy_api_url));
    }
}
