/*
 * Receives the watermark task's result. The progress indicator is hidden in every case, and the
 * result is passed to the view only when it is not null.
 */
package app.crop;

import app.images.WatermarkTask;

public final class ProcessResultCallback implements WatermarkTask.WatermarkListener {
    public final CropProcessor processor;

    public ProcessResultCallback(CropProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void onSaved(String result) {
        CropProcessor.getView(this.processor).hideProgress();
        if (result != null) {
            CropProcessor.getView(this.processor).showProcessedImage(result);
        }

    }

}
