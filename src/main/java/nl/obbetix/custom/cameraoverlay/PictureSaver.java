/*
 * Runs as the JPEG callback for the CameraScreenActivity passed in, reading its cameraFacing and
 * keeping the composed image in its photoBitmap field. The front-camera path decodes the bytes
 * directly, mirrors them and turns them 90 degrees. The default path first writes the bytes to the
 * target file so ExifInterface can read their orientation, then decodes that file. Both paths meet
 * in one drawing step that overwrites the same file with the composed JPEG. A failed write or EXIF
 * read, or running out of memory while decoding, finishes with code 20; an IOException while
 * decoding or any exception while drawing shows only a toast.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.obbetix.res.DrawableIds;

/**
 * Handles the JPEG data from takePicture. It corrects the orientation, scales the photo to the
 * display and draws the bottom bar, QR code and label. It then writes temp/IMG_123.jpg on external
 * storage and finishes the activity with its path.
 */
final class PictureSaver implements Camera.PictureCallback {
    /**
     * The activity that receives the result and owns the shared bitmap field.
     */
    final CameraScreenActivity activity;
    
    
    PictureSaver(CameraScreenActivity screenActivity)
    {
        activity = screenActivity;
    }

    @Override
    public final void onPictureTaken(final byte data[], Camera camera)
    {
        File temp = new File(Environment.getExternalStorageDirectory() + File.separator + "temp");
        // mkdirs runs only when the directory is missing. If it fails, the photo is dropped with a
        // log line and the activity stays open.
        if(!temp.exists() && !temp.mkdirs())
        {
            Log.d("CAMERA", "Unable to create temprary directory to save photos.");
        } else
        {
            // The name is fixed, so each capture overwrites the previous file.
            File localFile = new File((new StringBuilder()).append(temp.getPath()).append("/").append("IMG_123").append(".jpg").toString());
            Log.d("CAMERA", localFile.getAbsolutePath());
            Matrix matrix = new Matrix();
            Bitmap photo = null;
            if(activity.cameraFacing == 1)
            {
                // The matrix mirrors horizontally first, then turns 90 degrees clockwise. For
                // example, a 640x480 decode becomes 480x640.
                matrix.preScale(-1F, 1.0F);
                matrix.postRotate(90F);
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                photo = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            } else
            {
                
                ExifInterface exif = null;
                
                try{
                    
                    // The bytes are written first because ExifInterface reads from a file path.
                    try (FileOutputStream fileoutputstream = new FileOutputStream(localFile)) {
                        fileoutputstream.write(data);
                    }
                    
                    exif = new ExifInterface(localFile.getCanonicalPath());
                    
                }catch(Exception e)
                {
                    e.printStackTrace();
                    // Without the written file or its EXIF data there is no photo: the caller
                    // gets the camera's error code 20.
                    activity.setResult(20);
                    activity.finish();
                    return;
                }
                
                // A missing tag counts as ORIENTATION_NORMAL and yields rotation 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                
                int rotation = 0;
                // Only the three plain rotations map to degrees; any other tag value, such as a
                // flip, stays 0.
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
                {
                    rotation = 90;
                } else
                if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
                {
                    rotation = 180;
                } else
                if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    rotation = 270;
                }
                
                // For ROTATE_90, the identity matrix turns 90 degrees, so a 640x480 photo becomes
                // 480x640.
                matrix.postRotate(rotation);
                
                
                try{
                    
                    
                    FileInputStream finstr = new FileInputStream(localFile);
                    photo = BitmapFactory.decodeStream(finstr, null, null);
                    finstr.close();
                    photo.getWidth();
                    photo.getHeight();
                    
                }catch(OutOfMemoryError e)
                {
                    Toast.makeText(activity.getApplicationContext(), "Apparaat werkt niet naar behoren. Probeert u het later nog eens."
                            , Toast.LENGTH_LONG).show();
                   
                    e.printStackTrace();
                    Log.d("System out","error creating the image " + e.getMessage());
                    activity.setResult(20);
                    activity.finish();
                    return;
                }catch(IOException e)
                {
                    Toast.makeText(activity.getApplicationContext(), "Apparaat werkt niet naar behoren. Probeert u het later nog eens."
                            , Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    
                }
                
                 
                
                // A new bitmap is made only when a turn is needed; otherwise the decoded one is
                // kept.
                if(rotation != 0)
                {
                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                }
                
            }
            try
            {
                
            	
            	// The intrinsic height in pixels decides where the bar starts above the bottom
            	// edge.
            	int bottomBarHeight = activity.getResources().getDrawable(DrawableIds.bottomBar).getIntrinsicHeight();
            	
            	// The photo is stretched to exactly the display size without keeping its aspect
            	// ratio. For example, a 480x640 photo on a 480x800 display becomes 480x800.
            	Display d = activity.getWindowManager().getDefaultDisplay();
                
                // Scale the photo to the display size.
                Bitmap scaledMutableBitmap = Bitmap.createScaledBitmap(photo, d.getWidth(), d.getHeight(), false);
            	
                // The previous photo's pixels are freed before the new copy is made.
                if (activity.photoBitmap != null) 
    		  	{
                	activity.photoBitmap.recycle();
    		  		activity.photoBitmap = null;
    		  	}		
    		  	
    		  	// Canvas needs a mutable bitmap, and createScaledBitmap may return an immutable
    		  	// one, so the pixels are copied to a mutable ARGB_8888 bitmap.
    		  	activity.photoBitmap = scaledMutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
                
                Canvas canvas = new Canvas(activity.photoBitmap);
                canvas.drawBitmap(activity.photoBitmap, 0, 0, null);
    		  	
    		  	int w = activity.photoBitmap.getWidth();
    		  	
    		  	int h = activity.photoBitmap.getHeight();
    		  	
    		  	int heightQr = activity.getResources().getDrawable(DrawableIds.qrCode).getIntrinsicHeight();
    		  	
    		  	int widthQr = activity.getResources().getDrawable(DrawableIds.qrCode).getIntrinsicWidth();
    		  	
    		  	int heightLabel = activity.getResources().getDrawable(DrawableIds.label).getIntrinsicHeight();
    		  	
    		  	int widthLabel = activity.getResources().getDrawable(DrawableIds.label).getIntrinsicWidth();
    		  	
    		  	// gap centres the QR code vertically in the bar. For example, a 120-pixel bar and
    		  	// an 80-pixel QR code give 20, so the code spans h-100 to h-20.
    		  	int gap = (bottomBarHeight - heightQr) / 2;
    		  	
    		  	Drawable bar = activity.getResources().getDrawable(DrawableIds.bottomBar);
    		  	
                bar.setBounds(0, h - bottomBarHeight, w, h);
                
                bar.draw(canvas);
                
                // Draw the remaining overlay images onto the photo.
                
                Drawable qr = activity.getResources().getDrawable(DrawableIds.qrCode);
                
                // The QR code sits 20 pixels from the left edge.
                qr.setBounds(20, h - heightQr - gap, widthQr + 20, h - gap);
                
                qr.draw(canvas);
                
                Drawable label = activity.getResources().getDrawable(DrawableIds.label);
                
                // The label sits 10 pixels from the right and bottom edges, no matter how tall the
                // bar is. For example, w=480 and a 100x40 label give bounds (370, h-50, 470,
                // h-10).
                label.setBounds(w - widthLabel - 10, h - heightLabel - 10 , w - 10, h - 10);
                
                label.draw(canvas);
                
                
                // Overwrites the file, which on the default path still holds the camera bytes,
                // with the composed image as JPEG quality 80.
                try (FileOutputStream bos  = new FileOutputStream(localFile)) {
                    activity.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                
                    bos.flush();
                }
                
                ByteArrayOutputStream bst = new ByteArrayOutputStream();
                activity.photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bst);        
                bst.toByteArray();
                                
                // Both bitmaps are recycled once the file is written.
                activity.photoBitmap.recycle();
                scaledMutableBitmap.recycle();
                
                // The caller gets the saved photo's path.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", localFile.getAbsolutePath()));
                activity.finish();
                
            }catch(Exception e)
            {
                    // No result is set here, so the activity stays open on the camera screen.
                    e.printStackTrace();
                    Toast.makeText(activity.getApplicationContext(), "Apparaat werkt niet naar behoren. Probeert u het later nog eens."
                            , Toast.LENGTH_LONG).show();
                        
            }
        }
    }
}
