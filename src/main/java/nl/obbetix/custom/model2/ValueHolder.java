package nl.obbetix.custom.model2;

/**
 * Holds a single value.
 * 
 */
public final class ValueHolder
{
	/**
	 * Stays null until setValue is first called.
	 */
	private String value;

	/**
	 * Returns the value.
	 * 
	 * @return The value.
	 */
	public final String getValue()
	{
		return value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setValue(final String value)
	{
		this.value = value;
	}

}
