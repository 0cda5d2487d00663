/*
 * Base of the per-unit XML parsers: each subclass gets start-element, end-element and text
 * callbacks for the content of its unit and keeps what it needs. The base itself only holds the
 * unit's name and its type string, both fixed at construction.
 */
package nl.obbetix.base;

import org.xml.sax.Attributes;

/**
 * Parser of one unit element of the application XML. UnitXmlHandler hands it the elements and
 * text inside the unit; the subclass keeps what its unit shows.
 */
public abstract class ContentHandler {
	private final String name;
	private final String type;

	public ContentHandler(final int id, final int menuId, final String name, final String type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * The unit name, which also names the menu icon "selector_" + name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Picks the unit class in LoadContentRunnable.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Called for each element inside the unit, with the attributes as SAX delivers them.
	 */
	public abstract void startElement(String localName, Attributes attributes);

	public abstract void endElement(String localName);

	public abstract void characters(char[] ch, int start, int length);
}
