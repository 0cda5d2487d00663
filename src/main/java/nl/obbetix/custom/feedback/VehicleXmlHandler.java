/*
 * SAX handler that turns the feed XML into a list of Vehicle objects, one per voertuig element.
 * startElement sets flags for the elements it tracks and creates the lists at each voertuig start.
 * characters appends text only while a flag is set, and endElement stores the buffered text and
 * clears the buffer after every element. Any element other than the known container and field
 * names becomes a VehicleDetail keyed by its tag, translated through the DataSource before it is
 * added.
 */
package nl.obbetix.custom.feedback;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class VehicleXmlHandler extends DefaultHandler {
    private String detailText = "";
    private String titleText = "";
    private String emailText = "";
    /**
     * Text collected since the last end tag.
     */
    private String textBuffer = "";
    private boolean inField = false;
    private boolean inImage = false;
    private boolean inDetail = false;
    private boolean inTitle = false;
    private boolean inEmail = false;
    private VehicleImage currentImage;
    private VehicleDetail currentDetail;
    private ArrayList vehicleDetails;
    private ArrayList vehicleImages;
    private ArrayList vehicles = new ArrayList();
    private DataSource dataSource;

    public VehicleXmlHandler(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public final ArrayList getVehicles() {
        return vehicles;
    }

    @Override
    public final void characters(char[] c, int start, int length) {
        // Text outside tracked elements is dropped; appending is needed because SAX may deliver
        // one text node over several calls.
        if (inImage || inDetail || inField || inTitle || inEmail ) {
            this.textBuffer = (new StringBuilder(String.valueOf(this.textBuffer))).append(new String(c, start, length)).toString();
            Log.d("PlanItHandler", (new StringBuilder("String: ")).append(this.textBuffer).toString());
        }
    }

    @Override
    public final void endElement(String namespaceUrl, String localName, String qualifiedName) {
        if (localName.equals("afbeelding")) {
            this.inImage = false;
            this.currentImage.setUrl(this.textBuffer);
            // Images must lie inside a voertuig, because vehicleImages exists only between its
            // start and end tags; elsewhere this add throws.
            this.vehicleImages.add(this.currentImage);
            this.currentImage = null;
        }
        
        if(localName.equals("email"))
        {  this.inEmail = false; emailText = textBuffer; }
            
        if (localName.equals("detail")) {
            this.inDetail = false;            
            detailText = textBuffer;
        }       

        if (localName.equals("title")) {
            this.inTitle = false;            
             titleText = textBuffer;
        }
        
        if (localName.equals("voertuig")) {
            // The vehicle receives the collected lists and texts, and everything is reset so the
            // next voertuig starts empty.
            Vehicle vehicle =    new Vehicle(vehicleDetails, vehicleImages, detailText,titleText,emailText);
            Log.d("MorganDbgEMAIL_:", "aici:"+emailText);
            vehicles.add(vehicle);
            vehicleDetails = null;
            vehicleImages = null;
            detailText = "";
            titleText = "";          
            emailText = "";
        }

        // A detail is closed only by the end tag matching the key set at its start. A nested start
        // replaces currentDetail, so only innermost elements become details: <abc>5</abc> gives
        // key abc and value 5.
        if (this.currentDetail != null && localName.equals(this.currentDetail.getKey())) {
            this.inField = false;
            Log.d("He", (new StringBuilder("end of:")).append(localName).append(": ").append(this.textBuffer).toString());
            this.currentDetail.setValue(this.textBuffer);
            this.vehicleDetails.add(this.dataSource.translate(this.currentDetail));
            this.currentDetail = null;
        }
        if (inImage && localName.equals("afbeelding")) {
            this.currentImage.setUrl(this.textBuffer);
        }
        this.textBuffer = "";
    }

    @Override
    public final void startElement(String namespaceUrl, String localName, String qualifiedName, Attributes attributes) {
        // A new VehicleDetail is made at every start tag, but only the last branch gives it a key.
        this.currentDetail = new VehicleDetail();
        
        if (localName.equals("afbeelding")) {
            inImage = true;
            // The nr attribute must be an integer; a missing or non-numeric one makes parseInt
            // throw NumberFormatException.
            currentImage = new VehicleImage(Integer.parseInt(attributes.getValue("nr")));
        } else if (localName.equals("email")) {
            inEmail = true;
        }
        else if (localName.equals("detail")) {
            inDetail = true;   
        }
        else if (localName.equals("title")) {
            inTitle = true;   
        }        
        
         else if (localName.equals("voertuig")) {
            vehicleDetails = new ArrayList();
            vehicleImages = new ArrayList();
        } else if (!localName.equals("voorraad") && !localName.equals("voertuig") && !localName.equals("afbeelding")
                && !localName.equals("afbeeldingen") && !localName.equals("detail") && !localName.equals("title")) {
            // any other element is a vehicle property named after its tag
            this.currentDetail.setKey(localName);
            this.inField = true;
        }
    }
}
