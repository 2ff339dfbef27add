/*
 * Lists the files in the app-named folder under the shared pictures directory on a background
 * thread and reads only each image's pixel size. It then hands the resulting list to a listener on
 * the main thread. doInBackground delegates to loadPhotos, and onPostExecute forwards whatever it
 * returned, which is null when the folder can't be listed or is empty.
 */
package app.images;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.telrania.mothersday.photoframes.R;

import app.preview.PreviewImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the saved photos from the app's folder in the public pictures directory.
 */
public class PhotoLoadTask extends AsyncTask<Void,Void,List<PreviewImage>> {

    public   interface LoadListener{
        void onPhotosLoaded(List<PreviewImage> list);
    }

    public final LoadListener listener;

    public WeakReference<Context> contextRef;

    public PhotoLoadTask(Context context,LoadListener listener){
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;

    }

    /**
     * Builds one PreviewImage per folder entry, in the order listFiles gives them, with the
     * absolute path and the dimensions the decoder reports. Null is returned instead of an empty
     * list, so callers must handle both.
     */
    public final List<PreviewImage> loadPhotos(){

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),contextRef.get().getResources().getString(R.string.app_name));

        // listFiles yields null when the folder does not exist or is not a directory, which falls
        // through to the null result below.
        File[] list = dir.listFiles();

        if (list!=null && list.length>0) {

            List<PreviewImage> list1 = new ArrayList<>();

            for (File f:list) {

                PreviewImage photo  = new PreviewImage();
                photo.setPath(f.getAbsolutePath());
                // only read the image size, without decoding the pixels
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, the call returns no bitmap and only fills outWidth
                // and outHeight, so large files cost no pixel memory.
                BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                photo.setWidth(options.outWidth);
                photo.setHeight(options.outHeight);

                list1.add(photo);
            }

           return list1;
        }
        return null;
    }

    @Override
    public List<PreviewImage> doInBackground(Void... voids) {
        return loadPhotos();
    }

    @Override
    public void onPostExecute(List<PreviewImage> list) {
        super.onPostExecute(list);
        // A null listener simply drops the result.
        if (listener!=null){
            listener.onPhotosLoaded(list);
        }
    }

}
