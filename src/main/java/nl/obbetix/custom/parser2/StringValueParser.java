package nl.obbetix.custom.parser2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a response that contains only a String value.
 * 
 */
public final class StringValueParser extends DefaultHandler
{
	private String text = "";
	private String result;
	/**
	 * Once set, the flag stays set, so the last string element's text becomes the result.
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

		// result stays null if the document holds no string element.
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
		// Text can arrive in several chunks per element, so each chunk is appended.
		text += new String(ch, start, length);
	}
}
