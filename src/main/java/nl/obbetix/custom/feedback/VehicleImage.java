/*
 * number is fixed at creation; url is null until setUrl runs.
 */
package nl.obbetix.custom.feedback;

/**
 * An image of a vehicle: its number in the feed and its address.
 */
public final class VehicleImage {
    private final int number;
    private String url;

    public VehicleImage(int number) {
        this.number = number;
    }

    public final int getNumber() {
        return number;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
