package threads.server;

import android.content.Context;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.Session;
import app.ui.BookmarkAdapter;
import app.ui.FullscreenChromeClient;
import bookmark.BookmarkStore;
import event.EventManager;
import logging.LogUtils;

/**
 * The app's start screen: it starts the node and announces it on the local network, and shows a
 * WebView with the ACTION_VIEW url it was opened with and the bookmarks list. EventManager
 * messages show as a Toast while it exists.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The DNS-SD type under which nodes announce themselves (service name: the PeerId text).
     */
    public static final String SERVICE_TYPE = "_p2p._udp.";
    private static final String TAG = "MainActivity";
    private final NsdManager.RegistrationListener registration = new NsdManager.RegistrationListener() {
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
    private NsdManager nsdManager;
    private Session session;
    private WebView webView;
    private BookmarkAdapter bookmarkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventManager.getInstance(this).setListener(message ->
                runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show()));

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        webView.getSettings().setSupportMultipleWindows(true);
        Uri uri = getIntent().getData();
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }

        RecyclerView bookmarks = findViewById(R.id.bookmarks);
        bookmarks.setLayoutManager(new LinearLayoutManager(this));
        bookmarkAdapter = new BookmarkAdapter(this, bookmark -> webView.loadUrl(bookmark.getUri()));
        bookmarks.setAdapter(bookmarkAdapter);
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
                showBookmarks();
            }
        }).attachToRecyclerView(bookmarks);
        showBookmarks();

        // The node: a failure is logged, and the screen works without it.
        try {
            session = new Session(this);
            NsdServiceInfo service = new NsdServiceInfo();
            service.setServiceName(session.getPeerId().toString());
            service.setServiceType(SERVICE_TYPE);
            service.setPort(session.getPort());
            nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
            nsdManager.registerService(service, NsdManager.PROTOCOL_DNS_SD, registration);
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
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
        String url = webView.getUrl();
        if (item.getItemId() == R.id.action_bookmark && url != null) {
            String title = webView.getTitle();
            BookmarkStore.getInstance(this).addBookmark(title != null ? title : url, url,
                    webView.getFavicon());
            showBookmarks();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance(this).setListener(null);
        if (nsdManager != null) {
            nsdManager.unregisterService(registration);
        }
        if (session != null) {
            session.close();
        }
        super.onDestroy();
    }
}
