package com.veltaren.android.event;

/**
 * Posted when the user has no courses.
 */
public class MyCoursesZeroStateEvent {
}
