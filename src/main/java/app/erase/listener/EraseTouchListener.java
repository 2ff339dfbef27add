/*
 * Turns raw touches on the image into erase, restore and brush strokes, or into magic-erase and
 * fill taps. lockState tracks the gesture: 1 after a single-finger down, 5 once the stroke is
 * cancelled for pan or zoom, and 0 when idle. Move and up events draw only in state 1. A stroke is
 * committed on release, and only if it counted points and isInsideImage was set.
 */
package app.erase.listener;

import android.view.MotionEvent;
import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class EraseTouchListener implements View.OnTouchListener {

    public final EraseCropActivity activity;

    public EraseTouchListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();

        // A brush change, or a second finger before maxReached is set, turns the gesture into a
        // pan or zoom.
        if (activity.isBrushChanged || (event.getPointerCount() != 1 && !activity.maxReached)) {
            // cancel the current stroke and pass the event on to the image view
            if (activity.pointCount > 0) {
                // Modes 1 and 2 redraw without the partial path. Mode 7 clears the stroke preview
                // on brushView instead.
                if ((activity.toolMode == 1) ||
                        (activity.toolMode == 2)) {
                    activity.redrawAll(false);
                    EraseCropActivity.getCurrentPath(activity).reset();
                } else if (activity.toolMode == 7) {
                    activity.brushView.strokePath.reset();
                    activity.brushView.invalidate();
                    EraseCropActivity.getCurrentPath(activity).reset();
                }
                // Zeroing the count, together with lockState 5, stops the later up event from
                // committing the cancelled stroke.
                activity.pointCount = 0;
            }
            // Forwarding the event lets eraseImageView run its own pan and zoom handling.
            activity.eraseImageView.onTouchEvent(event);
            activity.lockState = 5;
        } else if (action == MotionEvent.ACTION_DOWN) {
            // This starts false for each stroke. The up handler commits only if something has set
            // it true by then.
            activity.isInsideImage = false;
            // The down is forwarded too, so the image view already tracks the gesture if a second
            // finger turns it into a pinch.
            activity.eraseImageView.onTouchEvent(event);
            activity.lockState = 1;
            activity.pointCount = 0;
            activity.maxReached = false;

            if ((activity.toolMode == 1) ||
                    (activity.toolMode == 2)||
                    (activity.toolMode == 7)) {
                // Modes 1, 2 and 7 start a new path at the finger. Modes 3 and 4 act only on
                // release.
                EraseCropActivity.startPathOn(activity, event.getX(), event.getY());
            }
            if (activity.toolMode == 7) {
                activity.brushView.moveTo(event.getX(), event.getY());
            }

            activity.updateBrushCursor(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves draw only in a stroke that began with a single-finger down and has not been
            // cancelled.
            if (activity.lockState == 1) {
                activity.prevX = event.getX();
                activity.prevY = event.getY();

                if (activity.toolMode == 7) {
                    activity.brushView.lineTo(event.getX(), event.getY());
                }

                activity.updateBrushCursor(activity.prevX, activity.prevY);
                if ((activity.toolMode == 1) ||
                        (activity.toolMode == 2) ||
                        (activity.toolMode == 7)) {
                    EraseCropActivity.extendPathOn(activity, activity.editBitmap, activity.prevX, activity.prevY);
                    // Modes 1 and 2 redraw the path on each move. Mode 7 shows the stroke on
                    // brushView only and applies it on release.
                    if (activity.toolMode != 7) {
                        EraseCropActivity.drawCurrentPathOn(activity);
                    }
                }
            }
        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)) {
            // Release acts only for an uninterrupted stroke. Cancelled strokes are in state 5 and
            // are skipped.
            if (activity.lockState == 1) {
                if (activity.toolMode == 4) {
                    // reset the tolerance and sync the seek bar
                    activity.colorTolerance = 25;
                    activity.thresholdSeekBar.setProgress(activity.colorTolerance);
                    EraseCropActivity.startMagicEraseOn(activity, event.getX(), event.getY());
                } else if (activity.toolMode == 3) {
                    EraseCropActivity.onFillTouchOn(activity, event.getX(), event.getY());
                } else if ((activity.toolMode == 1) ||
                        (activity.toolMode == 2) ||
                        (activity.toolMode == 7)) {
                    // A stroke with no counted points commits nothing.
                    if (activity.pointCount > 0) {
                        // In mode 7 the preview stroke is cleared first. The composite is applied
                        // before the shared commit, and only inside the image.
                        if (activity.toolMode == 7) {
                            activity.brushView.strokePath.reset();
                            activity.brushView.invalidate();
                            if (activity.isInsideImage) {
                                EraseCropActivity.applyEraseCompositeOn(activity);
                            }
                        }
                        if (activity.isInsideImage) {
                            EraseCropActivity.commitPathOn(activity);
                        }
                    }
                }
            }
            // These resets prepare the next gesture whichever tool ran.
            activity.maxReached = false;
            activity.pointCount = 0;
            activity.lockState = 0;
        }

        // The first branch wins the if-chain, so a release during a cancelled gesture skips the
        // block above. This check still returns lockState to 0.
        if ((event.getAction() == MotionEvent.ACTION_UP) ||
                (event.getAction() == MotionEvent.ACTION_POINTER_UP)) {
            activity.lockState = 0;
        }

        // Returning true claims every event, so this listener keeps getting the rest of each
        // gesture.
        return true;
    }
}
