package nl.obbetix.custom.deal;

import android.view.View;

final class ActionClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View button) {
        DealView.access$2000();
    }
}
