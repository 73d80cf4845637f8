/*
 * Each pass builds the activity named by the current intent, calls Ui.settle, then takes the next
 * intent that activity started. The chain ends when nothing was started, or when the next intent
 * names no component, which is printed as leaving the app.
 */
package com.belvarel.minecraftbigedition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: launches SplashActivity (or, with -Dopen=main, MainActivity with
 * the deep link -Dlink=...) under Robolectric, follows each activity that the app starts until it
 * settles, and prints the activity in front and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Intent intent;
        // Any value of open other than "main", or none at all, starts from the launcher entry with
        // ACTION_MAIN.
        if ("main".equals(System.getProperty("open"))) {
            intent = new Intent(Intent.ACTION_VIEW).setClassName("com.belvarel.minecraftbigedition", MainActivity.class.getName());
            // Without -Dlink, MainActivity starts with no data Uri.
            if (System.getProperty("link") != null) intent.setData(Uri.parse(System.getProperty("link")));
        } else {
            intent = new Intent(Intent.ACTION_MAIN).setClassName("com.belvarel.minecraftbigedition", SplashActivity.class.getName());
        }
        Activity front = null;
        while (intent != null) {
            front = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            Ui.settle();
            intent = shadowOf(front).getNextStartedActivity();
            // An intent with no component cannot be mapped to a class here, so it ends the loop.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("The app sends out: " + intent);
                intent = null;
            }
        }
        // front is never null here, because the loop body runs at least once with the initial
        // intent.
        System.out.println("== In front: " + front.getClass().getSimpleName());
        for (String text : Ui.texts(front)) System.out.println("  " + text);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The unchecked cast assumes the component names an Activity; a class that cannot be
            // found becomes an IllegalStateException and fails the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
