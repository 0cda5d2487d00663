/*
 * Builds the deal screen as a ViewFlipper that holds the deal card, then the details screen and
 * the registration form as the package's listeners add them. Nearly all state is static and
 * package-visible, shared with those listeners and with DealResultHandler, so a newly constructed
 * view takes over the screen state of any earlier one. The constructor starts a DealFetchTask for
 * the deal data and a DealImageTask for the default image, both reporting to DealResultHandler.
 * refreshCountdown then decides from the deal's dates whether to show the deal image and controls.
 * Whether a deal was used is read from the card_unit preferences under the deal's title.
 */
package nl.obbetix.custom.deal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ImageStorage;
import nl.obbetix.base.PrefsStore;
import nl.obbetix.base.controls.CountdownTimer;
import nl.obbetix.base.controls.ViewActions;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.card.model.CardModel;
import nl.obbetix.custom.deal.task.DealFetchTask;
import nl.obbetix.custom.deal.task.DealImageTask;

public final class DealView extends LinearLayout {

	/**
	 * Context of the most recently constructed DealView, used for dialogs, resources and tasks
	 * across the package.
	 */
	public static Context context;
	
	/**
	 * The single live countdown; refreshCountdown cancels it before replacing it, or when the deal
	 * is inactive.
	 */
	private static CountdownTimer countdown;
	
	// Data for each deal
	private static Integer dealId;
	private String dealImageData;
	
	// Deal model
	static Deal currentDeal;
	
	// CardModel to hold the card data
	static CardModel cardModel = new CardModel();   	
   	    	
	// Views for showing deals
    private static View cardView;
    static ImageView imageView;

    /**
     * Screen order is card, details, form, matching the order in which they are added, so showNext
     * and showPrevious move one step along it.
     */
    static ViewFlipper screenFlipper;
    
    // Progressbar for loading the images
    static int loadState;
    static ProgressBar progressBar;
	private static SharedPreferences prefs;
    /**
     * Editor on the same preferences that updateActionButton reads the used flags from.
     */
    static SharedPreferences.Editor prefsEditor;
    private static RelativeLayout overlayLayout;
    
    /**
     * Set by the background download in showDealImage to the path that ImageStorage.saveImage
     * returns.
     */
    public static String imagePath;
    
    // Layout Inflater
	static LayoutInflater inflater;
	
	/**
	 * Display height in pixels, used to scale header padding on the details and form screens.
	 */
	static int screenHeight= 0;
	
	// Views to contain buttons
	static Button continueButton;
	private static ImageButton actionButton;
	private static ImageButton shareButton;
	/**
	 * Reset by the constructor and set once the details layout is in the flipper, so
	 * ActionClickListener adds it at most once per DealView.
	 */
	static boolean detailsLoaded = false;
	/**
	 * Works the same way for the form, and is set by showFormScreen.
	 */
	static boolean formLoaded = false;
	
	// Layout showing controls
	private static LinearLayout controlsLayout;
	
	// Views for the deals details screen
    static TextView linkView;
    static TextView nameView;
    static TextView descriptionView;
    static TextView conditionsView;

    static TextView subtitleView;
    
    // Views for the form screen
    static TextView emailField;    
    static TextView phoneField;
    static TextView codeField;
    static TextView lastNameField;
    static TextView firstNameField;
    
    public static int defaultState;
    
    // App properties
    static String baseUrl;
    private static String urlSuffix;
    /**
     * Base for the deals, card registration and transaction request addresses.
     */
    static String apiUrl;
    static String appId;
    static String appName;
    
    // Status management
    private static boolean isActive;
    
    // Sharing path
    static String sharePath;
	
	/**
	 * Arguments are copied into static fields first, because the tasks and listeners started below
	 * read them from there.
	 */
	public DealView(Context context, int dealId, String baseUrl, String urlSuffix, String apiUrl, String appId, String appName, String dealImageData, Boolean isActive) {
		super(context);
		
		// Load main screen
        View view;
        
        DealView.dealId = dealId;
        DealView.context = context;
        DealView.isActive = isActive;
        
        DealView.context = context;
		
		DealView.baseUrl = baseUrl;
		DealView.urlSuffix = urlSuffix;
		DealView.apiUrl = apiUrl;
		DealView.appId = appId;
		DealView.appName = appName;
		this.dealImageData = dealImageData;
		
		// Get screen metrics
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		screenHeight = display.getHeight();  // deprecated
		
		inflater = (LayoutInflater) DealView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		detailsLoaded = false;
		formLoaded = false;
		
		view = inflater.inflate(LayoutIds.dealContainer, null);
		
    	progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
    	overlayLayout = (RelativeLayout) view.findViewById(ViewIds.loadingOverlay);
		overlayLayout.setOnTouchListener(new CardTouchListener(this));
    	
    	setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);
		
		addView(view);
		
    	screenFlipper = (ViewFlipper) view.findViewById(ViewIds.screenFlipper);
    	screenFlipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
    	screenFlipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));
		setLoading(true);
		
        if(context != null) {
        	// Load banner using webservice
            String qry = DealView.apiUrl.concat(AppConfig.dealsPath.concat(DealView.appId));
            // Load the data
            DealFetchTask task = new DealFetchTask(context, new DealResultHandler(), qry);
            // The query joins apiUrl, the deals path and the app id directly; the fetch runs in
            // the background and reports to DealResultHandler.
            task.execute();
        }
        
        /*
         * Retrieve preferences
         */
		prefs = context.getSharedPreferences("card_unit", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		// Load the card data from preferences
		try {
			String cardModelData = PrefsStore.getString(context, "validCardModel", "validCardModel");
			// fromJson fills the existing cardModel instance; on a JSON error the trace is printed
			// and cardModel keeps its previous content.
			cardModel.fromJson(cardModelData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/*
		 * Inflate the card view
		 */
		cardView = inflater.inflate(LayoutIds.dealCard, null);
    	controlsLayout = (LinearLayout) cardView.findViewById(ViewIds.controlsLayout);
    	imageView = (ImageView) cardView.findViewById(ViewIds.dealImage);
    	
    	actionButton = (ImageButton) cardView.findViewById(ViewIds.actionButton);
    	actionButton.setOnClickListener(new ActionClickListener(this));

    	shareButton = (ImageButton) cardView.findViewById(ViewIds.shareButton);
    	
		// The default image is requested before any deal is known, and the controls stay hidden
		// until showDealImage(true) makes them visible.
		startDataLoad(DealView.baseUrl.concat(DealView.urlSuffix));
		controlsLayout.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
    	shareButton.setOnClickListener(new ShareButtonListener(this));
		
    	
		/*
		 *  Set main layout properties
		 */
    	setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);

        /*
         * Initialize flipper
         */
		setLoading(false);
		screenFlipper.setTag("screen1");
		screenFlipper.addView(cardView);    	
    }
	
	/**
	 * Refills the details views from currentDeal. They exist only after ActionClickListener has
	 * built the details layout, so this must not run before that. The name view shows the price,
	 * and the continue button is enabled for the next press.
	 */
	static void bindDetailsScreen() {
    	
		// Set link text
    	linkView.setOnClickListener(ViewActions.linkClickListener(context, currentDeal.getImage()));
    	
    	// Set deal amount
    	nameView.setText(currentDeal.getPrice());
    	
    	// If we have a discount, display it
    	String discountString = "";
    	if(currentDeal.getDiscount() != null && !currentDeal.getDiscount().equals("")) {
    		discountString = "\n ".concat(currentDeal.getDiscount());
    	}
    	subtitleView.setText(discountString);
    	
    	// Set the terms
    	conditionsView.setText(Html.fromHtml(currentDeal.getTerms()));
    	
    	// Set description
    	descriptionView.setText(Html.fromHtml(currentDeal.getDescription()));
    	
    	Log.d("AlexDbg", "text bla:"+Html.fromHtml(currentDeal.getDescription()));
    	
    	continueButton.setEnabled(true);
	}
	
	/**
	 * After the card is registered from the form, the deal's use is sent with its code.
	 */
	static void doTransferCallBack() {
		// Runs the continue handler directly, so the branch it takes depends on cardModel's card
		// code at that moment.
		new ContinueClickListener().onClick(continueButton);
	}

	public static Deal getCurrentDeal() {
		return currentDeal;
	}

	@Override
	public final void removeAllViews() {
		// Only the flipper's screens are cleared; the inflated container added to this layout
		// stays in place.
		if(screenFlipper != null) {
			screenFlipper.removeAllViews();
		}
	}
	
	/**
	 * false loads the default image at baseUrl plus urlSuffix and hides the controls. true loads
	 * the deal image at baseUrl, the image path and the deal link, then shows the controls, action
	 * button and share button; currentDeal must be set for true.
	 */
	static void showDealImage(Boolean showImage) {			

		if(!showImage) {
			// Load default
			startDataLoad(baseUrl.concat(urlSuffix));
		} else {
			// Load the image
			if(loadState == 0) {
				// loadState 0 means the deal image has not yet been saved to the cache. This first
				// pass downloads it on a thread of its own, as the UI thread may not use the
				// network, and stores it as xxx.png.
				loadState = 1;
				startDataLoad(baseUrl.concat(AppConfig.dealImagePath.concat(currentDeal.getLink())));
				// Try and write the file to the storage
				final File targetFile = new File(context.getCacheDir().getAbsolutePath(), "xxx.png");
				final String imageUrl = baseUrl.concat(AppConfig.dealImagePath.concat(currentDeal.getLink()));
				new Thread() {
					@Override
					public void run() {
						Bitmap tempImage = null;
						try {
							URL url = new URL(imageUrl);
							URLConnection connection = url.openConnection();
							InputStream stream = connection.getInputStream();
							tempImage = BitmapFactory.decodeStream(stream);
							stream.close();
						} catch (Exception e) {
							// A failed download is logged, and saveImage is then called with a
							// null bitmap.
							Log.e("AlexDbg", e.toString());
						}
						imagePath = ImageStorage.saveImage(tempImage, targetFile);
					}
				}.start();
			} else {
				// With loadState already nonzero, only the image is reloaded, with no second
				// download.
				startDataLoad(baseUrl.concat(AppConfig.dealImagePath.concat(currentDeal.getLink())));
			}
					
		}
		imageView.setScaleType(ScaleType.FIT_XY);
		
		controlsLayout.setVisibility(showImage ? View.VISIBLE : View.GONE);
    	actionButton.setVisibility(showImage ? View.VISIBLE : View.GONE);
    	shareButton.setVisibility(showImage ? View.VISIBLE : View.GONE);
	}
    
	/*
	 * Private method : starts loading the banner image
	 */
	private static void startDataLoad(String imageUrl) {
		// Shows the loading overlay and fetches the image in the background; DealResultHandler
		// receives the result.
		setLoading(true);
		DealImageTask task = new DealImageTask(new DealResultHandler());
		task.execute(imageUrl);
	}
	
	public static void refreshCountdown() {
		/*
		 * Checks whether the current deal is active, starts or cancels
		 * the countdown and updates the image and buttons.
		 */
		Date checkDate = new Date();
		// A deal is active only strictly between its start and end. With start 10:00, end 12:00
		// and now 12:00, the end comparison gives 0, so the deal is inactive. A missing deal or
		// date also makes it inactive.
		isActive = (currentDeal != null 
						&& currentDeal.getStartDate() != null 
						&& currentDeal.getEndDate() != null 
						&& currentDeal.getStartDate().compareTo(checkDate) < 0
						&& currentDeal.getEndDate().compareTo(checkDate) > 0) ? true : false;
		if(isActive)
		{
	    	// Start a counter for completing the deal.
	    	Calendar dealEnd = Calendar.getInstance();
	    	dealEnd.setTime(currentDeal.getEndDate());
	    	// A new timer is made on every active refresh, after the previous one is cancelled. Its
	    	// end listener restores the default image.
	    	if(countdown != null) {
	    		countdown.getTimer().cancel();
	    	}
	    	countdown = new CountdownTimer(cardView, dealEnd);
	    	countdown.setListener(new CountdownEndListener());
		} else if(countdown != null) {
			countdown.getTimer().cancel();
		}
		
		imageView.setScaleType(ScaleType.FIT_XY);
		showDealImage(isActive);
		
		// Show done if doen = true
    	updateActionButton();
	}

	
	/*
	 * Handles the deal value
	 *  - Changes the background of the action button
	 * 
	 * Returns:
	 * true 	: if the deal has been used
	 * false 	: if the deal has not been used
	 */
	public static Boolean updateActionButton() {
		
		Boolean doen;
		if(currentDeal != null)
		{
			// Flags are keyed by deal title and default to false, so a deal never recorded counts
			// as unused.
			doen = prefs.getBoolean(currentDeal.getTitle(), false);
			// Drawable ids are looked up by name with the theme suffix, e.g. suffix blue gives
			// deal_selector_doen_blue; getIdentifier returns 0 for an unknown name.
			int buttonId = context.getResources().getIdentifier("deal_selector_doen_" + AppConfig.themeSuffix, "drawable", context.getApplicationInfo().packageName);
			int disabledId = context.getResources().getIdentifier("deal_doen_disable_btn_" + AppConfig.themeSuffix, "drawable", context.getApplicationInfo().packageName);
			if(!doen) {
				actionButton.setBackgroundResource(buttonId);
			} else {
				actionButton.setBackgroundResource(disabledId);
			}
		} else {
			// Without a current deal, the button is left as it is and false is returned.
			doen = false;
		}
		return doen;
	}
	
	public static Integer getDealId()
	{
		return dealId;
	}
	
	public static void setCurrentDeal(Deal newCurrentDeal) {
		currentDeal = newCurrentDeal;
	}

	public static void setLoading(boolean value)
	{	
		// Needs progressBar and overlayLayout from the constructor; both are shown or hidden
		// together.
		if(value)
		{
			progressBar.setVisibility(View.VISIBLE);
	    	overlayLayout.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			overlayLayout.setVisibility(View.GONE);
		}
	}
	
    /*
     * Builds the form screen for entering the card holder's details
     */
    public static void showFormScreen() {
    	View formLayout;
    	TextView labelText;
    	Button confirmButton;
    	Button backButton;
    	TextView fieldLabel;
    	
    	try {
    	// Indeterminate mode while the form is built, switched back once the form is in the
    	// flipper.
    	progressBar.setIndeterminate(true);
		setLoading(true);
		
		formLayout = inflater.inflate(LayoutIds.dealForm, null);
		
		labelText = (TextView) formLayout.findViewById(ViewIds.formHeader);
		// A twelfth of the display height above and below, e.g. 100 pixels each on a 1200-pixel
		// display, plus 30 pixels at the sides.
		labelText.setPadding(30, screenHeight/12, 30, screenHeight/12);
		
		fieldLabel = (TextView) formLayout.findViewById(ViewIds.firstNameLabel);
		fieldLabel.setText(AppConfig.firstNameLabelText);
		
		fieldLabel = (TextView) formLayout.findViewById(ViewIds.lastNameLabel);
		fieldLabel.setText(AppConfig.lastNameLabelText);
		
		fieldLabel = (TextView) formLayout.findViewById(ViewIds.phoneLabel);
		fieldLabel.setText(AppConfig.phoneLabelText);
		
		fieldLabel = (TextView) formLayout.findViewById(ViewIds.emailLabel);
		fieldLabel.setText(AppConfig.emailLabelText);
		
		fieldLabel = (TextView) formLayout.findViewById(ViewIds.codeLabel);
		fieldLabel.setText(AppConfig.codeLabelText);
		
		// The confirmButton variable first sets the form back button's label, then is reused for
		// the confirm button.
		confirmButton = (Button) formLayout.findViewById(ViewIds.formBackButton);
		confirmButton.setText(AppConfig.backText);
		
		confirmButton = (Button) formLayout.findViewById(ViewIds.formConfirmButton);
		confirmButton.setText(AppConfig.confirmText);
				
		firstNameField = (TextView) formLayout.findViewById(ViewIds.firstNameField);
		lastNameField = (TextView) formLayout.findViewById(ViewIds.lastNameField);
		phoneField = (TextView) formLayout.findViewById(ViewIds.phoneField);
		emailField = (TextView) formLayout.findViewById(ViewIds.emailField);
		codeField = (TextView) formLayout.findViewById(ViewIds.codeField);
    	
		// Back button
		backButton = (Button) formLayout.findViewById(ViewIds.formBackButton);
		backButton.setOnClickListener(new FormBackClickListener());
		// Confirm button
		confirmButton = (Button) formLayout.findViewById(ViewIds.formConfirmButton);
    	
		// The four personal fields share one empty-field watcher, while the code field gets a
		// separate watcher.
		EmptyFieldsWatcher emptyChecker = new EmptyFieldsWatcher();
		ExclusiveFieldWatcher exclusiveChecker = new ExclusiveFieldWatcher();
		
		firstNameField.addTextChangedListener(emptyChecker);
		lastNameField.addTextChangedListener(emptyChecker);
		phoneField.addTextChangedListener(emptyChecker);
		emailField.addTextChangedListener(emptyChecker);
		codeField.addTextChangedListener(exclusiveChecker);
		
		confirmButton.setOnClickListener(new ConfirmClickListener());
    	
    	// Save the loaded view.
    	screenFlipper.setTag("screen3");
    	// Added after the details screen, so ContinueClickListener's showNext moves to it.
    	screenFlipper.addView(formLayout);
    	formLoaded = true;
    	
    	progressBar.setIndeterminate(false);
    	setLoading(false);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
	
}
