package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int shareLabel = R.string.shareLabel;
	public static final int planitSendPath = R.string.planit_send_path;
	public static final int compactScreenTwoTitle = R.string.planit_compact_title;
	public static final int timeHint = R.string.planit_time_hint;
	public static final int costEstimateDefault = R.string.planit_cost_default;
	public static final int compactMaintenanceTitle = R.string.planit_compact_maintenance;
	public static final int alertTitle = R.string.planit_alert_title;
	public static final int timeRequiredMessage = R.string.planit_time_required;
	public static final int meterStandRequiredMessage = R.string.planit_meter_required;
	public static final int stepFormat = R.string.planit_step;
	public static final int nameRequiredMessage = R.string.planit_name_required;
	public static final int phoneRequiredMessage = R.string.planit_phone_required;
	public static final int emailMissingMessage = R.string.planit_email_missing;
	public static final int emailInvalidMessage = R.string.planit_email_invalid;
	public static final int plateRequiredMessage = R.string.planit_plate_required;
	public static final int brandRequiredMessage = R.string.planit_brand_required;
	public static final int currentMeterRequiredMessage = R.string.planit_current_meter_required;
	public static final int baseUrl = R.string.base_url;
	public static final int mailPath = R.string.mail_path;
	public static final int keySalt = R.string.key_salt;
	public static final int appName = R.string.app_full_name;
	public static final int noEmployeeSelected = R.string.noEmployeeSelected;
	public static final int noDateSelected = R.string.noDateSelected;
	public static final int loadEmployeesFailed = R.string.loadEmployeesFailed;
	public static final int loadTimesFailed = R.string.loadTimesFailed;
	public static final int noTimeSelected = R.string.noTimeSelected;
	public static final int appointmentFailed = R.string.appointmentFailed;
	public static final int appointmentError = R.string.appointmentError;
	public static final int loadFailedMessage = R.string.loadFailedMessage;
	public static final int selectionRequiredMessage = R.string.selectionRequiredMessage;
}
