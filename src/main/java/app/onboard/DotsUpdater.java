/*
 * Rebuilds the page dots whenever the ViewPager gets a new adapter. It clears the dots container
 * and creates one IndicatorDot per page into the indicator's dots list, marking the current page's
 * dot. It then adds each dot to the container with a click listener that jumps to that page.
 */
package app.onboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

//update the progressive pager dots onto the indicator view

public class DotsUpdater implements ViewPager.OnAdapterChangeListener {

    public final LinearLayout container;

    public final DotIndicator indicator;

    public DotsUpdater(DotIndicator indicatorView, LinearLayout dotsContainer) {
        indicator = indicatorView;
        container = dotsContainer;

    }

    @Override
    public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {

        // Old dots are dropped both from the screen and from the list, so each adapter swap starts
        // from an empty row.
        container.removeAllViews();

        indicator.dots = new ArrayList<DotIndicator.IndicatorDot>();

        for (int pageIndex = 0; pageIndex < newAdapter.getCount(); pageIndex++) {

            DotIndicator.IndicatorDot dotView = new DotIndicator.IndicatorDot(indicator.context);

            // A fixed 50 by 50 raw pixels, not scaled by density.
            dotView.setLayoutParams(new ViewGroup.LayoutParams(50, 50));


            // Only the current page's dot changes: it gets the active color and scale 0, the
            // larger radius. The others keep IndicatorDot's default gray and scale 1.
            if (pager.getCurrentItem() == pageIndex) {

                dotView.setDotColor(indicator.activeColor);
                dotView.setScale(0f);

            }

            indicator.dots.add(dotView);


        }

        for (int index = 0; index < indicator.dots.size(); index ++) {

            final DotIndicator.IndicatorDot dotView = indicator.dots.get(index);

            //remove dot if it's already in another parent
            if (dotView.getParent() != null) {
                ((ViewGroup) dotView.getParent()).removeView(dotView);
            }
            container.addView(dotView);

            // Copied into a final local so each anonymous listener keeps its own page index.
            final int finalIndex = index;
            dotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(indicator.dotClickEnabled){

                        pager.setCurrentItem(finalIndex);

                    }


                }
            });


        }

        // Relays out the indicator, since its dot row may have changed width.
        indicator.invalidate();
        indicator.requestLayout();
    }





}
