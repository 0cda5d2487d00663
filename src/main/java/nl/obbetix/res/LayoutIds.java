package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class LayoutIds {
	public static final int vehicleList = R.layout.vehicle_list;
	public static final int vehicleDetail = R.layout.vehicle_detail;
	public static final int emailForm = R.layout.vehicle_email_form;
	public static final int vehicleListItem = R.layout.vehicle_list_item;
}
