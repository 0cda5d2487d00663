/*
 * Request and answer of one deal use: the setters fill the four request fields that toJson sends,
 * and readAnswer or fail then set the outcome read through isSuccess, getMessage and
 * getPreferenceKey. Every text field starts as "", so a field is null only when a setter is given
 * null.
 */
package nl.obbetix.custom.card.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One use of a deal by a card, and the card service's answer to it.
 */
public final class CardEntry {
	private String dealId = "";
	private String appId = "";
	private String amount = "";
	private String cardCode = "";
	private boolean success;
	private String message = "";
	private String preferenceKey = "";

	public void setDealId(final String dealId) {
		this.dealId = dealId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public void setAmount(final String amount) {
		this.amount = amount;
	}

	public void setCardCode(final String cardCode) {
		this.cardCode = cardCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The key under which the app marks the deal used: the deal's id.
	 */
	public String getPreferenceKey() {
		return preferenceKey;
	}

	JSONObject toJson() throws JSONException {
		return new JSONObject().put("dealId", dealId).put("appId", appId).put("amount", amount).put("cardCode", cardCode);
	}

	/**
	 * The answer for this use; the deal id stands as its preference key.
	 */
	void readAnswer(final JSONObject answer) {
		// A missing success counts as failure, and a missing message as "".
		success = answer.optBoolean("success", false);
		message = answer.optString("message", "");
		// Without a dealId in the answer, the id that was sent is used: the answer
		// {"success":true} for deal 42 gives the key "42".
		preferenceKey = answer.optString("dealId", dealId);
	}

	/**
	 * fail leaves the preference key as it was, "" unless readAnswer ran before.
	 */
	void fail(final String reason) {
		success = false;
		message = reason;
	}
}
