/*
 * Starts a send intent whose subject and body come from string resources, the body followed by the
 * scores numbered from 1, with the app icon attached. The icon is first inserted into the media
 * store, and the URI it returns is put in EXTRA_STREAM.
 */
package nl.obbetix.icq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import nl.obbetix.takeda.R;

final class EmailScoresListener implements View.OnClickListener {
    final IcqResultView screen;
    private final String[] scores;

    EmailScoresListener(IcqResultView instance, String[] results) {
        screen = instance;
        scores = results;
    }

    @Override
    public final void onClick(View v) {
        String subject = screen.app.getResources().getString(
                R.string.string_icq_email_subj);
        String textResult = screen.app.getString(
                R.string.string_icq_high_scores_message);

        // With scores {"a=2", "b=4"}, the body gains "\n1. a=2\n2. b=4" after the message text.
        for (int i = 0; i < scores.length; i++) {
            String itemScore = scores[i];
            textResult += "\n" + (i + 1) + ". " + itemScore;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(
                screen.app.getResources(),
                R.drawable.base_icon);

        String path = MediaStore.Images.Media.insertImage(
                screen.app.getContentResolver(),
                bitmap, "title", null);
        Uri uri = Uri.parse(path);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                subject);
        emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                textResult);
        // setType replaces the earlier text/plain, so the intent goes out typed as image/png.
        emailIntent.setType("image/png");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        screen.app.startActivity(emailIntent);
    }
}
