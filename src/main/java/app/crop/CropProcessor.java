/*
 * Runs the crop screen's two background jobs and reports to a CropProcessorView. One job is a
 * watermark pass over the cropped bitmap, whose result arrives through ProcessResultCallback. The
 * other is a bitmap save, reported through SaveResultCallback. The latest task of each kind is
 * kept in a field so that cancelTasks can stop it.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;

import app.images.SaveBitmapTask;
import app.images.WatermarkTask;

public final class CropProcessor {

    public final CropProcessorView view;
    public WatermarkTask processTask;
    public SaveBitmapTask saveTask;

    public interface CropProcessorView {
        void showError(String message);

        void showProcessedImage(String result);

        void showSavedImage(String result);

        void hideProgress();
    }

    public CropProcessor(CropProcessorView view) {
        this.view = view;
    }

    public static final CropProcessorView getView(CropProcessor processor) {
        return processor.view;
    }

    /**
     * Cancels each stored task that exists and is not already cancelled. Passing true lets a task
     * that is already running be interrupted.
     */
    public final void cancelTasks() {
        if (this.processTask != null) {
            WatermarkTask task = this.processTask;
            if (!task.isCancelled()) {
                task = this.processTask;
                task.cancel(true);
            }
        }

        if (this.saveTask != null) {
            SaveBitmapTask task = this.saveTask;
            if (!task.isCancelled()) {
                task = this.saveTask;
                task.cancel(true);
            }
        }

    }

    public final void processImage(Bitmap bitmap, Context context) {
        // The progress dialog is already up (SaveClickListener shows it before this call).
        this.processTask = new WatermarkTask(context, new ProcessResultCallback(this));
        // Each call replaces processTask, so cancelTasks only reaches the most recent watermark
        // task.
        WatermarkTask task = this.processTask;
        task.execute(new Bitmap[]{bitmap});
    }

    public final void saveImage(Bitmap bitmap, Context context) {
        // A null bitmap is skipped silently: no task starts and no view callback follows.
        if (bitmap != null) {
            this.saveTask = new SaveBitmapTask(context, new SaveResultCallback(this));
            SaveBitmapTask task = this.saveTask;
            if (task != null) {
                task.execute(new Bitmap[]{bitmap});
            }
        }

    }

}
