/*
 * Pairs a document's title with its source address; the list displays it through toString, and a
 * tap downloads getSource.
 */
package nl.obbetix.pdf;

/**
 * One document of a "pdfs" unit.
 */
public final class PdfItem {
	private final String title;
	private final String source;

	public PdfItem(final String title, final String source) {
		this.title = title;
		this.source = source;
	}

	public final String getSource() {
		return source;
	}

	/**
	 * The list shows the title.
	 */
	@Override
	public final String toString() {
		return title;
	}
}
