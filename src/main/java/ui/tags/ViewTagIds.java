/*
 * Holds the tag key that ViewTags uses for stored values.
 */
package ui.tags;

public final class ViewTagIds {
    public static final int viewTagKey = 2131231255;
}
