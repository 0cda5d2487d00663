/*
 * Shows a full-screen portrait camera preview on a SurfaceView, with an overlay layout on top that
 * holds buttons to take a photo, cancel, or switch cameras. The SurfaceHolder callbacks own the
 * Camera: surfaceCreated opens it and starts the preview, surfaceChanged restarts the preview with
 * rotation 90, and surfaceDestroyed stops and releases it. The capture button passes the JPEG to
 * PictureSaver, which reads cameraFacing and photoBitmap from this activity and finishes it with
 * the saved path. Camera failures finish with result code 20, and cancel finishes with
 * RESULT_CANCELED.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

/**
 * The camera screen activity.
 */
public class CameraScreenActivity extends Activity implements
		SurfaceHolder.Callback
{

	/**
	 * Camera.open(int) receives this id only when cameraFacing is 1. The switch button sets it
	 * from findFrontFacingCamera, so it can hold -1, but cameraFacing then stays -1 and the id is
	 * not used.
	 */
	int cameraId = 0;

	/**
	 * A value of 1 means the front camera at cameraId is open, and any other value means the
	 * default from Camera.open(). PictureSaver reads it to decide whether to mirror the photo.
	 */
	int cameraFacing = -1;

	ImageButton captureButton = null;

	private Bitmap previewBitmap = null;

	/**
	 * Opened in surfaceCreated, then released and set to null by surfaceDestroyed and by the
	 * switch button. The capture and switch buttons call it directly.
	 */
	Camera camera = null;

	private SurfaceView surfaceView = null;

	private SurfaceHolder surfaceHolder = null;

	/**
	 * Only surfaceChanged sets this true. surfaceCreated starts a preview without touching it.
	 */
	boolean previewing = false;

	private Display display = null;

	private LayoutInflater inflater = null;

	private View overlayView = null;

	private RelativeLayout.LayoutParams layoutParams = null;

	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * PictureSaver writes this field and recycles any earlier bitmap here before it creates a new
	 * one.
	 */
	Bitmap photoBitmap = null;

	/**
	 * This is the holder from the last surfaceCreated. The switch button passes it back to
	 * surfaceCreated to reopen a camera on the same surface.
	 */
	SurfaceHolder holder = null;

	File imageFile = null;

	String imageName = null;

	private final String fileName = "IMG_123";

	File directory = null;

	/**
	 * Looks for a front-facing camera.
	 * 
	 * @return The id of the first front-facing camera, or -1 if there is
	 *         none.
	 */
	private static int findFrontFacingCamera()
	{
		// Checks ids 0 to n-1 in order and returns the first front-facing one. For example, a back
		// camera at 0 and a front camera at 1 give 1, and a device with no cameras skips the loop
		// and gives -1.
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++)
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				Log.d("Voorbeeld", "Camera found");
				return i;
			}
		}
		return -1;
	}

	/**
	 * Clear resources for the background and views at the end of use of this
	 * activity.
	 * 
	 * @param view
	 *            View to free resources for.
	 */
	private void unbindViews(final View view)
	{
		// Clear the binding for the background.
		if (view.getBackground() != null)
		{
			// Detaching the callback stops the drawable from holding a reference back to its view.
			view.getBackground().setCallback(null);
		}

		// Recursively clear resources for all children.
		if (view instanceof ViewGroup)
		{
			// Each child is unbound depth-first before removeAllViews detaches all children after
			// the loop.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindViews(((ViewGroup) view).getChildAt(i));
			}

			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(LayoutIds.cameraScreen);

		// Get the SurfaceView
		surfaceView = (SurfaceView) findViewById(ViewIds.cameraSurface);

		// Get the SurfaceHolder
		surfaceHolder = surfaceView.getHolder();

		// Set the Activity class as callback for changes
		surfaceHolder.addCallback(this);
		// Older platforms need push buffers for the camera to draw preview frames; newer ones
		// ignore this type.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The application overlay View

		inflater = LayoutInflater.from(getBaseContext());

		// FILL_PARENT makes the overlay cover the whole window above the preview surface.
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// Inflated with no parent and added on top of the content view, so findViewById below
		// finds the overlay's buttons too.
		overlayView = inflater.inflate(LayoutIds.cameraOverlay, null);

		addContentView(overlayView, layoutParams);

		captureButton = (ImageButton) findViewById(ViewIds.captureButton);

		captureButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// takePicture calls shutterCallback, then rawCallback (both empty), then
				// pictureCallback with the JPEG bytes.
				camera.takePicture(shutterCallback, rawCallback, pictureCallback);
			}
		});

		((ImageButton) findViewById(ViewIds.cancelButton))
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				});

		((ImageButton) findViewById(ViewIds.switchCameraButton))
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						// Switch between the default and the front-facing
						// camera.
						camera.stopPreview();
						// The camera is released before a new one is opened, because only one
						// client can hold a camera at a time.
						camera.release();
						camera = null;
						previewing = false;
						// Toggles between the two cameras. From 1 it goes back to -1 (default
						// camera); otherwise it searches, and it sets 1 only if a front camera
						// exists, so a device without one reopens the default camera.
						if (cameraFacing == 1)
						{
							cameraFacing = -1;
						}
						else
						{
							cameraId = findFrontFacingCamera();
							if (cameraId >= 0)
							{
								cameraFacing = 1;
							}
						}
						// Calling surfaceCreated directly reuses the existing surface, and
						// previewing stays false.
						surfaceCreated(holder);
					}
				});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unbind the drawables
		unbindViews(findViewById(ViewIds.rootLayout));

		// Force garbage collection
		System.gc();
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int w, final int h)
	{
		Log.d("System out", "inceput surface chanded " + format);

		// The preview is stopped before the parameters and display change. The flag skips the stop
		// when no preview was recorded as started.
		if (previewing)
		{
			camera.stopPreview();
			previewing = false;
		}

		try
		{
			Camera.Parameters parameters = camera.getParameters();
			// The driver applies this rotation to the JPEG, either in the pixels or through the
			// EXIF orientation tag that PictureSaver reads.
			parameters.setRotation(90);
			camera.setParameters(parameters);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			previewing = true;
		}
		catch (Exception e)
		{
			Toast
					.makeText(
							getApplicationContext(),
							"Device camera is not working properly, "
									+ "please try after sometime.",
							Toast.LENGTH_LONG).show();
			e.printStackTrace();
			Log.d("System out", "error when setting parameters "
					+ e.getMessage());
			// Result code 20 marks a camera failure, as in surfaceCreated and PictureSaver.
			this.setResult(20);
			this.finish();

		}
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder)
	{
		this.holder = holder;
		try
		{
			// Camera.open() without an id returns the first back-facing camera or null. A null
			// makes getParameters throw, which lands in the catch below.
			if (cameraFacing == 1)
			{
				camera = Camera.open(cameraId);
			}
			else
			{
				camera = Camera.open();
			}

			Camera.Parameters parameters = camera.getParameters();

			String currentVersion = Build.VERSION.SDK;

			Log.d("System out", "inceput surface Created " + currentVersion);

			Log.d("System out", "currentVersion " + currentVersion);

			int version = Build.VERSION.SDK_INT;

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{

				Log.d("System out", "portait " + version);

				// setDisplayOrientation exists from API level 8, so on ECLAIR_MR1 (level 7) the
				// rotation goes through the parameters instead.
				if (version != Build.VERSION_CODES.ECLAIR_MR1)
				{

					Log.d("System out", "portait differente of 7" + version);

					camera.setDisplayOrientation(90);

				}
				else
				{
					Log.d("System out", "Portrait " + version);

					parameters.setRotation(90);
					camera.setParameters(parameters);
				}
			}

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{

				if (version != Build.VERSION_CODES.ECLAIR_MR1)
				{
					camera.setDisplayOrientation(0);
				}
				else
				{
					Log.d("System out", "Landscape " + version);

					// Raw parameter keys are set only on ECLAIR_MR1, where setDisplayOrientation
					// is not available.
					parameters.set("orientation", "landscape");
					parameters.set("rotation", 90);
					camera.setParameters(parameters);
				}
			}

			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
		catch (Exception e)
		{

			// As in surfaceChanged, the activity finishes with result code 20, so no button is
			// left with a null camera (after a switch, surfaceChanged does not run).
			Toast
					.makeText(
							getApplicationContext(),
							"Device camera is not working properly, "
									+ "please try after sometime.",
							Toast.LENGTH_LONG).show();
			this.setResult(20);
			this.finish();

		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder)
	{
		// camera is null when surfaceCreated could not open it
		if (camera != null)
		{
			// stop the preview
			camera.stopPreview();
			// release the camera
			camera.release();
			// unbind the camera from this object
			camera = null;
		}

		// The flag is cleared even when no camera was open.
		previewing = false;
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
	{
		@Override
		public void onShutter()
		{
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(final byte[] data, final Camera c)
		{
		}
	};

	/**
	 * Created during field initialization, so it holds this activity from construction onward.
	 */
	Camera.PictureCallback pictureCallback = new PictureSaver(this);

}
