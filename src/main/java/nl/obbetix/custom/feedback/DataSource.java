/*
 * Loads the bundled JSON dictionary once, at construction, then fills in the texts of each
 * VehicleDetail passed to translate.
 */
package nl.obbetix.custom.feedback;

import android.util.Log;

import org.json.JSONObject;

import nl.obbetix.base.ImageStorage;

/**
 * The dictionary of vehicle properties that ships with the app (dictionary.json beside this
 * class): per feed key its label, prefix, suffix and the display values of coded values.
 */
public final class DataSource {
    private JSONObject dictionary;

    public DataSource() {
        try {
            dictionary = new JSONObject(ImageStorage.readText(DataSource.class.getResourceAsStream("dictionary.json")));
        } catch (Exception e) {
            // A failed read leaves dictionary null; translate dereferences it, so
            // isDictionaryLoaded tells whether translate may be called.
            Log.d("DataSource", "dictionary: " + e);
        }
    }

    public final boolean isDictionaryLoaded() {
        return dictionary != null;
    }

    /**
     * Gives the detail its texts; a key that the dictionary lacks is its own label.
     */
    public final VehicleDetail translate(VehicleDetail detail) {
        // Example: key k with entry {label: L, suffix: " km", values: {B: Bv}} and value B gives
        // label L, empty prefix, suffix " km" and display Bv; value D, absent from values, gives
        // display null, so the raw value shows.
        JSONObject entry = dictionary.optJSONObject(detail.getKey());
        if (entry == null) {
            detail.setText(detail.getKey(), "", "", null);
        } else {
            JSONObject values = entry.optJSONObject("values");
            detail.setText(entry.optString("label", detail.getKey()), entry.optString("prefix"), entry.optString("suffix"),
                    values == null ? null : values.optString(detail.getValue(), null));
        }
        return detail;
    }
}
