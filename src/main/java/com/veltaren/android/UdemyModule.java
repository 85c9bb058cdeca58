/*
 * Dagger module that supplies the application, one API client, one event bus and one job queue to
 * the app's graph. The injects list names the classes the graph may inject or hand out. The job
 * queue is set up so that each queued job gets its @Inject fields from this same graph, which is
 * how jobs obtain the API client and the database helper.
 */
package com.veltaren.android;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.LectureActivity;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Module(injects = {
        LoginNetworkService.class, UserModel.class, CourseModel.class, DBHelper.class, JobExecuter.class,
        JobManager.class, EventBus.class, UdemyAPI.UdemyAPIClient.class,
        GetFraudUserJob.class, SendUpdateLoggedInUserJob.class, UpdateMyCourses.class, LectureMarkCompleteJob.class,
        LectureActivity.class, ArticleLectureFragment.class
})
public class UdemyModule {
    private final UdemyApplication application;

    // Package-private, so it is created from this package, as UdemyApplication does in onCreate.
    UdemyModule(UdemyApplication application) {
        this.application = application;
    }

    @Provides
    UdemyApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    UdemyAPI.UdemyAPIClient provideUdemyAPIClient() {
        // Because the client is a singleton, the URL is resolved once, on first use, and a later
        // change to the udemy.api.url property does not affect it.
        return UdemyAPI.create(UdemyAPIConstants.getApiUrl(application));
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        return new EventBus();
    }

    /**
     * The job queue; each job is injected from the application's graph before it runs.
     */
    @Provides
    @Singleton
    JobManager provideJobManager() {
        return new JobManager(application, new Configuration.Builder(application)
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(BaseJob job) {
                        // The jobs' injected fields are declared transient, so Java serialization
                        // leaves them out; injecting them here is what gives a job its API client
                        // or database helper when it runs.
                        application.inject(job);
                    }
                })
                .build());
    }
}
