/*
 * A static helper that resolves a theme attribute to a boolean.
 */
package app.attrs;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads theme attributes of a context.
 */
public final class AttributeTools {

    /**
     * No instances; only the static method is used.
     */
    private AttributeTools() {}

    /**
     * The theme's boolean for the attribute, or the default when it is missing or not a boolean.
     */
    public static boolean resolveBoolean(Context context, int attrResId, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to other attributes, and any non-zero data counts as
        // true.
        if (context.getTheme().resolveAttribute(attrResId, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
