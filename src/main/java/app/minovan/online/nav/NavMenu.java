/*
 * Builds a collapsible navigation menu entirely in code: each NavItem row carries an icon bitmap,
 * title, colors, an optional action and tag, and child entries. addItem puts items in topItems,
 * and setExtraItems rebuilds allItems as those top items followed by a supplied list, then tells
 * the adapter to refresh. NavAdapter creates every group and child row from new views and the
 * custom drawables declared here. The package's click listeners resolve taps by indexing allItems
 * with the group position. The adapter field must be assigned before setExtraItems runs.
 */
package app.minovan.online.nav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.widget.ImageViewCompat;

public class NavMenu
{
    /**
     * Created in the constructor as a ResizableExpandableListView; the long-click listener asks it
     * to turn flat positions into packed group/child positions.
     */
    public ExpandableListView listView;
    /**
     * Top items followed by the current extra items, rebuilt by setExtraItems; group positions
     * from the list are used directly as indexes into it.
     */
    public ArrayList<NavItem> allItems;
    /**
     * Items added through addItem, in insertion order; they always come first in allItems.
     */
    public ArrayList<NavItem> topItems;
    public ArrayList<NavItem> extraItems;
    public ViewGroup parent;
    public Context context;

    /**
     * Scales by densityDpi / 160, the baseline density. For example, on a 480 dpi screen the
     * factor is 3, so 10 dp becomes 30 px, and on a 160 dpi screen dp and px are equal.
     */
    public float dpToPx(float dp)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float fpixels = metrics.densityDpi / 160f;
        float pixels = dp * fpixels;
        return pixels;
    }

    /**
     * Clears allItems and refills it in a fixed order, top items then the given list, so group
     * positions stay aligned with what the listeners look up. Throws NullPointerException if
     * adapter has not been assigned yet.
     */
    public void setExtraItems(ArrayList<NavItem> items)
    {
        extraItems = items;
        allItems.clear();
        allItems.addAll(topItems);
        allItems.addAll(items);
        adapter.notifyDataSetChanged();
        Log.d("logevent", "combined items:"+allItems.size());
    }

    /**
     * Marker type for per-item data; the long-click listener treats a non-null tag as a
     * DialogHolder.
     */
    public interface ItemTag{}
    /**
     * Callback run by GroupClickListener when its group row is tapped.
     */
    public interface ItemAction {
        void perform();
    }





    /**
     * Builds touch-feedback backgrounds: a state list of rounded rectangles before Lollipop, a
     * RippleDrawable from Lollipop on.
     */
    public static class RippleFactory {
        /**
         * The corner radius of the drawable, in pixels.
         */
        public int cornerRadius;

        /**
         * Generates a new color ripple
         *
         * @param color        Android color integer of the color, prefferably without alpha.
         * @param cornerRadius The corner radius of the color information, in pixles
         */
        public Drawable createRipple(int color, int cornerRadius) {

            // Stored in the field because the Lollipop branch reads it back for the mask's corner
            // radii.
            this.cornerRadius = cornerRadius;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                //Before 5.0, needs to be a StateListDrawable that shifts the color on pressed and focused states.
                StateListDrawable dr = new StateListDrawable();
                // StateListDrawable picks the first entry whose states match, so pressed and
                // focused come before the empty state set, which matches everything.
                dr.addState(new int[]{android.R.attr.state_pressed}, new RoundRectDrawable(shiftColor(color, 0.2), cornerRadius, 0));
                dr.addState(new int[]{android.R.attr.state_focused}, new RoundRectDrawable(shiftColor(color, 0.4), cornerRadius, 0));
                //Put normal state last
                dr.addState(new int[]{}, new RoundRectDrawable(color, cornerRadius, 0));
                return dr;

            } else {
                //After 5.0, we can return a RippleDrawable.

                //Pressed-state color. Determine color using shiftColor()
                ColorStateList recColorList = ColorStateList.valueOf(shiftColor(color, 0.2));

                //Mask for the ripple
                Drawable colorMask = new ColorDrawable(color);

                //Rounded rectangle shape
                float[] cornerRadii = new float[8];
                // All eight values, an x and y radius for each of the four corners, share one
                // radius so the mask matches the rounded base.
                Arrays.fill(cornerRadii, this.cornerRadius);
                // A null inset rectangle makes the shape a solid rounded rectangle with no inner
                // cut-out.
                RoundRectShape rs = new RoundRectShape(cornerRadii, null, null);
                ShapeDrawable sd = new ShapeDrawable(rs);
                sd.getPaint().setColor(color);
                // The shape drawable becomes the mask, so the ripple is clipped to the rounded
                // outline rather than the full bounds.
                colorMask = sd;

                //Use a RoundRect drawable to allow setting corner values
                Drawable base = new RoundRectDrawable(color, cornerRadius, 0);

                //Combined ripple
                RippleDrawable rd = new RippleDrawable(recColorList, base, colorMask);

                return rd;
            }
        }

        /**
         * Makes the passed color lighter or darker, depending on what it luminance is a dark or light color.
         * <p>
         * If the color can get lighter by the factor, then it gets lighter.
         * If it cannot, then we make it darker by the factor.
         *
         * @param color  Android color int
         * @param factor The positive performance, i.e. 20% lighter
         */
        public final int shiftColor(int color, double factor) {

            // Each channel is checked with canLighten, and only if all three pass is the color
            // lightened; otherwise all three are darkened. For factor 0.2 and channels 100, 150,
            // 200, every check passes and the result is 120, 180, 240.
            if (canLighten(Color.red(color), factor) && canLighten(Color.green(color), factor) && canLighten(Color.blue(color), factor)) {
                //Lighter
                int red = lighten(Color.red(color), factor);
                int green = lighten(Color.green(color), factor);
                int blue = lighten(Color.blue(color), factor);
                // Alpha is copied unchanged in both branches; only red, green and blue move.
                int alpha = Color.alpha(color);

                return Color.argb(alpha, red, green, blue);
            } else {
                //Darker
                int red = darken(Color.red(color), factor);
                int green = darken(Color.green(color), factor);
                int blue = darken(Color.blue(color), factor);
                int alpha = Color.alpha(color);

                return Color.argb(alpha, red, green, blue);
            }
        }

        /**
         * Checks if the given color component's luminance can be lightened by the given factor.
         *
         * @param component Int between 0-255 representing color information
         * @param factor    Lighten, e.g. 0.2 for 20%
         */
        public final boolean canLighten(int component, double factor) {
            // Splits the passed int with Color.red, Color.green and Color.blue. It returns true
            // only when each of those three values, grown by the factor, stays below 255.
            int red = Color.red(component);
            int green = Color.green(component);
            int blue = Color.blue(component);

            if ((red + (red * factor)) < 255 && (green + (green * factor)) < 255 && (blue + (blue * factor)) < 255) {
                return true;
            } else {
                return false;
            }

        }

        /**
         * Makes the given color component bigger by the given factor, capped at 255.
         *
         * @param component Int between 0-255 representing color information
         * @param cFactor   Lighten, e.g. 0.2 for 20%
         */
        public final int lighten(int component, double cFactor) {
            // Adds component × factor and caps at 255, truncating toward zero. For example, 100
            // with 0.2 gives 120, and 230 with 0.2 would give 276, so it returns 255.
            return (int) ((component + (component * cFactor)) <= 255 ? (component + (component * cFactor)) : 255);
        }

        /**
         * Makes the given color component smaller by the given factor, floored at 0.
         *
         * @see #lighten(int, double)
         */
        public final int darken(int component, double cFactor) {
            // Subtracts component × factor and floors at 0, truncating toward zero. For example,
            // 200 with 0.4 gives 120.
            return (int) ((component - (component * cFactor)) >= 0 ? (component - (component * cFactor)) : 0);
        }
    }


    /**
     * A generic drawable that just draws a rounded rect.
     */
    public static class RoundRectDrawable extends Drawable {
        /**
         * Used as both the x and y corner radius, in pixels.
         */
        public final float radius;
        public final Paint paint;
        public final RectF bounds = new RectF();
        /**
         * Pixels trimmed from every side of the bounds before drawing.
         */
        public final int inset;

        public RoundRectDrawable(int color, float radius, int inset) {
            this.radius = radius;
            this.paint = new Paint();
            // Anti-aliasing smooths the curved corners.
            paint.setAntiAlias(true);
            paint.setColor(color);
            this.inset = inset;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }

        @Override
        public void setAlpha(int i) {
            paint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorfilter) {
            paint.setColorFilter(colorfilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rectangle is measured from (0,0) using only width and height, so bounds.left and
            // bounds.top do not shift it. For example, a 100×40 bounds with inset 4 gives (4, 4,
            // 96, 36).
            this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
        }
    }


    /**
     * Draws a filled circle centred in its bounds, in the given color.
     */
    public static class CircleDrawable extends Drawable {

        public Paint paint = new Paint();
        public int color;

        public CircleDrawable(int color) {
            this.color = color;
        }

        @Override
        public void draw( Canvas canvas) {
            int xCenter, yCenter, circleRadius;
            // use the drawable's bounds
            xCenter = this.getBounds().width() /2;
            yCenter = this.getBounds().height() /2;

            // The radius is half of the smaller half-size, a quarter of the shorter side. For
            // example, 100×60 bounds give centre (50, 30) and radius 15.
            if(xCenter > yCenter)
            {
                circleRadius = yCenter/2;
            }
            else
            {
                circleRadius = xCenter/2;
            }

            // style the paint
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(color);
            // draw the circle
            canvas.drawCircle(xCenter, yCenter, circleRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }
    }

    /**
     * Draws a V-shaped arrow whose point sits at the bottom centre, built from two diagonal runs
     * of dots.
     */
    public static class ArrowDrawable extends Drawable {
        public Paint paint = new Paint();
        public Path path = new Path();
        public int color;

        public ArrowDrawable(int color) {
            this.color = color;
        }

        @Override
        public void draw(Canvas canvas) {
            // The arrow is drawn as two diagonal runs of points meeting at the bottom center
            int centerx, bottomy;
            // use the drawable's bounds
            bottomy = this.getBounds().height() /5 *4;
            centerx = this.getBounds().width() /2;

            // style the path
            paint.setAntiAlias(true);
            paint.setPathEffect(null);
            paint.setColor(color);

            paint.setStyle(Paint.Style.STROKE);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // A 5 px stroke with round caps turns each zero-length segment below into a round dot.
            paint.setStrokeWidth(5);

            int hstep=0, wstep=0;
            for(;;) {
                // hstep and wstep rise together, so the run stops at the smaller limit. For 60×50
                // bounds the limits are 80 and 24, so 24 dots go from (30, 40) up-left to (7, 17).
                if(hstep < this.getBounds().height() /5*8 && wstep < this.getBounds().width() /5*2) {
                    path.moveTo(centerx - wstep, bottomy - hstep);
                    // Moving to and drawing a line to the same point gives a zero-length segment
                    // that still paints a capped dot.
                    path.lineTo(centerx - wstep, bottomy - hstep);
                    hstep++;
                    wstep++;
                }
                else break;
            }

            // Both counters restart at zero so the mirrored run begins at the same bottom-centre
            // point.
            hstep =0; wstep =0;
            for(;;) {
                if(hstep < this.getBounds().height() /5*8 && wstep < this.getBounds().width() /5*2) {
                    // Mirrors the first run by adding wstep, giving the up-right side of the V.
                    path.moveTo(centerx + wstep, bottomy - hstep);
                    path.lineTo(centerx + wstep, bottomy - hstep);
                    hstep++;
                    wstep++;
                }
                else break;
            }

            path.close();

            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }
    }


    /**
     * Feeds the expandable list from a list of NavItem groups and creates every row view from
     * scratch.
     */
    public class NavAdapter extends BaseExpandableListAdapter
    {
        public ArrayList<NavItem> groups;
        public NavAdapter(ArrayList<NavItem> groups)
        {
            this.groups = groups;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are fetched by index from the group's children list; an out-of-range index
            // throws.
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, consistent with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // 10 dp in pixels, reused for the icon margins and text padding.
            int px = (int) dpToPx(10);

            // A new row is built on every call and convertView is not reused.
            LinearLayout childRow = new LinearLayout(context);
            childRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            childRow.setOrientation(LinearLayout.HORIZONTAL);
            childRow.setGravity(Gravity.CENTER);
            childRow.setBackgroundColor(Color.parseColor("#f5f5f5"));

            LinearLayout outerLL = new LinearLayout(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // These margins are raw pixels and are not scaled with dpToPx.
            llp.setMargins(50,10,50,10);
            outerLL.setGravity(Gravity.CENTER);
            outerLL.setOrientation(LinearLayout.HORIZONTAL);
            outerLL.setLayoutParams(llp);

            childRow.addView(outerLL);

            NavMenu.RippleFactory rf = new NavMenu.RippleFactory();
            // Corner radius is 100 px, passed in pixels.
            Drawable background = rf.createRipple(0, 100);
            outerLL.setBackground(background);

            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams liv = new LinearLayout.LayoutParams((int) dpToPx(30), (int) dpToPx(30));
            liv.setMargins(px,px,px,px);
            iv.setLayoutParams(liv);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // child icon
            iv.setImageBitmap(null);

            outerLL.addView(iv);

            // child title
            TextView tv = new TextView(context);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText(null);
            tv.setTextColor(0);
            tv.setPadding(px, px, px, px);

            outerLL.addView(tv);

            outerLL.setAlpha(0);
            outerLL.setScaleX(0.9f);
            outerLL.setScaleY(0.9f);
            // Each child row fades from transparent and grows from 90% to full size over 200 ms;
            // animate() starts the animation on its own.
            outerLL.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);

            return childRow;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The group's children list size decides how many child rows the list asks for.
            return groups.get(groupPosition).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            NavItem item = groups.get(groupPosition);

            // 10 dp in pixels for the icon margins and label padding.
            int px = (int) dpToPx(10);
            LinearLayout groupRow = new LinearLayout(context);


            groupRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            groupRow.setOrientation(LinearLayout.HORIZONTAL);
            groupRow.setGravity(Gravity.CENTER);



            //group icon
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) dpToPx(30), (int) dpToPx(30));
            llp.setMargins(px,px,px,px);
            iv.setLayoutParams(llp);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            iv.setImageBitmap(item.icon);
            // When tinted is set, the icon takes the same color as the label text.
            if(item.tinted) ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf(item.textColor)); //tints the icon to match textColor

            groupRow.addView(iv);

            //group label
            TextView tv = new TextView(context);
            // Weight 1 lets the label take the width left over after the icon and arrow box.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tv.setText(item.title);
            tv.setTextColor(item.textColor);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setPadding(px, px, px, px);

            groupRow.addView(tv);

            //arrow box
            if(item.children.size() > 0){
                int btnPx =  (int) dpToPx(10);
                int boxPx =  (int) dpToPx(5);
                // The box is a 45 dp square with 10 dp side margins and 5 dp top and bottom
                // margins and padding.
                int btnSize = (int) dpToPx(45);
                //group arrow
                LinearLayout boxLL = new LinearLayout(context);
                LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(btnSize, btnSize);
                boxParams.setMargins(btnPx,boxPx,btnPx,boxPx);
                boxLL.setLayoutParams(boxParams);
                boxLL.setOrientation(LinearLayout.VERTICAL);
                boxLL.setGravity(Gravity.CENTER);
                boxLL.setPadding(boxPx, boxPx, boxPx, boxPx);


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView arrow =  new ImageView(context);
                arrow.setPadding(btnPx, btnPx, btnPx, btnPx);
                params.gravity = Gravity.CENTER;
                arrow.setLayoutParams(params);
                arrow.setAdjustViewBounds(true);
                arrow.setTag("arrow");
                arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                arrow.setImageDrawable(new ArrowDrawable(item.textColor));
                // The V points down when collapsed; a 180° turn makes it point up when expanded.
                arrow.setRotation(isExpanded?180:0);

                boxLL.addView(arrow);
                groupRow.addView(boxLL);

                // Expanded groups also get a circle behind the arrow and the item's color as the
                // row background.
                if(isExpanded){
                    boxLL.setBackground(new CircleDrawable(0));
                    groupRow.setBackgroundColor(item.color);
                }



            }

            return groupRow;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Inner, not static, because the resource constructor reads the menu's context, so instances
     * need a NavMenu.
     */
    public class NavItem
    {
        public String title;
        public Bitmap icon;
        public ItemAction action = null;
        public ItemTag tag;
        public ArrayList<NavChild> children = new ArrayList<NavChild>();
        /**
         * Defaults: black text and a light grey row color, shown when the group is expanded.
         */
        public int textColor = Color.BLACK, color= Color.parseColor("#f5f5f5");
        /**
         * When true, getGroupView tints the icon with textColor.
         */
        public boolean tinted = true;

        /**
         * Loads the drawable resource and turns it into a bitmap, since the adapter only shows
         * bitmaps.
         */
        public NavItem(String title, int icon)
        {
            this.title = title;
            Drawable drawable = context.getResources().getDrawable(icon);
            Bitmap iBitmap;
            // A bitmap-backed drawable supplies its own bitmap and no drawing is needed.
            if( drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null ) {
                iBitmap = ((BitmapDrawable) drawable).getBitmap();
            }else{
                // Drawables without an intrinsic size, such as plain color drawables that report
                // -1, are rendered into a 1×1 bitmap.
                if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    iBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    iBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas iCanvas = new Canvas(iBitmap);
                // Bounds are set to the full canvas first; a drawable draws nothing useful without
                // bounds.
                drawable.setBounds(0, 0, iCanvas.getWidth(), iCanvas.getHeight());
                drawable.draw(iCanvas);
            }
            this.icon = iBitmap;

            children = new ArrayList<NavChild>();
        }
        /**
         * Uses the given bitmap reference directly.
         */
        public NavItem(String title, Bitmap icon)
        {
            this.title = title;
            this.icon = icon;



            children = new ArrayList<NavChild>();
        }
    }

    public class NavChild
    {
    }
    /**
     * Not created by the constructor; it must be set before setExtraItems, which notifies it.
     */
    public NavAdapter adapter;

    /**
     * Expandable list that measures to the full height of its content instead of scrolling inside
     * a fixed height.
     */
    private class ResizableExpandableListView extends ExpandableListView {
        public ResizableExpandableListView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec keeps its mode in the top two bits, so the largest size it can hold is
            // Integer.MAX_VALUE >> 2. Combined with AT_MOST, this lets the list measure every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writes the measured height into the layout params so the parent sizes the list to
            // fit all rows.
            params.height = getMeasuredHeight();
        }
    }

    /**
     * Sets up empty item lists and the resizable list view; the list view is not added to the
     * container here.
     */
    public NavMenu(Context context, ViewGroup container)
    {
        topItems = new ArrayList<NavItem>();
        allItems = new ArrayList<NavItem>();
        extraItems = new ArrayList<NavItem>();
        this.context = context;

        listView = new ResizableExpandableListView(context);
        parent = container;
    }





    /**
     * Creates a NavItem from a drawable resource and returns it so the caller can set its action,
     * tag or colors.
     */
    public NavItem addItem(String item,int icon)
    {
        NavItem navItem = new NavItem(item,icon);
        // Replaces the black default with a grey text color, which also tints the icon while
        // tinted stays true.
        navItem.textColor = Color.parseColor("#6e6d6d");

        // The item goes into topItems only, so it shows in allItems the next time setExtraItems
        // rebuilds it.
        topItems.add(navItem);

        return navItem;
    }
}
