/*
 * Loads unit definitions off the UI thread, then posts loadContentRunnable through the activity's
 * handler so the units are built on the UI thread.
 */
package nl.obbetix.takeda;

import nl.obbetix.takeda.xml.ApplicationXmlLoader;

final class LoadThread extends Thread {
	final ObbeTix activity;
	
	LoadThread(final ObbeTix activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.unitDefinitions = new ApplicationXmlLoader(this.activity).loadUnits();
		this.activity.handler.post(this.activity.loadContentRunnable);
	}
}
