package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class LayoutIds {
	public static final int cameraScreen = R.layout.camera_screen;
	public static final int cameraOverlay = R.layout.camera_overlay;
	public static final int saveImage = R.layout.save_image;
	public static final int cardUnit = R.layout.card_unit;
}
