package app.onboard;

import android.app.Activity;
import android.view.View;

//clicklistener that opens the launch intent and finishes the current activity

public class FinishOnClickListener implements View.OnClickListener {


    public final OnboardView.PageBuilder builder;

    public FinishOnClickListener(OnboardView.PageBuilder parent) {

        builder = parent;

    }

    @Override
    public void onClick(View v) {

        // Starts the owner's launchIntent before closing this screen; the cast below requires
        // context to be an Activity.
        builder.context.startActivity(builder.owner.launchIntent);

        //end slides
        ((Activity)builder.context).finish();


    }



}
