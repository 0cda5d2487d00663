/*
 * Shares the current deal in the way picked from the share dialog. Index 0 posts a feed item
 * through FacebookButton, index 1 posts the file at DealView.sharePath through TwitterShare, and
 * index 2 opens an email chooser with a subject, an HTML body and, where possible, that file
 * attached. Only the email branch catches exceptions, and it prints them.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.IntentChooser;
import nl.obbetix.res.StringIds;
import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.twitter.TwitterShare;

/**
 * Indices other than 0, 1 and 2 do nothing. Needs currentDeal with a non-null discount and, for 0
 * and 2, an end date.
 */
final class ShareOptionListener implements DialogInterface.OnClickListener {

	final ShareButtonListener parentListener;
	
	ShareOptionListener(ShareButtonListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, final int which) {

    	// English weekday abbreviation, then day-month-year and a 24-hour time.
    	SimpleDateFormat simpleDate = new SimpleDateFormat("EE dd-MM-yyyy HH:mm", Locale.ENGLISH);
    	
    	// Create the base url for sharing
    	String imageUrl = DealView.baseUrl.concat(AppConfig.dealImagePath.concat(DealView.currentDeal.getLink()));
    	
    	Log.d("Alex", imageUrl);
    	if(which == 0) {
        	String discountString = (!DealView.currentDeal.getDiscount().equals("")) ? AppConfig.discountPrefix.concat(DealView.currentDeal.getDiscount()) : "";
        	FacebookButton facebookButton = new FacebookButton(DealView.context);
			// The message is the price, a space and the prefixed discount; an empty discount
			// leaves the price followed by a trailing space. The end date goes out with its
			// prefix, alongside the image address.
			facebookButton.postFeed(null, DealView.currentDeal.getPrice().concat(" ").concat(discountString), AppConfig.endDatePrefix.concat(simpleDate.format(DealView.currentDeal.getEndDate())), "", null, imageUrl);
    	} else if(which == 1) {
    		Log.d("AlexImg", DealView.sharePath);
    		File sendImg = new File(DealView.sharePath);
    		String supplementText = (!DealView.currentDeal.getDiscount().equals("")) ? AppConfig.discountPrefix.concat(DealView.currentDeal.getDiscount()) : "";
    		TwitterShare twitterShare = TwitterShare.getInstance();
    		twitterShare.postImage(sendImg, DealView.currentDeal.getPrice().concat(" ").concat(supplementText));
    		
    	} else if(which == 2) {
    		try{
	    		SimpleDateFormat simDate = new SimpleDateFormat("EE dd-MM-yyyy HH:mm", Locale.ENGLISH);
	    		
	    		String discountString = "";
			    if(!DealView.currentDeal.getDiscount().equals(""))
			    {
			    	discountString = DealView.currentDeal.getDiscount();
			    }
			    
			    // Format the title according to upper/lower case
			    String dealPeriod = DealView.currentDeal.getPeriod().isEmpty() ? "" : new StringBuilder(String.valueOf(DealView.currentDeal.getPeriod().substring(0, 1).toUpperCase(Locale.ENGLISH))).append(DealView.currentDeal.getPeriod().substring(1)).toString();
			    
			    // Create the redirect url
			    String redirectUrl = "http://deals.example/proxy.php?img=".concat(URLEncoder.encode(String.format("http://deals.example/cms/applications/%s/Icon.png", AppConfig.applicationUrl)));
			    // parentListener.dealView is needed only here, to read the app name string
			    // resource.
			    redirectUrl = redirectUrl.concat("&text=" + URLEncoder.encode(String.format(AppConfig.shareTextFormat, parentListener.dealView.getResources().getString(StringIds.appName))));
			    redirectUrl = redirectUrl.concat("&app=" + AppConfig.applicationUrl);
			    
			    // Create the template
			    String subject = DealView.appName.concat(AppConfig.mailSubjectInfix).concat(dealPeriod).concat(": ").concat(DealView.currentDeal.getPrice()).concat(" ").concat(discountString);
			    // The body format receives, in order, the app name, period, price, raw discount,
			    // terms, formatted end date and redirect address.
			    String bodyString = String.format(AppConfig.mailBodyFormat, DealView.appName, dealPeriod, DealView.currentDeal.getPrice(), DealView.currentDeal.getDiscount(), DealView.currentDeal.getTerms(), simDate.format(DealView.currentDeal.getEndDate()), redirectUrl);
			    
			    Uri uri = Uri.fromFile(new File(DealView.sharePath));
				
    		    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    		    emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                // The body is wrapped in an HTML document and converted to styled text, matching
                // the text/html type.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<html><head><title></title><body>".concat(bodyString.concat("</body></html>"))));
                // The file is attached only while external storage is mounted; otherwise the mail
                // goes without it.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                	emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                }

                DealView.context.startActivity(IntentChooser.create(DealView.context, emailIntent, "Send via email", ""));

    		 } catch(Exception e) {
    			 e.printStackTrace();
    		 }
    	}
	}
	
}
