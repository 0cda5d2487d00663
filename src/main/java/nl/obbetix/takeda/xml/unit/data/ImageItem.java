package nl.obbetix.takeda.xml.unit.data;

public final class ImageItem {
    private String subtitle;
    private String path;
    public String albumId;
    public String albumTitle;
    /**
     * 0 when album_sort was absent or empty.
     */
    public int albumSort;
    private int imageId;

    /**
     * Subtitle comes from an attribute; the path is set later from the element text.
     */
    public ImageItem(int _imageId, String _subtitle) {
        imageId = _imageId;
        subtitle = _subtitle;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }
}
