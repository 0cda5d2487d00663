/*
 * List adapter for score labels shown as TextViews. setSelectedIndex stores a position and redraws
 * the list, and getView draws that row in white on a coloured background and every other row in
 * black.
 */
package nl.obbetix.icq;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.takeda.ObbeTix;

/**
 * Rows of the score picker, one label a score; the selected score's row is highlighted.
 */
final class AnswerAdapter extends BaseAdapter {
	private final ArrayList labels;
	private final ObbeTix app;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called; a position
	 * outside the list highlights no row.
	 */
	private int selectedIndex;

	AnswerAdapter(ArrayList labels, ObbeTix app) {
		this.labels = labels;
		this.app = app;
	}

	final void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return labels.size();
	}

	@Override
	public final Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to TextView, which holds because this adapter only ever creates
		// TextViews.
		TextView row = convertView != null ? (TextView) convertView : new TextView(app);
		row.setPadding(16, 16, 16, 16);
		row.setText((String) labels.get(position));
		row.setTextColor(position == selectedIndex ? Color.WHITE : Color.BLACK);
		row.setBackgroundColor(position == selectedIndex ? 0xFF1F3F6F : Color.TRANSPARENT);
		return row;
	}
}
