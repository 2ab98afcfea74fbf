/*
 * Job-scheduler entry point that runs SyncService.syncAll synchronously and returns false, telling
 * the system the job is already done; returning false from onStopJob asks for no reschedule.
 */
package beauty.ptoes;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class SyncServiceJbS extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        SyncService.syncAll(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
