/*
 * Logs whether a subscribe task succeeded, naming the topic given at construction when it did. The
 * activity argument is not kept.
 */
package app.notification;

import android.util.Log;

import app.minovan.online.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class TopicSubscribeListener implements
        OnCompleteListener<Void> {
    public final String topic;

    public TopicSubscribeListener(MainActivity activity,
                                  String topic){
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        boolean success = task.isSuccessful();
        // No space follows the colon, unlike the fixed message in AllSubscribeListener.
        String msg = success
                ? "subscribed successfully as:" + this.topic
                : "failed to subscribe"
                ;
        Log.d("logevent", msg);
    }
}
