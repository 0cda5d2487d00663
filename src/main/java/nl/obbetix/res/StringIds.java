package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int facebook_app_secret = R.string.facebook_app_secret;
	public static final int facebook_graph_url = R.string.facebook_graph_url;
	public static final int liked_state_label = R.string.liked_state_label;
	public static final int unliked_state_label = R.string.unliked_state_label;
	public static final int month_ago = R.string.month_ago;
	public static final int months_ago = R.string.months_ago;
	public static final int one_week_ago = R.string.one_week_ago;
	public static final int weeks_ago = R.string.weeks_ago;
	public static final int days_ago = R.string.days_ago;
	public static final int yesterday = R.string.yesterday;
	public static final int today = R.string.today;
	public static final int just_now = R.string.just_now;
	public static final int minutes_ago = R.string.minutes_ago;
	public static final int hours_ago = R.string.hours_ago;
	public static final int hour_ago = R.string.hour_ago;
}
