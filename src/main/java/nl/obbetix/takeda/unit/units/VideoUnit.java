/*
 * Lists the unit's videos as tappable titles in a scroll view and starts playback on a tap. Each
 * title's tag holds its VideoItem. onClick reads it to choose between viewing the address in
 * another app and opening the video viewer with a server URL.
 */
package nl.obbetix.takeda.unit.units;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import nl.obbetix.base.AppConfig;
import nl.obbetix.cb.graphics.videoviewer.VideoViewerActivity;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.xml.unit.data.VideoItem;

/**
 * The titles of the unit's videos. A video plays in the video viewer, from its path in the
 * application's folder on the server; a youtube item opens its address.
 */
public final class VideoUnit extends UnitBase implements View.OnClickListener {
	private final nl.obbetix.takeda.xml.unit.VideoUnit model;

	public VideoUnit(final ObbeTix app, final int id) {
		super(app, id, "video");
		model = (nl.obbetix.takeda.xml.unit.VideoUnit) getContentHandler();
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		ScrollView scroll = new ScrollView(obbeTix);
		LinearLayout list = new LinearLayout(obbeTix);
		list.setOrientation(LinearLayout.VERTICAL);
		for (Object video : model.getVideos()) {
			TextView title = new TextView(obbeTix);
			title.setText(((VideoItem) video).getTitle());
			title.setTextSize(20);
			title.setPadding(0, 16, 0, 16);
			// onClick casts this tag back to VideoItem.
			title.setTag(video);
			title.setOnClickListener(this);
			list.addView(title);
		}
		scroll.addView(list);
		return scroll;
	}

	@Override
	public final void onClick(final View view) {
		VideoItem video = (VideoItem) view.getTag();
		// The match is exact and case-sensitive; every other type goes to the video viewer.
		if (video.getType().equals("youtube")) {
			// A youtube source is a full address, opened by whichever app handles ACTION_VIEW for
			// it.
			obbeTix.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getSource().trim())));
		} else {
			Intent intent = new Intent(obbeTix, VideoViewerActivity.class);
			// The URL is built as GraphicsUnit builds image URLs: base_url, applicationDir, "/"
			// and the trimmed source, passed under the "videourl" extra.
			intent.putExtra("videourl", obbeTix.getString(R.string.base_url) + AppConfig.applicationDir + "/"
					+ video.getSource().trim());
			obbeTix.startActivity(intent);
		}
	}
}
