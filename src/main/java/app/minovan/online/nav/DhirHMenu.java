/*
 * Builds a horizontal menu bar entirely in code. addItem creates a MenuItem, appends its container
 * as an equal-width child and returns it, so callers can later change the item's selection or
 * badge. Each item stacks a tinted icon over a one-line label, with a badge laid over the top.
 * setSelected switches the colors and animates the icon between 0.8 and full scale, swapping the
 * drawable when the animation ends.
 */
package app.minovan.online.nav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;

import app.minovan.online.nav.NavMenu.RippleFactory;
import com.google.android.material.internal.ViewUtils;

public class DhirHMenu extends LinearLayout {

    /**
     * Items in the order they were added, which matches the order of the child views.
     */
    public ArrayList<MenuItem> items = new ArrayList<>();

    public DhirHMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItem addItem(String label, @DrawableRes int defaultIcon, @DrawableRes int selectedIcon, @ColorInt int defaultColor,
                            @ColorInt int selectedColor) {

        MenuItem menuItem = new MenuItem(label, defaultIcon, selectedIcon, defaultColor, selectedColor);
        items.add(menuItem);
        addView(menuItem.container);
        return menuItem;
    }

    /**
     * Orientation and gravity are set on every attach, so they override any values given in XML
     * attributes.
     */
    @Override
    public void onAttachedToWindow() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        super.onAttachedToWindow();
    }

    /**
     * As an inner class, each item builds its views from the enclosing menu's context, so items
     * can only be created through a DhirHMenu instance.
     */
    public class MenuItem {

        public RelativeLayout container = new RelativeLayout(getContext());

        public LinearLayout iconLayout = new LinearLayout(getContext());

        public ImageView icon = new ImageView(getContext());

        public TextView label = new TextView(getContext());

        public TextView badge = new TextView(getContext());

        public int selectedColor;

        public int unselectedColor;

        public int selectedIcon;

        public int unselectedIcon;

        /**
         * Starts false to match the default icon and color the constructor applies; setSelected
         * compares against it.
         */
        public boolean selected = false;

        public MenuItem(String labelT, int defaultIcon, int selectedIcon, int defaultColor, int selectedColor) {
            this.selectedColor = selectedColor;
            this.unselectedColor = defaultColor;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = defaultIcon;

            // A width of 0 with weight 1 splits the bar equally, so four items in a 1080 px wide
            // menu get 270 px each.
            container.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            container.setGravity(Gravity.CENTER);

            iconLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            iconLayout.setOrientation(VERTICAL);
            iconLayout.setGravity(Gravity.CENTER);
            iconLayout.setPadding(8, 8, 8, 8);


            icon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
            icon.setImageResource(defaultIcon);
            icon.setAdjustViewBounds(true);
            // The later padding of 10 replaces this 4. The 0.8 scale is the unselected size that
            // setSelected animates back to.
            icon.setPadding(4, 4, 4, 4);
            icon.setColorFilter(defaultColor);
            icon.setScaleX(0.8f);
            icon.setScaleY(0.8f);
            icon.setPadding(10, 10, 10, 10);

            iconLayout.addView(icon);

            label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            label.setText(labelT);
            label.setMaxLines(1);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(defaultColor);

            // The badge is centered at the top of the container, then shifted 20 px right, and
            // kept at least 20 dp wide.
            badge.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            badge.setText("10");
            badge.setMaxLines(1);
            badge.setPadding(8, 8, 8, 8);
            badge.setGravity(Gravity.CENTER);
            badge.setTextColor(Color.WHITE);
            badge.setBackground(new RippleFactory().createRipple(Color.RED, 100));
            badge.setTextSize(10);
            badge.setMinWidth((int) ViewUtils.dpToPx(getContext(), 20));

            ((RelativeLayout.LayoutParams) badge.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            badge.setTranslationX(20);

            iconLayout.addView(label);
            container.addView(iconLayout);
            container.addView(badge);


            // Hidden until setBadge receives a non-null value.
            badge.setVisibility(GONE);

            // Uses the theme's borderless selectable background for touch feedback. If resolving
            // it fails, the item keeps no background and construction carries on.
            try {
                TypedValue outValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                iconLayout.setBackground(AppCompatResources.getDrawable(getContext(), outValue.resourceId));
            } catch (Exception e) {
            }
        }

        /**
         * Nothing changes when the state is unchanged. Colors change at once, but the drawable is
         * swapped only when the 100 ms scale animation ends. For example, selecting tints the
         * label and icon with selectedColor, grows the icon from 0.8 to 1.0, then shows
         * selectedIcon.
         */
        public void setSelected(boolean selected) {
            if (selected != this.selected) {
                if (!selected) {
                    label.setTextColor(unselectedColor);
                    icon.setColorFilter(unselectedColor);

                    icon.animate()
                            .scaleY(0.8f)
                            .scaleX(0.8f)
                            .setDuration(100)
                            .rotation(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                             @Override
                                             public void onAnimationEnd(Animator animation) {
                                                 icon.setImageResource(unselectedIcon);
                                             }
                                         }
                            );

                } else {
                    label.setTextColor(selectedColor);
                    icon.setColorFilter(selectedColor);

                    icon.animate()
                            .scaleY(1f)
                            .scaleX(1f)
                            .setDuration(100)
                            .rotation(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                             @Override
                                             public void onAnimationEnd(Animator animation) {
                                                 icon.setImageResource(selectedIcon);
                                             }
                                         }
                            );


                }
            }
            this.selected = selected;

        }

        /**
         * null hides the badge. Any other string, even an empty one, shows the badge with that
         * text, e.g. "3".
         */
        public void setBadge(String number){
            if (number!=null){
                badge.setVisibility(VISIBLE);
                badge.setText(number);
            }else{
                badge.setVisibility(GONE);
            }
        }
    }
}
