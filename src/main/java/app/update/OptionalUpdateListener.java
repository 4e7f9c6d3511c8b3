/*
 * Does the same as the mandatory listener: pressing the button starts an ACTION_VIEW intent for
 * the given URI from the task's context.
 */
package app.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OptionalUpdateListener implements DialogInterface.OnClickListener
{
    public final VersionCheckTask checkTask;
    public final String uri;
    public OptionalUpdateListener(VersionCheckTask task, String uri)
    {
        checkTask = task;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checkTask.context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri)));
    }
}
