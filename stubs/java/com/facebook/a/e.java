package com.facebook.a;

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
 * Stand-in for the Facebook Android SDK's session class, under the renamed name the app calls
 * (Facebook is a sign-in service, not rebuilt here). Requests go to the Graph at graphUrl, which
 * the app points at the stand-in server; log-in asks that Graph for a user token at once, with no
 * log-in screen.
 */
public class e {
	/** Root of the Graph; the app sets it from its settings. */
	public static String graphUrl = "https://graph.facebook.com/";
	private final String appId;
	private String accessToken;
	/** Expiry in ms since the epoch; 0 never expires. */
	private long expires;

	public e(final String appId) {
		this.appId = appId;
	}

	/** Whether the session has a token that has not expired. */
	public boolean a() {
		return accessToken != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	public boolean isValid() {
		return a();
	}

	/** The access token. */
	public String b() {
		return accessToken;
	}

	/** The expiry, ms since the epoch. */
	public long c() {
		return expires;
	}

	/** The app id. */
	public String d() {
		return appId;
	}

	public void a(final String token) {
		accessToken = token;
	}

	/** Sets the expiry, ms since the epoch. */
	public void a(final long expiresAt) {
		expires = expiresAt;
	}

	/** Sets the expiry in seconds from now; "0" never expires. */
	public void b(final String expiresIn) {
		long seconds = Long.parseLong(expiresIn);
		expires = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000;
	}

	/**
	 * A Graph request: GET with the parameters in the query, other methods as a form POST with
	 * method=METHOD; adds format=json and the token. Gives the answer's body, an error's too.
	 */
	public String a(final String path, final Bundle parameters, final String method) throws IOException {
		Bundle params = new Bundle(parameters);
		params.putString("format", "json");
		if (a()) {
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
	public void a(final Activity activity, final String[] permissions, final g listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				String answer = a("oauth/authorize", scope(permissions), "GET");
				if (!answer.startsWith("access_token=")) {
					throw new IOException(answer);
				}
				String[] fields = answer.split("[=&]");
				main.post(() -> {
					a(fields[1]);
					b(fields[3]);
					listener.a();
				});
			} catch (IOException ex) {
				main.post(() -> listener.a(new i(ex.getMessage())));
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
}
