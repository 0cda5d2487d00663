/*
 * Filled in two steps: setKey and setValue take the feed's data, then setText fills the texts.
 */
package nl.obbetix.custom.feedback;

/**
 * A vehicle property: the feed's key and value, and the label, prefix, suffix and display value
 * that the dictionary gives it (DataSource.translate).
 */
public final class VehicleDetail {
    private String key;
    private String value;
    private String label;
    /**
     * Prefix and suffix start empty, not null, so a row built before translation does not show
     * null.
     */
    private String prefix = "";
    private String suffix = "";
    private String displayValue;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getLabel() {
        return label;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getSuffix() {
        return suffix;
    }

    /**
     * Null when the value is shown as it is.
     */
    public final String getDisplayValue() {
        return displayValue;
    }

    /**
     * Package-private, so only this package changes the texts; from DataSource prefix and suffix
     * come through optString and are never null.
     */
    final void setText(String label, String prefix, String suffix, String displayValue) {
        this.label = label;
        this.prefix = prefix;
        this.suffix = suffix;
        this.displayValue = displayValue;
    }
}
