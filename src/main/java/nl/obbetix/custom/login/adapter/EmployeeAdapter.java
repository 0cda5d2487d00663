/*
 * Shows one row per ShiftRecord with the employee's first name, a picture and a check mark on the
 * selected row. The constructor fills imageCache with one URL key per employee, all mapped to
 * null, and starts an ImagePreloadTask on that map with an EmployeeImageHandler. When the handler
 * gets its signal the list is redrawn, and getView then reads whatever SoftReference the task
 * stored under each key.
 */
package nl.obbetix.custom.login.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import nl.obbetix.custom.login.http.ImagePreloadTask;
import nl.obbetix.custom.model2.ShiftRecord;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class EmployeeAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private Context context;
    private HashMap imageCache;
    private ArrayList items;
    private String baseImageUrl;
    private ImagePreloadTask imageTask;

    public EmployeeAdapter(ArrayList items, Context context, String baseImageUrl) {
        imageCache = new HashMap();
        // The stored base already ends with the image page and its query parameter, so appending
        // an employee id gives the same key the constructor puts in imageCache; both strings must
        // stay in step or lookups miss.
        this.baseImageUrl = baseImageUrl + "/flexxis-webservice/EmployeeImage.aspx?sEmployee=";
        this.context = context;
        this.items = items;
        // Records sharing an employee id collapse into a single cache entry.
        for (ShiftRecord record : (ArrayList<ShiftRecord>) items) {
            imageCache.put(baseImageUrl + "/flexxis-webservice/EmployeeImage.aspx?sEmployee="
                    + record.getEmployeeId(), null);
        }

        EmployeeImageHandler handler = new EmployeeImageHandler(this);
        imageTask = new ImagePreloadTask(handler, imageCache);
        imageTask.execute();
    }

    /**
     * Unlike the other adapters this does not call notifyDataSetChanged, so the check mark moves
     * only when the list is next redrawn.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    @SuppressWarnings({"unchecked"})
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(LayoutIds.employeeRow, parent, false);
        }

        // With an empty list the inflated row is returned unfilled.
        if (items.size() > 0) {
            ShiftRecord object = (ShiftRecord) items.get(position);
            String employeeImageUrl = baseImageUrl + object.getEmployeeId();
            TextView view = (TextView) convertView.findViewById(ViewIds.employeeName);
            view.setText(object.getFirstName());

            ImageView image = (ImageView) convertView.findViewById(ViewIds.employeeImage);
            SoftReference imgRef = (SoftReference) imageCache.get(employeeImageUrl);
            // A missing key, an entry not yet loaded, or a SoftReference whose bitmap was
            // reclaimed all end with a null bitmap, which clears whatever the recycled row showed.
            if (imgRef != null) {
                image.setImageBitmap((Bitmap) imgRef.get());
            } else {
                image.setImageBitmap(null);
            }

            ImageView check = (ImageView) convertView.findViewById(ViewIds.employeeCheck);
            if (selectedPosition == position) check.setVisibility(View.VISIBLE);
            else check.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
