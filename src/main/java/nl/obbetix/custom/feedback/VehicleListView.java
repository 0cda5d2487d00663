/*
 * Hosts the vehicle feed screen: a list, a loading overlay, an error screen with a refresh button,
 * and a ViewFlipper that holds detail pages and the contact form. loadFeed and loadVehicle start
 * background tasks over one shared DataSource and hand them callbacks that hold this view.
 * updateAdapter and showVehicleDetail build the list and the detail pages, and setLoading swaps
 * the overlay and the flipper. Each detail page carries its vehicle position as a tag, which the
 * next and previous handlers read to pick the neighbour, wrapping at both ends. showEmailForm
 * builds the contact form, prefilled from a cache file that EmailSendListener writes.
 */
package nl.obbetix.custom.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import nl.obbetix.base.AppConfig;
import nl.obbetix.res.AnimIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

public final class VehicleListView extends LinearLayout {
    private String feedUrl;
    Context context;
    private VehicleAdapter listAdapter;
    /**
     * Raw list of Vehicle objects, indexed by the positions stored in detail-page tags;
     * loadVehicle and the next and previous handlers index into it.
     */
    ArrayList vehicles;
    ImageGalleryAdapter galleryAdapter;
    VehicleXmlHandler xmlHandler;
    ListView listView;
    ViewFlipper detailFlipper;
    /**
     * Replaced with an empty Vehicle on each loadVehicle call.
     */
    Vehicle currentVehicle;   
    
    private RelativeLayout loadingLayout;
    RelativeLayout errorLayout;
    private RelativeLayout emptyLayout;
    private ProgressBar progressBar;
    private ImageButton refreshButton;

    boolean loaded = false;
    
    /**
     * One DataSource shared by the feed task, the vehicle task and LoadState; loadFeed checks its
     * dictionary before starting any request.
     */
    private DataSource dataSource = new DataSource();
    ScrollView detailScroll;
    
    LayoutInflater inflater;
    /**
     * Static, so every instance shares one value; showEmailForm resets it whether or not the cache
     * file reads.
     */
    public static String formStatus;
 
    
    /**
     * Handles to the most recent feed and vehicle tasks; each load call overwrites them.
     */
    AsyncTask feedTask;
    LoadState loadState;
        
    AsyncTask vehicleTask;

    
    public VehicleListView(Context c, String feed) {
        super(c);
        feedUrl = feed;
        context = c;

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added as this view's only child, so the
        // findViewById calls below search inside it.
        View view = inflater.inflate(LayoutIds.vehicleList, null);        

        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER);
        this.addView(view);
        loadingLayout = (RelativeLayout)findViewById(ViewIds.loadingLayout);
        progressBar = (ProgressBar)findViewById(ViewIds.progressBar);
        
        errorLayout = (RelativeLayout)view.findViewById(ViewIds.errorLayout);
        refreshButton = (ImageButton)view.findViewById(ViewIds.refreshButton); 
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        
        // The error screen starts hidden; loadFeed shows it when the dictionary is missing.
        errorLayout.setVisibility(View.GONE);
        
        emptyLayout = (RelativeLayout)findViewById(ViewIds.listLayout);
        detailFlipper = (ViewFlipper)view.findViewById(ViewIds.detailFlipper);
        // Fade animations are the default; slideToNext and slideToPrevious replace them with slide
        // animations, which then stay for later flips.
        detailFlipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
        detailFlipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));
        
        
        // The loading overlay shows from construction, before any feed is requested.
        setLoading(true);

        listView = (ListView) view.findViewById(ViewIds.listView);
        
        listView.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setOnItemClickListener(new VehicleItemClickListener(this));

        // One gallery adapter serves every detail page; showVehicleDetail swaps its images each
        // time.
        galleryAdapter = new ImageGalleryAdapter(c);
    }

    void loadVehicle(int position) {
        // Each call starts a fresh LoadState and a blank currentVehicle and shows the overlay.
        // position must be a valid index into vehicles, or get throws; that vehicle's detail URL
        // is the only task argument.
        this.loadState = new LoadState(this.dataSource);
        currentVehicle = new Vehicle();
        setLoading(true);
        VehicleLoadCallback callback = new VehicleLoadCallback(this, position);
        vehicleTask = new VehicleLoadTask(callback, this.dataSource).execute(new String[]{((Vehicle)vehicles.get(position)).getDetailUrl()});
      }

    // Builds the detail page of a vehicle and adds it to the flipper.
    void showVehicleDetail(int position, Vehicle vehicle) {
        View detailView = inflater.inflate(LayoutIds.vehicleDetail, null);
        // NextClickListener and showPreviousVehicle read this tag back to find the neighbouring
        // vehicle.
        detailView.setTag(Integer.valueOf(position));
        detailFlipper.addView(detailView);
        // detailScroll always points at the newest page, which NextClickListener scrolls to the
        // top.
        detailScroll = (ScrollView) detailView.findViewById(ViewIds.detailScroll);
        detailScroll.pageScroll(View.FOCUS_UP);
        detailScroll.scrollTo(0, 0);
        Gallery gallery = (Gallery) detailView.findViewById(ViewIds.gallery);
        // The shared adapter takes the images from the list entry, while the captions below come
        // from the vehicle argument.
        galleryAdapter.setImages(((Vehicle) vehicles.get(position)).getImages());
        gallery.setAdapter(galleryAdapter);
        // With two or more images, index 1 is preselected; with one or none, index 0.
        if (((Vehicle) vehicles.get(position)).getImages().size() > 1) {
            gallery.setSelection(1);
        } else {
            gallery.setSelection(0);
        }
        ArrayList imageItems = new ArrayList();
        // Each item is a three-entry list: a caption such as "2 van 3" for image number 2 of 3,
        // the text "temp" followed by the index, and the image URL. GalleryItemClickListener
        // receives them all.
        for (int index = 0; index < vehicle.getImages().size(); index++) {
            ArrayList item = new ArrayList();
            int number = ((VehicleImage) vehicle.getImages().get(index)).getNumber();
            item.add(Integer.toString(number) + " van " + Integer.toString(vehicle.getImages().size()));
            item.add("temp" + index);
            item.add(((VehicleImage) vehicle.getImages().get(index)).getUrl());
            imageItems.add(item);
        }
        gallery.setOnItemClickListener(new GalleryItemClickListener(this, imageItems));
        ((ImageButton) detailView.findViewById(ViewIds.closeButton)).setOnClickListener(new BackClickListener(this));
        ((TextView) detailView.findViewById(ViewIds.title)).setText(vehicle.getTitle());
        ImageButton contactButton = (ImageButton) detailView.findViewById(ViewIds.sendButton);
        contactButton.setOnClickListener(new ContactClickListener(this, vehicle));
        contactButton.setOnTouchListener(new AlphaTouchListener(this));
        // AppConfig.contactButtonHidden hides the contact button but keeps its space in the
        // layout, since it uses INVISIBLE rather than GONE.
        contactButton.setVisibility(AppConfig.contactButtonHidden ? View.INVISIBLE : View.VISIBLE);
        ((ImageButton) detailView.findViewById(ViewIds.previousButton)).setOnClickListener(new PreviousClickListener(this));
        ((ImageButton) detailView.findViewById(ViewIds.nextButton)).setOnClickListener(new NextClickListener(this));

        // vehicle properties are shown as a two-column HTML table
        String html = "<html><body><table width = 100%>";
        // Each detail adds a bold label cell and a value cell. The display value is used when it
        // is set, otherwise the raw value, wrapped in the detail's prefix and suffix.
        for (int index = 0; index < vehicle.getDetails().size(); index++) {
            Log.d("Headapter", "" + index);
            VehicleDetail detail = (VehicleDetail) vehicle.getDetails().get(index);
            String row = html + "<tr><td width = 50% valign=\"top\"><b>" + detail.getLabel() + ": </b></td>";
            if (detail.getDisplayValue() == null) {
                html = row + "<td><font color=\"#13262f\">" + detail.getPrefix() + htmlText(detail.getValue())
                        + detail.getSuffix() + "</font></td>";
            } else {
                html = row + "<td><font color=\"#13262f\">" + detail.getPrefix() + htmlText(detail.getDisplayValue())
                        + detail.getSuffix() + "</font></td>";
            }
        }
        String page = html + "</tr></table></body></html>";
        WebView webView = (WebView) detailView.findViewById(ViewIds.detailWebView);
        // A null base URL loads the string directly as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        // Colour 0 is fully transparent, so the page background shows through the table.
        webView.setBackgroundColor(0);
    }

    /**
     * String.valueOf turns null into "null" before encoding; "a<b" becomes "a&lt;b".
     */
    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    void slideToNext() {
        detailFlipper.setInAnimation(context, AnimIds.nextIn);
        detailFlipper.setOutAnimation(context, AnimIds.nextOut);
        detailFlipper.showNext();
    }

    /**
     * Steps back with wrap-around: position 0, or a tag outside the list, loads the last vehicle,
     * and with 5 vehicles position 3 loads 2. The oldest flipper page, index 0, is removed after
     * the load starts.
     */
    void showPreviousVehicle() {
        int position = (Integer) detailFlipper.getCurrentView().getTag();
        if (position > 0 && position < vehicles.size()) {
            loadVehicle(position - 1);
            detailFlipper.removeViewAt(0);
            detailFlipper.showNext();
        } else {
            loadVehicle(vehicles.size() - 1);
            detailFlipper.removeViewAt(0);
            detailFlipper.showNext();
        }
    }

    void slideToPrevious() {
        detailFlipper.setInAnimation(context, AnimIds.previousIn);
        detailFlipper.setOutAnimation(context, AnimIds.previousOut);
        detailFlipper.showPrevious();
    }

    /**
     * Hides the error screen and shows the overlay; the feed task starts only when dataSource has
     * its dictionary loaded.
     */
    public final void loadFeed() {
        errorLayout.setVisibility(View.INVISIBLE);
       setLoading(true);  
       FeedLoadCallback callback = new FeedLoadCallback(this);
        if(dataSource.isDictionaryLoaded())
        {
          feedTask = new FeedLoadTask(callback, this.dataSource).execute(new String[] { feedUrl });     
        }
        else
        {
            // Without the dictionary no request is made: the overlay goes away, the error screen
            // with its refresh button appears and the list is hidden.
            setLoading(false);
            errorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);            
            Log.d("Loading data", "unable load diction");
        }
    }
   
    
    /**
     * title heads the form and becomes the mail subject; email is the dealer address sent with the
     * request and hashed into its key.
     */
    public final void showEmailForm(String title,String email) {
       
       formStatus="";
        progressBar.setIndeterminate(false);
        setLoading(false);
        View feedbackView = inflater.inflate(LayoutIds.emailForm, null);
       
        TextView heading = (TextView)feedbackView.findViewById(ViewIds.formHeading);
        // title goes through Html.fromHtml, so any markup in it is rendered in the heading.
        heading.setText(Html.fromHtml("Ik wil graag meer informatie over:<br/>"+title));
        
        final EditText nameEdit = (EditText) feedbackView.findViewById(ViewIds.nameEdit);
        final EditText surnameEdit = (EditText) feedbackView.findViewById(ViewIds.surnameEdit);
        final EditText phoneEdit = (EditText) feedbackView.findViewById(ViewIds.phoneEdit);
        final EditText emailEdit = (EditText) feedbackView.findViewById(ViewIds.emailEdit);
        final EditText messageEdit = (EditText) feedbackView.findViewById(ViewIds.messageEdit);
        
        
        final TextView nameLabel = (TextView) feedbackView.findViewById(ViewIds.nameLabel);
        final TextView surnameLabel = (TextView) feedbackView.findViewById(ViewIds.surnameLabel);
        final TextView phoneLabel = (TextView) feedbackView.findViewById(ViewIds.phoneLabel);
        final TextView emailLabel = (TextView) feedbackView.findViewById(ViewIds.emailLabel);
        final TextView messageLabel = (TextView) feedbackView.findViewById(ViewIds.messageLabel);
        
        
        nameLabel.setText("Naam:");
        surnameLabel.setText("Achternaam:");
        phoneLabel.setText("Telefoonnummer:");
        emailLabel.setText("E-mailadres:");
        messageLabel.setText("Bericht:");              
        
        // contact details of the previous form are cached here
        File infoFile = new File(context.getCacheDir().getAbsolutePath(), "client.txt");
     
    	 try {
			FileInputStream fstream = new FileInputStream(infoFile.getAbsoluteFile());
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			// Only the first four lines of the cache file are read, into name, surname, phone and
			// e-mail; the saved message is not restored.
			nameEdit.setText(br.readLine());
			surnameEdit.setText(br.readLine());
			phoneEdit.setText(br.readLine());
			emailEdit.setText(br.readLine());
			formStatus = "";
			
			in.close();
			} 
    	 catch (Exception e) {
			// Any failure, such as the file not existing yet on first use, clears all four fields.
			nameEdit.setText("");
			surnameEdit.setText("");
			phoneEdit.setText("");
			emailEdit.setText("");
			formStatus = "";
			}
         
        ImageView sendButton = (ImageView) feedbackView.findViewById(ViewIds.sendButton);
        
        ImageView closeButton = (ImageView) feedbackView.findViewById(ViewIds.closeButton);
        
       
        sendButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        
        // The send listener gets the label views too, because their texts become the labels in the
        // mailed HTML.
        sendButton.setOnClickListener(new EmailSendListener(this, nameEdit, surnameEdit, phoneEdit, 
        		emailEdit, messageEdit,email,title,nameLabel,surnameLabel,phoneLabel,emailLabel,feedbackView));
        
        sendButton.setOnTouchListener(new AlphaTouchListener(this));
        
        closeButton.setOnClickListener(new FeedbackSaveListener(this,nameEdit, surnameEdit, phoneEdit, 
        		emailEdit, messageEdit,feedbackView));
        
        closeButton.setOnTouchListener(new AlphaTouchListener(this));
        
        // The tag is set on the flipper itself, not on feedbackView; the form page is added after
        // any detail pages already in the flipper.
        detailFlipper.setTag("EmailForm");
        detailFlipper.addView(feedbackView);
        
    }
   
    public final void setEmptyNoticeVisible(boolean empty) {
        if (empty) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);     
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateAdapter() {
        // A new adapter over vehicles is built on every call, and then the loading overlay is
        // removed.
        listAdapter = new VehicleAdapter(context, vehicles);
        listView.setAdapter(listAdapter);
        setLoading(false);
    }
   
    public final void setLoading(boolean set) {
        // The overlay and the flipper are never visible at the same time; the list is left as it
        // is.
        if (set) {
        	progressBar.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            detailFlipper.setVisibility(View.GONE);
        } else {
        	 progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            detailFlipper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void removeAllViews() {
        // Only the flipper's pages are cleared, and the inflated layout stays attached; the null
        // check covers a call before detailFlipper is assigned.
        if (detailFlipper != null){
        	detailFlipper.removeAllViews();
        }
    }

}
