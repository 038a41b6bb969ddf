package unnamed;

/**
 * A picture and the smaller one shown for it in a list. An item made from one id shows that
 * picture in the list too.
 */
public class StickerItem {
    private final int imageId;
    private final int thumbnailId;

    public StickerItem(int imageId) {
        this(imageId, imageId);
    }

    public StickerItem(int imageId, int thumbnailId) {
        this.imageId = imageId;
        this.thumbnailId = thumbnailId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }
}
