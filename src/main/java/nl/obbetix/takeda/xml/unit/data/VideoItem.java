/*
 * Holds one video's id, duration and title from its attributes, and its type from the element
 * name. Its source is set after construction from the element text.
 */
package nl.obbetix.takeda.xml.unit.data;

public final class VideoItem {
    private int videoId;
    private String title;
    private String duration;
    private String source;
    private String type;

    public VideoItem(int videoId, String duration, String title, String _type) {
        this.videoId = videoId;
        this.duration = duration;
        this.title = title;
        type = _type;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }

    public final String getType() {
        return type;
    }
}
