/*
 * Marker event with no data; its type alone carries the message.
 */
package com.veltaren.android.event;

public class MyCoursesZeroStateEvent {
}
