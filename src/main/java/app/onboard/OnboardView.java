/*
 * Builds a full-screen onboarding screen inside a host layout: a footer with a skip button on top,
 * a ViewPager filling the middle, and a DotIndicator bar with back and next buttons at the bottom.
 * Pages are described by PageBuilder objects and turned into vertical layouts by PageAdapter; the
 * constructor sets neither adapter nor the pager's adapter. OnboardPageListener blends page
 * background colors while scrolling and records dragging, which AutoSlideTask reads before
 * stepping pages. DotsUpdater rebuilds the dots once an adapter is set. All layout work happens in
 * the constructor, which attaches the screen only when host is a LinearLayout, RelativeLayout or
 * FrameLayout.
 */
package app.onboard;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.minovan.online.OnboardActivityListener;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

public class OnboardView {

    public int scrollMode = 1;
    public boolean showControls = true;

    /**
     * Copied into the indicator once, in the constructor. Later changes here do not reach the
     * indicator; indicator.setDotClickEnabled does.
     */
    public boolean dotClickEnabled = true;

    /**
     * Declares no methods; the skip button casts listener to OnboardActivityListener to reach its
     * activity.
     */
    public interface OnboardListener {
        
    }


    /**
     * Removes the view from any current parent and returns it, so it can be added elsewhere
     * without ViewGroup.addView throwing IllegalStateException for a view that already has a
     * parent.
     */
    public View detach(View view){

        //remove view if it's already in another parent
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return view;
    }


    public OnboardListener listener;

    /**
     * root is the host layout the screen attaches to; callerIntent is stored as launchIntent for
     * FinishOnClickListener to start.
     */
    public OnboardView(Context context, Object root, Intent callerIntent) {
        this.context = context;
        host = root;
        launchIntent = callerIntent;
        // The editor is taken once here and kept for the object's lifetime.
        prefs = context.getSharedPreferences("exampleonboard", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        this.inactiveColor = Color.parseColor("#808080");
        this.activeColor = Color.parseColor("#FF9100");
        dotColor = activeColor;
        textColor = Color.WHITE;


        //root view inside a linear layout
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);


        footerLayout = new LinearLayout(context);
        footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        // RIGHT gravity pushes the skip button to the right edge of the footer.
        footerLayout.setGravity(Gravity.RIGHT);

        LinearLayout skipContainer = new LinearLayout(context);
        LinearLayout.LayoutParams skipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17f);
        //10dp in pixels
        int skipMargin = (int)((context.getResources().getDisplayMetrics().densityDpi / 160f) * 10f);
        skipLayoutParams.setMargins(skipMargin, skipMargin, skipMargin, skipMargin);
        skipContainer.setLayoutParams(skipLayoutParams);
        // Set after setLayoutParams, but on the same object, so it still applies at layout time.
        skipLayoutParams.gravity = Gravity.RIGHT;

        TextView skip = new TextView(context);
        skip.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        skip.setGravity(Gravity.CENTER);
        //10dp in pixels
        int skipPadding = (int)((context.getResources().getDisplayMetrics().densityDpi / 160f) * 10f);
        skip.setPadding(skipPadding, skipPadding, skipPadding, skipPadding);
        skip.setText("skip");
        skip.setTextColor(Color.WHITE);
        detach(skip);
        skipContainer.addView(skip);
        // Gray rounded background with a corner radius of 100 px; ButtonBackground picks a ripple
        // or a state list depending on the API level.
        skipContainer.setBackground(new ViewHelper.ButtonBackground().createRippleBackground(Color.GRAY,100));

        skipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the tap does nothing. A listener of any other OnboardListener
                // type throws ClassCastException on the cast below.
                if(listener != null){
                    ((OnboardActivityListener) listener).activity.letsGo(v);
                }



            }
        });
        detach(skipContainer);
        footerLayout.addView(skipContainer);


        detach(footerLayout);
        rootLayout.addView(footerLayout);

        //the container for the pager to hold padding
        LinearLayout pagerContainer = new LinearLayout(context);
        // Weight 1 lets the pager take the height left over after the footer and the indicator.
        pagerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        pagerContainer.setOrientation(LinearLayout.VERTICAL);

        //pager view
        pager = new ViewPager(context);
        //blend the background between pages while scrolling
        colorEvaluator = new ArgbEvaluator();
        // Registered first, so it receives page events before the dots listener added below;
        // ViewPager calls its listeners in the order they were added.
        pager.addOnPageChangeListener(new OnboardPageListener(this));
        detach(pager);
        pagerContainer.addView(pager);

        detach(pagerContainer);
        rootLayout.addView(pagerContainer);


        indicator = new DotIndicator(context);
        indicator.pager = pager;
        indicator.dots = new ArrayList<DotIndicator.IndicatorDot>();

        //holds the dots between the two buttons
        LinearLayout dotsContainer = new LinearLayout(indicator.context);
        dotsContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f));
        dotsContainer.setOrientation(LinearLayout.HORIZONTAL);
        dotsContainer.setGravity(Gravity.CENTER);

        //rebuild the dots whenever the adapter changes
        DotsUpdater dotsUpdater = new DotsUpdater(indicator, dotsContainer);
        // Registered before any adapter is set, so the first setAdapter on pager builds the dots.
        pager.addOnAdapterChangeListener(dotsUpdater);

        DotsPageListener dotsPageListener = new DotsPageListener(indicator, pager, dotsContainer);
        pager.addOnPageChangeListener(dotsPageListener);

        // The indicator's constructor adds no children, so this order yields back button, dots,
        // next button.
        indicator.removeAllViews();
        indicator.addView(indicator.leftContainer);
        if (dotsContainer.getParent() != null) {
            ((ViewGroup) dotsContainer.getParent()).removeView(dotsContainer);
        }
        indicator.addView(dotsContainer);
        indicator.addView(indicator.rightContainer);
        // Raw pixels: 20 on the left and bottom only.
        indicator.setPadding(20, 0, 0, 20);
        indicator.setDotClickEnabled(dotClickEnabled);

        rootLayout.addView(indicator);

        // Attaching happens for these three host types only; for any other root, rootLayout is
        // built but left unattached.
        if(root instanceof LinearLayout){
            detach(rootLayout);
            ((LinearLayout)root).addView(rootLayout);
        }else if(root instanceof RelativeLayout){
            detach(rootLayout);
            ((RelativeLayout)root).addView(rootLayout);
        }else if(root instanceof FrameLayout){
            detach(rootLayout);
            ((FrameLayout)root).addView(rootLayout);
        }

    }


    //The page builder that builds pages to be added

    public static class PageBuilder{


        /**
         * Used for dp conversion, and by PageAdapter to create the page's layout.
         */
        public ViewHelper helper;

        /**
         * The page's background color; OnboardPageListener blends between neighbours while
         * scrolling.
         */
        public int backgroundColor;
        /**
         * Applied to the page's vertical LinearLayout in instantiateItem.
         */
        public int gravity;
        /**
         * Held as Object but cast to View when the page is built, so everything added must be a
         * View.
         */
        public ArrayList<Object> views;
        public Context context;

        /**
         * Does not add itself to owner.builders, which is the list OnboardPageListener reads
         * colors from.
         */
        public PageBuilder(OnboardView onboard){

            context = onboard.context;

            owner = onboard;

            views = new ArrayList<Object>();
            //below initialize any view that is associated with pageBuilder

            helper = new ViewHelper(context);

            //default background is white
            backgroundColor = Color.parseColor("#ffffff");

            //centers text to the center
            gravity = Gravity.CENTER;

        }

        /*pageBuilder*/
        public PageBuilder addText(String text, int color){

            // Each add method appends one view and returns this, so calls chain and the views
            // appear top to bottom in call order.
            TextView tv = new TextView(helper.context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            tv.setText(text);

            // The one-argument setTextAppearance exists only from API 23; older levels need the
            // overload that takes a context.
            if(android.os.Build.VERSION.SDK_INT >= 23){
                tv.setTextAppearance(android.R.style.TextAppearance_Medium);
            }else{
                tv.setTextAppearance(helper.context, android.R.style.TextAppearance_Medium);
            }
            // Set after the text appearance, which would otherwise replace the color.
            tv.setTextColor(color);

            // 20 dp of padding on all sides.
            int padding = (int)helper.dpToPx(20);

            tv.setPadding(padding, padding, padding, padding);

            views.add(tv);
            return this;

        }

        /*pageBuilder*/
        public PageBuilder addImage(int resourceId){

            ImageView iv = new ImageView(helper.context);
            iv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            iv.setImageResource(resourceId);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // adjustViewBounds with FIT_CENTER lets the wrap-content height follow the image's
            // aspect ratio.
            iv.setAdjustViewBounds(true);
            int padding = (int)helper.dpToPx(20);

            iv.setPadding(padding, padding, padding, padding);

            iv.setAdjustViewBounds(true);

            views.add(iv);
            return this;

        }

        /**
         * The OnboardView this page belongs to; FinishOnClickListener reads its launchIntent.
         */
        public OnboardView owner;


        /*pageBuilder*/
        public PageBuilder addTitle(String text, int color){

            TextView mHeader = new TextView(helper.context);
            // The title text is also stored as the view's tag.
            mHeader.setTag(text);
            mHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mHeader.setGravity(Gravity.CENTER);

            mHeader.setTypeface(null,Typeface.BOLD);

            mHeader.setText(text);

            if(android.os.Build.VERSION.SDK_INT >= 23){
                mHeader.setTextAppearance(android.R.style.TextAppearance_Material_Display1);
            }else{

                mHeader.setTextAppearance(helper.context, android.R.style.TextAppearance_Material_Display1);
            }
            mHeader.setTextColor(color);

            int padding = (int)helper.dpToPx(20);

            mHeader.setPadding(padding, padding, padding, padding);

            views.add(mHeader);
            return this;

        }


    }

    /**
     * Milliseconds between AutoSlideTask steps.
     */
    public long slideDelay = 5000L;

    /**
     * Indexed like the pages; OnboardPageListener reads backgroundColor at position and position + 1.
     */
    public ArrayList<PageBuilder> builders = new  ArrayList<PageBuilder> ();

    //view containing all views

    public LinearLayout rootLayout;
    public final LinearLayout footerLayout;
    //pager
    public ViewPager pager;
    /**
     * Null until a caller assigns it; OnboardPageListener calls getCount on it in every scroll
     * callback.
     */
    public PageAdapter adapter;
    //dot indicator for pager
    public final DotIndicator indicator;

    public Context context;
    /**
     * OnboardPageListener casts this to View to set its background, so it must be a View.
     */
    public Object host;


    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;

    public int inactiveColor;
    public int activeColor;
    public int dotColor;
    public int textColor;

    /**
     * When true, OnboardPageListener also tints the window's decor view, which requires context to
     * be an Activity.
     */
    public boolean tintWindow = true;



    public Intent launchIntent;

    /**
     * An inner (non-static) class, so instantiateItem can call the outer detach.
     */
    public class PageAdapter extends PagerAdapter {


        public Context context;

        /**
         * Its size is the page count; OnboardPageListener bounds its color lookups by both this
         * count and builders.
         */
        public ArrayList<PageBuilder> pages;


        public PageAdapter(Context context, ArrayList<PageBuilder> pages)
        {

            this.context = context;
            this.pages = pages;

        }


        @Override
        public int getCount() {

            return pages.size();


        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page layout itself as
            // the key object.
            return view == object;
        }

        /**
         * Builds the page from its PageBuilder's views, in the order they were added.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View objects are reused each time a page is rebuilt; detach pulls them out
            // of any earlier layout first.
            PageBuilder page = pages.get(position);
            LinearLayout pageLayout = page.helper.createLayout(true, true);
            pageLayout.setGravity(page.gravity);
            for (Object view : page.views) {
                pageLayout.addView(detach((View) view));
            }
            container.addView(pageLayout);
            return pageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page layout; its child views stay inside it until the next
            // instantiateItem detaches them.
            container.removeView((View) object);
        }


    }

    public static class ViewHelper {

        public Context context;

        public ViewHelper(Context context){
            this.context = context;

        }

        /**
         * Same conversion as DotIndicator.dpToPx: 20 dp at 480 dpi is 60 px.
         */
        public float dpToPx(float dp){

            return (context.getResources().getDisplayMetrics().densityDpi  / 160f)  * dp;
        }

        /**
         * The layout is vertical in every case; each flag picks MATCH_PARENT or WRAP_CONTENT for
         * its axis.
         */
        public LinearLayout createLayout(boolean matchParentWidth, boolean matchParentHeight){

            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(matchParentWidth ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, matchParentHeight ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            return linearLayout;

        }


        /**
         * Fills a rounded rectangle inset by mInset from every side of its bounds.
         */
        public static class RoundRectDrawable extends Drawable {
            public final float mCornerRadius;
            public final RectF mRect = new RectF();
            public final int mInset;
            public final Paint mPaint;

            public RoundRectDrawable(int color, float radius,int inset) {
                mCornerRadius = radius;
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setColor(color);
                mInset = inset;
            }

            @Override
            public void draw(Canvas canvas) {
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
            }

            @Override
            public void onBoundsChange(Rect bounds) {
                super.onBoundsChange(bounds);
                // mRect is set only here, so nothing is drawn until bounds are assigned. With
                // bounds of 100 by 40 and inset 4, the rectangle is (4, 4, 96, 36).
                mRect.set(mInset, mInset, bounds.width() - mInset, bounds.height() - mInset);
            }

            public void setAlpha(int alpha) {
                mPaint.setAlpha(alpha);
            }

            public void setColorFilter(ColorFilter cf) {
                mPaint.setColorFilter(cf);
            }

            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        }




        /**
         * Builds button backgrounds that show a shaded variant of the base color on press.
         */
        public static class ButtonBackground {

            public int cornerRadius;


            public Drawable createRippleBackground(int color, int cornerRadius) {


                this.cornerRadius = cornerRadius;
                // RippleDrawable needs API 21, so older levels use a StateListDrawable of shaded
                // round rects. The empty state set is added last and matches every remaining
                // state.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                    StateListDrawable background = new StateListDrawable();
                    background.addState(new int[]{android.R.attr.state_pressed}, new RoundRectDrawable(shadeColor(color, 0.2), cornerRadius, 0));
                    background.addState(new int[]{android.R.attr.state_focused}, new RoundRectDrawable(shadeColor(color, 0.4), cornerRadius, 0));
                    background.addState(new int[]{}, new RoundRectDrawable(color, cornerRadius, 0));
                    return background;

                }

                // The ripple color is the 0.2 shade. The ShapeDrawable mask limits the ripple to
                // the rounded shape, and the content is the base-color round rect.
                ColorStateList list = ColorStateList.valueOf(shadeColor(color, 0.2));
                // Eight values: an x and a y radius for each of the four corners.
                float[] array = new float[8];
                Arrays.fill(array, cornerRadius);
                RoundRectShape shape = new RoundRectShape(array, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
                shapeDrawable.getPaint().setColor(color);

                return new RippleDrawable(list, new RoundRectDrawable(color, cornerRadius, 0), shapeDrawable);


            }



            /**
             * Lightens every channel by percentage when all three pass shouldLighten, otherwise
             * darkens them. For Color.GRAY (136 per channel) with 0.2: 136 * 1.2 = 163.2 < 255, so
             * each channel becomes 163.
             */
            public final int shadeColor(int color, double percentage) {
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);

                if (shouldLighten(r, percentage) && shouldLighten(g, percentage) && shouldLighten(b, percentage))
                    return Color.argb(Color.alpha(color), brighten(Color.red(color), percentage), brighten(Color.green(color), percentage), brighten(Color.blue(color), percentage));
                else
                    return Color.argb(Color.alpha(color), darken(Color.red(color), percentage), darken(Color.green(color), percentage), darken(Color.blue(color), percentage));
            }


            //checks that no channel of the given value passes 255 once lightened
            public final boolean shouldLighten(int color, double percentage) {
                // Here color is a single channel from 0 to 255, so Color.red and Color.green
                // extract 0 and only Color.blue returns the value. The test reduces to value * (1
                // + percentage) < 255. For 230 with 0.2, 276 fails, so shadeColor darkens that
                // color instead.
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                return r + (percentage * r) < 255 && g + (percentage * g) < 255 && b + (percentage * b) < 255;
            }

            public final int darken(int color, double fraction) {
                // Truncates toward zero: 230 with 0.2 gives 184, and 136 with 0.2 gives 108.8, so
                // 108.
                return (int) Math.max(color - (fraction * color), 0);
            }

            /**
             * Capped at 255, then truncated to an int.
             */
            public final int brighten(int color, double fraction) {
                return (int) Math.min(color + (fraction * color), 255);
            }
        }

    }

    /**
     * Shared with OnboardPageListener, which interpolates ARGB between neighbouring page colors.
     */
    public ArgbEvaluator colorEvaluator;

    /**
     * OnboardPageListener sets this true when a drag starts and false when scrolling is idle.
     * AutoSlideTask reads it and skips a step while it is true, but still reschedules.
     */
    public boolean dragging = false;



    /**
     * While true, each AutoSlideTask run posts a new one after slideDelay; setting it false ends
     * the chain after the run already posted.
     */
    public boolean autoSlide = true;
    /**
     * When true, AutoSlideTask wraps from the last page to page 0; otherwise it stays on the last
     * page.
     */
    public boolean loopEnabled = false;


}
