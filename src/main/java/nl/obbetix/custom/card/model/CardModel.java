/*
 * Holds one card and its holder as plain fields. fromJson and serialize map them from and to the
 * same JSON keys, so text from serialize read back by fromJson gives the same values. CardTask
 * sends serialize's text and reads the reply into a fresh model. A field the reply leaves out
 * therefore keeps its default: an empty string, or false.
 */
package nl.obbetix.custom.card.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loyalty card and its holder, as the card service sends it and the app keeps it: JSON with the
 * field names below.
 */
public final class CardModel {
	private String appId = "";
	private String firstName = "";
	private String lastName = "";
	private String phone = "";
	private String email = "";
	private String cardCode = "";
	/**
	 * Stored under the JSON key "new", not under the field's name.
	 */
	private boolean isNew;
	private boolean active;
	private boolean valid;
	private boolean blocked;
	private String message = "";

	/**
	 * Fills this card from the JSON text; a field that is missing keeps its value.
	 */
	public void fromJson(final String json) throws JSONException {
		// The text is parsed before any field is touched, so text that is not a JSON object throws
		// and leaves this card unchanged.
		JSONObject object = new JSONObject(json);
		appId = object.optString("appId", appId);
		firstName = object.optString("firstName", firstName);
		lastName = object.optString("lastName", lastName);
		phone = object.optString("phone", phone);
		email = object.optString("email", email);
		cardCode = object.optString("cardCode", cardCode);
		isNew = object.optBoolean("new", isNew);
		active = object.optBoolean("active", active);
		valid = object.optBoolean("valid", valid);
		blocked = object.optBoolean("blocked", blocked);
		message = object.optString("message", message);
	}

	public String serialize() {
		try {
			// A null set through a setter makes org.json drop that key from the text, and a reader
			// then keeps its own value for it.
			return new JSONObject().put("appId", appId).put("firstName", firstName).put("lastName", lastName)
					.put("phone", phone).put("email", email).put("cardCode", cardCode).put("new", isNew)
					.put("active", active).put("valid", valid).put("blocked", blocked).put("message", message)
					.toString();
		} catch (JSONException e) {
			// put only throws for a null name or a non-finite number, and neither can occur here,
			// so the checked exception becomes an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * "" until the service has issued a code.
	 */
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(final String cardCode) {
		this.cardCode = cardCode;
	}

	public void setNew(final boolean isNew) {
		this.isNew = isNew;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * No setter exists, so this is true only after fromJson read it; it is false for a fresh card
	 * and for CardTask's failure answer.
	 */
	public boolean isValid() {
		return valid;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/**
	 * The service's reason when the card is not valid or blocked.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}
}
