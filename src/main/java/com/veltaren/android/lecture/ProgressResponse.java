package com.veltaren.android.lecture;

/**
 * How far the user got in a lecture's asset: position out of total.
 */
public class ProgressResponse {
    /**
     * Final and package-private, so they are set once and read only within this package.
     */
    final boolean inProgress;
    final int position;
    final int total;

    public ProgressResponse(boolean inProgress, int position, int total) {
        this.inProgress = inProgress;
        this.position = position;
        this.total = total;
    }
}
