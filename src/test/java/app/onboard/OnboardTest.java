/*
 * Tests the onboarding screen under Robolectric: the first start shows three pages in a pager with
 * dot indicators, and after that a later start forwards to the main screen and finishes. The tests
 * move the pager with its buttons, its dots, fake drags and the auto-slide timer, which they
 * advance by slideDelay on the main looper's clock. They also check that skip and the last page's
 * final view both leave for the main screen.
 */
package app.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.minovan.online.MainActivity;
import app.minovan.online.OnboardActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardTest {

    private static OnboardActivity start() {
        // setup takes the activity through create, start and resume, so the pager and its first
        // page exist on return.
        return Robolectric.buildActivity(OnboardActivity.class).setup().get();
    }

    private static Intent assertStartsMain(OnboardActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    private static void assertActiveDot(OnboardView onboard, int active) {
        for (int i = 0; i < onboard.indicator.dots.size(); i++) {
            assertEquals(i == active ? onboard.indicator.activeColor : onboard.indicator.inactiveColor,
                    onboard.indicator.dots.get(i).color);
        }
    }

    @Test
    public void firstStartShowsThePagesAndLaterStartsGoToTheMainScreen() {
        OnboardActivity first = start();
        assertFalse(first.isFinishing());
        assertEquals(3, first.onboard.pager.getAdapter().getCount());
        ViewGroup page = (ViewGroup) first.onboard.pager.getChildAt(0);
        assertEquals("Willkommen", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(3, page.getChildCount());

        // The second start in the same test skips the pages because the first one left its mark in
        // the preferences; the intent it sends opens the site root.
        Intent main = assertStartsMain(start());
        MainActivity site = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("https://company.example/", site.webView.getUrl());
    }

    @Test
    public void dotsAndButtonsFollowAndMoveThePages() {
        OnboardView onboard = start().onboard;
        assertEquals(3, onboard.indicator.dots.size());
        assertActiveDot(onboard, 0);
        onboard.indicator.nextButton.performClick();
        assertEquals(1, onboard.pager.getCurrentItem());
        assertActiveDot(onboard, 1);
        onboard.indicator.dots.get(2).performClick();
        assertEquals(2, onboard.pager.getCurrentItem());
        assertActiveDot(onboard, 2);
        onboard.indicator.prevButton.performClick();
        assertEquals(1, onboard.pager.getCurrentItem());
    }

    @Test
    public void scrollingBlendsTheBackgroundAndADragPausesTheAutoSlide() {
        OnboardView onboard = start().onboard;
        View host = (View) onboard.host;
        int first = onboard.builders.get(0).backgroundColor;
        int second = onboard.builders.get(1).backgroundColor;
        assertTrue(onboard.pager.beginFakeDrag());
        // A negative drag of half the width moves toward the next page, so the background lies
        // between the first two pages' colors.
        onboard.pager.fakeDragBy(-onboard.pager.getWidth() / 2f);
        assertTrue(onboard.dragging);
        int blended = ((ColorDrawable) host.getBackground()).getColor();
        assertNotEquals(first, blended);
        assertNotEquals(second, blended);
        assertTrue(Color.blue(blended) < Color.blue(first) && Color.green(blended) > Color.green(first));

        // The drag is never ended, so while dragging is set the auto-slide must not move the pager
        // even after a full delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(onboard.slideDelay));
        assertEquals(0, onboard.pager.getCurrentItem());
    }

    @Test
    public void autoSlideWrapsOnlyWhenLooping() {
        OnboardView onboard = start().onboard;
        // Each delay moves one page until the last; without looping, the third tick stays on page
        // 2.
        for (int expected : new int[]{1, 2, 2}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(onboard.slideDelay));
            assertEquals(expected, onboard.pager.getCurrentItem());
        }
        onboard.loopEnabled = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(onboard.slideDelay));
        // With loopEnabled the tick after the last page wraps to page 0.
        assertEquals(0, onboard.pager.getCurrentItem());
    }

    @Test
    public void skipAndTheLastPageStartTheMainScreen() {
        OnboardActivity activity = start();
        ((ViewGroup) activity.onboard.footerLayout).getChildAt(0).performClick();
        assertStartsMain(activity);

        // Clearing with commit writes synchronously, so the next start is a first start again and
        // shows the pages.
        activity.onboard.prefsEditor.clear().commit();
        activity = start();
        OnboardView.PageBuilder last = activity.onboard.builders.get(2);
        ((View) last.views.get(last.views.size() - 1)).performClick();
        assertStartsMain(activity);
    }
}
