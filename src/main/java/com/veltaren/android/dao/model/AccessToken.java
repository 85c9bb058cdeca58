/*
 * Holds the token returned by the API's login endpoints.
 */
package com.veltaren.android.dao.model;

public class AccessToken {
    private String token;

    public String getToken() {
        return token;
    }
}
