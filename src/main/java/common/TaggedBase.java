/*
 * Keeps one ownership flag, fixed at construction and only readable afterwards.
 */
package common;

/**
 * Base of the tagged values: whether the value owns its bytes.
 */
public class TaggedBase {
    private final boolean isOwned;

    protected TaggedBase(boolean isOwned) {
        this.isOwned = isOwned;
    }

    public boolean isOwned() {
        return isOwned;
    }
}
