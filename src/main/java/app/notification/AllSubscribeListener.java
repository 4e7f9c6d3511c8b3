/*
 * Logs the outcome of a subscribe task, with a fixed "all" label on success and a general failure
 * message otherwise. The constructor ignores the activity passed in.
 */
package app.notification;

import android.util.Log;

import app.minovan.online.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class AllSubscribeListener implements
        OnCompleteListener<Void> {

    public AllSubscribeListener(MainActivity activity){
    }

    @Override
    public void onComplete(Task<Void> task) {
        boolean success = task.isSuccessful();
        String msg = success
                ? "subscribed successfully as: all"
                : "failed to subscribe"
        ;
        Log.d("logevent", msg);
    }
}
