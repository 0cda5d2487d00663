/*
 * Holds the choices of the booking flow in one object, which the listeners write to through
 * BookingFlowView.booking. Contact and Maintenance are created once with the booking and never
 * replaced, so a reference to them stays current. The location, date, service and extra list can
 * be set or cleared.
 */
package nl.obbetix.custom.datepicker;

import java.util.ArrayList;
import java.util.Date;

/**
 * The request being filled in: the chosen location, day and time, service and extra services,
 * the maintenance details and the contact details.
 */
public final class BookingData {
    /**
     * Null until the type spinner reports a choice and TypeSelectedListener sets it.
     */
    private Location location;
    /**
     * Null until a day is tapped. ContinueClickListener clears it on every fresh start, and
     * ScreenTwoNextListener won't move on while it is null.
     */
    private Date dateTime;
    private String service;
    /**
     * Starts as an empty list rather than null. The getter hands out this very list, so changes
     * made through it change the booking.
     */
    private ArrayList<String> extraServices = new ArrayList<String>();
    /**
     * Final and created here, so getContact never returns null; its fields start as null until
     * they are set.
     */
    private final Contact contact = new Contact();
    private final Maintenance maintenance = new Maintenance();

    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public Date getDateTime() { return dateTime; }
    public void setDateTime(Date dateTime) { this.dateTime = dateTime; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public ArrayList<String> getExtraServices() { return extraServices; }
    public void setExtraServices(ArrayList<String> extraServices) { this.extraServices = extraServices; }
    public Contact getContact() { return contact; }
    public Maintenance getMaintenance() { return maintenance; }

    /**
     * A location (or kind of appointment) of the service data: its calendar address, which
     * already holds a query, the e-mail address that gets the request and the variant of the flow
     * ("compact", "other", "options" or none).
     */
    public static final class Location {
        private final String name;
        private final String url;
        private final String email;
        /**
         * Compared by equals in TypeSelectedListener, so any other value, or null, gives the plain
         * flow with all three variant flags false.
         */
        private final String type;

        public Location(String name, String url, String email, String type) {
            this.name = name;
            this.url = url;
            this.email = email;
            this.type = type;
        }

        public String getUrl() { return url; }
        public String getEmail() { return email; }
        public String getType() { return type; }

        /** The name, as the type spinner shows it. */
        @Override
        public String toString() { return name; }
    }

    /**
     * Contact form values, all null until set. prename is written by PrenameSelectedListener each
     * time the spinner reports a choice.
     */
    public static final class Contact {
        private String prename, name, phone, email, plate, brand, company, currentMeterStand;

        public String getPrename() { return prename; }
        public void setPrename(String prename) { this.prename = prename; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getPlate() { return plate; }
        public void setPlate(String plate) { this.plate = plate; }
        public String getBrand() { return brand; }
        public void setBrand(String brand) { this.brand = brand; }
        public String getCompany() { return company; }
        public void setCompany(String company) { this.company = company; }
        public String getCurrentMeterStand() { return currentMeterStand; }
        public void setCurrentMeterStand(String currentMeterStand) { this.currentMeterStand = currentMeterStand; }
    }

    /**
     * Maintenance details, all null until set. costEstimate holds the text of the yes or no radio
     * button tapped last, as CostEstimateListener stores it.
     */
    public static final class Maintenance {
        private String replacement, costEstimate, meterStand, otherActivities;

        public String getReplacement() { return replacement; }
        public void setReplacement(String replacement) { this.replacement = replacement; }
        public String getCostEstimate() { return costEstimate; }
        public void setCostEstimate(String costEstimate) { this.costEstimate = costEstimate; }
        public String getMeterStand() { return meterStand; }
        public void setMeterStand(String meterStand) { this.meterStand = meterStand; }
        public String getOtherActivities() { return otherActivities; }
        public void setOtherActivities(String otherActivities) { this.otherActivities = otherActivities; }
    }
}
