/*
 * Builds the image list of a "graphics" unit. Each image start tag creates an ImageItem from its
 * id, subtitle and album attributes. The text in between collects in a buffer, and the end tag
 * stores that text as the path and appends the item.
 */
package nl.obbetix.takeda.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.takeda.xml.unit.data.ImageItem;

import org.xml.sax.Attributes;

/**
 * One ImageItem per image element, in document order. Its path is the untrimmed text of the
 * element.
 */
public final class GraphicsUnit extends ContentHandler {
    private ImageItem currentImage;
    private ArrayList images;
    private String buffer;
    private boolean inImage;

    public GraphicsUnit(int id, int menu_id, String name) {
        super(id, menu_id, name, "graphics");
        images = new ArrayList();
        buffer = "";
        inImage = false;
    }

    @Override
    public final void endElement(String localName) {
        // The buffer only fills while inside an image, so each path starts empty.
        if (localName.equals("image")) {
            inImage = false;
            currentImage.setPath(buffer);
            buffer = "";
            images.add(currentImage);
            currentImage = null;
        }
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        if (localName.equals("image")) {
            inImage = true;
            // id must parse as an integer. subtitle, album_id and album_title may be absent, and
            // are then null.
            currentImage = new ImageItem(Integer.parseInt(attributes.getValue("id")), attributes.getValue("subtitle"));
            currentImage.albumId = attributes.getValue("album_id");
            currentImage.albumTitle = attributes.getValue("album_title");
            // album_sort is parsed only when it is present and non-empty, so otherwise it keeps
            // the int default 0. Any other text that is not a number throws NumberFormatException.
            if (attributes.getValue("album_sort") != null && !attributes.getValue(
                    "album_sort").equals(""))
                currentImage.albumSort = Integer.parseInt(attributes.getValue("album_sort"));
        }
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        if (inImage) {
            buffer += new String(ch, start, length);
        }
    }

    public final ArrayList getImages() {
        return images;
    }
}
