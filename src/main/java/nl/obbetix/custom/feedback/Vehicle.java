/*
 * A plain holder set once by its constructor; the lists hold VehicleDetail and VehicleImage
 * objects, as the rest of the package casts them. The no-argument constructor leaves empty lists
 * and null texts.
 */
package nl.obbetix.custom.feedback;

import java.util.ArrayList;

/**
 * One vehicle of the stock feed: its properties, images, detail feed address, title and the
 * dealer's e-mail address.
 */
public final class Vehicle {
    private ArrayList details = new ArrayList();
    private ArrayList images = new ArrayList();
    private String detailUrl;
    private String title;
    private String email;

    public Vehicle() {
    }

    public Vehicle(ArrayList details, ArrayList images, String detailUrl, String title, String email) {
        // The lists are stored as given, not copied, so later changes by the caller show through.
        this.details = details;
        this.images = images;
        this.detailUrl = detailUrl;
        this.title = title;
        this.email = email;
    }

    public final ArrayList getDetails() {
        return details;
    }

    public final ArrayList getImages() {
        return images;
    }

    public final String getDetailUrl() {
        return detailUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final String getEmail() {
        return email;
    }
}
