package nl.obbetix.custom.parser2;

import java.util.ArrayList;

import nl.obbetix.custom.model2.ShiftRecord;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shift parser.
 * 
 */
public final class ShiftParser extends DefaultHandler
{
	// ArrayList for the records
	private ArrayList items = new ArrayList();
	// Holds the text inside elements
	private String text = "";
	// Holds the record
	private ShiftRecord current;
	// Flag if we are inside a table element
	private boolean insideTable = false;

	/**
	 * Returns the items.
	 * 
	 * @return The items.
	 */
	public final ArrayList getItems()
	{
		// Returns the live list, not a copy. Records are in document order.
		return items;
	}

	@Override
	public final void startElement(final String namespaceURI,
			final String localName, final String qName,
			final Attributes attributes)
	{
		// A nested Table start is ignored while a record is open, so the first Table end tag
		// closes it.
		if (!insideTable && localName.equals("Table"))
		{
			insideTable = true;
			current = new ShiftRecord();
		}
	}

	@Override
	public final void endElement(final String namespaceURI,
			final String localName, final String qName)
	{
		final String trimmedText = text.trim();

		// End tags outside a Table block are skipped, but they still clear the buffered text
		// below.
		if (insideTable)
		{
			if (localName.equals("DESCRIPTION"))
			{
				current.setDescription(trimmedText);
			}
			else if (localName.equals("FIRST_NAME"))
			{
				current.setFirstName(trimmedText);
			}
			else if (localName.equals("EMPLOYEEID"))
			{
				current.setEmployeeId(trimmedText);
			}
			else if (localName.equals("ID"))
			{
				current.setId(trimmedText);
			}
			else if (localName.equals("TIME_FROM"))
			{
				current.setTimeFrom(trimmedText);
			}
			else if (localName.equals("TIME_TILL"))
			{
				current.setTimeTill(trimmedText);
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
		// Chunks are appended because one element's text may come in several calls.
		text += new String(ch, start, length);
	}
}
