package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class LayoutIds {
	public static final int session_root = R.layout.session_root;
	public static final int login = R.layout.login;
	public static final int login_buttons = R.layout.login_buttons;
	public static final int login_step2 = R.layout.login_step2;
	public static final int login_step2_buttons = R.layout.login_step2_buttons;
	public static final int task_list = R.layout.task_list;
	public static final int task_row = R.layout.task_row;
	public static final int task_details = R.layout.task_details;
	public static final int task_details_buttons = R.layout.task_details_buttons;
	public static final int block_title = R.layout.block_title;
	public static final int task_confirm = R.layout.task_confirm;
	public static final int task_confirm_buttons = R.layout.task_confirm_buttons;
}
