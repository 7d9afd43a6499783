/*
 * Handles fullscreen video and new-window requests from a WebView hosted in an Activity.
 * onShowCustomView lays the WebView's custom view over the whole decor view, frees the orientation
 * and hides the system bars; onHideCustomView removes the view, shows the bars again and tells the
 * WebView through the saved callback. The two fields carry state from the show call to the hide
 * call, so a hide is expected only after a show. A request for a new window becomes a MainActivity
 * launch for the tapped link's URL.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import threads.server.MainActivity;

public class FullscreenChromeClient extends WebChromeClient {

    private final Activity activity;
    /**
     * Set by onShowCustomView and cleared by onHideCustomView; enterFullscreen builds its insets
     * controller on it, so it must be assigned first.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public FullscreenChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets content draw under the system bars, hides them, and lets a touch bring them back.
     */
    private void enterFullscreen() {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        WindowInsetsControllerCompat windowInsetsControllerCompat =
                new WindowInsetsControllerCompat(activity.getWindow(), customView);

        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH);
    }

    private void exitFullscreen() {

        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
        WindowInsetsControllerCompat windowInsetsControllerCompat =
                new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        windowInsetsControllerCompat.show(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A blank 10×10 bitmap replaces the WebView's default poster shown before a video plays.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Both are kept for onHideCustomView; the view is then added to the decor view, cast to
        // FrameLayout, with MATCH_PARENT in both directions so it covers the window.
        customView = view;
        customViewCallback = callback;

        ((FrameLayout) activity.getWindow().getDecorView())
                .addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Lets the user rotate freely, for example to landscape, while the video is shown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        enterFullscreen();
    }

    @Override
    public void onHideCustomView() {
        ((FrameLayout) activity.getWindow().getDecorView())
                .removeView(customView);
        customView = null;

        exitFullscreen();
        // customViewCallback is set only by onShowCustomView; onCustomViewHidden tells the WebView
        // the custom view is gone.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Returning false tells the WebView no window was created, so resultMsg is never sent; the
     * link opens instead in a new MainActivity started with an ACTION_VIEW intent.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {

        // The URL comes from the hit test on the originating view, not from resultMsg. A window
        // opened by script, not by a tapped link, has none and is not opened.
        final WebView.HitTestResult htr = view.getHitTestResult();
        String url = htr.getExtra();
        if (url == null) {
            return false;
        }

        final Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url), context, MainActivity.class);
        context.startActivity(intent);
        return false;
    }

}
