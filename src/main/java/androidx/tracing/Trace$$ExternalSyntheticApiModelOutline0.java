/*
 * Static helpers that each forward to one platform call on a job service, drawer layout or scroll
 * view and return its result, keeping no state of their own.
 */
package androidx.tracing;

import android.app.job.JobParameters;
import android.content.Context;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.measurement.AppMeasurementJobService;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Context m(JobInfoSchedulerService jobInfoSchedulerService) {
        return jobInfoSchedulerService.getApplicationContext();
    }

    /**
     * Replaces any listener set earlier on this view; passing null restores the default inset
     * handling.
     */
    public static void m(DrawerLayout drawerLayout, View.OnApplyWindowInsetsListener onApplyWindowInsetsListener) {
        drawerLayout.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener);
    }

    /**
     * Tells the job scheduler this job's work is done; passing true asks for it to be run again
     * under its backoff policy.
     */
    public static void m(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters, boolean needsReschedule) {
        jobInfoSchedulerService.jobFinished(jobParameters, needsReschedule);
    }

    public static void m(AppMeasurementJobService appMeasurementJobService, JobParameters jobParameters, boolean needsReschedule) {
        appMeasurementJobService.jobFinished(jobParameters, needsReschedule);
    }

    public static boolean m(NestedScrollView nestedScrollView) {
        return nestedScrollView.getClipToPadding();
    }
}
