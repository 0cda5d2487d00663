/*
 * SAX handler that adds one CalendarDay for each day element as the parser meets it, so
 * getSettings is complete only after parsing ends. Any other element is skipped. A date that
 * doesn't parse stops the whole parse with a SAXException.
 */
package nl.obbetix.custom.datepicker.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a month's availability, {@code <calendar><day date="yyyy-MM-dd" status="1"/>...</calendar>},
 * into CalendarSettings.
 */
public final class DayXmlHandler extends DefaultHandler {
    private final CalendarSettings settings = new CalendarSettings();
    /**
     * SimpleDateFormat keeps state while it parses, so each handler has its own and one handler
     * serves one parse.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public final CalendarSettings getSettings() {
        return settings;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // localName is filled only by a namespace-aware parser, so the parser has to be set up
        // that way for any day to be read.
        if (localName.equals("day")) {
            try {
                // A missing status attribute gives a null status.
                settings.getDays().add(new CalendarDay(format.parse(attributes.getValue("date")), attributes.getValue("status")));
            } catch (ParseException e) {
                throw new SAXException(e);
            }
        }
    }
}
