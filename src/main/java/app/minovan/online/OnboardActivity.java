/*
 * Uses a stored flag to decide at launch between the onboarding pages and the main screen. On the
 * first start it builds three coloured pages in code, and the last page carries a closing text
 * that ends the onboarding. The flag is written as soon as the pages are set up. letsGo then
 * starts the launch intent, which opens MainActivity, and finishes this screen.
 */
package app.minovan.online;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.onboard.AutoSlideTask;
import app.onboard.FinishOnClickListener;
import app.onboard.OnboardView;

/**
 * The app's first screen: the onboarding on the first start, MainActivity on every later one.
 */
public class OnboardActivity extends AppCompatActivity {

    public static final String ONBOARDED = "onboarded";

    public OnboardView onboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        onboard = new OnboardView(this, root, new Intent(this, MainActivity.class));
        // On later starts no layout is set at all; the main screen opens and this activity ends at
        // once.
        if (onboard.prefs.getBoolean(ONBOARDED, false)) {
            letsGo(root);
            return;
        }
        setContentView(root);
        onboard.listener = new OnboardActivityListener(this);

        addPage("Willkommen", "Unsere Seite, immer dabei.", "#1565C0");
        addPage("Lesezeichen", "Merken Sie sich Seiten im Menü.", "#2E7D32");
        OnboardView.PageBuilder last = addPage("Neuigkeiten", "Wir benachrichtigen Sie über Neues.", "#6A1B9A");
        // The extra text is the last view added to the last page, which is why the click listener
        // on the next line lands on it.
        last.addText("Los geht's", Color.WHITE);
        ((View) last.views.get(last.views.size() - 1)).setOnClickListener(new FinishOnClickListener(last));

        onboard.adapter = onboard.new PageAdapter(this, onboard.builders);
        onboard.pager.setAdapter(onboard.adapter);
        // The root starts in the first page's colour, matching the page that is shown first.
        root.setBackgroundColor(onboard.builders.get(0).backgroundColor);
        // Starts automatic sliding after slideDelay has passed.
        new Handler().postDelayed(new AutoSlideTask(onboard), onboard.slideDelay);
        // Saved when the onboarding is first shown, so it does not appear again even if the user
        // leaves it early.
        onboard.prefsEditor.putBoolean(ONBOARDED, true).apply();
    }

    /** A page with a title, the app's image and a text, on the given background colour. */
    private OnboardView.PageBuilder addPage(String title, String text, String color) {
        OnboardView.PageBuilder page = new OnboardView.PageBuilder(onboard)
                .addTitle(title, Color.WHITE)
                .addImage(R.drawable.icon)
                .addText(text, Color.WHITE);
        page.backgroundColor = Color.parseColor(color);
        onboard.builders.add(page);
        return page;
    }

    public void letsGo(View view) {
        startActivity(onboard.launchIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Turns autoSlide off as the screen goes away, because the delayed task posted in onCreate
        // still holds the onboarding view.
        onboard.autoSlide = false;
        super.onDestroy();
    }
}
