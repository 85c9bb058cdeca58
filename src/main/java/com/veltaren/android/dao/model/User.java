package com.veltaren.android.dao.model;

/**
 * Entity mapped to table USER; also the API's user.
 */
public class User extends Entity {
    String email;

    public String getEmail() {
        return email;
    }
}
