/*
 * onCreate wires three views: the WebView, a bookmarks list whose rows load in it and can be
 * swiped away, and an items list where a tap goes one level down. On the first start it also
 * creates the Session, with its announcement and discovery. onResume attaches the event and item
 * listeners and reloads both lists, and onPause detaches them. parent and the opened stack hold
 * the navigation state that showItems, the tap handler, Back and the Text dialog share, and the
 * menu actions read the WebView's current URL.
 */
package threads.server;

import android.content.Context;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;
import java.util.Deque;

import app.core.Controller;
import app.dialog.InfoDialog;
import app.dialog.TextEditDialog;
import app.discovery.NsdServiceDiscoverer;
import app.feedback.Notifier;
import app.session.Session;
import app.ui.BookmarkAdapter;
import app.ui.FullscreenChromeClient;
import app.ui.ItemLookup;
import app.ui.ItemsAdapter;
import app.ui.StableKeyProvider;
import bookmark.BookmarkStore;
import event.EventManager;
import logging.LogUtils;
import selection.DetailsLookup;

/**
 * The app's start screen: it starts the node (the Controller's Session), announces it on the local
 * network and discovers the other nodes there, and shows a WebView with the ACTION_VIEW url it was
 * opened with, the bookmarks list and the items under the current parent (0 at the start; a tap
 * on an item opens it, Back goes back to the level it was opened from). EventManager messages show
 * as a Toast while it is in front.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The DNS-SD type under which nodes announce themselves (service name: the PeerId text).
     */
    public static final String SERVICE_TYPE = "_p2p._udp.";
    private static final String TAG = "MainActivity";
    // Static, as the announcement outlives the instance that made it (it follows the Session).
    private static final NsdManager.RegistrationListener registration = new NsdManager.RegistrationListener() {
        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            LogUtils.info(TAG, "onRegistrationFailed " + errorCode);
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            LogUtils.info(TAG, "onUnregistrationFailed " + errorCode);
        }

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            LogUtils.info(TAG, "onServiceRegistered " + serviceInfo);
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            LogUtils.info(TAG, "onServiceUnregistered " + serviceInfo);
        }
    };
    private WebView webView;
    private BookmarkAdapter bookmarkAdapter;
    private ItemsAdapter itemsAdapter;
    /**
     * Id whose items are shown; 0 is the top level.
     */
    private long parent = 0;
    /**
     * Stack of the parents left behind: opening 5 from 0, then 9 from 5, leaves [5, 0], and Back
     * pops 5, then 0, then does the default.
     */
    private final Deque<Long> opened = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        // With this on, a page that opens a new window reaches the chrome client's onCreateWindow
        // instead of loading here.
        webView.getSettings().setSupportMultipleWindows(true);
        // There is no data when the activity starts without a URL, such as from the launcher; the
        // WebView then stays empty.
        Uri uri = getIntent().getData();
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }

        RecyclerView bookmarks = findViewById(R.id.bookmarks);
        bookmarks.setLayoutManager(new LinearLayoutManager(this));
        bookmarkAdapter = new BookmarkAdapter(this, bookmark -> webView.loadUrl(bookmark.getUri()));
        bookmarks.setAdapter(bookmarkAdapter);
        // No drag directions and swipes both ways; onMove refuses every move, so rows can't be
        // reordered.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                bookmarkAdapter.removeBookmark(viewHolder.getAdapterPosition());
                // Reloads the list from BookmarkStore after the removal.
                showBookmarks();
            }
        }).attachToRecyclerView(bookmarks);

        RecyclerView items = findViewById(R.id.items);
        items.setLayoutManager(new LinearLayoutManager(this));
        itemsAdapter = new ItemsAdapter();
        items.setAdapter(itemsAdapter);
        ItemLookup itemLookup = new ItemLookup(items);
        StableKeyProvider keyProvider = new StableKeyProvider(itemsAdapter);
        // The detector only watches the list's touches, which the intercept listener below feeds
        // it.
        GestureDetector taps = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on a shown row opens that item: its items are shown, and Text sends under it.
                DetailsLookup.Details<Long> details = itemLookup.getItemDetails(e);
                // A tap off a row, or on a key the provider no longer maps to a position, changes
                // nothing.
                if (details != null && keyProvider.getPosition(details.getSelectionKey())
                        != RecyclerView.NO_POSITION) {
                    // The current parent is saved before the switch, so Back can return to it.
                    opened.push(parent);
                    parent = details.getSelectionKey();
                    showItems();
                }
                // The result is unused, because the intercept listener ignores the detector's
                // return.
                return false;
            }
        });
        items.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
                taps.onTouchEvent(e);
                // Never intercepting leaves scrolling and row touches to the RecyclerView.
                return false;
            }
        });
        Controller controller = Controller.getInstance(this);

        // The node: a failure is logged, and the screen works without it.
        try {
            // A Session that the Controller kept from an earlier instance is reused, and the setup
            // below is skipped.
            Session session = controller.getSession();
            // Only the instance that creates the Session announces it and discovers the others; both
            // go on while the Session does, past this instance.
            if (session == null) {
                session = new Session(this);
                controller.setSession(session);
                // Taken from the application context, because registration and discovery outlive
                // this activity.
                NsdManager nsdManager = (NsdManager) getApplicationContext()
                        .getSystemService(Context.NSD_SERVICE);
                NsdServiceDiscoverer discoverer = new NsdServiceDiscoverer(this, nsdManager);
                NsdServiceInfo service = new NsdServiceInfo();
                service.setServiceName(session.getPeerId().toString());
                // Registration and discovery use the same type, so nodes find each other; the port
                // is the Session's.
                service.setServiceType(SERVICE_TYPE);
                service.setPort(session.getPort());
                // NsdManager rejects a listener that is already registered, and this call runs
                // only when no Session existed.
                nsdManager.registerService(service, NsdManager.PROTOCOL_DNS_SD, registration);
                nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoverer);
            }
        } catch (Throwable e) {
            // Errors are caught too, so a failed Session leaves just the screen without a node.
            LogUtils.error(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Of several instances (a new one per new window), the one in front gets the messages.
        EventManager.getInstance(this).setListener(message ->
                runOnUiThread(() -> Notifier.from(this).show(message)));
        Controller.getInstance(this).setItemsListener(this::showItems);
        // Both lists are reloaded, since changes made while paused were not delivered here.
        showItems();
        showBookmarks();
    }

    @Override
    protected void onPause() {
        // Cleared so that a paused instance neither shows Toasts nor refreshes its list.
        EventManager.getInstance(this).setListener(null);
        Controller.getInstance(this).setItemsListener(null);
        super.onPause();
    }

    private void showItems() {
        // Fetched anew on each call, for whatever parent is current.
        itemsAdapter.setItems(Controller.getInstance(this).getItems(parent));
    }

    private void showBookmarks() {
        bookmarkAdapter.setBookmarks(BookmarkStore.getInstance(this).getBookmarks());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Null before any page has loaded; bookmarking and info then fall through to the default
        // handling.
        String url = webView.getUrl();
        if (item.getItemId() == R.id.action_bookmark && url != null) {
            // A page without a title is bookmarked under its URL.
            String title = webView.getTitle() != null ? webView.getTitle() : url;
            BookmarkStore.getInstance(this).addBookmark(title, url, webView.getFavicon());
            showBookmarks();
            return true;
        }
        if (item.getItemId() == R.id.action_info && url != null) {
            InfoDialog.newInstance(webView.getTitle(), "", Uri.parse(url), true)
                    .show(getSupportFragmentManager(), InfoDialog.TAG);
            return true;
        }
        if (item.getItemId() == R.id.action_text) {
            // The current parent goes to the dialog, so the text is sent under the level being
            // shown.
            TextEditDialog.newInstance(parent).show(getSupportFragmentManager(), TextEditDialog.TAG);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // At the top level, with nothing opened, Back does the activity's default.
        if (opened.isEmpty()) {
            super.onBackPressed();
        } else {
            parent = opened.pop();
            showItems();
        }
    }
}
