package app.onboard;

import slides.SlidePager;

//just a listener

public class EmptyPageListener implements SlidePager.PageCallback {

    /**
     * The argument is not stored; the class adds nothing beyond the interface.
     */
    public EmptyPageListener(OnboardView onboardView) {

    }

}
