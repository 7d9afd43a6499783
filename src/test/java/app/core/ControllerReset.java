/*
 * Tears down the Controller singleton between tests by reflection. It closes the session and the
 * SQLiteOpenHelper held in the private store field, then clears the static instance field.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

import app.session.Session;

/**
 * Test helper: Controller is a process-wide singleton, so a test that used it closes its Session
 * and store and clears it here; the next test starts with a new one.
 */
public final class ControllerReset {

    public static void reset(Context context) throws Exception {
        Controller controller = Controller.getInstance(context);
        Session session = controller.getSession();
        if (session != null) {
            session.close();
        }
        // The strings must match Controller's private field names; after a rename,
        // getDeclaredField throws NoSuchFieldException.
        Field store = Controller.class.getDeclaredField("store");
        store.setAccessible(true);
        ((SQLiteOpenHelper) store.get(controller)).close();
        Field instance = Controller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
