/*
 * Gathers the text of the content element during a parse. startElement and endElement toggle a
 * flag on that tag name, characters appends text while the flag is set, and getContent returns the
 * collected text once parsing is done.
 */
package nl.obbetix.custom.feedback.parser;

import nl.obbetix.base.BaseXmlHandler;

import org.xml.sax.Attributes;

/**
 * Collects the text inside the content element of an xml document.
 */
public final class ContentXmlHandler extends BaseXmlHandler
{
	/**
	 * XML tag used for the content body
	 */
	private static final String XML_TAG_CONTENT = "content";

	/** The content */
	private String content = "";
	/**
	 * Stays true from the opening content tag to the first closing one, so the text of any nested
	 * elements is appended too.
	 */
	private boolean inContent = false;
	
	/**
	 * Initializes a new content handler
	 */
	public ContentXmlHandler(final int id, final int menuId, final String name)
	{
		super(id, menuId, name, "hexon");
	}
	
	/**
	 * Event Handlers
	 */
	@Override
	public final void endElement(final String localName)
	{
		if (localName.equals(XML_TAG_CONTENT)) {
			inContent = false;
		}
	}
	
	@Override
	public final void startElement(final String localName, final Attributes attributes)
	{
		if (localName.equals(XML_TAG_CONTENT)) {
            inContent = true;
        }
	}

	/**
	 * Handles the characters of the content
	 */
	@Override
	public final void characters(final char[] ch, final int start, final int length)
	{
		if (inContent) {
			// Appends rather than assigns, so text split over several calls is joined. The field
			// is never reset, so a second document would add to it.
			content += new String(ch, start, length);
		}
	}

	/**
	 * Get's the parsed content
	 * @return The parsed content
	 */
	public final String getContent()
	{
		return content;
	}
}
