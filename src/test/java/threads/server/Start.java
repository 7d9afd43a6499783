/*
 * Runs MainActivity once under Robolectric with native graphics and saves its rendered window as a
 * PNG.
 */
package threads.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Set;

import app.session.Session;

/**
 * The start host, not a test (surefire does not pick it up by name; tools/start.sh runs it):
 * points the Session's bootstrap setting at the multiaddrs in -Dstart.peers, opens MainActivity
 * with the url in -Dstart.url, and saves the window as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty or missing start.peers gives an empty bootstrap set; otherwise the text is
        // split on runs of whitespace, and Set.of throws if an address is listed twice.
        String peers = System.getProperty("start.peers", "").trim();
        context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putStringSet(Session.BOOTSTRAP, peers.isEmpty() ? Set.of() : Set.of(peers.split("\\s+")))
                .commit();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("start.url")),
                context, MainActivity.class);
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idled so that queued main-thread work runs before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
