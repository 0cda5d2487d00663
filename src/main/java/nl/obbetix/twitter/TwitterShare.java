package nl.obbetix.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

import java.io.File;
import java.net.URLEncoder;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ImageStorage;
import nl.obbetix.res.StringIds;
import nl.obbetix.takeda.R;

public final class TwitterShare {

	private static TwitterShare instance;
	private String message;
	private String tweetText;
	private Context context;
	private int iconRes;
	private String pendingMessage;
	Handler handler = new Handler();
	String statusText = "";
	File imageFile;
	SharedPreferences prefs;
	static TokenListener listener = null;
	
	String consumerKey, consumerSecret;
	
	static final Runnable finishTask = new FinishTask();

	private TwitterShare(SharedPreferences prefs) {
		this.prefs = prefs;
		
	}

	/**
	 * Returns null until init has been called.
	 */
	public static TwitterShare getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call takes effect; later calls ignore both their prefs and their listener.
	 */
	public static void init(SharedPreferences prefs, TokenListener l) {
		if(instance == null) {
			instance = new TwitterShare(prefs);
			listener = l;
		}
	}
	
	// builds a signed Twitter client and posts a status update with the current text and image
	static void postStatusUpdate(TwitterShare share) throws TwitterException {
		// Missing tokens fall back to empty strings rather than null.
		String token = share.prefs.getString("oauth_token", "");
		String tokenSecret = share.prefs.getString("oauth_token_secret", "");
		twitter4j.auth.AccessToken accessToken = new twitter4j.auth.AccessToken(token, tokenSecret);
		twitter4j.Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(share.consumerKey, share.consumerSecret);
		twitter.setOAuthAccessToken(accessToken);
		twitter.updateStatus(new twitter4j.StatusUpdate(share.statusText).media(share.imageFile));
	}
	
	
	 private boolean verifyCredentials(String key, String secret) {
	        try {
	            // get the access token and secret
	            String token = prefs.getString("oauth_token", "");
	            String tokenSecret = prefs.getString("oauth_token_secret", "");
	            twitter4j.auth.AccessToken accessToken = new twitter4j.auth.AccessToken(token, tokenSecret);

	            // create a Twitter client and configure it with the consumer
	            // key and secret and the access token
	            final twitter4j.Twitter twitter = new TwitterFactory().getInstance();
	            twitter.setOAuthConsumer(key, secret);
	            twitter.setOAuthAccessToken(accessToken);
	            // True when the service accepts the stored tokens; the TwitterException catch and
	            // any other exception lead share to the authorization activity instead. The check
	            // runs on a thread of its own (Android allows no network on the main thread), and
	            // the caller waits for it.
	            final TwitterException[] refusal = new TwitterException[1];
	            Thread check = new Thread() {
	                @Override
	                public void run() {
	                    try {
	                        twitter.verifyCredentials();
	                    } catch (TwitterException e) {
	                        refusal[0] = e;
	                    }
	                }
	            };
	            check.start();
	            check.join();
	            if (refusal[0] != null) {
	                throw refusal[0];
	            }
	            return true;
	                  
	       
	          
	        } catch (TwitterException e) {
	            // an error mentioning time_zone still counts as success
	        	if(e.getMessage().contains("time_zone")) return true;
	            return false;
	        } catch (Exception e) {
	            e.printStackTrace();
	            return false;
	        }

	    }
	
	/**
	 * This must run before share or postImage, which read the context, consumer key and
	 * consumer secret set here.
	 */
	public final void setup(Context parentContext, String text, String key, String secret) {
		this.context = parentContext;
		this.message = text;		
		this.consumerKey = key;
		this.consumerSecret = secret;
		this.iconRes = R.drawable.base_icon;
	}
	
	public final void share(File image, String tweet) {		
		pendingMessage = message;
		// With no image, or a missing file, the bundled base_icon image from ImageStorage is
		// attached.
		if (image != null && image.exists()) {
			this.imageFile = image;
		} else {
			this.imageFile = new File(ImageStorage.getCachedFilePath(context, "obbetix",
					iconRes));
		}
		
		// The icon URL and the text are each URL-encoded because they sit inside the proxy query;
		// applicationUrl is appended unencoded.
		String proxyLink = "http://app-cms.example/proxy.php?img="+ URLEncoder.encode(String.format("http://app-cms.example/cms/applications/%s/Icon.png", AppConfig.applicationUrl));
		proxyLink +="&text=" + URLEncoder.encode(String.format(AppConfig.shareTextFormat, context.getResources().getString(StringIds.shareLabel)));
		proxyLink += "&app=" + AppConfig.applicationUrl;

		// Only whether tweet is null matters; a non-null value is replaced by the formatted
		// message plus the proxy link.
		if (tweet == null) {
			statusText = tweetText;
		}
		else statusText = String.format(AppConfig.tweetFormat, message) + " " + proxyLink;
		// a later share without text posts this one again
		tweetText = statusText;
		
		if(verifyCredentials(consumerKey, consumerSecret)) startWorker();
		else {
			 Intent intent = new Intent(context, PrepareRequestTokenActivity.class);
 	         intent.putExtra("tweet_msg", tweetText); 
 	        context.startActivity(intent);
		}
	}

	public final String getConsumerKey() {
		return consumerKey;
	}
	

	/**
	 * Unlike share, a non-null tweet is used verbatim as the status.
	 */
	public final void postImage(File image, String tweet) {		
		pendingMessage = message;
		if (image != null && image.exists()) {
			this.imageFile = image;
		} else {
			this.imageFile = new File(ImageStorage.getCachedFilePath(context, "obbetix",
					iconRes));
		}
		
		// built but not used for the status here
		String proxyLink = "http://app-cms.example/proxy.php?img="+ URLEncoder.encode(String.format("http://app-cms.example/cms/applications/%s/Icon.png", AppConfig.applicationUrl));
		proxyLink +="&text=" + URLEncoder.encode(String.format(AppConfig.shareTextFormat, context.getResources().getString(StringIds.shareLabel)));
		proxyLink += "&app=" + AppConfig.applicationUrl;

		if (tweet == null) {
			statusText = tweetText;
		}
		else statusText = tweet;
		tweetText = statusText;
		
		if(verifyCredentials(consumerKey, consumerSecret)) startWorker();
		else {
			 Intent intent = new Intent(context, PrepareRequestTokenActivity.class);
 	         intent.putExtra("tweet_msg", tweetText); 
 	        context.startActivity(intent);
		}
	}

	public final String getConsumerSecret() {
		return consumerSecret;
	}
	
	public final void shareDefault() {
		share(null, message);
	}
	
	public final void startWorker() {
		new UploadThread(this).start();
	}



}
