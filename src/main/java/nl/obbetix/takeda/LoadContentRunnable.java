/*
 * Builds the pages on the UI thread once the unit definitions have arrived. It empties the menu
 * and creates one unit per definition, picked by type and, for content, also by name. Each unit
 * gets init and is appended to loadedUnits. Then it shows page 0, fades out the splash and reveals
 * the main container. Next it sets up the Facebook Graph API and configures FacebookShare with a
 * title, caption, image and link built from the app name and AppConfig. When no definitions were
 * loaded, it shows an error dialog that closes the activity instead.
 */
package nl.obbetix.takeda;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.net.URLEncoder;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ContentHandler;
import nl.obbetix.facebook.FacebookShare;
import nl.obbetix.facebook.graphapi.FacebookGraphApi;
import nl.obbetix.facebook.graphapi.FacebookHelper;
import nl.obbetix.icq.CardUnit;
import nl.obbetix.icq.FacebookUnit;
import nl.obbetix.icq.HexonUnit;
import nl.obbetix.icq.HomeUnit;
import nl.obbetix.icq.FlexxisUnit;
import nl.obbetix.icq.MijnTakenUnit;
import nl.obbetix.icq.NewsUnit;
import nl.obbetix.icq.PdfUnit;
import nl.obbetix.icq.PlanitplanUnit;
import nl.obbetix.icq.PracticeRequestUnit;
import nl.obbetix.icq.QuestionnaireUnit;
import nl.obbetix.takeda.functions.SplashFadeListener;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.unit.units.ContactsUnit;
import nl.obbetix.takeda.unit.units.DefaultUnit;
import nl.obbetix.takeda.unit.units.GraphicsUnit;
import nl.obbetix.takeda.unit.units.VideoUnit;

	/**
	 * Runnable that will be fired after application configuration is loaded. It creates a unit for
	 * every loaded unit definition, shows the first page and sets up sharing
	 */
	final class LoadContentRunnable implements Runnable {
		
		final ObbeTix activity;
		
		LoadContentRunnable(final ObbeTix activity) {
			this.activity = activity;
		}
		
		@Override
		public final void run() {
			// Empties menu items, titles and their views before units are built from the
			// definitions.
			this.activity.menuController.clearMenu();
			
			// create the units
			if (this.activity.unitDefinitions != null && this.activity.unitDefinitions.size() > 0) {
				// The loop index is handed to each unit, so a unit's position in loadedUnits is
				// its page index, which startUnit and selectPage rely on.
				for (int i = 0; i < this.activity.unitDefinitions.size(); i++) {
					UnitBase unit = null;
					ContentHandler definition = (ContentHandler) this.activity.unitDefinitions.get(i);
					// The type picks the unit class; for type content the name decides further,
					// and any unmatched name falls back to DefaultUnit.
					if (definition.getType().equals("content")) {
						Boolean newDesign = Boolean.parseBoolean(activity.getBaseContext().getResources().getString(R.bool.facebook_new_design));
						// A facebook definition gets FacebookUnit only when the new-design
						// resource is true; otherwise it runs through the remaining name checks
						// and ends up as DefaultUnit.
						if (definition.getName().equals("facebook") && newDesign) {
							unit = new FacebookUnit(activity, i);
						} else if (definition.getName().equals("nieuws")) {
							unit = new NewsUnit(activity, i);
						} else if (definition.getName().equals("vragenlijst")) {
							unit = new QuestionnaireUnit(activity, i);
						} else if (definition.getName().equals("aanvraag")) {
							unit = new PracticeRequestUnit(activity, i);
						} else if (definition.getName().equals("flexxis")) {
							unit = new FlexxisUnit(activity, i);
						} else if (definition.getName().equals("mijnTaken")) {
							unit = new MijnTakenUnit(activity, i);
						} else {
							unit = new DefaultUnit(activity, i);
						}
					} else if (definition.getType().equals("home")) {
						// Home and card units receive the application base address, built as
						// base_url + application_url + application_url_name followed by a slash.
						String configUrl = this.activity.getString(R.string.base_url) + this.activity.getString(R.string.application_url) + this.activity.getString(R.string.application_url_name) + "/";
						unit = new HomeUnit(this.activity, i, configUrl);
					} else if (definition.getType().equals("graphics")) {
						unit = new GraphicsUnit(activity, i);
					} else if (definition.getType().equals("video")) {
						unit = new VideoUnit(activity, i);
					} else if (definition.getType().equals("contacts")) {
						unit = new ContactsUnit(this.activity, i);
					} else if (definition.getType().equals("pdfs")) {
						unit = new PdfUnit(this.activity, i);
					} else if (definition.getType().equals("card")) {
						String url = this.activity.getString(R.string.base_url) + this.activity.getString(R.string.application_url) + this.activity.getString(R.string.application_url_name) + "/";
						unit = new CardUnit(this.activity, i, url);
					} else if (definition.getType().equals("hexon")) {
						unit = new HexonUnit(this.activity, i);
					} else if (definition.getType().equals("planitplan")) {
						unit = new PlanitplanUnit(this.activity, i);
					}

					// Each unit is initialised before it is stored, so it is ready when selectPage
					// starts it.
					unit.init();

					

					this.activity.loadedUnits.add(unit);
				}
			
			// On first load selectedIndex is still -1, so selectPage(0) does the full switch,
			// hides the left arrow and starts unit 0.
			this.activity.menuController.selectPage(0);
			
			// The splash fades out while the main container becomes visible underneath it;
			// SplashFadeListener receives the animation callbacks.
			Animation fadeOutAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
			fadeOutAnimation.setAnimationListener(new SplashFadeListener(this.activity));
			this.activity.findViewById(R.id.splash).startAnimation(fadeOutAnimation);
			this.activity.findViewById(R.id.baseContainer).setVisibility(View.VISIBLE);

			// facebook posts
			String fbAppId = this.activity.getString(R.string.facebook_app_id);
			// The Graph API object is stored on the activity and registered with FacebookHelper,
			// requesting the publish_stream permission.
			this.activity.facebookGraphApi = new FacebookGraphApi(fbAppId, this.activity, activity.getApplicationContext(), new String[] { "publish_stream" });
			FacebookHelper.setGraphApi(this.activity.facebookGraphApi);

			ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			String fullname = this.activity.getString(R.string.app_full_name);
			String titleName = String.format(AppConfig.shareTitleFormat, fullname);
			String captionName = String.format(AppConfig.shareCaptionFormat, fullname);
			// The share image is the application's Icon.png under base_url; the share link passes
			// that URL-encoded address and applicationUrl as query parameters to a proxy.
			String imageUrl = String.format(this.activity.getString(R.string.base_url) + "cms/applications/%s/Icon.png", AppConfig.applicationUrl);
			String appjumpURL = "http://appmaker.example/proxy.php?img=" + URLEncoder.encode(imageUrl) + "&text= " + "&app=" + (AppConfig.applicationUrl);

			FacebookShare
			.configure(this.activity, connectivityManager, fbAppId, titleName, captionName, appjumpURL, imageUrl, "");

		} else {
			// With a null or empty definition list, the user gets a non-cancelable error whose
			// only button finishes the activity.
			new AlertDialog.Builder(this.activity)
			.setMessage(AppConfig.loadErrorMessage)
			.setCancelable(false)
			.setPositiveButton(
			AppConfig.closeButtonText,
			new FinishListener(this.activity)).show();
		}
		}
		
	}
