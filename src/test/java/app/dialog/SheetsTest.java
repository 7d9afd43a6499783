/*
 * Robolectric tests for InfoDialog and TextEditDialog, shown as sheets in a themed
 * FragmentActivity with native graphics. Each test opens a sheet through show, which commits the
 * fragment and drains the main looper before the dialog's views are read. tearDown resets the
 * Controller singleton so that a session or stored items do not leak into the next test.
 * InfoDialog is checked for its texts, QR code and status line, and TextEditDialog for how send
 * and abort store text under an idx.
 */
package app.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.core.Controller;
import app.core.ControllerReset;
import app.discovery.StatusBitmaps;
import app.session.Session;
import service.ServiceItem;
import threads.server.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetsTest {
    private static final String URL = "http://127.0.0.1/page";
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup, because setup runs onCreate and the views inflated there
        // resolve their attributes from the theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        // the send click guard counts from 0, so the clock must be past 500 ms
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, even a failing one, so a session or open store never outlives its
        // test.
        ControllerReset.reset(activity);
    }

    private Dialog show(DialogFragment sheet) {
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // Without idling, the show transaction is still queued and requireDialog would throw
        // because no dialog exists yet.
        shadowOf(getMainLooper()).idle();
        return sheet.requireDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void infoSheetShowsPageQrCodeAndStatusIcons() throws Exception {
        Session session = new Session(activity);
        Controller.getInstance(activity).setSession(session);
        // The last argument switches the status line on; with a session set, its icons can be
        // drawn.
        Dialog dialog = show(InfoDialog.newInstance("Title", "Message", Uri.parse(URL), true));

        assertEquals("Title", text(dialog, R.id.title));
        assertEquals("Message", text(dialog, R.id.text));
        assertEquals(URL, text(dialog, R.id.page));
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.uri_qrcode))
                .getDrawable()).getBitmap();
        BitMatrix matrix = new MultiFormatWriter().encode(URL, BarcodeFormat.QR_CODE, 250, 250);
        assertEquals(250, code.getWidth());
        assertEquals(250, code.getHeight());
        // getPixels fills row by row with stride 250, so index i is pixel x = i % 250, y = i /
        // 250; for example i = 251 is (1, 1), compared with the module ZXing set at the same spot.
        int[] pixels = new int[250 * 250];
        code.getPixels(pixels, 0, 250, 0, 0, 250, 250);
        for (int i = 0; i < pixels.length; i++) {
            assertEquals(matrix.get(i % 250, i / 250) ? Color.BLACK : Color.WHITE, pixels[i]);
        }
        Drawable[] icons = ((TextView) dialog.findViewById(R.id.important)).getCompoundDrawablesRelative();
        // This is the start icon of the status line; only its type is checked.
        assertTrue(icons[0] instanceof BitmapDrawable);
        // the end icon is StatusBitmaps' badge of the session's size
        assertTrue(((BitmapDrawable) icons[2]).getBitmap()
                .sameAs(StatusBitmaps.createSizeBitmap(activity, session.getSize())));
    }

    @Test
    public void statusLineNeedsTheInfoFlagAndASession() {
        // info off: the line is gone and nothing is asked, so nothing fails
        Dialog dialog = show(InfoDialog.newInstance("T", "", Uri.parse(URL), false));
        assertEquals(View.GONE, dialog.findViewById(R.id.important).getVisibility());
        assertTrue(ShadowLog.getLogsForTag(InfoDialog.TAG).isEmpty());
        // info on without a session: only logged, the sheet opens with an empty status line
        dialog = show(InfoDialog.newInstance("T", "", Uri.parse(URL), true));
        TextView important = dialog.findViewById(R.id.important);
        assertEquals(View.VISIBLE, important.getVisibility());
        assertNull(important.getCompoundDrawablesRelative()[0]);
        // Exactly one entry appears under the tag, so the missing session is the only thing
        // logged.
        assertEquals(1, ShadowLog.getLogsForTag(InfoDialog.TAG).size());
    }

    @Test
    public void sendStoresTheTextAsAnItemUnderIdx() throws Exception {
        Controller controller = Controller.getInstance(activity);
        TextEditDialog sheet = TextEditDialog.newInstance(5);
        Dialog dialog = show(sheet);
        TextView send = dialog.findViewById(R.id.text_action);
        // Send stays disabled until the edit field holds text.
        assertFalse(send.isEnabled());
        ((TextView) dialog.findViewById(R.id.text_edit)).setText("hello");
        assertTrue(send.isEnabled());
        send.performClick();
        shadowOf(getMainLooper()).idle();
        // The click closes the sheet at once, but the item appears later, so the loop below polls
        // up to 1000 times with 10 ms sleeps, about 10 seconds, before asserting.
        assertFalse(dialog.isShowing());
        List<ServiceItem> items = controller.getItems(5);
        for (int i = 0; i < 1000 && items.isEmpty(); i++) {
            Thread.sleep(10);
            items = controller.getItems(5);
        }
        assertEquals(1, items.size());
        assertEquals("hello", items.get(0).getName());
        // CIDv1 dag-pb sha2-256 of the node {Data: "hello"} (0a 05 68656c6c6f)
        assertEquals("bafybeicq52bddlc3423hju26qbw3fean2qciiugstkczqvm2tqgqrdgh4m", items.get(0).getCid());
        // Items are kept per idx, so nothing appears under 6.
        assertTrue(controller.getItems(6).isEmpty());
    }

    @Test
    public void blankTextIsNotSentAndAbortCloses() {
        Dialog dialog = show(TextEditDialog.newInstance(5));
        ((TextView) dialog.findViewById(R.id.text_edit)).setText("  \n ");
        // The field holds only spaces and a newline, which the sheet treats as empty text.
        dialog.findViewById(R.id.text_action).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        // The blank send still closes the sheet after showing the empty_text toast, and it stores
        // nothing.
        assertFalse(dialog.isShowing());
        assertTrue(Controller.getInstance(activity).getItems(5).isEmpty());

        dialog = show(TextEditDialog.newInstance(5));
        dialog.findViewById(R.id.abort_action).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
