/*
 * Plays the video whose address arrives as the "videourl" string extra of the launching intent, in
 * a VideoView with a media controller. The screen is kept on during playback. Completion and error
 * events go to separate listeners, each given this activity.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import nl.obbetix.takeda.R;

public class VideoViewerActivity extends Activity {
	
	private MediaController mediaController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("debugvideo", "new video viewer");
		setContentView(R.layout.base_video_layout);
		
		
		VideoView videoView = (VideoView)findViewById(R.id.videoview);
		
		this.mediaController = new MediaController(this);
		
		
		videoView.setKeepScreenOn(true);
		// The controller is attached before start so its play, pause and seek controls act on this
		// view from the first frame.
		videoView.setMediaController(mediaController);
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		
		// The extra is parsed exactly as given, with no check, so the launching intent must supply
		// it.
		Uri uriPath = Uri.parse(getIntent().getStringExtra("videourl"));
		
		videoView.setVideoURI(uriPath);
		
		Log.d("videoviewer", "started "+uriPath.toString());
		videoView.start();
	}
	@Override
	protected void onPause() {		
		super.onPause();
	}
}
