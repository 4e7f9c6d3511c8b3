/*
 * Keeps the dot indicator in step with the pager: every page change walks all the dots and
 * restyles each one against the selected position.
 */
package app.onboard;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

//moves the active dot to the selected page

public class DotsPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final DotIndicator indicator;
    public final ViewPager pager;
    public final LinearLayout container;

    public DotsPageListener(DotIndicator indicatorView, ViewPager pagerView, LinearLayout dotsContainer) {
        indicator = indicatorView;
        pager = pagerView;
        container = dotsContainer;
    }

    @Override
    public void onPageSelected(int position) {

        // Like DotsUpdater, the current page's dot gets the active color and scale 0, the rest
        // the inactive color and scale 1.
        for (int index = 0; index < indicator.dots.size(); index++) {

            DotIndicator.IndicatorDot dotView = indicator.dots.get(index);
            dotView.setDotColor(index == position ? indicator.activeColor : indicator.inactiveColor);
            dotView.setScale(index == position ? 0f : 1f);

        }
    }
}
