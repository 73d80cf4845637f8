/*
 * Both helpers are static and work on the main looper and the window's decor view. Tests call
 * settle after a tap that posts work, and before texts reads the screen.
 */
package com.belvarel.minecraftbigedition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: run the main looper until the app settles, and read what a screen shows.
 */
public class Ui {
    public static void settle() {
        // Five 100 ms steps advance the clock by 500 ms in all. Work delayed up to that long runs,
        // and work queued by an earlier step still gets a later step to run in.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, and empty texts are left out, so the
        // list holds visible text in tree order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
