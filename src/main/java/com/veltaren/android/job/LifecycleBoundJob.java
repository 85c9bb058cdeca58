/*
 * Base for jobs whose work goes in onSafeRun. runSyncDbBlock runs a block inside one database
 * transaction of the DAO session from DBHelper.
 */
package com.veltaren.android.job;

import com.veltaren.android.dao.DBHelper;

import javax.inject.Inject;

public abstract class LifecycleBoundJob extends UdemyBaseJob {
    @Inject transient DBHelper dbHelper;

    protected LifecycleBoundJob(boolean requiresNetwork, String groupId) {
        super(requiresNetwork, groupId);
    }

    @Override
    public void onRun() throws Throwable {
        onSafeRun();
    }

    protected abstract void onSafeRun() throws Exception;

    protected void runSyncDbBlock(Runnable block) {
        dbHelper.getDaoSession().runInTx(block);
    }
}
