/*
 * Click handler that does nothing, letting a button simply close its dialog.
 */
package app.update;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener
{
    public NoOpClickListener(VersionCheckTask task) {}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
