/*
 * Wraps one shared Facebook session for Graph reads, picture loading, likes, unlikes, feed posts
 * and access-token renewal. The constructor replaces the static session, sets the SDK's graph base
 * URL from resources, and registers a listener that saves the session after a successful login.
 * Each instance method first checks the session. When the session is invalid it starts the login
 * dialog and returns null or does nothing, so callers must retry after login. Like, unlike and
 * share store request state in fields that callback tasks read back later on the handler's thread,
 * so a second call before the first answer overwrites that state.
 */
package nl.obbetix.facebook.graphapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import nl.obbetix.res.StringIds;
import nl.obbetix.download.TextDownloadTask;
import nl.obbetix.facebook.FacebookShare;

public final class FacebookGraphApi {
    /**
     * Static, so every instance and the static helpers use whichever session was created last;
     * constructing a new instance replaces it.
     */
    public static com.facebook.android.Facebook session = null;
	private String[] permissions;
	private Activity activity;
	Context context;
	String likedObjectId;
	private String name;
	private String caption;
	private String link;
	private String picture;
	String appSecret;
	String unlikedObjectId;
	View likeView = null;
	/**
	 * TokenHandler passes this as the expiry whenever an app token arrives.
	 */
	String expirationTime = "2678400000";
	/**
	 * These Graph error codes are compared by the response tasks: loginErrorCode starts a new
	 * login, and alreadyLikedCode makes LikeResponseTask recover the existing like id.
	 */
	int loginErrorCode = 2500;
	int alreadyLikedCode = 3501;
	/**
	 * Bound to the constructing thread's looper; callbacks post their response tasks here so the
	 * views they touch are updated on that thread.
	 */
	Handler handler;
	private LoginListenerImpl sessionListener = new LoginListenerImpl(this);
    
    public FacebookGraphApi(String appId, Activity activity, Context context, String[] permissions){
    	session = new com.facebook.android.Facebook(appId);
        com.facebook.android.Facebook.graphUrl = context.getResources().getString(StringIds.facebook_graph_url);
        appSecret = context.getResources().getString(StringIds.facebook_app_secret);
        // One listener handles both outcomes; only success does work, by saving the session.
        SessionManager.addSuccessListener(sessionListener);
        SessionManager.addFailureListener(sessionListener);
    	this.activity = activity;
    	this.context = context;
    	this.permissions = permissions;
        this.handler = new Handler();
    }
    
    /**
     * Builds the picture URL from the graph base, object id, current token and size type, then
     * asks the image cache, keyed by object id. Returns null on IO failure or when the session is
     * invalid.
     */
    public final Bitmap loadPicture(final String objectId, final String type) {
    	Bitmap bitmap = null;
    	
    	if (session.isSessionValid()) {
			try {
		    	final URL pictureUrl = new URL(com.facebook.android.Facebook.graphUrl+objectId+"/picture?access_token="+session.getAccessToken()+"&type="+type);
		    	bitmap = Utility.imageCache.getBitmap(objectId, pictureUrl.toString());
			} catch (final IOException e) {
				e.printStackTrace();
			}
		} else {
			requestLogin();
		}

    	return bitmap;
    }
    
    public final String requestGraph(final String graphPath) {
    	String response = null;
    	
    	if (session.isSessionValid()) {
            try {
                // get() blocks the calling thread until GraphRequestTask finishes; an interrupted
                // or failed task leaves the result null.
                response = (String) new GraphRequestTask(this).execute(new String[]{graphPath}).get();
			} catch (final InterruptedException e) {
				e.printStackTrace();
			} catch (final ExecutionException e) {
				e.printStackTrace();
			}
		} else {
			requestLogin();
		}

    	return response;
    }
    
    public final String requestGraphWithParams(final String graphPath, final Bundle parameters) {
    	String response = null;
    	
    	if (session.isSessionValid()) {
			try {
				// Runs synchronously on the caller's thread, unlike the like and share requests,
				// which go through AsyncFacebookRunner.
				response = session.request(graphPath, parameters, "GET");
			} catch (final IOException e) {
				e.printStackTrace();
			}
		} else {
			requestLogin();
		}

    	return response;
    }
    
    /**
     * Unlike the instance methods, the static helpers never check the session or start a login,
     * and on IO failure they return an empty string rather than null.
     */
    public final static String getCommentsSummary(final String objectID) {
        String summary = "";
        final String graphPath = objectID+"/comments";
        final Bundle parameters = new Bundle();
        parameters.putString("summary", "true");
            
        try {
             summary = session.request(graphPath, parameters, "GET");
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return summary;
    }
    
    /**
     * graphPath is used exactly as given, so callers pass the full comments path; after is the
     * paging cursor sent as a parameter.
     */
    public final static String getCommentsAfter(final String graphPath, final String after) {
        String comments = "";
        final Bundle parameters = new Bundle();
        parameters.putString("after", after);
            
        try {
             comments = session.request(graphPath, parameters, "GET");
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return comments;
    }
    
    public final static String getLikesSummary(final String objectID) {
        String summary = "";
        final String graphPath = objectID+"/likes";
        final Bundle parameters = new Bundle();
        parameters.putString("summary", "true");
            
        try {
             summary = session.request(graphPath, parameters, "GET");
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return summary;
    }
    
    public final void requestLogin() {
    	// The dialog outcome goes to LoginCallbacks, which notifies SessionManager and saves the
    	// session on success.
    	session.authorize(activity, permissions, new LoginCallbacks(this));
    }

    public final static com.facebook.android.Facebook getSession(){
        return session;
    }
    
    /**
     * Fetches an app token by client credentials through TextDownloadTask. TokenHandler parses the
     * reply, stores it with expirationTime, and then messages the given handler, which may be
     * null.
     */
    public final void requestAppToken(final Handler handler) {
        final TokenHandler callback = new TokenHandler(this, handler);
        // The user agent is the system http.agent property followed by the SDK tag; when the
        // property is absent, String.valueOf yields the text null.
        final String userAgent = new StringBuilder(String.valueOf(System.getProperties().getProperty("http.agent"))).append(" FacebookAndroidSDK").toString();
        final TextDownloadTask downloadTask = new TextDownloadTask(callback, userAgent);
        downloadTask.execute(new String[]{com.facebook.android.Facebook.graphUrl+"oauth/access_token?client_id="+session.getAppId()+"&client_secret="+appSecret+"&grant_type=client_credentials"});
    }

    public final void likeObject(final String graphPath, final String likedId, final View likeView) {
    	if (session.isSessionValid()) {
            // These are saved before the asynchronous request so LikeResponseTask can map likedId
            // to the returned like id and relabel this view.
            this.likeView = likeView;
    		this.likedObjectId = likedId;
    		final Bundle parameters = new Bundle();
    		parameters.putString("object", graphPath);
    		new com.facebook.android.AsyncFacebookRunner(session).request("me/og.likes", parameters, "POST", new LikeCallback(this));
		} else {
			requestLogin();
		}
    }

    /**
     * Any null argument falls back to the FacebookShare default, while message is always sent as
     * given.
     */
    public final void shareFeed(final String name, final String link, final String caption, final String picture, final String message) {
    	if (session.isSessionValid()) {
    		this.name = name;
    		this.link = link;
    		this.caption = caption;
    		this.picture = picture;
    		final Bundle parameters = new Bundle();
            if (this.name == null) {
                parameters.putString("name", FacebookShare.getDefaultName());
            } else {
                parameters.putString("name", this.name);
            }
            if (this.caption == null) {
                parameters.putString("caption", FacebookShare.getDefaultCaption());
            } else {
                parameters.putString("caption", this.caption);
            }

            if (this.link == null) {
                parameters.putString("link", FacebookShare.getDefaultLink());
            } else {
                parameters.putString("link", this.link);
            }
            if (this.picture == null) {
                parameters.putString("picture", FacebookShare.getDefaultPicture());
            } else {
                parameters.putString("picture", this.picture);
            }
            // The description is sent only when its default is both non-null and non-empty.
            if (FacebookShare.getDefaultDescription() != null) {
                if (!FacebookShare.getDefaultDescription().equals("")) {
                    parameters.putString("description", FacebookShare.getDefaultDescription());
                }
            }
            parameters.putString("message", message);
    		new com.facebook.android.AsyncFacebookRunner(session).request("me/feed", parameters, "POST", new ShareCallback(this));
    	} else {
    		requestLogin();
    	}
    }

    public final void exchangeToken() {
        // A separate thread is used because TokenExchangeThread does blocking network IO; its
        // results go only to the session and storage.
        new TokenExchangeThread(this).start();
    }

    /**
     * graphPath is the path that gets deleted; objectId is only the key that UnlikeResponseTask
     * later removes from the liked map.
     */
    public final void unlikeObject(final String objectId, final String graphPath, final View likeView) {
    	if (session.isSessionValid()) {
            this.likeView = likeView;
    		this.unlikedObjectId = objectId;
    		final Bundle parameters = new Bundle();
    		new com.facebook.android.AsyncFacebookRunner(session).request(graphPath, parameters, "DELETE", new UnlikeCallback(this));
		} else {
			requestLogin();
		}
    }
}
