package nl.obbetix.custom.model2;

/**
 * Holds a time period of an employee.
 * 
 */
public final class EmployeeTimeRecord
{

	/**
	 * Times are kept as the trimmed element text. Nothing here parses or orders them, so timeTill
	 * may come before timeFrom. Fields stay null when their element is absent.
	 */
	private String timeFrom;
	private String timeTill;
	private String employee;

	/**
	 * Returns the timeFrom.
	 * 
	 * @return The timeFrom.
	 */
	public final String getTimeFrom()
	{
		return timeFrom;
	}

	/**
	 * Sets the timeFrom.
	 * 
	 * @param timeFrom
	 *            The timeFrom.
	 */
	public final void setTimeFrom(final String timeFrom)
	{
		this.timeFrom = timeFrom;
	}

	/**
	 * Returns the timeTill.
	 * 
	 * @return The timeTill.
	 */
	public final String getTimeTill()
	{
		return timeTill;
	}

	/**
	 * Sets the timeTill.
	 * 
	 * @param timeTill
	 *            The timeTill.
	 */
	public final void setTimeTill(final String timeTill)
	{
		this.timeTill = timeTill;
	}

	/**
	 * Returns the employee.
	 * 
	 * @return The employee.
	 */
	public final String getEmployee()
	{
		return employee;
	}

	/**
	 * Sets the employee.
	 * 
	 * @param employee
	 *            the employee to set.
	 */
	public final void setEmployee(final String employee)
	{
		this.employee = employee;
	}
}
