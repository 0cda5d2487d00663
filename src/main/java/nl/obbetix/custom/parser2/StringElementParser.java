package nl.obbetix.custom.parser2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a response for the text of a "string" element.
 * 
 */
public final class StringElementParser extends DefaultHandler
{
	private String text = "";
	private String result;
	/**
	 * The flag is never cleared, so after the first string element every later string end tag
	 * overwrites result, and the last one wins.
	 */
	private boolean insideString = false;

	/**
	 * Returns the result of parsing.
	 * 
	 * @return The result of parsing.
	 */
	public final String getResult()
	{
		return result;
	}

	@Override
	public final void startElement(final String namespaceURI,
			final String localName, final String qName,
			final Attributes attributes)
	{
		if (!insideString && localName.equals("string"))
		{
			insideString = true;
		}
	}

	@Override
	public final void endElement(final String namespaceURI,
			final String localName, final String qName)
	{
		final String trimmedText = text.trim();

		if (insideString && localName.equals("string"))
		{
			result = trimmedText;
		}

		// Clear the text for the next element
		text = "";
	}

	@Override
	public final void endDocument()
	{
		// Do nothing
	}

	@Override
	public final void characters(final char ch[], final int start,
			final int length)
	{
		// SAX may deliver one element's text in several chunks, so they are joined until the next
		// end tag.
		text += new String(ch, start, length);
	}
}
