package ui.tags;

/**
 * A value that ViewTags stores on a view under its fixed key.
 */
public interface ViewTagValue {
}
