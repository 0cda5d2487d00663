/*
 * Turns the SAX events of the application document into a list of unit parsers. Each "unit"
 * element's type attribute picks a ContentHandler subclass, which is built from the id, menu_id
 * and name attributes and added to the list. Until that unit closes, every nested start tag, end
 * tag and text run is handed to it. The list is created in startDocument, so getUnits returns null
 * before a parse starts and the filled list after it. An "application" element met outside any
 * unit sets the shared AppConfig.applicationDir.
 */
package nl.obbetix.takeda.xml;

import android.util.Log;

import java.util.ArrayList;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ContentHandler;
import nl.obbetix.custom.card.CardUnitParser;
import nl.obbetix.custom.datepicker.parser.PlanitPlanUnitParser;
import nl.obbetix.custom.deal.ImageXmlHandler;
import nl.obbetix.custom.feedback.parser.ContentXmlHandler;
import nl.obbetix.pdf.PdfUnitParser;
import nl.obbetix.takeda.xml.unit.ContactUnit;
import nl.obbetix.takeda.xml.unit.ContentUnit;
import nl.obbetix.takeda.xml.unit.GraphicsUnit;
import nl.obbetix.takeda.xml.unit.VideoUnit;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Creates a unit parser for every "unit" element and forwards the nested
 * elements and text to the unit that is currently open.
 */
public final class UnitXmlHandler extends DefaultHandler {
    /**
     * The unit that receives forwarded events. It is null outside a unit, and also inside a unit
     * whose type matched no parser, so that unit's content is dropped.
     */
    private ContentHandler currentUnit = null;
    private ArrayList units;
    /**
     * Set by a unit's start tag and cleared by its end tag. The first closing "unit" tag ends
     * forwarding, so units are not expected to nest.
     */
    private boolean inUnit = false;

    public UnitXmlHandler() {

    }

    public final ArrayList getUnits() {
        return units;
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        // Text outside a unit, or inside a unit with an unknown type, is ignored.
        if (inUnit && currentUnit != null) {
            currentUnit.characters(ch, start, length);
        }
    }

    @Override
    public final void endDocument() {
        // Logs the name of each collected unit for debugging and does not change the result.
        for (int index = 0; index < units.size(); index++)
            Log.d("lol", " " + ((ContentHandler) units.get(index)).getName());
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // The unit's own end tag is not forwarded, so unit parsers only see the events of its
        // children.
        if (localName.equals("unit")) {
            inUnit = false;
            currentUnit = null;
        } else if (inUnit && currentUnit != null) {
            currentUnit.endElement(localName);
        }
    }

    @Override
    public final void startDocument() {
        units = new ArrayList();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (localName.equals("unit")) {
                ContentHandler contenthandler;
                inUnit = true;
                String type = attributes.getValue("type");
                // id and menu_id must be present decimal integers. Otherwise Integer.parseInt
                // throws NumberFormatException, which ends the parse and makes
                // ApplicationXmlLoader.loadUnits return null.
                int id = Integer.parseInt(attributes.getValue("id"));
                int menu_id = Integer.parseInt(attributes.getValue("menu_id"));
                String name = attributes.getValue("name");
                // activedeal is read for every unit but only passed on to the "home" parser.
                String activeDeal = attributes.getValue("activedeal");
                // Type names match case-sensitively. For example, type="videos" builds a
                // VideoUnit, while "Videos" matches nothing and the unit is skipped.
                if (type.equals("content"))
                    contenthandler = new ContentUnit(id, menu_id, name);
                else if (type.equals("home"))
                    contenthandler = new ImageXmlHandler(id, menu_id, name, activeDeal);
                else if (type.equals("graphics"))
                    contenthandler = new GraphicsUnit(id, menu_id, name);
                else if (type.equals("videos"))
                    contenthandler = new VideoUnit(id, menu_id, name);
                else if (type.equals("contacts"))
                    contenthandler = new ContactUnit(id, menu_id, name);
                else if (type.equals("pdfs"))
                    contenthandler = new PdfUnitParser(id, menu_id, name);
                else if (type.equals("hexon"))
                    contenthandler = new ContentXmlHandler(id, menu_id, name);
                else if (type.equals("planitplan"))
                    contenthandler = new PlanitPlanUnitParser(id, menu_id, name);
                else if (type.equals("card"))
                    contenthandler = new CardUnitParser(id, menu_id, name);
                else
                    contenthandler = null;
                if (contenthandler == null)
                    Log.w("MainLog", "UnitParserFactory createUnitParser no unit found... Type: " + type + " Name: " + name + " Is there a new unit that is not added to the UnitParserFactory?");
                // Assigned even when null, so the children of an unknown unit are not forwarded to
                // the unit before it.
                currentUnit = contenthandler;
                if (currentUnit != null)
                    units.add(currentUnit);
            } else
                if (inUnit && currentUnit != null)
                    currentUnit.startElement(localName, attributes);
                else
                if (localName.equals("application")) {
                    // The application element carries the directory as its second attribute.
                    AppConfig.applicationDir = attributes.getValue(1);
                    Log.d("DevDbg", "dir:" + AppConfig.applicationDir);
                }
    }
}
