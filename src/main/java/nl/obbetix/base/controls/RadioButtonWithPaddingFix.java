/*
 * A plain RadioButton subclass that only passes its constructors through, so layouts and code can
 * name it while the platform button behaviour stays unchanged.
 */
package nl.obbetix.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The app's radio button, for the layouts and the option lists. Its padding needs no fix on the
 * Android versions that the app targets now.
 */
public class RadioButtonWithPaddingFix extends RadioButton {

	public RadioButtonWithPaddingFix(final Context context) {
		super(context);
	}

	/**
	 * The (Context, AttributeSet) constructor is the one layout inflation uses.
	 */
	public RadioButtonWithPaddingFix(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
