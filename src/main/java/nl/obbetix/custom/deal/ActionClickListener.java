/*
 * Handles taps on the deal card's action button. When a card holder is present, a registered,
 * unblocked card with a non-empty code leads to the card module without registration, unless the
 * deal is already used. Without such a card, the card module opens with registration shown.
 * Without a card holder, an unused deal opens the details screen, which is built and added to the
 * shared flipper on the first tap only, and a used deal shows the deal-used message. All views and
 * data come from DealView's static fields, so DealView's constructor must have run and currentDeal
 * must be set.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.NavigationHelper;
import nl.obbetix.base.controls.ViewActions;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.card.CardHolder;

final class ActionClickListener implements View.OnClickListener {

	final DealView dealView;
		
	ActionClickListener(final DealView dealView) {
		this.dealView = dealView;
	}

	@Override
	public final void onClick(final View v) {
		
		if(CardHolder.getCurrent() != null) {
			// Check if a valid card is registered
			Boolean hasCard = ((CardHolder.getCardModel() != null && !CardHolder.getCardModel().isBlocked() && !CardHolder.getCardModel().getCardCode().equals("")) == true) ? true : false;
			if(hasCard) {
				// Check if the current visible deal has been used
				if(!DealView.updateActionButton()) {
					CardHolder.setShowRegistration(false);
					NavigationHelper.navigateTo(CardHolder.getModuleId());
				} else {
					// The dialog has an empty title and is cancelable, so Back or a tap outside
					// also closes it.
					AlertDialog.Builder builder = new AlertDialog.Builder(DealView.context);
					builder.setTitle("");
					builder.setMessage(AppConfig.dealUsedMessage)
							.setCancelable(true)
				    		.setPositiveButton("Ok", new CancelDialogListener(this));
				    		builder.create().show();					
				}
			} else {
				CardHolder.setShowRegistration(true);
				NavigationHelper.navigateTo(CardHolder.getModuleId());
			}
		} else {
			// Check if the main deal has been used
			if(!DealView.updateActionButton())
			{
				// detailsLoaded keeps a second details layout out of the flipper; if building
				// throws, it stays false and the next tap tries again.
				if(!DealView.detailsLoaded) {
		    		
		    		try {
		    		DealView.progressBar.setIndeterminate(false);
		    		DealView.setLoading(true);
		    		View detailLayout = DealView.inflater.inflate(LayoutIds.dealDetails, null);
		    		
		    		// Set top color
		    		RelativeLayout titleLayout = (RelativeLayout) detailLayout.findViewById(ViewIds.titleBar);
		    		if(AppConfig.useTitleColor) {
		    			titleLayout.setBackgroundColor(AppConfig.titleColor);
		    			titleLayout.setVisibility(View.VISIBLE);
		    		} else {
		    			titleLayout.setVisibility(View.GONE);
		    		}
		    		
		    		// Padding relative to the screen height
		    		TextView labelText = (TextView) detailLayout.findViewById(ViewIds.detailsHeader);
		    		// Top and bottom padding are a fourteenth of the display height, e.g. 100
		    		// pixels each on a 1400-pixel display, with 30 pixels on the left.
		    		labelText.setPadding(30, DealView.screenHeight/14, 0, DealView.screenHeight/14);
		    		
		    		// These views are stored in DealView so bindDetailsScreen can refill them for
		    		// whichever deal is current.
		    		DealView.nameView = (TextView) detailLayout.findViewById(ViewIds.dealName);
		    		DealView.subtitleView = (TextView) detailLayout.findViewById(ViewIds.dealSubtitle);
		    		
		    		// If we have a discount, display it
		    		String discountString = "";
		    		if(DealView.currentDeal.getDiscount() != null && !DealView.currentDeal.getDiscount().equals("")) {
		    			// The newline and leading space put the discount on a line of its own,
		    			// e.g. 20% shows as a second line; with no discount the subtitle is empty.
		    			discountString = "\n ".concat(DealView.currentDeal.getDiscount());
		    		}
		    		DealView.subtitleView.setText(discountString);
		    		
		    		DealView.conditionsView = (TextView) detailLayout.findViewById(ViewIds.dealConditions);
		    		DealView.conditionsView.setText(Html.fromHtml(DealView.currentDeal.getTerms()));
		    		
		    		DealView.descriptionView = (TextView) detailLayout.findViewById(ViewIds.dealDescription);
		    		DealView.descriptionView.setText(Html.fromHtml(DealView.currentDeal.getDescription()));
		    		
		    		labelText = (TextView) detailLayout.findViewById(ViewIds.detailsHeader);
		    		labelText.setText(AppConfig.detailsTitle);

		    		DealView.linkView = (TextView) detailLayout.findViewById(ViewIds.dealLink);
		    		DealView.linkView.setText(Html.fromHtml(AppConfig.linkText));
		    		DealView.linkView.setOnClickListener(ViewActions.linkClickListener(DealView.context, DealView.currentDeal.getImage()));
		    		
		    		ImageView linkImg = (ImageView) detailLayout.findViewById(ViewIds.dealLinkImage);
		    		
		    		// Touches on the link briefly dim the separate link image, and the click still
		    		// reaches the listener set above.
		    		DealView.linkView.setOnTouchListener(new PressFadeListener(linkImg));
		    		
		    		DealView.continueButton = (Button) detailLayout.findViewById(ViewIds.continueButton);
		    		DealView.continueButton.setText(AppConfig.continueText);
		    		DealView.continueButton.setOnClickListener(new ContinueClickListener());
		    		
		    		Button backButton = (Button) detailLayout.findViewById(ViewIds.backButton);
		    		backButton.setText(AppConfig.backText);
		    		backButton.setOnClickListener(new BackClickListener());
		    		
		    		/*
		    		 * Load the deal screen
		    		 */
		    		DealView.screenFlipper.setTag("screen2");
		    		// The details layout is added after the card screen, so showNext below moves
		    		// from the card to the details.
		    		DealView.screenFlipper.addView(detailLayout);
			    	DealView.bindDetailsScreen();
			    	DealView.detailsLoaded = true;
		    		DealView.setLoading(false);
		    		
		    		} catch(Exception e) {
		    			e.printStackTrace();
		    		}
				}
		    	
		    	// Runs on every tap, including the first, where it repeats the bind above, so the
		    	// details reflect the current deal before the flipper advances.
		    	DealView.bindDetailsScreen();
		    	DealView.screenFlipper.showNext();
		    	
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(DealView.context);
				builder.setTitle("");
				builder.setMessage(AppConfig.dealUsedMessage)
						.setCancelable(true)
			    		.setPositiveButton("Ok", new OkDialogListener(this));
			    		builder.create().show();
			}
		}
	}
}
