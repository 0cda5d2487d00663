/*
 * Starts CameraScreenActivity for a result and keeps the photo path it returns, so a caller first
 * calls takePhoto and later reads getPhotoPath, after ObbeTix has passed the result to
 * onActivityResult. The failure dialog is made on the first failure and reused for later ones.
 */
package nl.obbetix.base.controls.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import nl.obbetix.base.AppConfig;
import nl.obbetix.custom.cameraoverlay.CameraScreenActivity;
import nl.obbetix.takeda.ObbeTix;

/**
 * Takes a photo with the app's camera screen. ObbeTix hands it every activity result first: the
 * camera screen answers request code 2 with the path of the saved photo, or with 20 when the
 * camera failed, which is shown here.
 */
public final class CameraController {
	/**
	 * The camera screen's result code when the camera could not be used.
	 */
	private static final int CAMERA_FAILED = 20;

	private final ObbeTix obbeTix;
	private AlertDialog dialog;
	/**
	 * Replaced only on a successful result; a cancelled or failed attempt keeps the previous path.
	 */
	private String photoPath;

	/**
	 * dialog shows the camera's failure; with null, one is made when needed.
	 */
	public CameraController(final ObbeTix obbeTix, final AlertDialog dialog) {
		this.obbeTix = obbeTix;
		this.dialog = dialog;
	}

	/**
	 * Opens the camera screen; its result comes back with request code 2.
	 */
	public void takePhoto() {
		obbeTix.startActivityForResult(new Intent(obbeTix, CameraScreenActivity.class), 2);
	}

	/**
	 * The file of the last photo taken, or null.
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results for other request codes belong to other screens and are ignored here.
		if (requestCode != 2) {
			return;
		}
		// RESULT_OK stores the path and 20 shows the error; any other code, such as
		// RESULT_CANCELED after the back button, changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			// The camera screen puts the file path under the extra "path".
			photoPath = data.getStringExtra("path");
		} else if (resultCode == CAMERA_FAILED) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(obbeTix).setPositiveButton(AppConfig.okButtonText, null).create();
			}
			dialog.setMessage(AppConfig.cameraErrorMessage);
			dialog.show();
		}
	}
}
