/*
 * Redraws the EmployeeAdapter's list when it receives a message whose what is 1; all other
 * messages are ignored.
 */
package nl.obbetix.custom.login.adapter;

import android.os.Handler;
import android.os.Message;

final class EmployeeImageHandler extends Handler {
    final EmployeeAdapter adapter;

    EmployeeImageHandler(EmployeeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            adapter.notifyDataSetChanged();
        }
    }
}
