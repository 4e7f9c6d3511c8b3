package app.notification;

import android.util.Log;

import app.minovan.online.MainActivity;

import tasks.AsyncResult;
import tasks.CompletionListener;

public class AllSubscribeListener implements
        CompletionListener<Void> {

    /**
     * The activity argument is not stored.
     */
    public AllSubscribeListener(MainActivity activity){
    }

    @Override
    public void onComplete(AsyncResult<Void> task) {
        // Only the outcome is logged; a failed subscription is not retried here.
        boolean success = task.isSuccessful();
        String msg = success
                ? "subscribed successfully as: all"
                : "failed to subscribe"
        ;
        Log.d("logevent", msg);
    }
}
