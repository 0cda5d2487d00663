/*
 * A SAX content handler that turns each location element into a BookingData.Location, in document
 * order, and keeps them in a list that is read once parsing ends.
 */
package nl.obbetix.custom.datepicker.service;

import java.util.ArrayList;

import nl.obbetix.custom.datepicker.BookingData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the service data: its {@code <location name url email type/>} elements become the
 * locations the user chooses from.
 */
public final class LocationXmlHandler extends DefaultHandler {
    private final ArrayList<BookingData.Location> locations = new ArrayList<BookingData.Location>();

    /**
     * Returns the live list, not a copy; it is empty until a parse has run.
     */
    public final ArrayList<BookingData.Location> getLocations() {
        return locations;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // localName is filled only by a namespace-aware parser, as ServiceTask sets up; a missing
        // attribute passes null to Location.
        if (localName.equals("location")) {
            locations.add(new BookingData.Location(attributes.getValue("name"), attributes.getValue("url"),
                    attributes.getValue("email"), attributes.getValue("type")));
        }
    }
}
