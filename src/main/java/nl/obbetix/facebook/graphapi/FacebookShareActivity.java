/*
 * Builds the share screen from the intent extras. Each preview field uses its extra or
 * FacebookShare's default, the picture is handed to an ImageDownloadTask, and the two buttons get
 * listeners that receive this activity (and the view holder for share). graphApi is copied from
 * FacebookHelper when the screen is created, so it is null if setGraphApi has not run.
 */
package nl.obbetix.facebook.graphapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.obbetix.download.ImageDownloadTask;
import nl.obbetix.facebook.FacebookShare;
import nl.obbetix.takeda.R;

/**
 * Share screen: a preview of the post (the extras name, caption, description, link, picture,
 * message; the app's defaults where they are missing) with a message field; share posts it to
 * the user's feed.
 */
public final class FacebookShareActivity extends Activity {
    /**
     * Package-visible fields, which the listeners that are given this activity can read.
     */
    FacebookGraphApi graphApi;
    String shareName;
    String shareLink;
    String shareCaption;
    String sharePicture;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_share);
        graphApi = FacebookHelper.graphApi;
        final Intent intent = getIntent();
        shareName = intent.getStringExtra("name");
        shareLink = intent.getStringExtra("link");
        shareCaption = intent.getStringExtra("caption");
        sharePicture = intent.getStringExtra("picture");
        final String description = intent.getStringExtra("description");

        // The holder collects every view of the layout. findViewById returns null for an id that
        // is missing from R.layout.facebook_share, and that would fail on first use below.
        final ShareViewHolder views = new ShareViewHolder(this);
        views.iconView = (ImageView) findViewById(R.id.facebook_share_icon);
        views.statusView = (TextView) findViewById(R.id.facebook_share_status);
        views.titleView = (TextView) findViewById(R.id.facebook_share_title);
        views.messageInput = (EditText) findViewById(R.id.facebook_share_message);
        views.pictureLayout = (RelativeLayout) findViewById(R.id.facebook_share_picture_layout);
        views.pictureView = (ImageView) findViewById(R.id.facebook_share_picture);
        views.linkLayout = (LinearLayout) findViewById(R.id.facebook_share_link);
        views.linkIcon = (ImageView) findViewById(R.id.facebook_share_link_icon);
        views.linkTitle = (TextView) findViewById(R.id.facebook_share_link_title);
        views.linkDescription = (TextView) findViewById(R.id.facebook_share_link_description);
        views.cancelButton = (Button) findViewById(R.id.facebook_share_cancel);
        views.shareButton = (Button) findViewById(R.id.facebook_share_send);

        // The message field is filled only from the extra and has no default, so after a plain
        // button tap it is empty.
        views.messageInput.setText(intent.getStringExtra("message"));
        // The status line shows the link extra when it is given, or else FacebookShare's default
        // link.
        views.statusView.setText(shareLink != null ? shareLink : FacebookShare.getDefaultLink());
        views.linkTitle.setText(shareName != null ? shareName : FacebookShare.getDefaultName());
        // The description is used only when it is non-empty; otherwise the caption extra is used,
        // then the default caption. For example, description "" with caption null shows the
        // default caption.
        views.linkDescription.setText(description != null && description.length() > 0 ? description
                : shareCaption != null ? shareCaption : FacebookShare.getDefaultCaption());
        // The picture URL follows the same extra-then-default rule, and the task is given
        // pictureView to fill.
        new ImageDownloadTask(views.pictureView).execute(new String[] { sharePicture != null ? sharePicture : FacebookShare.getDefaultPicture() });
        views.cancelButton.setOnClickListener(new CancelClickListener(this));
        views.shareButton.setOnClickListener(new ShareClickListener(this, views));
    }
}
