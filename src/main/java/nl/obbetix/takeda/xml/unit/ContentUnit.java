/*
 * Gathers the text of the mode, bgcolor and content elements of a "content" unit into three
 * strings. Each start tag raises a flag and the matching end tag lowers it. While a flag is up,
 * every text run is appended to its string.
 */
package nl.obbetix.takeda.xml.unit;

import nl.obbetix.base.ContentHandler;

import org.xml.sax.Attributes;

public final class ContentUnit extends ContentHandler {
    private boolean inContent;
    private boolean inBgcolor;
    private boolean inMode;
    private String bgcolor;

    public ContentUnit(int id, int menu_id, String name) {
        super(id, menu_id, name, "content");
        inMode = false;
        inBgcolor = false;
        inContent = false;
        // The strings start empty, so a missing element reads as "" rather than null.
        mode = "";
        bgcolor = "";
        content = "";
    }

    private String mode;
    private String content;

    @Override
    public final void endElement(String localName) {
        if (localName.equals("mode"))
            inMode = false;
        if (localName.equals("bgcolor"))
            inBgcolor = false;
        if (localName.equals("content"))
            inContent = false;
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        if (localName.equals("mode"))
            inMode = true;
        if (localName.equals("bgcolor"))
            inBgcolor = true;
        if (localName.equals("content"))
            inContent = true;
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        // Values are never reset. Two mode elements in one unit, with texts "a" and "b", give
        // "ab". If flagged elements nest, the same text is appended to both strings.
        if (inMode) {
            mode += new String(ch, start, length);
        }
        if (inBgcolor) {
            bgcolor += new String(ch, start, length);
        }
        if (inContent) {
            content += new String(ch, start, length);
        }
    }

    public final String getMode() {
        return mode;
    }

    public final String getBgcolor() {
        return bgcolor;
    }

    public final String getContent() {
        return content;
    }
}
