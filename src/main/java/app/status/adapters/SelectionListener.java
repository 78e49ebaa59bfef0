package app.status.adapters;

/**
 * Told by MediaAdapter when a long press starts selection mode.
 */
public interface SelectionListener {

    /**
     * Implementers rebind their rows here so the checkboxes become visible.
     */
    void onSelectionStarted();
}
