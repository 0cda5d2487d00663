package nl.obbetix.custom.model;

/**
 * Model object for a signed field
 */
public final class SignedField {

	/** Name of the field */
	private String name;
	
	/** Value of the field */
	private String value;
	
	/** Sign value of the field */
	private String sign;

	/**
	 * Get name
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * Set name
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Get value
	 */
	public final String getValue() {
		return this.value;
	}
	
	/**
	 * Set value
	 */
	public final void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Get sign value
	 */
	public final String getSign() {
		// Sign is null when the row JSON had no Sign key.
		return this.sign;
	}
	
	/**
	 * Set sign value
	 */
	public final void setSign(String sign) {
		this.sign = sign;
	}
}
