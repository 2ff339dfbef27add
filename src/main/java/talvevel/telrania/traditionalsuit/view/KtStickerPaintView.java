/*
 * Paints finger strokes as paths, draws them under an optional bitmap using Porter-Duff blending,
 * and lets two-finger gestures pan, zoom and rotate the whole view. Single-finger touches extend
 * hairPath. When the finger lifts, that path becomes a DrawingDetails entry in completedStrokes,
 * and undo and redo move entries between that list and redoStack. onDraw repaints every layer with
 * the one shared hairPaint, so its colour and width are reset in a fixed order there. Two-pointer
 * events go to a MultiTouchDetector whose ScaleListener changes this view's pivot, translation,
 * scale and rotation. Each constructor calls initPaints, which creates every paint, path and the
 * detector before any drawing or touch handling.
 */
package talvevel.telrania.traditionalsuit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.baseutils.Vector2D;

import app.lib.core.base.gesture.MultiTouchDetector;

import java.util.ArrayList;
import java.util.Objects;

public final class KtStickerPaintView extends View {
    /**
     * Usable height: display height minus twice the action bar height, set by initPaints.
     * setBitmap fits images within this and screenWidth.
     */
    public int screenHeight;
    public int screenWidth;
    public Paint circlePaint;
    public Paint offsetCirclePaint;

    /**
     * Draws the bitmap with DST_ATOP over the strokes already on the canvas.
     */
    public Paint bitmapPaint;
    /**
     * Last single-finger touch point, in view coordinates. It starts at the centre of the usable
     * area.
     */
    public float cursorX;
    public float cursorY;
    /**
     * Path of the stroke being drawn now. It is replaced by a fresh Path after each finger lift.
     */
    public Path hairPath;
    /**
     * One paint shared by every stroke and the live path. onDraw rewrites its colour and width
     * before each use.
     */
    public Paint hairPaint;
    public int brushColor;
    /**
     * Diameter of the cursor ring and stroke width of the brush, in pixels.
     */
    public final float circleSize;
    public boolean brushVisible;
    /**
     * Vertical gap between finger and ink: points are recorded this far above the touch, the ring
     * marks where ink lands and the red dot marks the finger. It is public and starts at 0.
     */
    public float hairOffsetY;
    /**
     * Finished strokes in drawing order. The last element is the one undo removes.
     */
    public final ArrayList<DrawingDetails> completedStrokes;
    /**
     * Undone strokes. The last element is the one redo restores.
     */
    public final ArrayList<DrawingDetails> redoStack;
    public boolean multiColorMode;
    /**
     * Colour given to single-colour strokes in onDraw when multi-colour mode is on or the last
     * stroke is multi-colour.
     */
    public int currentColor;
    public Context context;
    /**
     * Scratch path rebuilt every frame from all single-colour strokes.
     */
    public Path singleColorPath;
    public MultiTouchDetector scaleDetector;
    public Bitmap bitmap;

    /**
     * Measures the screen and builds the paints, paths and detector. Constructors call it after
     * the stroke lists exist.
     */
    public final void initPaints(Context context){
        // A software layer gives the view its own pixel buffer, so the SCREEN and DST_ATOP modes
        // blend against this view's strokes.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        // Must be stored before getActionBarHeight runs, because that method reads this.context.
        this.context = context;
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int actionBarHeight = this.getActionBarHeight();
        // Example: a 2000-pixel display with a 168-pixel action bar gives 2000 - 168 - 168 = 1664.
        this.screenHeight = height - actionBarHeight - actionBarHeight;
        this.cursorX = (float) this.screenWidth / 2;
        this.cursorY = (float) this.screenHeight / 2;


        Paint paintHair = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHair.setColor(brushColor);
        paintHair.setStyle(Paint.Style.STROKE);
        paintHair.setStrokeWidth(paintHair.getStrokeWidth());
        paintHair.setStrokeJoin(Paint.Join.ROUND);
        paintHair.setStrokeCap(Paint.Cap.ROUND);
        // SCREEN lightens, so overlapping ink is never darker than either colour.
        paintHair.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        hairPaint = paintHair;
        Paint paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_ATOP keeps existing strokes only where the bitmap is opaque, shows the bitmap where
        // there is no ink, and removes ink where the bitmap is transparent.
        paintBitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        this.bitmapPaint = paintBitmap;
        // Must follow the hairPaint assignment above, because setBrushColor writes the colour into
        // hairPaint.
        this.setBrushColor(ContextCompat.getColor(context, R.color.colorBrown));
        Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeWidth(5.0F);
        paintCircle.setColor(Color.WHITE);
        circlePaint = paintCircle;
        Paint paintOffsetCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOffsetCircle.setColor(Color.RED);
        offsetCirclePaint = paintOffsetCircle;
        hairPath = new Path();
        // onTouchEvent routes two-finger events here, and the listener transforms this view
        // itself.
        scaleDetector= new MultiTouchDetector(new ScaleListener());
        singleColorPath = new Path();

    }
    /**
     * Converts the theme's actionBarSize to pixels, or returns 0 if the theme does not define it.
     */
    private  int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();

        return context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)?TypedValue.complexToDimensionPixelSize(typedValue.data,
                getResources().getDisplayMetrics()):0;
    }
    /**
     * All three constructors set the same defaults. currentColor copies brushColor before
     * initPaints sets a brush colour, so it starts at 0.
     */
    public KtStickerPaintView(Context context) {
        super(context);
        this.brushVisible = true;
        this.circleSize = 50F;
        completedStrokes = new ArrayList<>();
        redoStack = new ArrayList<>();
        this.currentColor = brushColor;
        initPaints(context);

    }
    public KtStickerPaintView(Context context, AttributeSet  attrs) {
        super(context, attrs);
        this.brushVisible = true;
        this.circleSize = 50F;
        completedStrokes = new ArrayList<>();
        redoStack = new ArrayList<>();
        this.currentColor = brushColor;
        initPaints(context);

    }

    public KtStickerPaintView(Context context, AttributeSet  attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.brushVisible = true;
        this.circleSize = 50F;
        completedStrokes = new ArrayList<>();
        redoStack = new ArrayList<>();
        this.currentColor = brushColor;
        initPaints(context);

    }
    public final int getBrushColor() {
        return brushColor;
    }

    /**
     * Moves the most recently undone stroke back onto completedStrokes. It does nothing when
     * redoStack is empty.
     */
    public final void redo() {
        if(!this.redoStack.isEmpty()) {
            completedStrokes.add(this.redoStack.remove(this.redoStack.size() - 1));
            invalidate();
        }

    }

    /**
     * Moves the newest finished stroke onto redoStack, so repeated calls undo newest first. An
     * empty list is left alone.
     */
    public final void undo() {
        if(!completedStrokes.isEmpty()) {
            this.redoStack.add(completedStrokes.remove(completedStrokes.size() - 1));
            invalidate();
        }

    }
    public final boolean getBrushVisibility() {
        return this.brushVisible;
    }

    /**
     * Shows or hides the cursor ring and finger dot drawn in onDraw.
     */
    public final void setBrushVisibility(boolean visible) {
        this.brushVisible = visible;
        invalidate();
    }

    /**
     * Also recolours the live path. Through onDraw it recolours every single-colour stroke when
     * multi-colour mode is off and the last stroke is single-colour.
     */
    public final void setBrushColor(int color) {
        this.brushColor = color;
        this.hairPaint.setColor(this.brushColor);
        invalidate();
    }

    /**
     * Draws in layers: single-colour strokes as one path, each multi-colour stroke in its stored
     * colour, the live path, the cursor, and last the bitmap, which clips everything beneath it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(canvas != null) {
            // Single-color strokes are collected into one path and drawn together
            singleColorPath.reset();
            // This loop only gathers paths and picks hairPaint's colour. Each pass overwrites the
            // colour, so the last stroke decides: with multi-colour mode off and a single-colour
            // last stroke it is brushColor, otherwise currentColor.
            for (DrawingDetails stroke:completedStrokes) {
                if(!stroke.isMultiColor()) {
                    singleColorPath.addPath(stroke.getPath());
                }

                Paint paint;
                int currentColor;
                if(!multiColorMode && !stroke.isMultiColor()) {
                    paint = hairPaint;
                    currentColor = brushColor;

                } else {
                    paint = hairPaint;
                    currentColor = this.currentColor;

                }
                paint.setColor(currentColor);

            }

           // Uses the stroke width set for the live path on the previous frame, since the paint is
           // shared.
           canvas.drawPath(singleColorPath, hairPaint);
           // Each multi-colour stroke is drawn in the colour hairPaint had when its finger lifted.
           for (DrawingDetails stroke:completedStrokes) {
                if(stroke.isMultiColor()) {
                    Paint strokePaint = hairPaint;
                    strokePaint.setColor(stroke.getColor());
                    canvas.drawPath(stroke.getPath(), hairPaint);
                }
            }

            // Resets the shared paint for the live path. This width also carries over to the
            // finished strokes on the next frame.
            hairPaint.setStrokeWidth(circleSize);
            hairPaint.setColor(this.brushColor);
            canvas.drawPath(hairPath, hairPaint);
            if(brushVisible) {
                // Ring of diameter circleSize centred where ink lands, hairOffsetY above the
                // finger.
                canvas.drawCircle(cursorX, cursorY - hairOffsetY, circleSize / 2, circlePaint);
                // Small red dot at the actual touch point.
                canvas.drawCircle(cursorX, cursorY, 5F, offsetCirclePaint);
            }

            if(bitmap != null) {
                // Drawn last so DST_ATOP uses the strokes already on the canvas as its
                // destination.
                canvas.drawBitmap(bitmap, 0F, 0F, bitmapPaint);
            }

        }

    }

    /**
     * Turning the mode on copies brushColor into currentColor, so single-colour strokes keep that
     * colour in onDraw even if the brush colour changes later. Turning it off leaves currentColor
     * as it was.
     */
    public final void setMultiColorMode(boolean enabled) {
        multiColorMode = enabled;
        if(multiColorMode) {
            currentColor = brushColor;
        }

        invalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Two pointers drive the gesture detector and one pointer draws. Any other pointer count
        // is consumed and ignored. Only a null event returns false.
        if (event != null) {
            if (event.getPointerCount() == 2) {
                this.scaleDetector.onTouchEvent(this, event);
            } else {
                if (event.getPointerCount() != 1) {
                    return true;
                }
                // Single-finger events are skipped while the detector reports a gesture in
                // progress.
                if (!this.scaleDetector.isInProgress()) {
                    // The cursor follows every single-finger event, including those that fall to
                    // the default branch.
                    this.cursorX = event.getX();
                    this.cursorY = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Points are raised by hairOffsetY so ink appears above the finger.
                            this.hairPath.moveTo(event.getX(), event.getY() - this.hairOffsetY);
                            break;
                        case MotionEvent.ACTION_UP:
                            Path strokePath = this.hairPath;
                            Paint strokePaint = this.hairPaint;

                            // The saved colour is the paint's colour at lift time, which onDraw
                            // reset to brushColor while the stroke was being drawn.
                            int strokeColor = strokePaint.getColor();
                            boolean multiColor = this.multiColorMode;

                            DrawingDetails details = new DrawingDetails(strokePath, strokeColor, multiColor);
                            completedStrokes.add(details);
                            // A fresh path is needed: the old object now belongs to the stored
                            // stroke, and reusing it would change that stroke.
                            hairPath = new Path();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            this.hairPath.lineTo(event.getX(), event.getY() - this.hairOffsetY);
                            break;
                        default:
                            // Other actions, such as cancel, return without redrawing.
                            return true;
                    }

                    this.invalidate();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Needs screenWidth and screenHeight from initPaints and a non-null bit. Ends by sizing the
     * view to the final bitmap.
     */
    public final void setBitmap(Bitmap bit) {
        // Scales the bitmap down so that it fits inside the screen area
        if (bit.getWidth() <= screenWidth && bit.getHeight() <= screenHeight) {
            this.bitmap = bit;
        } else {
            float screenRatio;
            // Together the two tests mean width >= height: wide or square images scale by width,
            // tall ones by height.
            if (bit.getWidth() > bit.getHeight() || bit.getHeight() <= bit.getWidth()) {
                screenRatio = screenWidth / (float) bit.getWidth();
            } else {
                screenRatio = (float) this.screenHeight / (float) bit.getHeight();
            }
            // The ratio can exceed 1 and enlarge the image. Example: 1400x1500 in a 1080x1600 area
            // uses 1600/1500 and becomes 1493x1600, which is still too wide.
            this.bitmap = Bitmap.createScaledBitmap(bit, (int) ((float) bit.getWidth() * screenRatio), (int) ((float) bit.getHeight() * screenRatio), false);
            // A negative difference means the scaled bitmap still overflows. Each difference is
            // half the overflow, truncated toward zero.
            int differenceWidth = (this.screenWidth - this.bitmap.getWidth()) / 2;
            int differenceHeight = (this.screenHeight - this.bitmap.getHeight()) / 2;
            if (differenceWidth < 0 || differenceHeight < 0) {
                float bitmapWidth = (float) this.bitmap.getWidth();
                float bitmapHeight = (float) this.bitmap.getHeight();
                float xRatio;
                if (differenceWidth < 0) {
                    // Narrows by twice the half-overflow and shortens the height in proportion.
                    // Continuing: difference -206, xRatio 1493/-206 ≈ -7.25, so width 1493 - 412 =
                    // 1081 and height 1600 - 2*220.8 ≈ 1158.
                    xRatio = bitmapWidth / (float) differenceWidth;
                    this.bitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (bitmapWidth - -differenceWidth * 2), (int) (bitmapHeight - -(bitmapHeight / xRatio) * 2), false);
                } else if (differenceHeight < 0) {
                    // Same correction along the height when only the height overflows.
                    xRatio = bitmapHeight / (float) differenceHeight;
                    this.bitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (bitmapWidth - -(bitmapWidth / xRatio) * 2), (int) (bitmapHeight - -differenceHeight * 2), false);
                }
            }
        }

        int imageWidth = this.bitmap.getWidth();
        int imageHeight = this.bitmap.getHeight();
        // Sizing the view to the bitmap puts the strokes and the bitmap, drawn at the top-left, in
        // one coordinate space.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        // The view sits in the middle of its FrameLayout parent.
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Record of a finished stroke: the Path object itself, the paint colour at lift time, and
     * whether multi-colour mode was on.
     */
    private static final class DrawingDetails {
        public final boolean multiColor;
        public final int color;
        public final Path path;


        @Override
        public int hashCode() {
            // Combines path, colour and mode with the usual 31 multiplier, matching the fields
            // equals compares.
            int result=path != null ? path.hashCode() : 0;
            result = result * 31 + Integer.hashCode(color);
            result = result * 31;
            int multiColorHash = this.multiColor ? 1 : 0;
            if (multiColorHash != 0) {
                multiColorHash = 1;
            }
            return result + multiColorHash;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Equal when path, colour and mode all match.
                return other instanceof DrawingDetails && Objects.equals(this.path, ((DrawingDetails)other).path) && this.color == ((DrawingDetails)other).color && this.multiColor == ((DrawingDetails)other).multiColor;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "DrawingDetails(path=" + this.path + ", color=" + this.color + ", isMultiColorMode=" + this.multiColor + ")";
        }

        public DrawingDetails(Path path, int color, boolean multiColor) {
            super();
            this.path = path;
            this.color = color;
            this.multiColor = multiColor;
        }

        public final Path getPath() {
            return this.path;
        }

        public final int getColor() {
            return this.color;
        }

        public final boolean isMultiColor() {
            return this.multiColor;
        }
    }

    /**
     * Turns detector callbacks into changes to the view's pivot, translation, scale and rotation.
     * Translation and scaling start enabled, and scale is kept between minScale and maxScale.
     */
    private  final class ScaleListener extends MultiTouchDetector.Listener {
        /**
         * Span between the two fingers at gesture start, the reference for rotation.
         */
        public  final Vector2D lastVector;
        /**
         * Focus point at gesture start. It serves as the pivot and as the origin for translation.
         */
        public  float focusX;
        public  float focusY;
        public  boolean rotateEnabled;
        public  boolean translateEnabled;
        public  boolean scaleEnabled;
        public  float minScale;
        public  float maxScale;

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            GestureTransform transform = new GestureTransform();
            transform.setScaleFactor(this.scaleEnabled ? detector.getScaleFactor() : 1.0F);
            transform.setRotation(this.rotateEnabled ? Vector2D.angleBetween(this.lastVector, detector.getCurrentSpanVector()) : 0.0F);
            transform.setTranslateX(this.translateEnabled ? detector.getFocusX() - this.focusX : 0.0F);
            transform.setTranslateY(this.translateEnabled ? detector.getFocusY() - this.focusY : 0.0F);
            transform.setPivotX(this.focusX);
            transform.setPivotY(this.focusY);
            transform.setMinScale(this.minScale);
            transform.setMaxScale(this.maxScale);
            this.applyTransform(view, transform);
            return false;
        }

        // Moves the pivot while keeping the view visually in place
        public final void pivotView(View view, float pivotX, float pivotY) {
            // Changing only the pivot would move a scaled or rotated view on screen. The view's
            // origin is mapped before and after, and translation absorbs the difference. Example:
            // at scale 2, moving pivot x from 0 to 100 sends the origin from 0 to -100, so
            // translationX grows by 100.
            if(view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float[] before = new float[]{0.0F, 0.0F};
                view.getMatrix().mapPoints(before);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float[] after = new float[]{0.0F, 0.0F};
                view.getMatrix().mapPoints(after);
                float offsetX = after[0] - before[0];
                float offsetY = after[1] - before[1];
                view.setTranslationX(view.getTranslationX() - offsetX);
                view.setTranslationY(view.getTranslationY() - offsetY);
            }

        }
        /**
         * Wraps once by 360 into [-180, 180] for inputs between -540 and 540: 190 becomes -170 and
         * -200 becomes 160.
         */
        public final float normalizeAngle(float angle) {
            if(angle > 180F) {
                angle -= 360F;
            } else if(angle < -180F) {
                angle += 360F;
            }

            return angle;
        }

        public final void translateView(View view, float deltaX, float deltaY) {
            float[] vector = new float[]{deltaX, deltaY};
            // mapVectors applies the view's scale and rotation but not its translation, so at
            // scale 2 a finger shift of (10, 0) moves the view by (20, 0).
            view.getMatrix().mapVectors(vector);
            view.setTranslationX(view.getTranslationX() + vector[0]);
            view.setTranslationY(view.getTranslationY() + vector[1]);
        }

        public final void applyTransform(View view, GestureTransform transform) {
            // The pivot is set first, so this step's scale and rotation happen around the gesture
            // focus.
            this.pivotView(view, transform.getPivotX(), transform.getPivotY());
            this.translateView(view, transform.getTranslateX(), transform.getTranslateY());
            // Example: current scale 2.8 times factor 1.2 gives 3.36, clamped to maxScale 3.0. Y
            // copies X to keep the aspect ratio.
            float scale = view.getScaleX() * transform.getScaleFactor();
            scale = Math.max(transform.getMinScale(), Math.min(transform.getMaxScale(), scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(this.normalizeAngle(view.getRotation() + transform.getRotation()));
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Value holder for one gesture step, filled by onScale and read by applyTransform.
         */
        private final class GestureTransform {
            public float scaleFactor;
            public float translateY;
            public float translateX;
            public float pivotY;
            public float pivotX;
            public float minScale;
            public float maxScale;
            public float rotation;

            public final float getRotation() {
                return this.rotation;
            }

            public final void setRotation(float rotation) {
                this.rotation = rotation;
            }

            public final float getScaleFactor() {
                return this.scaleFactor;
            }

            public final void setScaleFactor(float scaleFactor) {
                this.scaleFactor = scaleFactor;
            }

            public final float getTranslateX() {
                return this.translateX;
            }

            public final void setTranslateX(float translateX) {
                this.translateX = translateX;
            }

            public final float getTranslateY() {
                return this.translateY;
            }

            public final void setTranslateY(float translateY) {
                this.translateY = translateY;
            }

            public final float getMaxScale() {
                return this.maxScale;
            }

            public final void setMaxScale(float maxScale) {
                this.maxScale = maxScale;
            }

            public final float getMinScale() {
                return this.minScale;
            }

            public final void setMinScale(float minScale) {
                this.minScale = minScale;
            }

            public final float getPivotX() {
                return this.pivotX;
            }

            public final void setPivotX(float pivotX) {
                this.pivotX = pivotX;
            }

            public final float getPivotY() {
                return this.pivotY;
            }

            public final void setPivotY(float pivotY) {
                this.pivotY = pivotY;
            }
        }

        /**
         * rotateEnabled keeps its default false, so onScale passes a rotation of 0.
         */
        public ScaleListener() {
            super();
            this.lastVector = new Vector2D();
            this.translateEnabled = true;
            this.scaleEnabled = true;
            this.minScale = 0.2F;
            this.maxScale = 3.0F;
        }
    }
}
