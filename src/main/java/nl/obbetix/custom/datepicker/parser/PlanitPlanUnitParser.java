/*
 * Collects, through BaseXmlHandler's callbacks, the text inside content elements, with the unit
 * type fixed as planitplan.
 */
package nl.obbetix.custom.datepicker.parser;

import nl.obbetix.base.BaseXmlHandler;

import org.xml.sax.Attributes;

/**
 * Parser of a "planitplan" unit: the text of its content element is the address of the service
 * data, relative to base_url.
 */
public final class PlanitPlanUnitParser extends BaseXmlHandler {
	private String content = "";
	private boolean inContent = false;

	public PlanitPlanUnitParser(final int id, final int menuId, final String name) {
		super(id, menuId, name, "planitplan");
	}

	@Override
	public final void startElement(final String localName, final Attributes attributes) {
		// The flag is set from the start tag to the end tag, so only characters calls in between
		// are kept.
		if (localName.equals("content")) {
			inContent = true;
		}
	}

	@Override
	public final void endElement(final String localName) {
		if (localName.equals("content")) {
			inContent = false;
		}
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		if (inContent) {
			// A SAX parser may deliver one text run in several pieces, so chunks are appended, not
			// replaced; text from several content elements is joined too.
			content += new String(ch, start, length);
		}
	}

	public final String getContent() {
		// Trimming drops surrounding whitespace and line breaks; with no content element the
		// result is an empty string.
		return content.trim();
	}
}
