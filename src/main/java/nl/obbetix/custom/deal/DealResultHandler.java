/*
 * Applies results from background work to the static DealView state and picks the action by
 * Message.what: 1 is a fetched Deal, 2 is a card check, 3 is a list of card entries, and 4 is a
 * downloaded deal image. Every message first clears the loading indicator. The error dialogs built
 * here either only dismiss, or also return the flipper to its first child.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ImageStorage;
import nl.obbetix.base.PrefsStore;
import nl.obbetix.custom.card.model.CardEntry;
import nl.obbetix.custom.card.model.CardModel;

final class DealResultHandler extends Handler {
    DealResultHandler() {}

    @Override
    public final void handleMessage(Message result) {
        DealView.setLoading(false);

        // DealFetchTask sends what 1. The deal replaces the current one before the countdown is
        // refreshed.
        if (result.what == 1) {
            DealView.setCurrentDeal((Deal)result.obj);
            DealView.refreshCountdown();
        }

        if (result.what == 2) {
            CardModel cardModel = (CardModel) result.obj;
            // Only a valid, unblocked card is kept. It gets the app id, is stored in serialized
            // form under the validCardModel key, a toast confirms it, and the transfer callback
            // runs.
            if (cardModel.isValid() && !cardModel.isBlocked()) {
                DealView.cardModel = cardModel;
                DealView.cardModel.setAppId(DealView.appId);
                PrefsStore.putString(DealView.context, "validCardModel", "validCardModel", DealView.cardModel.serialize());
                Toast.makeText(DealView.context, AppConfig.cardValidMessage, Toast.LENGTH_LONG).show();
                DealView.doTransferCallBack();

            } else {
                new AlertDialog.Builder(DealView.context)
                        .setTitle("Error").setMessage(cardModel.getMessage()).setCancelable(false)
                        .setPositiveButton("OK", new DismissErrorListener(this)).show();
            }
        } else if (result.what == 3) {
            final ArrayList<CardEntry> cardEntries = (ArrayList<CardEntry>) result.obj;
            // Only the first entry decides the outcome. On success, its preference key is set to
            // true and committed, and the screen returns to the flipper's first child with the
            // action button updated.
            if (!cardEntries.get(0).isSuccess()) {
                new AlertDialog.Builder(DealView.context)
                        .setTitle("Error").setMessage(cardEntries.get(0).getMessage())
                        .setCancelable(false)
                        .setPositiveButton("OK", new RetryDismissListener(this)).show();
            } else {
                DealView.prefsEditor.putBoolean(cardEntries.get(0).getPreferenceKey(), true);
                DealView.prefsEditor.commit();
                DealView.screenFlipper.setDisplayedChild(0);
                DealView.updateActionButton();
            }
        } else if (result.what == 4) {
            // DealImageTask sends what 4. A null bitmap leaves both the image and sharePath
            // unchanged.
            if (result.obj != null) {
                DealView.imageView.setImageBitmap((Bitmap) result.obj);
                // When external storage is mounted, the image is saved in the external cache
                // directory, otherwise in the internal cache. Either way the file is named
                // deal.png, and the returned path becomes sharePath.
                boolean sdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardExists) {
                    String cacheDirectory = DealView.context.getExternalCacheDir().toString();
                    File file = new File(cacheDirectory, "deal.png");
                    DealView.sharePath = ImageStorage.saveBitmap((Bitmap) result.obj, file);
                } else {
                    File file = new File(DealView.context.getCacheDir().getAbsolutePath(), "deal.png");
                    DealView.sharePath = ImageStorage.saveBitmap((Bitmap) result.obj, file);
                }
            }
        }

    }
}
