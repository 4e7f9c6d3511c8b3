/*
 * Bottom bar for the onboarding pager. It is a horizontal row that, once OnboardView fills it,
 * holds a left container with a back button, the page dots and a right container with a next
 * button. The buttons move the shared ViewPager one page at a time. The dots are IndicatorDot
 * views that DotsUpdater creates and stores in dots. The color fields are read when dots and
 * buttons are built, while setButtonColor and setIconColor recolor the existing buttons at once.
 * The pager field must be set before either button is tapped.
 */
package app.onboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

//using this class as the indicator

public class DotIndicator extends LinearLayout{

    //dots that have been indicated
    public ArrayList<IndicatorDot> dots;
    public boolean visible;

    /**
     * Each dot's click listener reads this at tap time (see DotsUpdater), so switching it off also
     * disables dots that already exist.
     */
    public boolean dotClickEnabled;
    /**
     * DotsUpdater gives this color to the current page's dot when it rebuilds the dots; it is also
     * the starting value of buttonColor.
     */
    public int activeColor;
    public int inactiveColor;

    public int buttonColor;

    /**
     * Must be set before a button is tapped; OnboardView assigns its ViewPager right after
     * construction.
     */
    public ViewPager pager;

    public Context context;

    /**
     * The left and right containers share one weighted LayoutParams (0.2 each), which leaves 0.6
     * for the dots container that OnboardView adds between them.
     */
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;


    /**
     * Converts dp to pixels by densityDpi / 160, so at 320 dpi, 40 dp gives 80 px. It reads
     * context, which is why the constructor sets that field before its first call here.
     */
    public float dpToPx(float dp){

        return (context.getResources().getDisplayMetrics().densityDpi  / 160f)  * dp;
    }

    /**
     * Back arrow icon: a '<' stroked in color, drawn as two diagonal arms that meet at three
     * eighths of the width, halfway down.
     */
    public static class BackChevronDrawable extends Drawable {


        public Paint paint;
        public Path path;

        public BackChevronDrawable(){

            paint = new Paint();
            path = new Path();
            color = 0xFF000000;

        }

        /**
         * Opaque black by default; setIconColor writes it and calls invalidateSelf so the next
         * draw uses it.
         */
        public int color;

        @Override
        public void draw(Canvas canvas) {

            paint.setAntiAlias(true);
            paint.setPathEffect(null);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Stroke width is 10 raw pixels, not scaled by density.
            paint.setStrokeWidth(10);

            // Integer division happens before the multiply: width 80 gives startX 30, and width 60
            // gives 7 * 3 = 21.
            int startX = (getBounds().width()/8) * 3;
            int startY = getBounds().height()/2;

            // Each step adds one point a pixel further right and down. With width 80 the bound is
            // 10 * 1.5 = 15, so the arm ends at (44, startY + 14).
            for(int item = 0; item < (getBounds().width()/8) * 1.5; item ++){

                path.moveTo(startX+item, startY+item);
                path.lineTo(startX+item, startY+item);

            }

            // Mirror of the loop above, rising from the same start point, which completes the '<'.
            for(int item = 0; item < (getBounds().width()/8) * 1.5; item ++){

                path.moveTo(startX+item, startY-item);
                path.lineTo(startX+item, startY-item);

            }

            path.close();

            canvas.drawPath(path,paint);



        }

        /**
         * Alpha and color filter are ignored; the icon is drawn only in color.
         */
        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }



    }

    /**
     * Next arrow icon: the mirror of BackChevronDrawable, a '>' whose arms start at five eighths
     * of the width and step left.
     */
    public static class NextChevronDrawable extends Drawable {


        public Paint paint;
        public Path path;

        public NextChevronDrawable(){

            paint = new Paint();
            path = new Path();
            color = 0xFF000000;

        }

        public int color;

        @Override
        public void draw(Canvas canvas) {

            paint.setAntiAlias(true);
            paint.setPathEffect(null);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(10);

            int startX = (getBounds().width()/8) * 5;
            int startY = getBounds().height()/2;

            // The arms run left from startX: with width 80, startX is 50 and the points reach x =
            // 36.
            for(int item = 0; item < (getBounds().width()/8) * 1.5; item ++){

                path.moveTo(startX-item, startY+item);
                path.lineTo(startX-item, startY+item);

            }

            for(int item = 0; item < (getBounds().width()/8) * 1.5; item ++){

                path.moveTo(startX-item, startY-item);
                path.lineTo(startX-item, startY-item);

            }

            path.close();

            canvas.drawPath(path,paint);



        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }


    /**
     * Builds the two arrow buttons and their containers but does not add the containers to itself.
     * OnboardView adds the left container, the dots container and the right container in that
     * order.
     */
    public DotIndicator(Context dotContext){

        super(dotContext);
        context = dotContext;
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(layout);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        visible = true;

        dotClickEnabled = true;

        inactiveColor = Color.parseColor("#808080");

        activeColor = Color.parseColor("#FF9100");

        // Buttons start in the active color.
        buttonColor = activeColor;


        // Width 0 with weight 0.2 lets the parent's weights split the row.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f);


        leftContainer = new LinearLayout(dotContext);
        leftContainer.setLayoutParams(lp);

        leftContainer.setGravity(Gravity.CENTER);
        leftContainer.setOrientation(LinearLayout.VERTICAL);


        rightContainer = new LinearLayout(dotContext);
        rightContainer.setLayoutParams(lp);
        rightContainer.setGravity(Gravity.CENTER);
        rightContainer.setOrientation(LinearLayout.VERTICAL);




        // 40 dp buttons with a 10 dp margin on every side.
        int fabsize = (int)dpToPx(40);
        int indicatorMargin = (int)dpToPx(10);

        LayoutParams fabLp = new LayoutParams(fabsize, fabsize);
        // fabLp is shared by both buttons, so a later change to it affects both.
        fabLp.setMargins(indicatorMargin ,indicatorMargin, indicatorMargin, indicatorMargin);

        prevButton = new FloatingActionButton(context);

        prevButton.setBackgroundColor(buttonColor);
        prevButton.setCustomSize(fabsize);
        prevButton.setLayoutParams(fabLp);

        prevIcon = new BackChevronDrawable();
        prevButton.setImageDrawable(prevIcon);
        prevButton.setUseCompatPadding(true);



        // Steps back one page. ViewPager clamps the index, so on the first page the pager stays at
        // 0.
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem()-1);
            }
        });


        leftContainer.addView(prevButton);




        nextButton = new FloatingActionButton(context);
        nextButton.setBackgroundColor(buttonColor);
        nextButton.setLayoutParams(fabLp);
        nextButton.setCustomSize(fabsize);
        nextIcon = new NextChevronDrawable();
        nextButton.setImageDrawable(nextIcon);
        nextButton.setUseCompatPadding(true);

        // Steps forward one page. On the last page ViewPager clamps to the last index, so there is
        // no wrap here, unlike AutoSlideTask with loopEnabled.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem()+1);
            }
        });


        rightContainer.addView(nextButton);



    }

    public FloatingActionButton prevButton;

    public NextChevronDrawable nextIcon;



    public FloatingActionButton nextButton;

    public BackChevronDrawable prevIcon;

    /**
     * Recolors both buttons through a background tint and records the value in buttonColor.
     */
    public void setButtonColor(int color){

        buttonColor = color;

        prevButton.setBackgroundTintList(ColorStateList.valueOf(color));
        nextButton.setBackgroundTintList(ColorStateList.valueOf(color));


    }

    /**
     * Recolors both chevrons in place; invalidateSelf makes each button redraw its icon.
     */
    public void setIconColor(int color) {

        prevIcon.color = color;
        prevIcon.invalidateSelf();

        nextIcon.color = color;
        nextIcon.invalidateSelf();

    }


    /**
     * One page dot. DotsUpdater sizes it at 50 by 50 px; scale 0 draws the large active dot and
     * scale 1 the small one.
     */
    public static class IndicatorDot extends View{

        public float scale;


        public Paint paint;
        public int color;
        public IndicatorDot(Context context) {
            super(context);
            paint = new Paint();
            scale = 1; //no change in size
            color = Color.parseColor("#808080");
        }

        /**
         * Both setters store the value and repaint; onDraw reads color and scale on each draw.
         */
        public void setDotColor(int color){


            this.color = color;

            invalidate();
            requestLayout();
        }

        public void setScale(float scale){

            this.scale = scale;

            invalidate();
            requestLayout();

        }


        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The radius below is the smaller half-dimension, so a non-square dot still draws as a
            // circle inside its bounds.
            int xPoint = getMeasuredWidth()/2;
            int yPoint = getMeasuredHeight()/2;

            float radius;

            if(xPoint > yPoint){


                radius = yPoint;
            }else{
                radius = xPoint;
            }

            //shrinks from 60% to 40% of the half size as scale goes to 1
            float dotRadius = (radius * 0.6f);

            // For a 50 by 50 dot, radius is 25 and dotRadius starts at 15. Scale 0 keeps 15, and
            // scale 1 gives 15 - (15 - 10) * 1 = 10.
            dotRadius -= (dotRadius-(radius* 0.4f))*scale;

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(color);

            // The radius is truncated to an int before drawing.
            canvas.drawCircle(xPoint, yPoint, (int)dotRadius, paint);


        }
    }

    /**
     * Only stores the color; DotsUpdater reads it when it next rebuilds the dots.
     */
    public void setDotActiveColor(int color){
        this.activeColor = color;
    }
    public void setDotInactiveColor(int color){
        this.inactiveColor = color;
    }

    /**
     * Takes effect on dots that already exist too, since their click listeners check the field
     * when tapped.
     */
    public void setDotClickEnabled(boolean set){

        dotClickEnabled = set;

    }

}
