/*
 * Parser for the card unit: it passes its id, menu id and name up with the fixed type "card". Its
 * three callbacks are empty, so nothing inside the element is kept.
 */
package nl.obbetix.custom.card;

import nl.obbetix.base.ContentHandler;

import org.xml.sax.Attributes;

/**
 * The "card" unit: the page of the app's loyalty card. Its element holds nothing; the card
 * service is reached through the app's settings.
 */
public final class CardUnitParser extends ContentHandler {
	public CardUnitParser(final int id, final int menu_id, final String name) {
		super(id, menu_id, name, "card");
	}

	@Override
	public final void startElement(final String localName, final Attributes attributes) {
	}

	@Override
	public final void endElement(final String localName) {
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
	}
}
