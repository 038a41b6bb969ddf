package unnamed;

/**
 * Told on every touch of a slot photo, so that a sticker in edit mode leaves it.
 */
public interface EditStateListener {
    void exitEditMode();
}
