/*
 * Shows a dialog listing AppConfig.shareOptions and passes the chosen index to
 * ShareOptionListener, so the order of that array decides which index means which share target.
 * The DealView reference lets the option handler reach app resources.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import nl.obbetix.base.AppConfig;

final class ShareButtonListener implements View.OnClickListener {
	
	final DealView dealView;
		
	ShareButtonListener(final DealView dealView) {
		this.dealView = dealView;
	}

	@Override
	public final void onClick(final View v) {
    	CharSequence [] dialogItems = AppConfig.shareOptions;
    	ArrayAdapter<CharSequence> itemAdapter = new ArrayAdapter<CharSequence>(DealView.context, android.R.layout.simple_spinner_dropdown_item, dialogItems);
    	AlertDialog.Builder builder = new AlertDialog.Builder(DealView.context);
    	builder.setTitle(AppConfig.shareTitle);
    	builder.setAdapter(itemAdapter, new ShareOptionListener(this));
    	builder.show();
	}
	
}
