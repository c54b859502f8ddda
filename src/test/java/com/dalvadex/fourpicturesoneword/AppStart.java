package com.dalvadex.fourpicturesoneword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

/**
 * The start: the host's part under Robolectric. Launches the launcher screen against the stand-in
 * game server, follows the screens it opens, and prints the one that is up.
 * Run with: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (true) {
            final Activity current = screen;
            try {
                waitFor(() -> started());
            } catch (AssertionError settled) {
                break;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        System.out.println("Screen up: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.isShown() && view instanceof TextView)
            System.out.println("  " + view.getClass().getSimpleName() + ": \"" + ((TextView) view).getText()
                    + "\"" + (((TextView) view).getHint() != null ? " (hint \"" + ((TextView) view).getHint() + "\")" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
