/*
 * Holds one process-wide instance with at most one listener. postMessage calls that listener
 * synchronously, so a listener set or cleared on another thread is seen on the next post.
 */
package event;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The app-wide message channel: code anywhere posts a message, and the activity that set the
 * listener shows it.
 */
public class EventManager {
    private static EventManager instance;
    @Nullable
    private volatile MessageListener listener;

    private EventManager() {
    }

    /**
     * The Context is never used. The first call creates the instance under the class lock, and
     * later calls return the same object.
     */
    public static synchronized EventManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Sets the one listener that gets the posted messages; null stops the delivery.
     */
    public void setListener(@Nullable MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the message to the listener on the caller's thread; without a listener it is dropped.
     */
    public void postMessage(String message) {
        // The volatile field is read once into a local, so a concurrent setListener(null) between
        // the check and the call cannot cause a null dereference.
        MessageListener current = listener;
        if (current != null) {
            current.onMessage(message);
        }
    }

    public interface MessageListener {
        void onMessage(String message);
    }
}
