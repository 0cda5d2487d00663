/*
 * Holds one contact's id, fixed at construction, and its name, address, line, telephone, email and
 * coordinate fields. ContactUnit sets these one by one as the matching elements close.
 */
package nl.obbetix.takeda.xml.unit.data;

public final class Contact {
    private final int id;
    private String name;
    private String address1;
    private String address2;
    private String line1;
    private String telephone;
    private String email;
    private String line2;
    /**
     * lat and lng stay 0.0 when their elements are absent, since a double cannot be null. The
     * String fields stay null in that case.
     */
    private double lat;
    private double lng;

    public Contact(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAddress1() {
        return address1;
    }

    public final void setAddress1(String address1) {
        this.address1 = address1;
    }

    public final String getAddress2() {
        return address2;
    }

    public final void setAddress2(String address2) {
        this.address2 = address2;
    }

    public final String getLine1() {
        return line1;
    }

    public final void setLine1(String line1) {
        this.line1 = line1;
    }

    public final String getTelephone() {
        return telephone;
    }

    public final void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getLine2() {
        return line2;
    }

    public final void setLine2(String line2) {
        this.line2 = line2;
    }

    public final double getLat() {
        return lat;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final double getLng() {
        return lng;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }
}
