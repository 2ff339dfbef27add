/*
 * Stamps a fixed watermark image into the bottom-right corner of a copy of the bitmap. It writes
 * that copy as PNG to an app-named folder in the shared pictures directory, asks the media scanner
 * to index it, and reports the path to a listener. doInBackground chains addWatermark and
 * saveWatermarked off the main thread. onPostExecute then passes the path back on the main thread,
 * or null when the folder or file could not be created or the write failed.
 */
package app.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.telrania.mothersday.photoframes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Adds a watermark to the bitmap, saves it to the app's folder in the public pictures directory
 * and registers it with the media store.
 */
public class WatermarkTask extends AsyncTask<Bitmap,Void,String> {

    public final WeakReference<Context> contextRef;
    public final WatermarkListener listener;

    public WatermarkTask(Context context,WatermarkListener listener){
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }
    public interface WatermarkListener{
        void onSaved(String path);
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = addWatermark(bitmaps[0]);
        return saveWatermarked(bitmap);
    }

    public final Bitmap addWatermark(Bitmap src) {
        int w, h;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        w = src.getWidth();
        h = src.getHeight();
        // The result has the source's size and pixel configuration; the source itself is not
        // modified.
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Bitmap water = BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.image_water_mark);

        // The watermark is always scaled to 220 by 50 pixels without filtering, whatever the
        // source size or the resource's own aspect ratio.
        Bitmap water_mark = Bitmap.createScaledBitmap(water, 220, 50, false);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // The offset aligns the mark's bottom-right corner with the image's. For example, a 1080
        // by 1920 source gets the mark drawn at (860, 1870).
        canvas.drawBitmap(water_mark, w - water_mark.getWidth(), h - water_mark.getHeight(), paint);
        return result;
    }

    /**
     * The scan runs asynchronously with no completion callback, so the returned path can reach the
     * listener before the gallery has indexed the file.
     */
    public final void insertIntoGallery(String path){
        // The media scanner reads the written file and adds its row; a raw DATA path in an insert
        // is refused since Android 10 ("Mutation of _data is not allowed").
        MediaScannerConnection.scanFile(contextRef.get().getApplicationContext(), new String[]{path}, new String[]{"image/png"}, null);
    }

    public final String saveWatermarked(Bitmap bitmap){
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),contextRef.get().getResources().getString(R.string.app_name));
        // mkdir creates only the last folder level, so the shared pictures directory itself must
        // already exist.
        if (path.exists() || path.mkdir()){
            // The name is the Timestamp text of the current time plus ".png", with no "Image"
            // suffix, unlike SaveBitmapTask.
            File imageFile = new File(path.getAbsolutePath() + File.separator + new Timestamp(new Date().getTime()).toString() + ".png");

            try {
                    // If a file with this name already exists, nothing is written and the method
                    // returns null.
                    if (imageFile.createNewFile()) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                            fileOutputStream.write(stream.toByteArray());
                        }
                        // The scan is requested only after the stream has closed, so the scanner
                        // reads the complete file.
                        insertIntoGallery(imageFile.getAbsolutePath());
                        //image inserted
                        return imageFile.getAbsolutePath();
                    }
            } catch (IOException e) {
             // Write failures are only printed, and the method falls through to return null.
             e.printStackTrace();

            }

        }
       return null;
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
        if (listener!=null){
            listener.onSaved(path);
        }
    }

}
