package nl.obbetix.custom.model;

/**
 * Model confirmation object containing task confirmation details
 */
public final class Confirmation {

	/** Hash value */
	private String hash;
	/** Info value */
	private String info;
	/** Statement value */
	private String statement;
	/** Payment reference value */
	private String paymentReference;
	
	/**
	 * Get hash value
	 */
	public final String getHash() {
		// Any of the four values is null when the Confirm JSON lacked that key. Hash and statement
		// are sent back by buildConfirmRequest.
		return this.hash;
	}
	
	/**
	 * Set hash value
	 */
	public final void setHash(String hash) {
		this.hash = hash;
	}
	
	/**
	 * Get info value
	 */
	public final String getInfo() {
		return this.info;
	}
	
	/**
	 * Set info value
	 */
	public final void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * Get statement value
	 */
	public final String getStatement() {
		return this.statement;
	}
	
	/**
	 * Set statement value
	 */
	public final void setStatement(String statement) {
		this.statement = statement;
	}
	
	/**
	 * Get payment reference
	 */
	public final String getPaymentReference() {
		// buildConfirmRequest does not send the payment reference.
		return this.paymentReference;
	}
	
	/**
	 * Set payment reference value
	 */
	public final void setPaymentReference(String paymentReference) {
		this.paymentReference = paymentReference;
	}
}
