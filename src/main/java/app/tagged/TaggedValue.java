/*
 * Adds a fixed string label to TaggedBase, handing the ownership flag straight to its constructor.
 */
package app.tagged;

import common.TaggedBase;

public class TaggedValue extends TaggedBase {
    private final String label;

    protected TaggedValue(boolean isOwned, String label) {
        super(isOwned);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
