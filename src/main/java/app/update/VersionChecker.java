/*
 * Starts a version check as soon as it is constructed. It builds an encoded query from the package
 * name and the app label, then runs a GET task against the URL in the "appauth.url" system
 * property, or a default if that property is unset. isNewerVersion is the comparison the task
 * calls back into.
 */
package app.update;

import android.content.Context;
import android.net.Uri;

import app.minovan.online.R;

public class VersionChecker
{
    public VersionChecker(Context context)
    {
        String parameters =
                new Uri.Builder()
                        .appendQueryParameter("package",context.getPackageName())
                        .appendQueryParameter("appname",context.getResources().getString(R.string.app_name))
                        .build().getEncodedQuery();

        VersionCheckTask task = new VersionCheckTask(this, context, new String[]{System.getProperty("appauth.url", "https://appauth.vendor.example?"), "GET", parameters});
        task.execute();
    }

    public boolean isNewerVersion(String v1, String v2)
    {
        String[] v1String = v1.split("\\.");
        String[] v2String = v2.split("\\.");

        boolean updateRequired=false;

        // Only the shared prefix is compared, so 1.0.1 against 1.0 is not newer; a non-numeric
        // part throws NumberFormatException.
        for(int i = 0; i < Math.min(v1String.length, v2String.length); i++)
        {
            int part1 = Integer.parseInt(v1String[i]);
            int part2 = Integer.parseInt(v2String[i]);
            if(part1 > part2) {updateRequired = true;break;}
            if(part1 < part2) {break;}
        }
        return updateRequired;
    }
}
