/*
 * Queued with the network required and at sync priority. When it runs, it posts the lecture's
 * completed flag to the API through the client that the job queue injects. Only the lecture id is
 * kept, so the job does not hold on to the Lecture.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.Lecture;

import javax.inject.Inject;

/**
 * Tells the API that a lecture is completed, or no longer completed.
 */
public class LectureMarkCompleteJob extends UdemyBaseJob {
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;

    private final Long lectureId;
    private final boolean completed;

    public LectureMarkCompleteJob(Lecture lecture, boolean completed) {
        super(true);
        this.lectureId = lecture.getId();
        this.completed = completed;
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        udemyApi.markLectureComplete(lectureId, completed);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A 405 reply is treated as not authorised and is not retried; any other failure is
        // retried.
        return !isNotAuth405Exception(throwable);
    }
}
