/*
 * Opens MainActivity through Robolectric with an ACTION_VIEW intent and checks what the screen
 * sets up: the web view loading the intent's url, both lists with their adapters, and the node's
 * NSD registration and discovery. The same test then walks the item tree by tapping and pressing
 * back, and adds a bookmark while paused to check it after resume. Finally it recreates the
 * activity to confirm that announcing and discovery carry on without duplicates.
 */
package threads.server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNsdManager;

import app.core.Controller;
import app.core.ControllerReset;
import app.discovery.NsdServiceDiscoverer;
import app.session.Session;
import app.ui.BookmarkAdapter;
import app.ui.FullscreenChromeClient;
import app.ui.ItemsAdapter;
import bookmark.BookmarkStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() throws Exception {
        // The lifecycle is wound down in order before ControllerReset.reset is given the
        // application, so the next test starts from reset Controller state.
        controller.pause().stop().destroy();
        ControllerReset.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/start";
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity.class)).setup();
        MainActivity activity = controller.get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof FullscreenChromeClient);
        assertTrue(webView.getSettings().supportMultipleWindows());
        RecyclerView bookmarks = activity.findViewById(R.id.bookmarks);
        RecyclerView items = activity.findViewById(R.id.items);
        assertTrue(bookmarks.isShown() && bookmarks.getAdapter() instanceof BookmarkAdapter);
        assertTrue(items.isShown() && items.getAdapter() instanceof ItemsAdapter);

        Session session = Controller.getInstance(activity).getSession();
        ShadowNsdManager nsd = shadowOf((NsdManager) context.getSystemService(Context.NSD_SERVICE));
        // Serves only as a lookup key for the shadow: it carries the name and type the activity is
        // expected to register under, the peer id and SERVICE_TYPE.
        NsdServiceInfo own = new NsdServiceInfo();
        own.setServiceName(session.getPeerId().toString());
        own.setServiceType(MainActivity.SERVICE_TYPE);
        assertEquals(session.getPort(),
                nsd.getRegisteredServiceInfo(nsd.getRegistrationListener(own)).getPort());
        assertTrue(nsd.getDiscoveryListeners(MainActivity.SERVICE_TYPE).get(0) instanceof NsdServiceDiscoverer);

        // a tap on an item's row shows the items under it
        Controller store = Controller.getInstance(activity);
        // "a" goes in at 0 and "b" under a's idx, so tapping a's row should move the list one
        // level down to show b.
        store.sendText(0, "a");
        store.sendText(store.getItems(0).get(0).getIdx(), "b");
        // Idling the main looper lets queued list updates bind rows before row 0 is read.
        shadowOf(getMainLooper()).idle();
        View row = items.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same instant, one pixel inside row 0's top-left corner,
            // which makes a tap.
            items.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getX() + 1, row.getY() + 1, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertEquals("b", ((TextView) items.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Back shows the level the item was opened from (at the root it closes the screen, below)
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("a", ((TextView) items.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // a bookmark stored while this window is not in front shows when it is again
        controller.pause();
        BookmarkStore bookmarkStore = BookmarkStore.getInstance(context);
        bookmarkStore.addBookmark("b", "http://127.0.0.1/b", null);
        controller.resume();
        assertEquals(bookmarkStore.getBookmarks().size(), bookmarks.getAdapter().getItemCount());

        // a re-created screen leaves the node announced and discovering
        controller.recreate();
        assertEquals(session.getPort(),
                nsd.getRegisteredServiceInfo(nsd.getRegistrationListener(own)).getPort());
        // A single listener means the new instance did not start a second discovery.
        assertEquals(1, nsd.getDiscoveryListeners(MainActivity.SERVICE_TYPE).size());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
