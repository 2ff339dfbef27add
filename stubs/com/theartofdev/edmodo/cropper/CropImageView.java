// Small stand-in for the Android-Image-Cropper library (not served to this build), for this project's use only.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image turned by the current rotation with a centred crop window: the largest
 * rectangle of the chosen aspect ratio, or the whole image when the ratio is free.
 * getCroppedImage returns that window of the rotated image.
 */
public class CropImageView extends ImageView {

    /**
     * Only ON exists here; the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private Bitmap original;
    private Bitmap rotated;
    private int rotation;
    private boolean fixedRatio;
    private int ratioX = 1;
    private int ratioY = 1;
    /** The crop window in the rotated image's pixels. */
    private final Rect cropRect = new Rect();
    private Guidelines guidelines;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        rotation = 0;
        applyRotation();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void rotateImage(int degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        applyRotation();
    }

    /** Back to the unrotated image and the starting window; the aspect ratio is kept. */
    public void resetCropRect() {
        rotation = 0;
        applyRotation();
    }

    public void clearAspectRatio() {
        fixedRatio = false;
        updateCropRect();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        fixedRatio = true;
        ratioX = aspectRatioX;
        ratioY = aspectRatioY;
        updateCropRect();
    }

    public Bitmap getCroppedImage() {
        if (rotated == null) {
            return null;
        }
        return Bitmap.createBitmap(rotated, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    private void applyRotation() {
        if (original == null) {
            rotated = null;
        } else if (rotation == 0) {
            rotated = original;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        }
        super.setImageBitmap(rotated);
        updateCropRect();
    }

    /**
     * The window stays fixed and centred, while the library lets the user drag and resize it.
     */
    private void updateCropRect() {
        if (rotated == null) {
            cropRect.setEmpty();
        } else {
            int w = rotated.getWidth();
            int h = rotated.getHeight();
            int cw = w;
            int ch = h;
            if (fixedRatio) {
                // Full height when the image is wider than the ratio, else full width.
                if ((long) w * ratioY > (long) h * ratioX) {
                    cw = Math.max(1, (int) ((long) h * ratioX / ratioY));
                } else {
                    ch = Math.max(1, (int) ((long) w * ratioY / ratioX));
                }
            }
            int left = (w - cw) / 2;
            int top = (h - ch) / 2;
            cropRect.set(left, top, left + cw, top + ch);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rotated == null || cropRect.isEmpty()) {
            return;
        }
        RectF image = new RectF(0, 0, rotated.getWidth(), rotated.getHeight());
        RectF crop = new RectF(cropRect);
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(crop);
        image.offset(getPaddingLeft(), getPaddingTop());
        crop.offset(getPaddingLeft(), getPaddingTop());
        // Dim the parts of the image outside the window.
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, borderPaint);
        if (guidelines == Guidelines.ON) {
            float thirdW = crop.width() / 3;
            float thirdH = crop.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(crop.left + thirdW * i, crop.top, crop.left + thirdW * i, crop.bottom, borderPaint);
                canvas.drawLine(crop.left, crop.top + thirdH * i, crop.right, crop.top + thirdH * i, borderPaint);
            }
        }
    }
}
