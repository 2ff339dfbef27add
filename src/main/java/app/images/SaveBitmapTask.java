/*
 * Writes a bitmap as PNG under an app-named folder in the app's private files directory on a
 * background thread, then reports the file path, or null on failure, to a listener. The
 * constructor reads the last saved path from shared preferences. If that file still exists it is
 * overwritten in place. Otherwise saveBitmap creates a new timestamp-named file and stores its
 * path under the same preference key, so repeated saves keep reusing one file.
 */
package app.images;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.telrania.mothersday.photoframes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Saves the bitmap to the app's internal files folder, overwriting the last saved file when it still exists.
 */
public class SaveBitmapTask extends AsyncTask<Bitmap,Void,String> {

    public interface SaveListener{
        void onSaved(String path);
    }

    public WeakReference<Context> contextRef;

    public SaveListener listener;

    public SharedPreferences prefs;

    public String savedPath;

    public SaveBitmapTask(Context context,SaveListener listener){
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
        // Preferences and the last path are read on the constructing thread, so savedPath is a
        // snapshot taken when the task is created, not when it runs.
        prefs = contextRef.get().getSharedPreferences(contextRef.get().getResources().getString(R.string.preference_file_key),Context.MODE_PRIVATE);
        savedPath = prefs.getString(contextRef.get().getResources().getString(R.string.path_key),null);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public String doInBackground(Bitmap... bitmap) {
        Log.e("name",Thread.currentThread().getName());
        File path = new File(contextRef.get().getFilesDir(), contextRef.get().getString(R.string.app_name));

        try {
            // If the folder neither exists nor can be created, nothing is written and the result
            // is null.
            if (path.exists() || path.mkdirs()) {

                if (savedPath==null) {
                    return saveBitmap(path, bitmap[0]);
                } else {
                    File f = new File(savedPath);
                    // An existing file is rewritten under the same name, so the stored preference
                    // path needs no update here.
                    if (f.exists()) {
                        writeBitmap(f, bitmap[0]);
                        return f.getAbsolutePath();
                    }
                    else {
                        return saveBitmap(path, bitmap[0]);
                    }

                }

            }
        } catch (IOException | SecurityException e) {
            // Both I/O and permission failures are only printed, and the listener then receives
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public final String saveBitmap(File dir, Bitmap bitmap) throws IOException{

        Date date = new Date();
        // The name is the Timestamp text of the current time followed by "Image.png", placed
        // directly in dir.
        File imageFile = new File(dir.getAbsolutePath() + File.separator + new Timestamp(date.getTime()).toString() + "Image.png");
        // createNewFile returns false when a file of that name already exists, giving null without
        // writing anything.
        if (imageFile.createNewFile()) {
            writeBitmap(imageFile, bitmap);
            // The path is stored only after writeBitmap returned; a thrown IOException skips this,
            // so the preference never points at a file whose write failed.
            savePath(imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        }
        return null;
    }

    public final void savePath(String path){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(contextRef.get().getResources().getString(R.string.path_key),path);
        editor.apply();
    }

    /**
     * A null bitmap writes nothing, which leaves a freshly created file empty while its path is
     * still recorded by saveBitmap.
     */
    public final void writeBitmap(File imageFile,Bitmap bitmap) throws IOException{
        if (bitmap!=null) {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // try-with-resources closes the file stream even when write throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                fileOutputStream.write(stream.toByteArray());
            }
        }
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
        if (listener!=null){
            listener.onSaved(path);
        }
    }
}
