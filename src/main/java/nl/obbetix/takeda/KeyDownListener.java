package nl.obbetix.takeda;

import android.view.KeyEvent;

public interface KeyDownListener {
	/**
	 * Return true to consume the key. ObbeTix then skips its own back handling.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
}
