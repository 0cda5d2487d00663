/*
 * Holds the viewer activity and calls finish on it when the MediaPlayer reports completion, so the
 * screen closes by itself.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.media.MediaPlayer;

/**
 * Closes the video viewer when the video has played to its end.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final VideoViewerActivity activity;

	VideoCompletionListener(final VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(final MediaPlayer player) {
		activity.finish();
	}
}
