/*
 * Renders the scores into an image the size of the default display and saves it as a PNG in the
 * public Pictures folder. Each score is numbered and split by IcqResultView.wrapLines into lines
 * shorter than 50 characters, then drawn in black on white under a heading, with the app icon
 * below the last line. The file is then passed to the media scanner, and a toast reports success
 * or one failure message for either I/O error.
 */
package nl.obbetix.icq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import nl.obbetix.takeda.R;

final class SaveScoresListener implements View.OnClickListener {
    final IcqResultView screen;
    private final String[] scores;

    SaveScoresListener(IcqResultView instance, String[] results) {
        screen = instance;
        scores = results;
    }

    @Override
    public final void onClick(View v) {
        Display display = screen.app.getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        // Text size scales with the screen: a display 800 pixels high gives 16-pixel text, and all
        // later spacing uses multiples of this value.
        int lineHeight = displayHeight / 48;
        Bitmap bitmap = Bitmap.createBitmap(displayWidth, displayHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(lineHeight);
        paint.setColor(Color.BLACK);

        ArrayList<String> textLines = new ArrayList<String>();

        textLines.add("Resultaat:");

        for (int i = 0; i < scores.length; i++) {
            String itemScore = scores[i];
            IcqResultView.wrapLines((i + 1) + ". " + itemScore, textLines);
        }

        // Baseline y of the previous line, starting 30 pixels from the top; x stays at 30 for
        // every line.
        int lastPosition = 30;

        for (int i = 0; i < textLines.size(); i++) {
            String line = textLines.get(i);

            // Lines marked "%" by wrapLines continue the previous score, so the marker is dropped
            // and they sit 1.3 line heights down instead of 1.9. The int += double assignment
            // truncates: with 16-pixel lines, 30 + 30.4 gives 60, and a continuation line then
            // lands at 60 + 20.8, which is 80.
            if (line.startsWith("%")) {
                lastPosition += lineHeight * 1.3;
                canvas.drawText(line.substring(1), 30, lastPosition, paint);
            } else {
                lastPosition += lineHeight * 1.9;
                canvas.drawText(line, 30, lastPosition, paint);
            }
        }

        Bitmap logo = BitmapFactory.decodeResource(screen.app.getResources(),
                R.drawable.base_icon);
        lastPosition += lineHeight * 1.7;
        // drawBitmap takes the top edge rather than a baseline, so the icon starts 1.7 line
        // heights below the last baseline.
        canvas.drawBitmap(logo, 30, lastPosition, null);

        try {
            String picturesPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath();
            File file = new File(picturesPath + "/"
                    + System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            // Encoded as PNG, as the file name says; PNG ignores the quality of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            intent.setData(Uri.fromFile(file));
            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // list it.
            screen.app.sendBroadcast(intent);

            Toast.makeText(screen.app,
                    "Succesvol opgeslagen!",
                    5).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(screen.app,
                    "Uw mobiele telefoon ondersteunt deze functionaliteit niet.",
                    5).show();
        } catch (IOException e) {
            Toast.makeText(screen.app,
                    "Uw mobiele telefoon ondersteunt deze functionaliteit niet.",
                    5).show();
        }
    }
}
