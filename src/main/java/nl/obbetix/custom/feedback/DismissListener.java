/*
 * Closes the dialog from any of its buttons, whatever the button index.
 */
package nl.obbetix.custom.feedback;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	final EmailSendListener owner;

	DismissListener(EmailSendListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
