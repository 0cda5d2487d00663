/*
 * Keeps the state of one session: the task list parsed from JSON and the sorted filter choices
 * drawn from it. It also holds a cookie store installed as the process-wide default, a ten-minute
 * expiry and the device's Android ID. loadJson replaces the list and rebuilds both option lists,
 * and removeEntry keeps them in step after a removal. Static helpers parse an HTML form fragment
 * with SAX and URL-encode strings.
 */
package nl.obbetix.custom.session;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import nl.obbetix.res.StringIds;
import nl.obbetix.custom.model.FormData;
import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.parser.FormHandler;
import nl.obbetix.custom.parser.TaskJson;

public final class SessionManager {

	/**
	 * Distinct entity names of the current tasks, sorted, with the filter header string at index
	 * 0; null until a list is loaded.
	 */
	private ArrayList typeOptions;
	/**
	 * Distinct service names, built the same way as typeOptions.
	 */
	private ArrayList nameOptions;
	private HashMap cache;
	private ArrayList entries;
	private CookieManager cookieManager;
	/**
	 * Elapsed-realtime instant at which the session lapses; 0 means no expiry has been set yet.
	 */
	private long expiry = 0;
	private Context context;
	private String androidId;

	public SessionManager(Context context) {
		this.context = context;
		cache = new HashMap();
		initCookies();
		
		androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID); 
	}
	
	/**
	 * Returns null for a null page, a page without both form tags, or a page the SAX parser rejects.
	 */
	public static FormData parseForm(String page) {
		FormData form = null;
		if(page != null) {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// The handlers compare localName, which a parser reports only when namespace-aware
			// (Android's by default, the JDK's not).
			parserFactory.setNamespaceAware(true);
			try {
				if(page.contains("<form") && page.contains("</form>")) {
			    	// Keeps the text from the last "<form" to the end of the last "</form>" (7
			    	// characters), so surrounding markup is not fed to the parser; for "<p><form
			    	// a></form></p>" the slice is "<form a></form>".
			    	page = page.substring(page.lastIndexOf("<form"), page.lastIndexOf("</form>")+7);
			    	SAXParser parser = parserFactory.newSAXParser();
					XMLReader xmlReader = parser.getXMLReader();
					FormHandler formHandler = new FormHandler();
					xmlReader.setContentHandler(formHandler);
					xmlReader.parse(new InputSource(new StringReader(page)));
					form = formHandler.getForm();
				}	
			} catch (ParserConfigurationException | SAXException | IOException e) {
			}
		}
		
		return form;
	}
	
	public static String urlEncode(String url) {
		try {
			// Spaces become "+" and reserved characters percent-escapes; if the encoding were
			// refused, the input would be returned unchanged.
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		return url;
	}
	
	private void setEntries(ArrayList entries) {
		// Both option lists are rebuilt from the new list, so the filters never offer values left
		// over from an earlier one.
		this.entries = entries;
		updateTypeOptions();
		updateNameOptions();
	}

	/**
	 * Installs the session's CookieManager as the process-wide default, so the requests carry
	 * the log-in cookies; a new one is made only when there is none (see clearCache).
	 */
	public void initCookies() {
		// An existing manager is reused with its cookies; clearCache nulls it first to get an
		// empty store.
		if (cookieManager == null) {
			cookieManager = new CookieManager();
			cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		}
		CookieHandler.setDefault(cookieManager);
	}

	private void updateTypeOptions() {
		if(entries != null) {
			// The set folds duplicates and null names are skipped; names B, A, B give [header, A,
			// B].
			Set options = new HashSet();
	    	for(Task entry: (ArrayList<Task>)entries) {
	    		String option = entry.getEntityName();
	    		if(option != null) {
	    			options.add(option);
	    		}
	    	}
			typeOptions = new ArrayList(options);
			Collections.sort(typeOptions);
			// The header goes in after sorting so it stays first whatever it would sort as.
			typeOptions.add(0, context.getString(StringIds.filterHeader));
		}
	}
	
	private void updateNameOptions() {
		if(entries != null) {
			Set options = new HashSet();
	    	for(Task entry: (ArrayList<Task>)entries) {
	    		String option = entry.getServiceName();
	    		if(option != null) {
	    			options.add(option);
	    		}
	    	}
			nameOptions = new ArrayList(options);
			Collections.sort(nameOptions);
			nameOptions.add(0, context.getString(StringIds.filterHeader));
		}
	}

	public final String getErrorMessage(int position) {
		if(position == 0) {
			return context.getString(StringIds.sortOptionFirst);
		} else if(position == 1) {
			return context.getString(StringIds.sortOptionSecond);
		} else {
			return "Error";
		}
	}
	
	public final void clearCache() {
		// The cookie manager is dropped and a fresh one installed as default, so cookies from the
		// ended session are not sent again.
		cache.clear();
		cookieManager = null;
		initCookies();
	}

	public final String getAuthenticateUrl() {
		return context.getString(StringIds.noneLabel);
	}
	
	public final String getServiceUrl() {
		return context.getString(StringIds.allLabel);
	}
	
	public final boolean loadJson(String json) {
		boolean success = false;
		try {
			// Malformed JSON throws JSONException, and then the current entries and options stay
			// untouched and false is returned.
			ArrayList tasks = TaskJson.parseTasks(new JSONObject(json));
			// A list with a task that lacks a key parses to null and counts as a failure.
			if (tasks != null) {
				setEntries(tasks);
				success = true;
			}
		} catch (JSONException e) {}
		return success;
	}
	
	public final List getEntries() {
		return entries;
	}

	public final void removeEntry(String id) {
		// Requires a loaded list, since entries is null until loadJson succeeds, and each task's
		// id must be non-null for the equals call.
		int i = 0;
		while(i < entries.size()) {
			if(((Task)entries.get(i)).getTaskId().equals(id)) {
				entries.remove(i);
				entries.trimToSize();
			}
			i++;
		}
		// The option lists are recomputed so a name whose last task was removed no longer appears
		// as a filter.
		updateTypeOptions();
		updateNameOptions();
	}

	public final List getTypeOptions() {
		return typeOptions;
	}
	
	public final List getNameOptions() {
		return nameOptions;
	}

	public final String getLoginUrl() {
		return context.getString(StringIds.defaultLabel);
	}
	
	public final String getMobileStepUrl() {
		return context.getString(StringIds.placeholderLabel);
	}
	
	public final CookieManager getCookieManager() {
		return cookieManager;
	}
	
	public final String getLogoutUrl() {
		return context.getString(StringIds.hintLabel);
	}

	public final String getAndroidId() {
		return androidId;
	}

	public final void setExpiry() {
		// Each call pushes the expiry to ten minutes (600,000 ms) from now on the elapsed-realtime
		// clock, which counts through sleep and ignores wall-clock changes.
		expiry = SystemClock.elapsedRealtime() + 10 * 60 * 1000;
	}
	
	public final boolean isExpired() {
		// With expiry 0 the session is never reported as expired, so a session is live until
		// setExpiry is first called.
		return expiry != 0 && SystemClock.elapsedRealtime() >= expiry;
	}

	public final Context getContext() {
		return context;
	}
	


}
