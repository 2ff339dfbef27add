package app.preview;

import com.telrania.mothersday.photoframes.previewing.ImagePreviewActivity;
import com.squareup.picasso.Callback;

/**
 * Picasso callback that resumes the activity's postponed enter transition once the image is shown,
 * or once it has failed to load.
 */
public class ImageLoadCallback implements Callback {

    public final ImagePreviewActivity activity;

    public ImageLoadCallback(ImagePreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess() {

        activity.supportStartPostponedEnterTransition();
    }

    /**
     * On failure the postponed transition is resumed too, so the screen does not stay blank.
     */
    @Override
    public void onError(Exception e) {

        activity.supportStartPostponedEnterTransition();
    }
}
