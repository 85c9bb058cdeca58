/*
 * Entity mapped to table USER, holding the user's id and email.
 */
package com.veltaren.android.dao.model;

public class User extends Entity {
    String email;

    public String getEmail() {
        return email;
    }
}
