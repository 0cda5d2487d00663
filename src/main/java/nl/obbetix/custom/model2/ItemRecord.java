package nl.obbetix.custom.model2;

/**
 * Holds one item record with a description and an id.
 * 
 */
public final class ItemRecord
{
	/**
	 * Both fields start as empty strings, not null, so an ItemParser record without DESCRIPTION or
	 * ID returns "" for it.
	 */
	private String description = "";
	private String id = "";

	/**
	 * Returns the description of the item.
	 * 
	 * @return The description of the item.
	 */
	public final String getDescription()
	{
		return description;
	}

	/**
	 * Sets the description of the item.
	 * 
	 * @param description
	 *            The description of the item.
	 */
	public final void setDescription(final String description)
	{
		this.description = description;
	}

	/**
	 * Returns the id of the item.
	 * 
	 * @return The id of the item.
	 */
	public final String getId()
	{
		return id;
	}

	/**
	 * Sets the id of the item.
	 * 
	 * @param id
	 *            The id of the item.
	 */
	public final void setId(final String id)
	{
		this.id = id;
	}
}
