/*
 * Receives SAX-style callbacks and turns each pdf element into a PdfItem. startElement records the
 * title and clears the buffer, characters appends text while a title is set, and endElement stores
 * the trimmed text.
 */
package nl.obbetix.pdf;

import java.util.LinkedList;

import nl.obbetix.base.ContentHandler;

import org.xml.sax.Attributes;

/**
 * Collects the documents of a "pdfs" unit: each pdf element gives its title attribute and, as its
 * text, the document's address (relative to base_url, or absolute).
 */
public final class PdfUnitParser extends ContentHandler {
	private final LinkedList<PdfItem> documents = new LinkedList<PdfItem>();
	private String buffer = "";
	private String title;

	public PdfUnitParser(final int id, final int menu_id, final String name) {
		super(id, menu_id, name, "pdfs");
	}

	@Override
	public final void startElement(final String localName, final Attributes attributes) {
		if (localName.equals("pdf")) {
			title = attributes.getValue("title");
			buffer = "";
		}
	}

	@Override
	public final void endElement(final String localName) {
		if (localName.equals("pdf")) {
			documents.add(new PdfItem(title, buffer.trim()));
			title = null;
		}
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		// A null title means no pdf element is open, so text outside one is ignored. A pdf element
		// without a title attribute also gets null, which drops its text and leaves an empty
		// source.
		if (title != null) {
			buffer += new String(ch, start, length);
		}
	}

	public final LinkedList<PdfItem> getDocuments() {
		return documents;
	}
}
