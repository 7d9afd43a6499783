/*
 * Attaches a ViewTagValue to a view under the shared key.
 */
package ui.tags;

import android.view.View;

public final class ViewTags {
    public static final void setViewTag(View view, ViewTagValue viewTag) {
        view.setTag(ViewTagIds.viewTagKey, viewTag);
    }
}
