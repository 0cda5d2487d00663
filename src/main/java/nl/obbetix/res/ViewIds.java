package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
	public static final int loadingLayout = R.id.loadingLayout;
	public static final int errorLayout = R.id.errorLayout;
	public static final int refreshButton = R.id.refreshButton;
	public static final int listLayout = R.id.listLayout;
	public static final int detailFlipper = R.id.detailFlipper;
	public static final int listView = R.id.listView;
	public static final int detailScroll = R.id.detailScroll;
	public static final int gallery = R.id.gallery;
	public static final int closeButton = R.id.closeButton;
	public static final int title = R.id.title;
	public static final int sendButton = R.id.sendButton;
	public static final int previousButton = R.id.previousButton;
	public static final int nextButton = R.id.nextButton;
	public static final int detailWebView = R.id.detailWebView;
	public static final int formHeading = R.id.formHeading;
	public static final int nameEdit = R.id.nameEdit;
	public static final int surnameEdit = R.id.surnameEdit;
	public static final int phoneEdit = R.id.phoneEdit;
	public static final int emailEdit = R.id.emailEdit;
	public static final int messageEdit = R.id.messageEdit;
	public static final int nameLabel = R.id.nameLabel;
	public static final int surnameLabel = R.id.surnameLabel;
	public static final int phoneLabel = R.id.phoneLabel;
	public static final int emailLabel = R.id.emailLabel;
	public static final int messageLabel = R.id.messageLabel;
}
