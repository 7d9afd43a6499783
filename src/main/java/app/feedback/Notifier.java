/*
 * A small wrapper that shows a message as a short Toast through the context it was given.
 */
package app.feedback;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * Shows short notices to the user as a Toast.
 */
public class Notifier {
    @NonNull
    private final Context context;

    private Notifier(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Makes a new Notifier on each call; the context is kept as given.
     */
    public static Notifier from(@NonNull Context context) {
        return new Notifier(context);
    }

    public void show(@NonNull String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
