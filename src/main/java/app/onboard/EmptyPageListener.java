/*
 * Page change listener that reacts to nothing; its OnboardView argument is ignored.
 */
package app.onboard;

import androidx.viewpager.widget.ViewPager;

//just a listener

public class EmptyPageListener extends ViewPager.SimpleOnPageChangeListener {

    public EmptyPageListener(OnboardView onboardView) {

    }

}
