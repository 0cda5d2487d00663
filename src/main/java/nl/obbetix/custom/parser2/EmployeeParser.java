package nl.obbetix.custom.parser2;

import java.util.ArrayList;

import nl.obbetix.custom.model2.EmployeeTimeRecord;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Employee parser.
 * 
 */
public final class EmployeeParser extends DefaultHandler
{
	// ArrayList for the records
	private ArrayList items = new ArrayList();
	// Holds the text inside elements
	private String text = "";
	// Holds the record
	private EmployeeTimeRecord current;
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
		// Records here are delimited by Table1. Table elements are not treated as records.
		if (!insideTable && localName.equals("Table1"))
		{
			current = new EmployeeTimeRecord();
			insideTable = true;
		}
	}

	@Override
	public final void endElement(final String namespaceURI,
			final String localName, final String qName)
	{
		final String trimmedText = text.trim();

		// Other child elements inside Table1 are read and discarded.
		if (insideTable)
		{
			if (localName.equals("TIME_FROM"))
			{
				current.setTimeFrom(trimmedText);
			}
			else if (localName.equals("TIME_TILL"))
			{
				current.setTimeTill(trimmedText);
			}
			else if (localName.equals("EMPLOYEE"))
			{
				current.setEmployee(trimmedText);
			}
			else if (localName.equals("Table1"))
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
		// SAX may split text over several calls, so the chunks are joined until an end tag.
		text += new String(ch, start, length);
	}
}
