/*
 * A dialog button listener that, when pressed, asks the system for fine and coarse location
 * permissions on behalf of the activity.
 */
package app.notification;

import android.Manifest.permission;
import android.content.DialogInterface;

import app.minovan.online.MainActivity;
import androidx.core.app.ActivityCompat;

public class LocationPermissionListener
        implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public LocationPermissionListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Request code 1 is passed back to the activity's permission result callback to identify
        // this request.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{
                        permission.ACCESS_FINE_LOCATION,
                        permission.ACCESS_COARSE_LOCATION,
                },
                1
        );
    }
}
