package app.onboard;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

//page listener for pager

public class OnboardPageListener implements ViewPager.OnPageChangeListener {

    public final OnboardView onboard;

    public OnboardPageListener(OnboardView onboardView) {
        onboard = onboardView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Both bounds keep position + 1 valid in builders and the adapter, so the last page leaves
        // the color as is. positionOffset runs from 0 to 1, blending this page's backgroundColor into
        // the next one's.
        if (position < (onboard.adapter.getCount() - 1) && position < (onboard.builders.size() - 1)) {

            ((View)onboard.host).setBackgroundColor(((Integer)onboard.colorEvaluator.evaluate(positionOffset, onboard.builders.get(position).backgroundColor, onboard.builders.get(position + 1).backgroundColor)));

            if(onboard.tintWindow){

                ((Activity)(onboard.context)).getWindow().getDecorView().setBackgroundColor(((Integer)onboard.colorEvaluator.evaluate(positionOffset, onboard.builders.get(position).backgroundColor, onboard.builders.get(position + 1).backgroundColor)));

            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //idle: scrolling has settled
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onboard.dragging = false;
        }
        //dragging: scrolling has started
        else if (state == ViewPager.SCROLL_STATE_DRAGGING) {

            onboard.dragging = true;

        }

    }

    @Override
    public void onPageSelected(int position) {

    }

}
