/*
 * Holds the viewer activity and finishes it from the MediaPlayer error callback.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.media.MediaPlayer;

/**
 * Closes the video viewer when the video cannot be played; the error counts as handled.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final VideoViewerActivity activity;

	VideoErrorListener(final VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(final MediaPlayer player, final int what, final int extra) {
		activity.finish();
		// Returning true tells MediaPlayer the error is handled, so it does not also call the
		// completion listener.
		return true;
	}
}
