/*
 * Base class for the Robolectric tests. Before each test it starts a new StubApiServer from the
 * data file and points the app at it through the udemy.api.url system property. After each test it
 * stops the app's JobManager and then the server. Helpers give the login service and the UserInfo
 * preferences, and wait for conditions that come true later.
 */
package com.veltaren.android;

import android.content.SharedPreferences;

import com.path.android.jobqueue.JobManager;
import com.veltaren.android.client.LoginNetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubApiServer;

import static org.junit.Assert.fail;

/**
 * Runs the app against a fresh stub API server, with the sample accounts of its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubApiServer server;
    protected UdemyApplication app;

    @Before
    public void startServer() throws Exception {
        server = new StubApiServer(new File("stubs/server/data.json"));
        System.setProperty("udemy.api.url", server.url());
        app = UdemyApplication.getInstance();
    }

    @After
    public void stopServer() {
        app.get(JobManager.class).stop();
        server.stop();
    }

    protected LoginNetworkService loginService() {
        return app.get(LoginNetworkService.class);
    }

    protected SharedPreferences userInfo() {
        return app.getSharedPreferences("UserInfo", 0);
    }

    /**
     * Checks the condition every 20 ms and fails the test once more than 10 seconds have passed
     * without it becoming true.
     */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
