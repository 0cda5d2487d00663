package nl.obbetix.takeda;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.controls.camera.CameraController;
import nl.obbetix.custom.card.CardHolder;
import nl.obbetix.facebook.graphapi.FacebookGraphApi;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.twitter.TwitterShare;

/**
 * Main controller and activity of the application
 * 
 */
public class ObbeTix extends MapActivity {
	// Handler to receive runnables from external sources (separate threads)
	public final Handler handler = new Handler();
	
	/**
	 * Mirrors which of the two containers is visible. Change it only through setFullscreen so the
	 * flag and the views stay in step.
	 */
	private boolean fullscreen = false;
	
	MenuController menuController;
	
	/**
	 * Filled by LoadThread on a background thread and null until loading ends, which is why
	 * onKeyUp checks it before handling back.
	 */
	ArrayList unitDefinitions;
	public final ArrayList getUnitDefinitions() {
		return this.unitDefinitions;
	}
	
	// list of all loaded units
	ArrayList loadedUnits = new ArrayList();
	
	/**
	 * unitId is an index into loadedUnits. Units are added in definition order, so it equals the
	 * menu page index.
	 */
	public final void startUnit(final int unitId) {
		((UnitBase) this.loadedUnits.get(unitId)).start();
	}
	
	/**
	 * Exactly one of the two containers is visible at a time. INVISIBLE keeps the hidden one's
	 * layout space.
	 */
	public final void setFullscreen(final boolean state) {
		View base = findViewById(R.id.baseContainer);
		View full = findViewById(R.id.fullscreenContainer);
		fullscreen = state;
		if (fullscreen == true) {
			full.setVisibility(View.VISIBLE);
			base.setVisibility(View.INVISIBLE);
		} else {
			full.setVisibility(View.INVISIBLE);
			base.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Posts to the UI thread, so this may be called from any thread.
	 */
	public final void showToast(final String message) {
		this.runOnUiThread(new ToastRunnable(this, message));
	}
	
	/**
	 *  What to do when the application starts!
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set up the global configuration
		new AppConfig("nl");
		AppConfig.applicationUrl = this.getString(R.string.application_url);
		AppConfig.responseKey = this.getString(R.string.deal_response_key);


		AppConfig.initialized = false;

		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
			// The host may give no signatures (Robolectric does); then there is nothing to digest.
			if (info.signatures != null)
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
			    md.update(signature.toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AppDebug", "" + e);
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			Log.e("AppDebug", "" + e);
			e.printStackTrace();
		}
		
		// Both calls must come before setContentView, because a window feature cannot be requested
		// once content has been added.
		if(Build.VERSION.SDK_INT >= 11){
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

        analytics = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this);
        analyticsTracker = analytics.getTracker(getResources().getString(R.string.ga_trackingId));
		
		// One alarm is scheduled per onCreate, 30 minutes from now.
		final Calendar cal = Calendar.getInstance();
	    // when initialized, set it to fire in 30 minutes
	    cal.add(Calendar.MINUTE, 30);
	    
		final Intent in = new Intent(this, AlarmListener.class);
	    // The fixed request code and FLAG_UPDATE_CURRENT make every creation reuse the same
	    // PendingIntent, so the cancel in onDestroy matches it.
	    this.alarmIntent = PendingIntent.getBroadcast(this, 192837, in, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarm = (AlarmManager) this.getSystemService(Activity.ALARM_SERVICE);
		// RTC does not wake the device. If it is asleep, the alarm is delivered at the next
		// wake-up.
		alarm.set(AlarmManager.RTC, cal.getTimeInMillis(), this.alarmIntent);
		
		// UI init
		setContentView(R.layout.main);
		
		
		// Splash overlay shown while loading. LoadContentRunnable fades it out once the units
		// exist.
		final RelativeLayout loader = new RelativeLayout(this);
		loader.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		loader.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		loader.setBackgroundResource(R.drawable.base_intro_loader);
		loader.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		((RelativeLayout) findViewById(R.id.splash)).addView(loader);
		findViewById(R.id.splash).setVisibility(View.VISIBLE);
		
		// hide all (for fullscreen mode)
		setFullscreen(true);
		
		// Must follow setContentView: the MenuController constructor looks up views from the
		// layout.
		this.menuController = new MenuController(this);
		
		// read all configuration in separate thread, as this may take a while
		Thread configThread = new LoadThread(this);
		// Started after menuController exists, because the runnable this thread posts back uses
		// it.
		configThread.start();
		
		TwitterShare.init(PreferenceManager.getDefaultSharedPreferences(this), new TwitterErrorListener(this));
		TwitterShare.getInstance().setup(this,
				getResources().getString(R.string.app_full_name),
				getResources().getString(R.string.twitter_oauth_consumer_key),
				getResources().getString(R.string.twitter_oauth_consumer_secret));
		 
		

		// cameracontroller
		this.camera = new CameraController(this, this.dialog);
	}
	
	private CameraController camera;
	private KeyDownListener keyDownListener;
	private CardHolder card;
	
	public final CameraController getCamera() {
		return camera;
	}

	public final void setCard(final CardHolder card) {
		this.card = card;
	}
	
	public final void setKeyListener(final KeyDownListener listener) {
		keyDownListener = listener;
	}

	
	/**
	 * Handler/listener for results from other Activities (used for Facebook connect etc)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// The camera sees every result first. Request code 2 needs setCard to have been called
		// beforehand.
		Log.d("camera", "ObbeTix result");

		camera.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			card.onImageResult();
		} else if (requestCode == 32665) { // Facebook authorisation result
		FacebookGraphApi.getSession().authorizeCallback(requestCode, resultCode, data);
	}
	}
	
	/**
	 * 
	 * reference to google analytics tracker
	 * 
	 */
    private com.google.analytics.tracking.android.GoogleAnalytics analytics;
    /**
     * Null until onCreate has run.
     */
    public final com.google.analytics.tracking.android.Tracker getAnalyticsTracker() {
        return analyticsTracker;
    }
	private com.google.analytics.tracking.android.Tracker analyticsTracker;
		

	/**
	 * Required by MapActivity; no route is displayed.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Asks for a 32-bit window format instead of the device default.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Back key returns to the first page, unless a key listener handles it
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// A registered key listener gets the first chance. Back, without key repeat, returns to
		// page 0 only when another page is shown and units are loaded. Anything else goes to the
		// default handler, but false is still returned.
		boolean result = false;
		// a keyhandler (e.g. in the card unit) is available, fire the event there
		if (keyDownListener != null && keyDownListener.onKeyDown(keyCode, event)) {
			result = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.menuController.getSelectedIndex() != 0
					&& this.unitDefinitions != null) {
				this.menuController.selectPage(0);
				result = true;
			} else {
				super.onKeyUp(keyCode, event);
				result = false;
			}
		}
		return result;
	}


	FacebookGraphApi facebookGraphApi;

	/**
	 * Called when the application is closed - the alarm is cancelled unless the app restarts itself
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// restartByTimer is set by onResume just before relaunching. In that case the alarm is
		// kept and the flag is cleared, so a later destroy cancels it again.
		if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restartByTimer", false)){
			AlarmManager alarms = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
			alarms.cancel(alarmIntent);
		}else{
			//in order not to cancel itself
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartByTimer", false).commit();
		}
	}

	
	/**
	 * Replaces whatever the fullscreen container held: it only ever has this one child.
	 */
	public void setFullScreenView(View view){
		  ((RelativeLayout)findViewById(R.id.fullscreenContainer)).removeAllViews();
		  ((RelativeLayout)findViewById(R.id.fullscreenContainer)).addView(view);
	}
	
	/**
	 * Remember that the app is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// commit() writes synchronously, so the flag is stored before the activity goes to the
		// background.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("theappispaused", true).commit();
	}

	/**
	 * Resume from sleep! Stuff we do here:
	 * - Check if we should completely reload. If so, construct Intent and fire it to bring up
	 *   application again
	 * - Show a pending notification message, if any
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("theappispaused", false).commit();
		
		// Relaunches once. restartByTimer is set before startActivity so this instance's onDestroy
		// keeps the alarm. restartOnResume is cleared afterwards so the next resume does not
		// relaunch again.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restartOnResume", false)) {
			final Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartByTimer", true).commit();//this tells the onDestroy not to cancel the timer
			startActivity(i);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartOnResume", false).commit();
		}
		
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showTheNotification",false)) {
			// Cleared before showing, so each notification is shown only once. A missing message
			// shows an empty dialog.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("showTheNotification", false).commit();
			new AlertDialog.Builder(this)
			.setMessage(PreferenceManager.getDefaultSharedPreferences(this).getString("showTheNotificationString", ""))
			.setCancelable(false).setPositiveButton(
					AppConfig.okButtonText,
					new DismissListener(this)).show();
		}
	}
	
	
	final Runnable loadContentRunnable = new LoadContentRunnable(this);


	private MapView mapView;
	/**
	 * Created lazily on first use and then reused for the activity's lifetime.
	 */
	public final MapView getMapView() {
		if (mapView == null) {
			mapView = new MapView(this, getString(R.string.maps_api_key));
		}
		return mapView;
	}
	
	public final MenuController getMenuController() {
		return this.menuController;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Nothing is carried over a configuration change, so the activity rebuilds from scratch.
		return null;
	}
	
	public final boolean isFullscreen() {
		return this.fullscreen;
	}
	
	public final void setWorking(final boolean working) {
		ProgressBar bar = (ProgressBar) findViewById(R.id.workingProgressBar);
		if (working) {
			bar.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the bar's space, so the layout does not shift.
			bar.setVisibility(View.INVISIBLE);
		}
	}
	private AlertDialog dialog;
	/**
	 * Set in onCreate and cancelled in onDestroy unless a timer restart is pending.
	 */
	private PendingIntent alarmIntent = null;
	
}
