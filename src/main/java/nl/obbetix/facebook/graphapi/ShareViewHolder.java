/*
 * Holds references to the share screen's widgets so the activity and its listeners can reach them.
 * The fields start null and are assigned outside this class; ShareClickListener reads
 * messageInput, so it must be set before a share click.
 */
package nl.obbetix.facebook.graphapi;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShareViewHolder
{
    final FacebookShareActivity activity;
     ImageView iconView;
     TextView statusView;
     TextView titleView;
     EditText messageInput;
     RelativeLayout pictureLayout;
     ImageView pictureView;
     LinearLayout linkLayout;
     ImageView linkIcon;
     TextView linkTitle;
     TextView linkDescription;
     Button cancelButton;
     Button shareButton;

    ShareViewHolder(final FacebookShareActivity activity)
    {
        this.activity = activity;
    }
}
