/*
 * Opens the given URI with an ACTION_VIEW intent, started from the version-check task's context,
 * when the dialog button this listener is attached to is pressed.
 */
package app.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MandatoryUpdateListener implements DialogInterface.OnClickListener
{
    public final VersionCheckTask checkTask;
    public final String uri;
    public MandatoryUpdateListener(VersionCheckTask task, String uri)
    {
        checkTask = task;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checkTask.context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri)));
    }
}
