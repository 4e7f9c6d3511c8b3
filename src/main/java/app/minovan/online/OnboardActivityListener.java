/*
 * Holds the onboarding activity for OnboardView's listener slot and adds no behaviour of its own
 * in this code.
 */
package app.minovan.online;

import app.onboard.OnboardView;

/**
 * Hands the onboarding's skip to its activity.
 */
public class OnboardActivityListener implements OnboardView.OnboardListener {

    public final OnboardActivity activity;

    public OnboardActivityListener(OnboardActivity activity) {
        this.activity = activity;
    }
}
