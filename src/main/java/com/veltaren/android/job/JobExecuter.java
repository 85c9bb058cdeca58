/*
 * Queues jobs on the shared JobManager, taking each job's priority from its getPriority so that
 * callers do not pass it.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.JobManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JobExecuter {
    private final JobManager jobManager;

    @Inject
    JobExecuter(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public void addJob(UdemyBaseJob job) {
        jobManager.addJob(job.getPriority().value, job);
    }
}
