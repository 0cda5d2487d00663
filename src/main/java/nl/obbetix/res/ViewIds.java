package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
	public static final int cameraSurface = R.id.cameraSurface;
	public static final int captureButton = R.id.captureButton;
	public static final int cancelButton = R.id.cancelButton;
	public static final int switchCameraButton = R.id.switchCameraButton;
	public static final int rootLayout = R.id.rootLayout;
	public static final int shareButton = R.id.shareButton;
	public static final int photoView = R.id.photoView;
	public static final int discardButton = R.id.discardButton;
	public static final int keepButton = R.id.keepButton;
	public static final int cardFlipper = R.id.cardFlipper;
	public static final int formHeader = R.id.formHeader;
	public static final int firstNameLabel = R.id.firstNameLabel;
	public static final int lastNameLabel = R.id.lastNameLabel;
	public static final int phoneLabel = R.id.phoneLabel;
	public static final int emailLabel = R.id.emailLabel;
	public static final int codeLabel = R.id.codeLabel;
	public static final int firstNameField = R.id.firstNameField;
	public static final int lastNameField = R.id.lastNameField;
	public static final int phoneField = R.id.phoneField;
	public static final int emailField = R.id.emailField;
	public static final int codeField = R.id.codeField;
	public static final int formConfirmButton = R.id.formConfirmButton;
	public static final int cardHolderName = R.id.cardHolderName;
	public static final int cardCodeText = R.id.cardCodeText;
	public static final int cardPhoto = R.id.cardPhoto;
	public static final int photoButton = R.id.photoButton;
}
