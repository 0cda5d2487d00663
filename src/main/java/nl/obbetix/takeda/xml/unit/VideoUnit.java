/*
 * Builds the video list of a video unit from "video" and "youtube" elements, which are handled
 * alike. The start tag creates a VideoItem from id, duration and title and records the element
 * name as its type. The text in between becomes its source, and the end tag appends the item.
 */
package nl.obbetix.takeda.xml.unit;

import java.util.LinkedList;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.takeda.xml.unit.data.VideoItem;

import org.xml.sax.Attributes;

public final class VideoUnit extends ContentHandler {
    private LinkedList videos;
    private String buffer;
    private VideoItem currentVideo;
    private boolean inVideo;

    public VideoUnit(int id, int menu_id, String name) {
        super(id, menu_id, name, "video");
        videos = new LinkedList();
        buffer = "";
        inVideo = false;
    }

    @Override
    public final void endElement(String localName) {
        if (localName.equals("video") || localName.equals("youtube")) {
            inVideo = false;
            currentVideo.setSource(buffer);
            buffer = "";
            videos.add(currentVideo);
            currentVideo = null;
        }
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        if (localName.equals("video") || localName.equals("youtube")) {
            inVideo = true;
            // The element name becomes the item's type, so a youtube element gives type "youtube"
            // and a video element gives "video". The id must parse as an integer.
            currentVideo = new VideoItem(Integer.parseInt(attributes.getValue("id")),
                    attributes.getValue("duration"), attributes.getValue("title"), localName);
        }
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        if (inVideo) {
            buffer += new String(ch, start, length);
        }
    }

    public final LinkedList getVideos() {
        return videos;
    }
}
