package nl.obbetix.custom.model2;

/**
 * Holds one shift record.
 * 
 */
public final class ShiftRecord
{
	/**
	 * Every field stays null when its element is missing from the Table block that ShiftParser
	 * reads. Only firstName and employeeId can be read back through getters.
	 */
	private String timeFrom;
	private String timeTill;
	private String firstName;
	private String employeeId;
	private String id;
	private String description;

	/**
	 * @return the firstName
	 */
	public final String getFirstName()
	{
		return firstName;
	}

	/**
	 * @param timeFrom
	 *            the timeFrom to set
	 */
	public final void setTimeFrom(final String timeFrom)
	{
		this.timeFrom = timeFrom;
	}

	/**
	 * @return the employeeId
	 */
	public final String getEmployeeId()
	{
		return employeeId;
	}

	/**
	 * @param timeTill
	 *            the timeTill to set
	 */
	public final void setTimeTill(final String timeTill)
	{
		this.timeTill = timeTill;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public final void setFirstName(final String firstName)
	{
		this.firstName = firstName;
	}

	/**
	 * @param employeeId
	 *            the employeeId to set
	 */
	public final void setEmployeeId(final String employeeId)
	{
		this.employeeId = employeeId;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(final String id)
	{
		this.id = id;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public final void setDescription(final String description)
	{
		this.description = description;
	}
}
