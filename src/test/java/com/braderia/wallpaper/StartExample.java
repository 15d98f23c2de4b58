/*
 * Starts the app against a local content server and prints all text on screen, without asserting
 * anything. The server URL is set before MainActivity is created, so the app's first requests
 * already reach it.
 */
package com.braderia.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderia.utils.AppSettings;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ContentServer;

/**
 * The start, with Robolectric as the app's host: runs the content server stand-in on a free local
 * port, points the app at it, starts MainActivity and prints the text that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reports. The key is read from
        // the app's own resources, since the server refuses every request whose key differs from
        // the one it was started with.
        ContentServer server = new ContentServer(0, RuntimeEnvironment.getApplication().getString(R.string.api_key), "stubs/server/data.tsv");
        AppSettings.serverUrl = server.url();
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Thirty rounds move the main looper's clock 3 s in all (30 × 100 ms) and sleep 0.6 s of
        // real time, so that replies from network threads can arrive and be posted to the views.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Walks the tree depth first, so text prints in layout order; a view that is not shown is
     * skipped together with its children. Buttons are TextViews too, so their labels print as
     * well.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
