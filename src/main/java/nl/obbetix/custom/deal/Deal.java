/*
 * Holds one deal as a mutable bean of display strings plus a start and end date. All twelve string
 * fields start as "", so their getters return "" rather than null until set, while the two dates
 * stay null until their setters run. getPeriod turns the stored period into a label from
 * AppConfig, and setDescription may store a fixed sentence instead of its argument, depending on
 * DealView.defaultState at the moment it is called.
 */
package nl.obbetix.custom.deal;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import nl.obbetix.base.AppConfig;

public final class Deal {
    private String title;
    private String subtitle;
    private String code;
    private String link;
    private String period;
    private String detail;
    private String image;

    private String price;
    private Date startDate;
    private Date endDate;
    private String discount;
    private String expiry;
    private String terms;
    private String description;

    /**
     * Starting every string at "" lets getPeriod call equalsIgnoreCase on a period that was never
     * set without a null check.
     */
    public Deal() {
        title = "";
        subtitle = "";
        code = "";
        link = "";
        period = "";
        detail = "";
        image = "";
        price = "";
        discount = "";
        expiry = "";
        terms = "";
        description = "";
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Matching ignores case, so "DAY" or "Month" also map to the AppConfig labels. Any other
     * value, including "", is returned unchanged.
     */
    public final String getPeriod() {
        String periodOut = period;
        if (period.equalsIgnoreCase("day")) {
            periodOut = AppConfig.dayLabel;
        } else if (period.equalsIgnoreCase("month")) {
            periodOut = AppConfig.monthLabel;
        }
        return periodOut;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final Date getStartDate() {
        return startDate;
    }

    /**
     * The argument is whole seconds since the epoch, written as decimal text, and is multiplied by
     * 1000 to get milliseconds: "1500000000" becomes 1500000000000 ms. Long.valueOf throws
     * NumberFormatException on text that is not a number. The default time zone does not change
     * the stored instant.
     */
    public final void setStartDate(String date) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(Long.valueOf(date) * 1000);
        startDate = cal.getTime();
    }

    public final Date getEndDate() {
        return endDate;
    }

    /**
     * Parses the same way as setStartDate: epoch seconds as text, times 1000.
     */
    public final void setEndDate(String date) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(Long.valueOf(date) * 1000);
        endDate = cal.getTime();
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public final void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public final void setTerms(String terms) {
        this.terms = terms;
    }

    /**
     * defaultState is read only when this runs. When it is 1, the argument is discarded, and
     * changing defaultState later does not change a description already stored.
     */
    public final void setDescription(String description) {
        if (DealView.defaultState == 1) {
            this.description = "With this action you accept the deal and agree to the terms of this product and/or service. Enjoy!";
        } else {
            this.description = description;
        }
    }

    public final String getLink() {
        return link;
    }

    public final String getImage() {
        return image;
    }

    public final String getPrice() {
        return price;
    }

    public final String getDiscount() {
        return discount;
    }

    public final String getTerms() {
        return terms;
    }

    public final String getDescription() {
        return description;
    }
}
