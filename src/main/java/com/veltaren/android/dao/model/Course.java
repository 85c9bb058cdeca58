package com.veltaren.android.dao.model;

import java.util.List;

/**
 * Entity mapped to table COURSE; the API's course details also carry its lectures.
 */
public class Course extends Entity {
    String title;
    /**
     * No column: filled only from the API, never from table COURSE.
     */
    private List<Lecture> lectures;

    public String getTitle() {
        return title;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }
}
