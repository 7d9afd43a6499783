/*
 * Bottom sheet for typing a text and passing it to Controller.sendText together with the idx given
 * to newInstance. onCreateDialog inflates text_view, stores the input field in textEdit and wires
 * the buttons; onSendClick and hideKeyboard read that field, so they only work after
 * onCreateDialog has run. Send stays disabled until the field holds any character, and each
 * accepted send runs on a background thread so the click handler returns at once.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.core.Controller;
import app.feedback.Notifier;
import logging.LogUtils;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import threads.server.R;

public class TextEditDialog extends BottomSheetDialogFragment {
    public static final String TAG = "TextEditDialog";
    /**
     * Time of the last accepted send click, from SystemClock.elapsedRealtime; starting at zero
     * lets the first click pass.
     */
    private long lastClickTime = 0;
    private TextView textEdit;

    private void onAbortClick(@NonNull View view) {
        dismiss();
    }

    private static void sendText(@NonNull Controller controller, long idx, @NonNull String text) {
        controller.sendText(idx, text);
    }

    /**
     * The finally block dismisses the dialog on every path, including the early return for a
     * repeated click and the empty-text notice. Trimming matters because the send button is
     * enabled by untrimmed text: an input of three spaces enables it, trims to an empty string and
     * only shows the empty_text message.
     */
    private void onSendClick(long idx, @NonNull View view) {
        try {
            // ignore repeated clicks within 500 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The keyboard is hidden before the dialog goes away, while textEdit still has a
            // window token.
            hideKeyboard();

            CharSequence input = textEdit.getText();
            String content = "";
            if (input != null) {
                content = input.toString().trim();
            }
            if (content.isEmpty()) {
                Notifier.from(requireContext()).show(getString(R.string.empty_text));
            } else {
                final Controller controller =
                        Controller.getInstance(requireContext());
                final String text = content;
                // Each send starts its own single-thread executor, shut down once the send has run.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        TextEditDialog.sendText(controller, idx, text);
                    }
                });
                // shutdown only stops new tasks from being accepted; the queued send still runs,
                // and the thread ends after it.
                executor.shutdown();
            }
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        } finally {
            dismiss();
        }
    }

    public static TextEditDialog newInstance(long idx) {
        Bundle arguments = new Bundle();
        arguments.putLong("idx", idx);
        TextEditDialog fragment = new TextEditDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Errors from the input method service are logged and swallowed so they never stop the send
     * path that calls this.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) requireContext().
                            getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
            }

        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);

        // Outside touches do not close the sheet, so it closes through the abort or send buttons
        // or a back press.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.text_view);

        textEdit = dialog.findViewById(R.id.text_edit);
        Objects.requireNonNull(textEdit);
        TextView sendAction = dialog.findViewById(R.id.text_action);
        Objects.requireNonNull(sendAction);
        TextView abortAction = dialog.findViewById(R.id.abort_action);
        Objects.requireNonNull(abortAction);

        Bundle args = getArguments();
        Objects.requireNonNull(args);
        // newInstance always stores idx; a bundle without it would yield zero.
        long idx = args.getLong("idx");

        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Any character, whitespace included, enables send; onSendClick does the trimmed
                // emptiness check.
                boolean textAvailable = !s.toString().isEmpty();
                sendAction.setEnabled(textAvailable);
            }
        });

        abortAction.setOnClickListener(this::onAbortClick);

        // Starts disabled because the field is empty when the sheet opens, and the watcher fires
        // only on later edits.
        sendAction.setEnabled(false);
        sendAction.setOnClickListener((v) -> onSendClick(idx, v));

        // The keyboard is requested only when the field actually took focus.
        if (textEdit.requestFocus()) {
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    );
                }
            } catch (Throwable e) {
                LogUtils.error(TAG, e);
            }
        }

        return dialog;
    }
}
