package nl.obbetix.custom.deal;

import org.xml.sax.Attributes;

import nl.obbetix.base.ContentHandler;

/**
 * Collects the text inside image elements. The enabled flag comes from the activeDeal string.
 */
public final class ImageXmlHandler extends ContentHandler {
    private String text;
    private Boolean enabled;
    private boolean inImage;

    public ImageXmlHandler(int id, int menuId, String name, final String activeDeal) {
        super(id, menuId, name, "home");
        text = "";
        enabled = false;
        inImage = false;

        if (activeDeal == null) {
            enabled = false;
        } else {
            // Only "true", in any case, gives true. A null activeDeal is handled above and gives
            // false.
            enabled = Boolean.parseBoolean(activeDeal);
        }
    }

    @Override
    public final void endElement(String tag) {
        if (tag.equals("image")) {
            inImage = false;
        }
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        if (tag.equals("image")) {
            inImage = true;
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (this.inImage) {
            // Characters can arrive in several chunks, so the text is appended. Text from every
            // image element ends up joined with no separator.
            text += new String(ch, start, length);
        }
    }

    public final String getText() {
        return text;
    }

    public final Boolean getEnabled() {
        return enabled;
    }
}
