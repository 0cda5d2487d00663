/*
 * Builds a three-level photo browser from the unit's image list: album titles, one album's
 * thumbnails with subtitles, and one image full screen. The first two levels share one vertical
 * LinearLayout, list, which showAlbums and showAlbum clear and refill. The full image is handed to
 * the activity as its full-screen view. Clicks are routed by each view's tag, and back presses
 * reach onKeyDown only once activate has registered this unit as key listener. The album field
 * records which of the two list levels is showing.
 */
package nl.obbetix.takeda.unit.units;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.obbetix.base.AppConfig;
import nl.obbetix.download.ImageDownloadTask;
import nl.obbetix.resources.ViewIds;
import nl.obbetix.takeda.KeyDownListener;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.xml.unit.data.ImageItem;

/**
 * Photo albums: the album titles in album_sort order, an album's images as thumbnails with their
 * subtitles, and one image full screen. Back (or a tap on the full image) returns one step.
 */
public final class GraphicsUnit extends UnitBase implements KeyDownListener, View.OnClickListener {
	private final nl.obbetix.takeda.xml.unit.GraphicsUnit model;
	/**
	 * Computed once in the constructor from the model, so the indexes that showAlbums stores as
	 * tags stay valid for the unit's life.
	 */
	private final List<ImageItem> albums;
	private LinearLayout list;
	/**
	 * The album shown, or null while the album titles are shown.
	 */
	private ImageItem album;

	public GraphicsUnit(final ObbeTix app, final int id) {
		super(app, id, "graphics");
		model = (nl.obbetix.takeda.xml.unit.GraphicsUnit) getContentHandler();
		albums = albums(model.getImages());
	}

	/**
	 * The first image of each album (by album_id), ordered by album_sort; albums of equal sort
	 * keep their document order.
	 */
	static List<ImageItem> albums(final List<?> images) {
		List<ImageItem> albums = new ArrayList<ImageItem>();
		// An image heads its album when it is the first image with its album_id. For images A
		// (album x), B (y) and C (x), A and B head albums and C is skipped. Every image scans the
		// whole list, so the cost grows with the square of the image count.
		for (Object image : images) {
			// Identity rather than equals compares the album's first image with this one, so only
			// the first occurrence is taken even if items compare equal.
			if (album(images, (ImageItem) image).get(0) == image) {
				albums.add((ImageItem) image);
			}
		}
		// Example: with album_sort 1 for y and 2 for x, the heads [A, B] become [B, A].
		Collections.sort(albums, new Comparator<ImageItem>() {
			@Override
			public int compare(final ImageItem a, final ImageItem b) {
				return Integer.compare(a.albumSort, b.albumSort);
			}
		});
		return albums;
	}

	/**
	 * The images of the album of first, in document order.
	 */
	static List<ImageItem> album(final List<?> images, final ImageItem first) {
		List<ImageItem> album = new ArrayList<ImageItem>();
		for (Object image : images) {
			String albumId = ((ImageItem) image).albumId;
			// A null album_id matches only other null ones, so the images without an album_id form
			// one album together.
			if (albumId == null ? first.albumId == null : albumId.equals(first.albumId)) {
				album.add((ImageItem) image);
			}
		}
		return album;
	}

	/**
	 * The image's path is relative to the application's folder on the server.
	 */
	private String imageUrl(final ImageItem image) {
		// The URL is base_url, then applicationDir, "/" and the path. trim drops spaces or line
		// breaks around the path text.
		return obbeTix.getString(R.string.base_url) + AppConfig.applicationDir + "/" + image.getPath().trim();
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		ScrollView scroll = new ScrollView(obbeTix);
		list = new LinearLayout(obbeTix);
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		// The album titles are the first level shown when the page is built.
		showAlbums();
		return scroll;
	}

	private void showAlbums() {
		// Clearing album tells onKeyDown that back has no album to leave.
		album = null;
		list.removeAllViews();
		for (int i = 0; i < albums.size(); i++) {
			TextView title = new TextView(obbeTix);
			title.setText(albums.get(i).albumTitle);
			title.setTextSize(20);
			title.setPadding(0, 16, 0, 16);
			// The tag is the index into albums; onClick reads it to open that album.
			title.setTag(Integer.valueOf(i));
			title.setOnClickListener(this);
			list.addView(title);
		}
	}

	private void showAlbum(final ImageItem first) {
		// Setting album before the rows are built lets a later back press return to the titles.
		album = first;
		list.removeAllViews();
		TextView title = new TextView(obbeTix);
		title.setText(first.albumTitle);
		title.setTextSize(20);
		list.addView(title);
		// This is the thumbnail height. The width is four thirds of it with integer division, so a
		// size of 144 gives a frame 192 wide.
		int size = obbeTix.getMenuController().dpToPx(72);
		for (ImageItem image : album(model.getImages(), first)) {
			LinearLayout row = new LinearLayout(obbeTix);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(0, 8, 0, 8);
			// The row's tag is its image, which onClick opens full screen; the album title above
			// the rows has no listener.
			row.setTag(image);
			row.setOnClickListener(this);
			row.addView(imageFrame(image), new LinearLayout.LayoutParams(size * 4 / 3, size));
			TextView subtitle = new TextView(obbeTix);
			subtitle.setText(image.getSubtitle());
			subtitle.setPadding(16, 0, 0, 0);
			row.addView(subtitle);
			list.addView(row);
		}
	}

	/**
	 * The image in a frame beside the progress bar that shows while it loads.
	 */
	private RelativeLayout imageFrame(final ImageItem image) {
		RelativeLayout frame = new RelativeLayout(obbeTix);
		ImageView view = new ImageView(obbeTix);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		ProgressBar progress = new ProgressBar(obbeTix);
		progress.setId(ViewIds.progressBar);
		// The bar starts hidden and carries ViewIds.progressBar as its id, which is the only
		// handle for finding it in the frame.
		progress.setVisibility(View.GONE);
		RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		center.addRule(RelativeLayout.CENTER_IN_PARENT);
		frame.addView(progress, center);
		// Each frame starts its own download, so reopening an album or an image fetches its images
		// again.
		new ImageDownloadTask(view).execute(new String[] { imageUrl(image) });
		return frame;
	}

	private void showImage(final ImageItem image) {
		LinearLayout full = new LinearLayout(obbeTix);
		full.setOrientation(LinearLayout.VERTICAL);
		full.setBackgroundColor(Color.BLACK);
		// The full view has no tag, so a tap on it falls to onClick's last branch and leaves full
		// screen.
		full.setOnClickListener(this);
		// A height of 0 with weight 1 gives the image all the height the subtitle leaves.
		full.addView(imageFrame(image), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		TextView subtitle = new TextView(obbeTix);
		subtitle.setText(image.getSubtitle());
		subtitle.setTextColor(Color.WHITE);
		subtitle.setGravity(Gravity.CENTER);
		subtitle.setPadding(0, 16, 0, 16);
		full.addView(subtitle);
		obbeTix.setFullScreenView(full);
		obbeTix.setFullscreen(true);
	}

	@Override
	public final void onClick(final View view) {
		Object tag = view.getTag();
		// Integer tags come from album titles and ImageItem tags from album rows; any other view
		// is the full-screen image.
		if (tag instanceof Integer) {
			showAlbum(albums.get((Integer) tag));
		} else if (tag instanceof ImageItem) {
			showImage((ImageItem) tag);
		} else {
			obbeTix.setFullscreen(false);
		}
	}

	@Override
	public final void activate() {
		// Until this runs, the back key does not reach onKeyDown.
		obbeTix.setKeyListener(this);
	}

	/**
	 * Back leaves the full-screen image, else the album.
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Full screen is checked first, so back from an image returns to the album that list still
		// shows.
		if (obbeTix.isFullscreen()) {
			obbeTix.setFullscreen(false);
			return true;
		}
		if (album != null) {
			showAlbums();
			return true;
		}
		// On the album titles, back is not consumed.
		return false;
	}
}
