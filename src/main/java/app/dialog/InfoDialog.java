/*
 * Builds a bottom sheet that shows a title, a message, a URL and a QR code of that URL, plus an
 * optional status row. newInstance packs the inputs into the fragment arguments, and
 * onCreateDialog reads them back when the framework creates the dialog, inflates content_info and
 * fills each view. When the info flag is set, it asks Controller for the current Session and
 * NetworkState for the IP version and turns both into bitmaps shown beside the status text.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import app.core.Controller;
import app.discovery.StatusBitmaps;
import app.encoder.BitmapEncoder;
import logging.LogUtils;
import app.network.NetworkState;
import app.session.Session;

import java.util.Objects;

import elnedor.IpVersion;

import threads.server.R;

public class InfoDialog extends BottomSheetDialogFragment {

    public static final String TAG = "InfoDialog";

    /**
     * Every key read in onCreateDialog is written here, so the defaults there apply only to argument
     * bundles built elsewhere.
     */
    public static InfoDialog newInstance(@NonNull String title,
                                         @NonNull String text, @NonNull Uri uri, boolean info) {

        Bundle args = new Bundle();
        args.putBoolean("info", info);
        args.putString("title", title);
        args.putString("text", text);
        args.putString("url", uri.toString());
        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Encodes the text as a 250 by 250 QR matrix with ZXing and converts it through BitmapEncoder;
     * any failure from either step is rethrown as an unchecked RuntimeException, so the caller
     * gets no fallback image.
     */
    private static Bitmap createQrCodeBitmap(@NonNull String content) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = writer.encode(content,
                    BarcodeFormat.QR_CODE, 250, 250);
            BitmapEncoder bitmapEncoder = new BitmapEncoder();
            return bitmapEncoder.createBitmap(bitMatrix);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();

        // Opens fully expanded; with a peek height of zero the collapsed state shows none of the
        // sheet.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);

        // The layout must be set before any findViewById below, which would otherwise return null
        // and fail the requireNonNull checks.
        dialog.setContentView(R.layout.content_info);

        Bundle args = getArguments();
        Objects.requireNonNull(args);
        String title = args.getString("title", getString(R.string.information));
        String text = args.getString("text", "");
        String url = args.getString("url", "");
        boolean info = args.getBoolean("info");

        TextView titleView = dialog.findViewById(R.id.title);
        Objects.requireNonNull(titleView);
        titleView.setText(title);

        ImageView qrcode = dialog.findViewById(R.id.uri_qrcode);
        Objects.requireNonNull(qrcode);
        TextView page = dialog.findViewById(R.id.page);
        Objects.requireNonNull(page);
        // The padding value is in pixels, as setCompoundDrawablePadding takes pixels.
        page.setCompoundDrawablePadding(8);
        // An empty URL hides only the text row; the QR code further down is still encoded from
        // that same string.
        if (url.isEmpty()) {
            page.setVisibility(View.GONE);
        } else {
            page.setText(url);
        }


        TextView importantInfo = dialog.findViewById(R.id.important);
        Objects.requireNonNull(importantInfo);
        TextView message = dialog.findViewById(R.id.text);
        Objects.requireNonNull(message);
        message.setText(text);

        // Any failure while gathering the session or IP version is only logged, leaving the status
        // row visible but without its drawables.
        if (info) {
            try {
                Session session =
                        Controller.getInstance(requireContext()).getSession();

                Objects.requireNonNull(session);
                long dhtSize = session.getSize();
                Bitmap sizeBitmap = StatusBitmaps.createSizeBitmap(requireContext(), dhtSize);
                IpVersion ipVersion = NetworkState.getInstance(requireContext()).getIpVersion().get();
                Bitmap versionBitmap = StatusBitmaps.createVersionBitmap(requireContext(), ipVersion);
                // Relative placement puts the version bitmap at the start edge and the size bitmap
                // at the end edge, so the sides swap in right-to-left layouts.
                importantInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        new BitmapDrawable(getResources(), versionBitmap), null,
                        new BitmapDrawable(getResources(), sizeBitmap), null);
            } catch (Throwable e) {
                LogUtils.error(TAG, e);
            }
        } else {
            importantInfo.setVisibility(View.GONE);
        }

        Bitmap image = createQrCodeBitmap(url);
        qrcode.setImageBitmap(image);

        return dialog;
    }

}
