/*
 * Finishes the activity that shows a dialog once that dialog is dismissed; the task's context must
 * be an Activity, or the cast throws.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener
{
    public final VersionCheckTask checkTask;
    public FinishOnDismissListener(VersionCheckTask task)
    {
        checkTask = task;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        Activity activity = (Activity) checkTask.context;
        activity.finish();
    }
}
