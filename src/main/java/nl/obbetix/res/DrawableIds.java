/*
 * Named constants for the camera screen's bottom bar, QR code and label images, and for the
 * compact booking screen's image.
 */
package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class DrawableIds {
	public static final int bottomBar = R.drawable.camera_bottom_bar;
	public static final int qrCode = R.drawable.camera_qr_code;
	public static final int label = R.drawable.camera_label;
	public static final int compactScreenTwoImage = R.drawable.planit_compact_image;
}
