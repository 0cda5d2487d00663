/*
 * Builds a Deal from the service's JSON text, one setter per key.
 */
package nl.obbetix.custom.deal.task;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.custom.deal.Deal;

/**
 * The current deal as the service gives it: one JSON object, its dates as epoch seconds; an
 * empty object when there is no deal.
 */
final class DealParser {

	Deal parse(final String text) throws JSONException {
		// Text that is not a JSON object throws JSONException to the caller.
		JSONObject object = new JSONObject(text);
		Deal deal = new Deal();
		// optString gives an empty string for an absent key, so the empty object yields a Deal
		// whose text fields are all empty.
		deal.setTitle(object.optString("title"));
		deal.setSubtitle(object.optString("subtitle"));
		deal.setCode(object.optString("code"));
		deal.setLink(object.optString("link"));
		deal.setPeriod(object.optString("period"));
		deal.setDetail(object.optString("detail"));
		deal.setImage(object.optString("image"));
		deal.setPrice(object.optString("price"));
		deal.setDiscount(object.optString("discount"));
		deal.setExpiry(object.optString("expiry"));
		deal.setTerms(object.optString("terms"));
		deal.setDescription(object.optString("description"));
		// The dates are set only as a pair: with just one of start and end present, neither is
		// set.
		if (object.has("start") && object.has("end")) {
			deal.setStartDate(object.getString("start"));
			deal.setEndDate(object.getString("end"));
		}
		return deal;
	}
}
