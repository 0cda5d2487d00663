/*
 * Shows Twitter token errors to the user as a toast; ObbeTix passes it to TwitterShare.init.
 */
package nl.obbetix.takeda;

import nl.obbetix.twitter.TokenListener;

final class TwitterErrorListener implements TokenListener {
	
	final ObbeTix activity;

	TwitterErrorListener(final ObbeTix activity) {
			this.activity = activity;
		}

	@Override
	public void onError(final String msg) {
		this.activity.showToast(msg);
	}
}
