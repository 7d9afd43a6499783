/*
 * Robolectric tests for FullscreenChromeClient on a plain Activity. The first follows a custom
 * view through show and hide. Showing hides the status and navigation bars, attaches the view to
 * the decor view and lets the user choose the orientation. Hiding brings back the bars, detaches
 * the view and only then runs the callback. The second checks that onCreateWindow opens a tapped
 * link in MainActivity instead of creating a new window.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import threads.server.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FullscreenChromeClientTest {
    /**
     * The activity and client are fresh for each test, because JUnit makes a new instance for
     * every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FullscreenChromeClient client = new FullscreenChromeClient(activity);

    @Test
    public void fullscreen() {
        View decor = activity.getWindow().getDecorView();
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        // This is a mask of the two bar types; the checks below look only at these bits of the
        // requested visible types.
        int systemBars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        View video = new View(activity);
        boolean[] hidden = {false};
        client.onShowCustomView(video, () -> hidden[0] = true);
        // Idling the main looper lets any work the client posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bars.getRequestedVisibleTypes() & systemBars);
        assertSame(decor, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        assertFalse(hidden[0]);

        client.onHideCustomView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(systemBars, bars.getRequestedVisibleTypes() & systemBars);
        assertNull(video.getParent());
        assertTrue(hidden[0]);

        Bitmap poster = client.getDefaultVideoPoster();
        assertEquals(10, poster.getWidth());
        assertEquals(10, poster.getHeight());
    }

    @Test
    public void newWindow() {
        WebView webView = new WebView(activity);
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1/page"));
        // onCreateWindow returns false, so the WebView makes no new window; the link under the hit
        // test goes out as an ACTION_VIEW intent for MainActivity.
        assertFalse(client.onCreateWindow(webView, false, true, null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/page"), started.getData());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // a window opened by script has no link under the hit test: nothing is started
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(client.onCreateWindow(webView, false, false, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
