package nl.obbetix.custom.parser2;

import java.util.ArrayList;

import nl.obbetix.custom.model2.ItemRecord;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Item parser.
 * 
 */
public final class ItemParser extends DefaultHandler
{
	// ArrayList for the records
	private ArrayList items = new ArrayList();
	// Holds the text inside elements
	private String text = "";
	// Holds the record
	private ItemRecord current;
	// Flag if we are inside a table element
	private boolean insideTable = false;

	/**
	 * Returns the items.
	 * 
	 * @return The items.
	 */
	public final ArrayList getItems()
	{
		return items;
	}

	@Override
	public final void startElement(final String namespaceURI,
			final String localName, final String qName,
			final Attributes attributes)
	{
		// A Table start inside an open Table is ignored, so the first Table end tag closes the
		// record.
		if (!insideTable && localName.equals("Table"))
		{
			insideTable = true;
			current = new ItemRecord();
		}
	}

	@Override
	public final void endElement(final String namespaceURI,
			final String localName, final String qName)
	{
		// Text is cleared only at end tags, so whitespace before a child's start tag joins that
		// child's text; trim removes it.
		final String trimmedText = text.trim();

		if (insideTable)
		{
			if (localName.equals("DESCRIPTION"))
			{
				current.setDescription(trimmedText);
			}
			else if (localName.equals("ID"))
			{
				current.setId(trimmedText);
			}
			else if (localName.equals("Table"))
			{
				// Add the record to the ArrayList
				items.add(current);

				// Indicate we are no longer inside Table tags
				insideTable = false;
			}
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
		// SAX may split one element's text over several calls, so the chunks are joined.
		text += new String(ch, start, length);
	}
}
