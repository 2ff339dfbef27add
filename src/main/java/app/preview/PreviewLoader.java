/*
 * Runs a PhotoLoadTask for the given context and reports through PreviewLoadListener: first
 * showMessage when loading starts, then onImagesLoaded with the results, followed by onComplete.
 * The task field holds the most recent task, which both load and cancel act on. Every listener
 * call is skipped when the listener is null.
 */
package app.preview;

import android.content.Context;

import app.images.PhotoLoadTask;

import java.util.List;

public class PreviewLoader {

    public final Context context;

    public PhotoLoadTask task;

    public final PreviewLoadListener listener;

    public PreviewLoader(Context context, PreviewLoadListener listener) {

        this.context = context;
        this.listener = listener;
    }


    public interface PreviewLoadListener {

        void showMessage(String message);

        void onImagesLoaded(List<PreviewImage> images);

        void onComplete();
    }


    public void cancel() {

        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    public void load() {

        if (listener != null) {
            listener.showMessage("loading images..!");
        }

        // A task from an earlier call that is not yet cancelled is cancelled before the new task
        // replaces it in the field.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }

        task = new PhotoLoadTask(context, images -> {


            if (listener != null) {
                listener.onImagesLoaded(images);
                listener.onComplete();
            }
        });

        task.execute();
    }


}
