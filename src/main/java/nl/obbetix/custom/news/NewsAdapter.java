/*
 * List adapter that shows each NewsEntry's title and date in a row. The item list is held by
 * reference, and row views are reused when the list passes one back. A boolean resource picks
 * between two row layouts.
 */
package nl.obbetix.custom.news;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.R;

public final class NewsAdapter extends BaseAdapter
{

	/**
	 * Expected to hold NewsEntry objects, since getView casts each one.
	 */
	private ArrayList items;
	private Context context;
	/**
	 * Overwritten on every getView call, so these point only at the last row bound.
	 */
	private TextView titleView;
	private TextView dateView;
	public NewsSelection selectedItem = null;

	public NewsAdapter(final Context newContext, final ArrayList newItems)
	{
		Log.v("Nieuws Adapter Constructor", "Constructor");
		context = newContext;
		items = newItems;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(final int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position)
	{
		// The row position doubles as its id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, final ViewGroup parent)
	{
		if (convertView == null)
		{
			// The layout choice is made only when inflating a new row; a reused row keeps the
			// layout it was made with.
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The resource flag selects which list item layout is used
			if (context.getResources().getBoolean(R.bool.alternate_layout))
			{
				convertView = inflater.inflate(R.layout.news_list_item_alternate, parent, false);
			}
			else
			{
				convertView = inflater.inflate(R.layout.news_list_item, parent, false);
			}

		}

		titleView = (TextView) convertView.findViewById(R.id.news_item_title);
		dateView = (TextView) convertView.findViewById(R.id.news_item_date);

		titleView.setText(((NewsEntry) items.get(position)).getTitle());
		dateView.setText(((NewsEntry) items.get(position)).getDate());

		// The tag records the position the row currently shows and is updated on every reuse.
		convertView.setTag(position);

		return convertView;
	}
}
