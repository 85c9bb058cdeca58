package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;

import retrofit.RetrofitError;

public abstract class UdemyBaseJob extends BaseJob {

    /**
     * Queue priorities: a higher value runs first.
     */
    public enum Priority {
        /**
         * USER_FACING jobs go before SYNC jobs.
         */
        USER_FACING(2), SYNC(1);

        final int value;

        Priority(int value) {
            this.value = value;
        }
    }

    protected UdemyBaseJob(boolean requiresNetwork) {
        super(requiresNetwork);
    }

    protected UdemyBaseJob(boolean requiresNetwork, String groupId) {
        super(requiresNetwork, groupId);
    }

    public abstract Priority getPriority();

    /**
     * @return true when the API refused the request as not authorised (HTTP 405)
     */
    protected boolean isNotAuth405Exception(Throwable t) {
        // A network error has no response, so that is checked before the status.
        return t instanceof RetrofitError && ((RetrofitError) t).getResponse() != null
                && ((RetrofitError) t).getResponse().getStatus() == 405;
    }
}
