/*
 * Passes the save task's result straight to the crop processor's view. Unlike
 * ProcessResultCallback, it makes no null check and does not call hideProgress.
 */
package app.crop;

import app.images.SaveBitmapTask;

public final class SaveResultCallback implements SaveBitmapTask.SaveListener {
    public final CropProcessor processor;

    public SaveResultCallback(CropProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void onSaved(String result) {
        CropProcessor.getView(this.processor).showSavedImage(result);
    }

}
