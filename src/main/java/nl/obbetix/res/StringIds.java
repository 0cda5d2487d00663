package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int filterHeader = R.string.filterHeader;
	public static final int sortOptionFirst = R.string.sortOptionFirst;
	public static final int sortOptionSecond = R.string.sortOptionSecond;
	public static final int defaultLabel = R.string.defaultLabel;
	public static final int placeholderLabel = R.string.placeholderLabel;
	public static final int noneLabel = R.string.noneLabel;
	public static final int allLabel = R.string.allLabel;
	public static final int hintLabel = R.string.hintLabel;
	public static final int status_text = R.string.status_text;
	public static final int taskConfirmed = R.string.taskConfirmed;
	public static final int taskRejected = R.string.taskRejected;
	public static final int username_help_message = R.string.username_help_message;
}
