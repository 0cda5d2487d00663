package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
	public static final int progress_bar = R.id.progress_bar;
	public static final int progress_overlay = R.id.progress_overlay;
	public static final int error_layout = R.id.error_layout;
	public static final int error_text = R.id.error_text;
	public static final int error_close = R.id.error_close;
	public static final int view_flipper = R.id.view_flipper;
	public static final int username_field = R.id.username_field;
	public static final int password_field = R.id.password_field;
	public static final int demo_message = R.id.demo_message;
	public static final int username_help = R.id.username_help;
	public static final int submit_button = R.id.submit_button;
	public static final int code_field = R.id.code_field;
	public static final int filter_spinner = R.id.filter_spinner;
	public static final int task_container = R.id.task_container;
	public static final int no_tasks_text = R.id.no_tasks_text;
	public static final int menu_icon = R.id.menu_icon;
	public static final int row_name = R.id.row_name;
	public static final int row_value = R.id.row_value;
	public static final int row_icon = R.id.row_icon;
	public static final int action_button = R.id.action_button;
	public static final int dismiss_button = R.id.dismiss_button;
	public static final int open_confirm_button = R.id.open_confirm_button;
	public static final int header_name = R.id.header_name;
	public static final int header_value = R.id.header_value;
	public static final int details_body = R.id.details_body;
	public static final int block_title_text = R.id.block_title_text;
	public static final int confirm_button = R.id.confirm_button;
	public static final int open_button = R.id.open_button;
	public static final int verify_checkbox = R.id.verify_checkbox;
	public static final int confirm_info = R.id.confirm_info;
}
