/*
 * Applies the chosen location when clicked. It finds the location's index in the locations string
 * array and derives the base URL, account index and account mode from that index. It then copies
 * the URL into the activity's data and advances to login. With no location selected it only shows
 * a message.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;

import nl.obbetix.resources.ArrayIds;
import nl.obbetix.resources.StringIds;

final class UrlSelectListener implements View.OnClickListener {
    final AppointmentView activity;

    UrlSelectListener(AppointmentView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        if (!activity.data.getSelectedLocation().equals("")) {
            String[] urls = activity.context.getResources().getStringArray(ArrayIds.locations);
            for (int i = 0; i < urls.length; i++) {
                if (activity.data.getSelectedLocation().equals(urls[i])) {
                    // Index 0 maps to the resource named flexxisBaseUrl and any other index i to
                    // flexxisBaseUrl followed by i + 1, so index 1 reads flexxisBaseUrl2 and index
                    // 2 reads flexxisBaseUrl3; accountMode is likewise one-based.
                    activity.accountIndex = i;
                    int identifier = i != 0 ? activity.context.getResources()
                            .getIdentifier("flexxisBaseUrl" + (i + 1), "string",
                                    activity.context.getApplicationInfo().packageName) : activity.context
                            .getResources().getIdentifier("flexxisBaseUrl", "string",
                                    activity.context.getApplicationInfo().packageName);
                    activity.serviceBaseUrl = activity.context.getString(identifier);
                    activity.accountMode = i + 1;
                    // ends the loop after the first match
                    i = urls.length;
                }
            }

            // If no array entry matched, serviceBaseUrl keeps its earlier value, and that value is
            // what gets copied here.
            activity.data.baseUrl = activity.serviceBaseUrl;

            activity.setLoading(false);
            activity.startLogin();
            activity.showNextScreen();
            Log.d("locations", "click");
        } else
            activity.showMessage(activity.context.getString(StringIds.noLocationSelected));
    }

}
