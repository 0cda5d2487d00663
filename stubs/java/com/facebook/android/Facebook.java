/*
 * Gets a token by a direct Graph request rather than through the SDK's log-in dialog or single
 * sign-on.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Facebook Android SDK's session class (Facebook is a sign-in service, not
 * rebuilt here). Requests go to the Graph at graphUrl, which
 * the app points at the stand-in server; log-in asks that Graph for a user token at once, with no
 * log-in screen.
 */
public class Facebook {
	/** Root of the Graph; the app sets it from its settings. */
	public static String graphUrl = "https://graph.facebook.com/";
	private final String appId;
	private String accessToken;
	/** Expiry in ms since the epoch; 0 never expires. */
	private long expires;

	/**
	 * Accepts a null app id, where the SDK constructor throws IllegalArgumentException.
	 */
	public Facebook(final String appId) {
		this.appId = appId;
	}

	/** Whether the session has a token that has not expired. */
	public boolean isSessionValid() {
		return accessToken != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	/** The access token. */
	public String getAccessToken() {
		return accessToken;
	}

	/** The expiry, ms since the epoch. */
	public long getAccessExpires() {
		return expires;
	}

	/** The app id. */
	public String getAppId() {
		return appId;
	}

	public void setAccessToken(final String token) {
		accessToken = token;
	}

	/** Sets the expiry, ms since the epoch. */
	public void setAccessExpires(final long expiresAt) {
		expires = expiresAt;
	}

	/** Sets the expiry in seconds from now; "0" never expires. */
	public void setAccessExpiresIn(final String expiresIn) {
		// A null expiresIn throws here, where the SDK method ignores it.
		long seconds = Long.parseLong(expiresIn);
		expires = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000;
	}

	/**
	 * A Graph request: GET with the parameters in the query, other methods as a form POST with
	 * method=METHOD; adds format=json and the token. Gives the answer's body, an error's too.
	 */
	public String request(final String path, final Bundle parameters, final String method) throws IOException {
		Bundle params = new Bundle(parameters);
		params.putString("format", "json");
		if (isSessionValid()) {
			params.putString("access_token", accessToken);
		}
		if (!method.equals("GET")) {
			params.putString("method", method.toLowerCase());
		}
		StringBuilder query = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.getString(key);
			query.append(query.length() > 0 ? "&" : "").append(key).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		boolean get = method.equals("GET");
		HttpURLConnection connection = (HttpURLConnection) new URL(graphUrl + path + (get ? "?" + query : "")).openConnection();
		connection.setRequestProperty("User-Agent", System.getProperty("http.agent") + " FacebookAndroidSDK");
		// Sends a URL-encoded form, where the SDK posts multipart form data.
		if (!get) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(query.toString().getBytes("UTF-8"));
			}
		}
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		try (InputStream stream = in) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		}
	}

	/**
	 * Log-in: takes a user token with the permissions from the Graph, then tells the listener on
	 * the main thread.
	 */
	public void authorize(final Activity activity, final String[] permissions, final DialogListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				String answer = request("oauth/authorize", scope(permissions), "GET");
				if (!answer.startsWith("access_token=")) {
					throw new IOException(answer);
				}
				String[] fields = answer.split("[=&]");
				main.post(() -> {
					setAccessToken(fields[1]);
					setAccessExpiresIn(fields[3]);
					Bundle values = new Bundle();
					values.putString("access_token", fields[1]);
					values.putString("expires_in", fields[3]);
					listener.onComplete(values);
				});
			} catch (IOException ex) {
				main.post(() -> listener.onError(new DialogError(ex.getMessage())));
			}
		}).start();
	}

	private Bundle scope(final String[] permissions) {
		Bundle params = new Bundle();
		params.putString("client_id", appId);
		params.putString("scope", String.join(",", permissions));
		return params;
	}

	/** The result of a log-in screen; this stand-in shows none, so there is nothing to read. */
	public void authorizeCallback(final int requestCode, final int resultCode, final Intent data) {
	}

	/**
	 * The log-in listener: success, Facebook error, dialog error, cancel.
	 */
	public static interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}
}
