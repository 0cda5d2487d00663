/*
 * Gathers the layout resources of several features as named constants: camera, booking flow,
 * vehicles, appointments, session and login, tasks, and deals. Each constant is read from the
 * generated R class, so a layout removed from the resources breaks compilation here.
 */
package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class LayoutIds {
	/**
	 * Camera screen, its overlay, and the save image layout.
	 */
	public static final int cameraScreen = R.layout.camera_screen;
	public static final int cameraOverlay = R.layout.camera_overlay;
	public static final int saveImage = R.layout.save_image;
	public static final int cardUnit = R.layout.card_unit;
	/**
	 * Booking flow container, its screens, and the row layout for replacement options.
	 */
	public static final int bookingFlow = R.layout.planit_flow;
	public static final int screenOne = R.layout.planit_one;
	public static final int screenTwo = R.layout.planit_two;
	public static final int optionScreen = R.layout.planit_options;
	public static final int screenFour = R.layout.planit_four;
	public static final int screenFive = R.layout.planit_five;
	public static final int replacementItem = R.layout.planit_replacement_item;
	/**
	 * Vehicle list, detail, e-mail form and list row.
	 */
	public static final int vehicleList = R.layout.vehicle_list;
	public static final int vehicleDetail = R.layout.vehicle_detail;
	public static final int emailForm = R.layout.vehicle_email_form;
	public static final int vehicleListItem = R.layout.vehicle_list_item;
	/**
	 * Appointment layouts: the container, its choice screens, the login, times, review and
	 * confirmation.
	 */
	public static final int appointment = R.layout.appointment;
	public static final int compositions = R.layout.compositions;
	public static final int date = R.layout.date;
	public static final int treatments = R.layout.treatments;
	public static final int employees = R.layout.employees;
	public static final int flexxisLogin = R.layout.flexxis_login;
	public static final int times = R.layout.times;
	public static final int appointmentReview = R.layout.appointment_review;
	public static final int appointmentConfirmed = R.layout.appointment_confirmed;
	/**
	 * Session and login layouts; each screen with buttons has a separate _buttons layout.
	 */
	public static final int session_root = R.layout.session_root;
	public static final int login = R.layout.login;
	public static final int login_buttons = R.layout.login_buttons;
	public static final int login_step2 = R.layout.login_step2;
	public static final int login_step2_buttons = R.layout.login_step2_buttons;
	/**
	 * Task list, row, details and confirmation, with their button layouts kept separate in the
	 * same way.
	 */
	public static final int task_list = R.layout.task_list;
	public static final int task_row = R.layout.task_row;
	public static final int task_details = R.layout.task_details;
	public static final int task_details_buttons = R.layout.task_details_buttons;
	public static final int block_title = R.layout.block_title;
	public static final int task_confirm = R.layout.task_confirm;
	public static final int task_confirm_buttons = R.layout.task_confirm_buttons;
	/**
	 * Deal container, card, form and details.
	 */
	public static final int dealContainer = R.layout.deal_container;
	public static final int dealCard = R.layout.deal_card;
	public static final int dealForm = R.layout.deal_form;
	public static final int dealDetails = R.layout.deal_details;
}
