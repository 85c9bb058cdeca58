package com.veltaren.android.dao.model;

import java.util.List;

/**
 * A page of the user's courses; a full list comes without pagination.
 */
public class MyCoursesRequest {
    private List<Course> courses;
    /**
     * Null for a full list; check it before calling getTotal.
     */
    private Pagination pagination;

    public List<Course> getCourses() {
        return courses;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public static class Pagination {
        /**
         * 0 unless the response sets it.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
