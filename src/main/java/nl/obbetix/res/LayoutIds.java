package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class LayoutIds {
	public static final int appointment = R.layout.appointment;
	public static final int compositions = R.layout.compositions;
	public static final int date = R.layout.date;
	public static final int treatments = R.layout.treatments;
	public static final int employees = R.layout.employees;
	public static final int login = R.layout.flexxis_login;
	public static final int times = R.layout.times;
	public static final int appointmentReview = R.layout.appointment_review;
	public static final int appointmentConfirmed = R.layout.appointment_confirmed;
}
