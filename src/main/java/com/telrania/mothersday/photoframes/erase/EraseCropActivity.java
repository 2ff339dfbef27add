/*
 * Runs a photo cut-out editor: it loads the image named by the intent, fits it to the screen, and
 * lets the user erase by brush, lasso, colour match or flood fill, or paint the original back in
 * restore mode. Touch listeners call startPath, extendPath and the fill methods, which map screen
 * points to image pixels and draw into editBitmap; commitPath then records each step in four
 * parallel history lists. redrawAll rebuilds editBitmap from baseBitmap by replaying those lists,
 * which is how undo, redo and tool switches refresh the image, and steps beyond the ten-step limit
 * are burned into baseBitmap. On Done the screen-size edit is mapped back onto the full-size
 * original and handed to a save task, and on destroy the current edit is written to a private
 * file.
 */
package com.telrania.mothersday.photoframes.erase;

import android.support.v4.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.edit.EditActivity;

import app.images.SaveBitmapTask;
import app.filter.FilterTouchListener;
import app.erase.listener.MagicEraseToolClickListener;
import app.erase.listener.UndoClickListener;
import app.erase.listener.EraseToolClickListener;
import app.erase.listener.LassoToolClickListener;
import app.erase.listener.FillTouchClickListener;
import app.erase.listener.RedoClickListener;
import app.erase.listener.ResetClickListener;
import app.erase.listener.RestoreToolClickListener;
import app.erase.listener.ApplyEraseRunnable;
import app.erase.listener.BrushSizeSeekListener;
import app.erase.listener.CancelDialogListener;
import app.erase.listener.EraseTouchListener;
import app.erase.listener.ResetBitmapDialogListener;
import app.erase.listener.StrengthSeekListener;
import app.erase.listener.TouchEndSeekListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class EraseCropActivity extends Activity  {

	public ProgressBar progressBar;

	public EraseImageView eraseImageView;
	/**
	 * Brush diameter in screen pixels; startPath divides it by the zoom to get strokeWidth, and
	 * updateBrushCursor uses half of it as the cursor ring radius.
	 */
	public float brushSize = 70.0F;


	public LinearLayout  topButtonBar;
	public BrushView brushView;
 
	public int displayWidth;
	public int displayHeight;
	public RelativeLayout mainLayout;
	public RelativeLayout mainViewLayout;
	public LinearLayout seekLayout, thresholdSeekLayout;
	public int seedX;
	public int seedY;
	public Point screenSize;

	public  int startX;
	public  int startY;

	/**
	 * Active tool: 1 erase, 2 restore, 4 magic erase, 7 lasso. commitPath maps it to the stored
	 * tool type, and redrawAll adds the green restore overlay only while it is 2.
	 */
	public int toolMode = 1;
 
	public int accentColor;

	public int textColor;

	public int screenDensity;
	public boolean isScaled;
	public String imagePath;
 
	public int maxPoints = 20;
 
	/**
	 * Subtracted from touch y by onFillTouch and startMagicErase, while the brush paths subtract
	 * brushOffset instead.
	 */
	public float verticalOffset;
   
	public SeekBar sizeSeekBar;
	public SeekBar offsetSeekBar;
	public SeekBar thresholdSeekBar;
  
	public LinearLayout eraseButton, lassoButton,magicEraseButton, resetButton,  undoButton,redoButton, restoreButton, doneButton;
	public LinearLayout moveButton;
  
	public ImageView eraseIcon,  lassoIcon,magicEraseIcon,moveIcon, resetIcon, undoIcon, redoIcon, doneIcon, restoreIcon;
	public TextView eraseText,  lassoText,magicEraseText,moveText , resetText,  undoText, redoText, doneText,restoreText;

	public ProgressDialog progressDialog;
	public SaveBitmapTask saveTask;
  
	public Path currentPath;
	public Vector<Point> currentPoints;

	public boolean isTouchActive;
	public boolean isInsideImage;
	public boolean isBrushChanged = false;
	public boolean maxReached;
	public boolean processingComplete;
 
	/**
	 * loadedBitmap is the decoded file and originalBitmap the full-size source for the result.
	 * scaledBitmap is the screen-fitted copy that restore strokes and reverts sample, baseBitmap
	 * is the state beneath the undo history, and editBitmap is the visible working image that
	 * editCanvas draws into.
	 */
	public Bitmap loadedBitmap;
	public Bitmap originalBitmap;
	public Bitmap baseBitmap;
	public Bitmap editBitmap;
	public Bitmap scaledBitmap;
	public Bitmap resultBitmap;
 
	public Canvas editCanvas;

	/**
	 * Largest allowed difference in each of red, green and blue for isSimilarColor; alpha only
	 * matters in that a pixel value of 0 never matches.
	 */
	public int colorTolerance = 50;
 
	/**
	 * Width of the stroke being drawn, in image pixels, fixed in startPath from the zoom at that
	 * moment.
	 */
	public int strokeWidth;
 
	public  int saveCount = 0;

	public boolean restoreSaved;

	// set when the tolerance bar changes after a magic erase, so that step is reverted before refilling
	public boolean isDirty;

	/**
	 * paths, toolTypes, strokeWidths and pointLists are parallel: index i of each describes one
	 * history step, so every add or remove must touch all four together, and the redo lists follow
	 * the same rule.
	 */
	public Vector<Integer> strokeWidths = new Vector<Integer>();
	public Vector<Integer> toolTypes = new Vector<Integer>();
 
	/**
	 * Maximum undo depth; once this many steps are stored, commitPath folds the oldest one into
	 * baseBitmap.
	 */
	public int historyLimit = 10;
 
	public int pointCount;

	public Vector<Integer> redoStrokeWidths = new Vector<Integer>();
	public Vector<Integer> redoToolTypes = new Vector<Integer>();

	public ArrayList<Path> paths = new ArrayList<Path>();
	public ArrayList<Path> redoPaths = new ArrayList<Path>();
	public ArrayList<Vector<Point>> redoPointLists = new ArrayList<Vector<Point>>();
	public ArrayList<Vector<Point>> pointLists = new ArrayList<Vector<Point>>();

	public float prevX = 0.0F;
	public float prevY = 0.0F;
	public Boolean touchEnabled = false;

	/**
	 * Pixels subtracted from touch y so the stroke point sits that far above the finger, matching
	 * the yOffset handed to brushView.
	 */
	public int brushOffset = 10;
	/**
	 * Any nonzero value makes undo, redo and refreshImage return without acting.
	 */
	public int lockState = 0;

	/**
	 * Erases every pixel in the whole image that resembles the touched one, not just the connected
	 * region. A touch maps to image pixels as (touch minus view translation) divided by zoom, so x
	 * 500 with translation 100 at zoom 2 gives pixel 200. Touches outside the bitmap or on a pixel
	 * already 0 do nothing, and a history step is recorded only if at least one pixel changed.
	 */
	public final void onFillTouch(float event_x, float event_y) {
		this.isTouchActive = false;
		float scale = getImageZoom();
		event_y -= verticalOffset;
		PointF translate = getImageTransform();
		int imageX = (int) ((float) (((double) (event_x - translate.x)) / ((double) scale)));
		int imageY = (int) ((float) (((double) (event_y - translate.y)) / ((double) scale)));

			boolean xInRange = false;
			boolean yInRange = false;
			if (imageX >= 0 && imageX < this.editBitmap.getWidth()) {
				xInRange = true;
			}

			if (imageY >= 0 && imageY < this.editBitmap.getHeight()) {
				yInRange = true;
			}
			if (xInRange && yInRange) {
				int targetColor = this.editBitmap.getPixel(imageX, imageY);
				int replaceColor = 0;

				if(targetColor != replaceColor) {
					this.seedX = imageX;
					this.seedY = imageY;

					// The replacement 0 is fully transparent, and isSimilarColor rejects 0, so
					// erased pixels can't be matched a second time.
					replaceColorGlobally(this.editBitmap, this.editBitmap.getPixel(seedX, seedY), replaceColor);

					// currentPoints holds every erased pixel, so redrawAll can replay this step
					// and revertMagicEraseTop can put the pixels back.
					if(currentPoints.size() != 0) {
						isTouchActive = true;
						// A new step makes anything previously undone unreachable, so the redo
						// lists are dropped first.
						if (redoPaths.size() > 0) {
							clearRedoHistory();
						}
						commitPath();
					}
				}
			}

	}

	/**
	 * Checks the touch against editBitmap, stores it as the seed and starts the deferred erase; a
	 * touch outside the image leaves isTouchActive false and starts nothing.
	 */
	public final void startMagicErase(float event_x, float event_y) {
		this.isTouchActive = false;
		float scale = getImageZoom();
		event_y -= verticalOffset;
		PointF translate = getImageTransform();
		int imageX = (int) ((float) (((double) (event_x - translate.x)) / ((double) scale)));
		int imageY = (int) ((float) (((double) (event_y - translate.y)) / ((double) scale)));

		if (imageX >= 0 && imageX < this.editBitmap.getWidth() && imageY >= 0 && imageY < this.editBitmap.getHeight()) {
			this.isTouchActive = true;
			this.seedX = imageX;
			this.seedY = imageY;
			this.processingComplete = false;
			beginProcessing();
		}
	}

	/**
	 * Blocks touch, disables the tolerance bar and shows the spinner, then runs ApplyEraseRunnable
	 * 100 ms later on this thread's looper, so the queued layout and drawing for these changes can
	 * run before it.
	 */
	public final void beginProcessing() {
		// blocks touches on the window while the erase runs
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		thresholdSeekBar.setEnabled(false);

		Handler handler = new Handler();
		handler.postDelayed(new ApplyEraseRunnable(this), 100L);
	}

	/**
	 * Persists the image path, when set, and saveCount to the default shared preferences; apply
	 * writes them asynchronously.
	 */
	public void saveState() {
		SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
		if (this.imagePath != null) {
			prefsEdit.putString("imagePath", this.imagePath);
		}

		prefsEdit.putInt("saveCount", this.saveCount);
		prefsEdit.apply();
	}

 
	/**
	 * Returns false if either colour is the int 0 (transparent black), true on an exact match, and
	 * otherwise true only when red, green and blue each differ by at most colorTolerance. With
	 * tolerance 50, 0xFF808080 against 0xFFA08080 differs by 32 in red only, so they match.
	 */
	public boolean isSimilarColor(int color1, int color2) {
		boolean isSimilar = false;

		if(color1==0 || color2==0){
			return false;
		}
		if (color1 == color2) {
			return true;
		} else {
			int r1 = Color.red(color1);
			int g1 = Color.green(color1);
			int b1 = Color.blue(color1);
			int r2 = Color.red(color2);
			int g2 = Color.green(color2);
			int b2 = Color.blue(color2);
			if (Math.abs(r1 - r2) <= colorTolerance && Math.abs(g1 - g2) <= this.colorTolerance && Math.abs(b1 - b2) <= this.colorTolerance) {
				isSimilar = true;
			}

			return isSimilar;
		}
	}


 
	public void refreshImage() {
		if (this.lockState == 0) {
			eraseImageView.refresh();
		}
	}

 
	/**
	 * Density is truncated to an int, so 2.75 is stored as 2.
	 */
	public void initScreenSize() {
		 Display d = getWindowManager().getDefaultDisplay();
		this.screenSize = new Point();
	 	d.getSize(screenSize);
		this.screenDensity = (int) getResources().getDisplayMetrics().density;
		this.displayWidth = this.screenSize.x;
		this.displayHeight = this.screenSize.y;
   
	}

 
	/**
	 * Places the cursor ring at screen point (x, y) with radius half the brush size, 35 for the
	 * default 70.
	 */
	public void updateBrushCursor(float x, float y) {
		EraseCropActivity.this.brushView.yOffset = this.brushOffset;
		EraseCropActivity.this.brushView.centerX = x;
		EraseCropActivity.this.brushView.centerY = y;
		EraseCropActivity.this.brushView.ringRadius = brushSize / 2.0f;
		EraseCropActivity.this.brushView.invalidate();
	}

 
	/**
	 * Rebuilds editBitmap from baseBitmap and replays each history step in order. Type 1 paints
	 * transparent with SRC so the stroke clears pixels, type 2 paints through a shader over
	 * scaledBitmap so the stroke brings back original pixels, type 6 clears the recorded pixel
	 * list, and type 7 keeps only what lies inside the lasso path. With isPreview false it adds
	 * the green overlay in restore mode and invalidates the view; a preview leaves the plain
	 * result for saving.
	 */
	public void redrawAll(boolean isPreview) {
		editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		editCanvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);

		for (int i = 0; i < paths.size(); i++) {
			int width = strokeWidths.get(i);
			int toolType = toolTypes.get(i);
			Paint currentPaint = new Paint();
			if(toolType == 1) {

				currentPaint.setColor(Color.TRANSPARENT);


			currentPaint.setStyle(Paint.Style.STROKE);
			currentPaint.setAntiAlias(true);
			currentPaint.setStrokeJoin(Paint.Join.ROUND);
			currentPaint.setStrokeCap(Paint.Cap.ROUND);
			currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				currentPaint.setStrokeWidth(width);
			}
			else if(toolType==2){
				currentPaint.setStrokeWidth(width);
				currentPaint.setStyle(Paint.Style.STROKE);
				currentPaint.setAntiAlias(true);
				currentPaint.setStrokeJoin(Paint.Join.ROUND);
				currentPaint.setStrokeCap(Paint.Cap.ROUND);
				// Inside the bitmap each stroke pixel takes the scaledBitmap pixel at the same
				// position; this lines up because editBitmap is normally built at scaledBitmap's
				// size.
				BitmapShader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				currentPaint.setColor(Color.WHITE);
				currentPaint.setShader(shader);
			}
			else {
				// Fills the lasso path with a default fill paint on the cleared bitmap, then draws
				// the copy with SRC_IN, so only pixels inside the path survive and everything
				// outside, including the results of earlier steps, becomes transparent.
				if(toolType==7){
					Bitmap overlay = this.editBitmap;
					Bitmap sourcebm = overlay.copy(overlay.getConfig(), true);
					Canvas sourceCanvas = new Canvas(sourcebm);

					sourceCanvas.drawBitmap(editBitmap,  0.0F, 0.0F, null);

					Canvas lassoCanvas = new Canvas(editBitmap);
					lassoCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					Paint mPaint = new Paint();
					lassoCanvas.drawPath(paths.get(i), mPaint);

					mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

					lassoCanvas.drawBitmap(sourcebm, 0, 0, mPaint);
					// Skips the drawPath at the end of the loop, because this type has already
					// changed the pixels directly.
					continue;
				}

				if(toolType == 6) {
					Vector<Point> pointSet = pointLists.get(i);
					for (int j = 0; j < pointSet.size(); j++) {
						Point p = pointSet.get(j);
						Bitmap overlay = this.editBitmap;
						overlay.setPixel(p.x, p.y, Color.TRANSPARENT);
					}
				}
				continue;
			}
			editCanvas.drawPath(paths.get(i), currentPaint);
		}

		// Restore-mode view: the original at full strength, a translucent green wash (alpha 150)
		// over it, then the edited image on top, so erased areas show as tinted original for the
		// user to paint back.
		if (isPreview == false) {
			if (this.toolMode == 2) {
				Bitmap overlay = this.editBitmap;
				Bitmap sourcebm = overlay.copy(overlay.getConfig(), false);
				editCanvas.drawBitmap(this.scaledBitmap, 0.0F, 0.0F, null);
				editCanvas.drawColor(Color.argb(150, 0, 255, 20));
				editCanvas.drawBitmap(sourcebm, 0.0F, 0.0F, null);
			}

			this.eraseImageView.invalidate();
		}

	}

 
	/**
	 * Frees the working bitmaps and rebuilds from loadedBitmap; restoreSaved is cleared before
	 * reloadImage so the saved edit file is ignored.
	 */
	public void resetBitmaps() {
		if (this.originalBitmap != null) {
			this.originalBitmap.recycle();
			this.originalBitmap = null;
		}

		if (this.scaledBitmap != null) {
			this.scaledBitmap.recycle();
			this.scaledBitmap = null;
		}

		if (this.editBitmap != null) {
			this.editBitmap.recycle();
			this.editBitmap = null;
		}

		originalBitmap = loadedBitmap;
  
		this.restoreSaved = false;
		refreshImage();
		reloadImage();

	}

 
	/**
	 * Fits the original to the screen: a landscape image takes the display width, any other the
	 * display height, keeping the aspect ratio. A 4000x3000 photo on a 1080-wide screen becomes
	 * 1080x810 with factor 0.27, and the vertical shift (810 - 3000*0.27)/2 is 0. If the target
	 * would be larger than the original, as for 800x600 on that screen, the original itself is
	 * returned and isScaled stays false.
	 */
	public Bitmap createScaledBitmap() {
		float width = originalBitmap.getWidth();
		float height = originalBitmap.getHeight();
		float scaledH;
		float scaledW;
		if (width > height) {
			scaledW = this.displayWidth;
			scaledH = this.displayWidth * height / width;
		} else {
			scaledW = this.displayHeight * width / height;
			scaledH = this.displayHeight;
		}

		Bitmap bitmap = null;
		if (scaledW > width || scaledH > height) {
			bitmap = originalBitmap;
		} else {
			bitmap = Bitmap.createBitmap( (int) scaledW,  (int)scaledH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			float scaleFactor = scaledW / width;
			Matrix matrix = new Matrix();
			matrix.postTranslate(0.0F, (scaledH - height * scaleFactor) / 2.0F);
			matrix.preScale(scaleFactor, scaleFactor);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			canvas.drawBitmap(originalBitmap, matrix, paint);
			this.isScaled = true;
		}

		return bitmap;
	}

	 
	/**
	 * Recreates scaledBitmap, baseBitmap and a fresh editBitmap holding a copy of the base, shows
	 * it and empties all history. The base comes from the saved edit file only when restoreSaved
	 * is set and the file decodes.
	 */
	public void reloadImage() {
		this.isScaled = false;
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}

		if (editBitmap != null) {
			editBitmap.recycle();
			editBitmap = null;
		}


		editCanvas = null;
		scaledBitmap = createScaledBitmap();
		if (EraseCropActivity.this.restoreSaved == true) {
			Bitmap overlay = this.loadSavedBitmap();
			if (overlay != null) {
				// A decoded bitmap is immutable by default, so a mutable ARGB copy is kept and the
				// decoded one recycled.
				baseBitmap = overlay.copy(Bitmap.Config.ARGB_8888, true);
				overlay.recycle();
			} else {
				this.baseBitmap = this.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
		} else {
 
		this.baseBitmap = this.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}


		editBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		editCanvas = new Canvas(editBitmap);
		editCanvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);

		eraseImageView.setImageBitmap(editBitmap);
		clearHistory();

	}

 
	/**
	 * Moves the newest step from the four history lists onto the redo lists and redraws, disabling
	 * undo when the last step goes. selectTool runs first, so the undo button is highlighted and
	 * the erase touch listener reinstalled even when lockState then blocks the undo.
	 */
	public void undo() {
		selectTool(5);
		this.seekLayout.setVisibility(View.GONE);
		this.thresholdSeekLayout.setVisibility(View.GONE);

		if (this.lockState != 0) {
			return;
		}
		this.isTouchActive = false;
		int pathCount = paths.size();


		if (pathCount != 0 ) {

			if (pathCount == 1) {
				undoButton.setEnabled(false);
			}
			--pathCount;
			redoPointLists.add(pointLists.remove(pathCount));
			redoPaths.add(paths.remove(pathCount));
			redoToolTypes.add(toolTypes.remove(pathCount));
			redoStrokeWidths.add(strokeWidths.remove(pathCount));

			if (!this.redoButton.isEnabled()) {
				this.redoButton.setEnabled(true);
			}

			redrawAll(false);

		}


	}

	
	/**
	 * Mirror of undo: the newest redo entry returns to the end of the history lists, and redo is
	 * disabled when the last one is taken.
	 */
	public void redo() {
		selectTool(6);
		this.seekLayout.setVisibility(View.GONE);
		this.thresholdSeekLayout.setVisibility(View.GONE);
		if (this.lockState != 0) {
			return;
		}
		this.isTouchActive = false;
		int pathCount = redoPaths.size();
		if (pathCount != 0) {
			if (pathCount == 1) {
				redoButton.setEnabled(false);
			}

			--pathCount;
			pointLists.add(redoPointLists.remove(pathCount));
			paths.add(redoPaths.remove(pathCount));
			toolTypes.add(redoToolTypes.remove(pathCount));
			strokeWidths.add(redoStrokeWidths.remove(pathCount));
			if (!this.undoButton.isEnabled()) {
				this.undoButton.setEnabled(true);
			}

			redrawAll(false);

			}
		}


	/**
	 * Reads the app-private BITMAP_EDITED file that saveBitmapToFile writes; returns null when the
	 * file is missing or unreadable, and decodeStream itself yields null for data it can't decode.
	 */
	public Bitmap loadSavedBitmap() {
		try {
			FileInputStream fileInputStream = openFileInput("BITMAP_EDITED");
			Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
			fileInputStream.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

 
	/**
	 * Stores the bitmap as PNG, which keeps the alpha of erased areas; the quality value 100 has
	 * no effect for PNG. Errors are only printed.
	 */
	public void saveBitmapToFile(Bitmap bitmap) {
		try {
			FileOutputStream fileOutputStream = openFileOutput("BITMAP_EDITED", MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

  
	/**
	 * Asks before resetting; the reset runs from the 'Yes' button, which is registered as the
	 * negative button, with 'No' as the neutral one.
	 */
	public void showResetDialog() {
		this.selectTool(4);
		EraseCropActivity.this.seekLayout.setVisibility(View.GONE);
		EraseCropActivity.this.thresholdSeekLayout.setVisibility(View.GONE);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Warning!");
		alert.setMessage("Progress will be lost. Are you sure?");
		alert.setNeutralButton("No",  new CancelDialogListener(this));
		alert.setNegativeButton("Yes", new ResetBitmapDialogListener(this));
		alert.show();
	}

 
	/**
	 * Empties every history and redo list and disables both buttons; baseBitmap is left as is, so
	 * steps already folded into it remain.
	 */
	public void clearHistory() {
		this.undoButton.setEnabled(false);
		this.redoButton.setEnabled(false);
		pointLists.clear();
		redoPointLists.clear();
		paths.clear();
		strokeWidths.clear();

		toolTypes.clear();
		redoPaths.clear();
		redoStrokeWidths.clear();
		redoToolTypes.clear();

		}

	/**
	 * Drops all undone steps; it runs whenever a new step starts, so redo can never reapply steps
	 * on top of a different history.
	 */
	public void clearRedoHistory() {
		this.redoButton.setEnabled(false);

		redoPointLists.clear();
		redoPaths.clear();
		redoStrokeWidths.clear();
		redoToolTypes.clear();

	}

 
	/**
	 * Builds resultBitmap for saving. In restore mode the edit is first redrawn without the green
	 * overlay so the tint isn't baked into the result, and the overlay is painted back afterwards
	 * so the screen looks unchanged.
	 */
	public void prepareForSave() {
		this.selectTool(7);
		this.seekLayout.setVisibility(View.GONE);
		this.thresholdSeekLayout.setVisibility(View.GONE);
		if (toolMode == 2) {
			redrawAll(true);
			buildResultBitmap();
			Bitmap overlay = this.editBitmap;
			Bitmap sourcebm = overlay.copy(overlay.getConfig(), false);
			editCanvas.drawBitmap(EraseCropActivity.this.scaledBitmap, 0.0F, 0.0F, null);
			editCanvas.drawColor(Color.argb(150, 0, 255, 20));
			editCanvas.drawBitmap(sourcebm, 0.0F, 0.0F, null);
		} else {
			buildResultBitmap();
		}

	}

 
	/**
	 * When the edit was made on a shrunken copy, maps it back to full resolution: editBitmap is
	 * stretched with DST_OUT over a white mask the size of the original, leaving the mask opaque
	 * where the edit is transparent; the original is then drawn and the mask removed from it with
	 * DST_OUT. A pixel still opaque in the edit keeps the full-resolution original pixel, and an
	 * erased one becomes transparent. An unscaled edit is simply copied.
	 */
	public final void buildResultBitmap() {
		if (EraseCropActivity.this.isScaled) {
			Bitmap overlay = Bitmap.createBitmap(EraseCropActivity.this.originalBitmap.getWidth(), EraseCropActivity.this.originalBitmap.getHeight(), EraseCropActivity.this.originalBitmap.getConfig());
			Canvas canvas = new Canvas(overlay);
			Paint paint = new Paint();
			paint.setColor(Color.argb(255, 255, 255, 255));
			Rect rect1 = new Rect(0, 0, EraseCropActivity.this.editBitmap.getWidth(), EraseCropActivity.this.editBitmap.getHeight());
			Rect rect2 = new Rect(0, 0, EraseCropActivity.this.originalBitmap.getWidth(), EraseCropActivity.this.originalBitmap.getHeight());
			canvas.drawRect(rect2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvas.drawBitmap(EraseCropActivity.this.editBitmap, rect1, rect2, paint);
			resultBitmap = null;
			EraseCropActivity.this.resultBitmap = Bitmap.createBitmap(EraseCropActivity.this.originalBitmap.getWidth(), EraseCropActivity.this.originalBitmap.getHeight(), EraseCropActivity.this.originalBitmap.getConfig());
			canvas = new Canvas(EraseCropActivity.this.resultBitmap);
			canvas.drawBitmap(EraseCropActivity.this.originalBitmap, 0.0F, 0.0F, null);
			paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvas.drawBitmap(overlay, 0.0F, 0.0F, paint);
		} else {
			EraseCropActivity.this.resultBitmap = null;
			Bitmap source = EraseCropActivity.this.editBitmap;
			EraseCropActivity.this.resultBitmap = source.copy(source.getConfig(), true);
		}

	}

	/**
	 * Records the finished stroke or fill as a new history step and starts a fresh path and point
	 * list. At the limit the oldest step is drawn into baseBitmap and removed, so a redraw still
	 * shows it but it can no longer be undone. Modes 3 and 4 both store type 6, replayed from the
	 * pixel list.
	 */
	public final void commitPath() {
		if (paths.size() >= historyLimit){
			applyPathsToBase();
			pointLists.remove(0);
			paths.remove(0);
			toolTypes.remove(0);
			strokeWidths.remove(0);
		}
		// The first step after an empty history turns undo on.
		if(paths.size()==0){
			undoButton.setEnabled(true);
			redoButton.setEnabled(false);
		}
 	if(toolMode == 1) {
		toolTypes.add(1);
	} else if(toolMode == 2) {
 		toolTypes.add(2);
	} else if(toolMode==4){
 		toolTypes.add(6);
	}else if(toolMode==3){
 		toolTypes.add(6);
	}else if(toolMode==7){
 		toolTypes.add(7);
	}
		strokeWidths.add(strokeWidth);
		paths.add(currentPath);
		this.currentPath = new Path();
		this.pointLists.add(this.currentPoints);
		this.currentPoints = new Vector<Point>();
	}

	/**
	 * Burns only the oldest step, index 0, into baseBitmap with the same per-type drawing as
	 * redrawAll; commitPath removes that step from the lists right after.
	 */
	public void applyPathsToBase() {
		Canvas newCanvas = new Canvas(baseBitmap);
		int startIndex = 0;
		for (int i = startIndex; i < 1; i++) {
			int width = strokeWidths.get(i);
			int toolType = toolTypes.get(i);
			Paint currentPaint = new Paint();
			if(toolType == 1) {

				currentPaint.setColor(Color.TRANSPARENT);


				currentPaint.setStyle(Paint.Style.STROKE);
				currentPaint.setAntiAlias(true);
				currentPaint.setStrokeJoin(Paint.Join.ROUND);
				currentPaint.setStrokeCap(Paint.Cap.ROUND);
				currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				currentPaint.setStrokeWidth(width);
			}
			else if(toolType==2){
				currentPaint.setStrokeWidth(width);
				currentPaint.setStyle(Paint.Style.STROKE);
				currentPaint.setAntiAlias(true);
				currentPaint.setStrokeJoin(Paint.Join.ROUND);
				currentPaint.setStrokeCap(Paint.Cap.ROUND);
				BitmapShader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				currentPaint.setColor(Color.WHITE);
				currentPaint.setShader(shader);
			}
			else {
				if(toolType==7){
					Bitmap overlay = this.baseBitmap;
					Bitmap sourcebm = overlay.copy(overlay.getConfig(), true);
					Canvas sourceCanvas = new Canvas(sourcebm);

					sourceCanvas.drawBitmap(baseBitmap,  0.0F, 0.0F, null);

					Canvas lassoCanvas = new Canvas(baseBitmap);
					lassoCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					Paint mPaint = new Paint();
					mPaint.setAntiAlias(true);
					lassoCanvas.drawPath(paths.get(i), mPaint);

					mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

					lassoCanvas.drawBitmap(sourcebm, 0, 0, mPaint);
					continue;
				}

				if(toolType == 6) {
					Vector<Point> pointSet = pointLists.get(i);
					for (int j = 0; j < pointSet.size(); j++) {
						Point p = pointSet.get(j);
						Bitmap overlay = this.baseBitmap;
						overlay.setPixel(p.x, p.y, Color.TRANSPARENT);
					}
				}
				continue;
			}
			newCanvas.drawPath(paths.get(i), currentPaint);
		}
	}

 
	/**
	 * Draws the in-progress path straight onto editCanvas for live feedback; only modes 1 and 2
	 * configure a stroke paint, and other modes draw with a default Paint.
	 */
	public final void drawCurrentPath() {
		Paint currentPaint = new Paint();
		if (toolMode == 1) {
			currentPaint.setStrokeWidth(strokeWidth);
			currentPaint.setColor(Color.TRANSPARENT);
			currentPaint.setStyle(Paint.Style.STROKE);
			currentPaint.setAntiAlias(true);
			currentPaint.setStrokeJoin(Paint.Join.ROUND);
			currentPaint.setStrokeCap(Paint.Cap.ROUND);
			currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		} else if (toolMode == 2) {
			currentPaint.setStrokeWidth(strokeWidth);
			currentPaint.setStyle(Paint.Style.STROKE);
			currentPaint.setAntiAlias(true);
			currentPaint.setStrokeJoin(Paint.Join.ROUND);
			currentPaint.setStrokeCap(Paint.Cap.ROUND);
			BitmapShader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			currentPaint.setColor(Color.WHITE);
			currentPaint.setShader(shader);
		}
		editCanvas.drawPath(currentPath, currentPaint);
		this.eraseImageView.invalidate();
	}

	/**
	 * Static forwarders through which the listener classes reach the activity's methods.
	 */
	public static final void floodFillOn(EraseCropActivity activity, Bitmap img, Point seed, int targetColor, int replaceColor) {
		activity.floodFill(img, seed, targetColor, replaceColor);
	}

	public static final void commitPathOn(EraseCropActivity activity) {
		activity.commitPath();
	}

	public static final void beginProcessingOn(EraseCropActivity activity) {
		activity.beginProcessing();
	}

	public static final void startPathOn(EraseCropActivity activity, float x, float y) {
		activity.startPath(x, y);
	}

	public static final void extendPathOn(EraseCropActivity activity, Bitmap image, float x, float y) {
		activity.extendPath(image, x, y);
	}

	public static final void drawCurrentPathOn(EraseCropActivity activity) {
		activity.drawCurrentPath();
	}

	public static final void applyEraseCompositeOn(EraseCropActivity activity) {
		activity.applyEraseComposite();
	}

	public static final Path getCurrentPath(EraseCropActivity activity) {
		return activity.currentPath;
	}

	public static final void startMagicEraseOn(EraseCropActivity activity, float x, float y) {
		activity.startMagicErase(x, y);
	}

	public static final void onFillTouchOn(EraseCropActivity activity, float x, float y) {
		activity.onFillTouch(x, y);
	}

	/**
	 * Starts an empty path and point list for the next step.
	 */
	public final void resetCurrentPath() {
		currentPath = new Path();
		currentPoints = new Vector<Point>();
	}

	/**
	 * selectTool installs the erase touch listener, so the move listener has to be set after it to
	 * take its place.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void enableMoveMode() {

		touchEnabled = true;
		seekLayout.setVisibility(View.GONE);
		selectTool(8);
		eraseImageView.setOnTouchListener(new FilterTouchListener(
				null));
	}

 	/**
 	 * Switches to erase mode with the size bar shown. When leaving restore mode, toolMode changes
 	 * before redrawAll so the redraw drops the green overlay instead of drawing it again.
 	 */
 	public void showEraseTool() {
		this.thresholdSeekLayout.setVisibility(View.GONE);
 		selectTool(1);
		EraseCropActivity.this.seekLayout.setVisibility(View.VISIBLE);

		if (this.toolMode == 2) {
			this.toolMode = 1;
			if (paths.size() > 0) {
 				redrawAll(false);

			}
		}

		this.isBrushChanged = false;
		this.toolMode = 1;
		this.brushView.setMode(BrushView.MODE_ERASE);
		this.brushView.invalidate();
	}

	/**
	 * Switches to lasso mode 7 with the size bar shown, using the same ordering as showEraseTool
	 * so the restore overlay is removed.
	 */
	public void showLassoTool() {
		this.thresholdSeekLayout.setVisibility(View.GONE);
		selectTool(2);
		EraseCropActivity.this.seekLayout.setVisibility(View.VISIBLE);

		if (this.toolMode == 2) {
			this.toolMode = 7;
			redrawAll(false);
		}

		this.isBrushChanged = false;
		this.toolMode = 7;
		this.brushView.setMode(BrushView.MODE_REGION);
		this.brushView.invalidate();

	}
	/**
	 * Shows the tolerance bar after selectTool, which hides it. Entering from another tool clears
	 * isTouchActive; setMode is called twice and the final value 4 is what remains.
	 */
	public void showMagicEraseTool() {

		selectTool(9);
		this.thresholdSeekLayout.setVisibility(View.VISIBLE);
		EraseCropActivity.this.seekLayout.setVisibility(View.GONE);
		if (this.toolMode != 4) {
			this.isTouchActive = false;
		}
		if (this.toolMode == 2) {
			this.toolMode = 4;
			redrawAll(false);
		}

		this.brushView.setMode(BrushView.MODE_ORI);
		this.toolMode = 4;
		this.brushView.setMode(4);
		this.isBrushChanged = false;
		this.brushView.invalidate();

	}

	/**
	 * Paints the restore overlay once on entry; the check keeps a second green wash from stacking
	 * when restore mode is already active.
	 */
	public void showRestoreTool() {
		selectTool(3);

		this.seekLayout.setVisibility(View.GONE);
		this.thresholdSeekLayout.setVisibility(View.GONE);
		if (this.toolMode != 2) {

			Bitmap overlay = this.editBitmap;
			Bitmap sourcebm = overlay.copy(overlay.getConfig(), false);
			editCanvas.drawBitmap(this.scaledBitmap, 0.0F, 0.0F, null);
			editCanvas.drawColor(Color.argb(150, 0, 255, 20));
			editCanvas.drawBitmap(sourcebm, 0.0F, 0.0F, null);
		}

		this.isBrushChanged = false;
		this.toolMode = 2;
		this.brushView.setMode(BrushView.MODE_ERASE);
		this.brushView.invalidate();
	}

	/**
	 * Reverts the newest step if it is a magic erase: each recorded pixel gets its scaledBitmap
	 * colour back and the step leaves all four lists. The history must not be empty, since index
	 * size - 1 is read first.
	 */
	public void revertMagicEraseTop(){
		int size = paths.size();
		if (toolTypes.get(size - 1) == 6) {

			Vector<Point> pointSet = pointLists.get(size - 1);
			for (int j = 0; j < pointSet.size(); j++) {
				Point p = pointSet.get(j);
				Bitmap overlay = this.editBitmap;
				overlay.setPixel(p.x, p.y, this.scaledBitmap.getPixel(p.x, p.y));
			}

			pointLists.remove(size - 1);
			paths.remove(size - 1);
			toolTypes.remove(size - 1);
			strokeWidths.remove(size - 1);
		}


	}
	/**
	 * Resets every toolbar icon and label to textColor and highlights the one for type 1 to 9; any
	 * other value, such as the 0 from onCreate, highlights none. Each call also turns move mode
	 * off, reinstalls the erase touch listener and hides the tolerance bar, so a caller that needs
	 * the bar shows it afterwards.
	 */
	public void selectTool(int type) {
		touchEnabled = false;
		setEraseTouchListener();
		thresholdSeekLayout.setVisibility(View.GONE);
		eraseIcon.setColorFilter(textColor);
		lassoIcon.setColorFilter(textColor);
 		restoreIcon.setColorFilter(textColor);
 		resetIcon.setColorFilter(textColor);
		undoIcon.setColorFilter(textColor);
		redoIcon.setColorFilter(textColor);
		doneIcon.setColorFilter(textColor);

		eraseText.setTextColor(textColor);
		lassoText.setTextColor(textColor);
		restoreText.setTextColor(textColor);
		resetText.setTextColor(textColor);
		undoText.setTextColor(textColor);
		redoText.setTextColor(textColor);
		doneText.setTextColor(textColor);

		moveIcon.setColorFilter(textColor);
		moveText.setTextColor(textColor);
		magicEraseIcon.setColorFilter(textColor);
		magicEraseText.setTextColor(textColor);
		switch (type) {
			case 1:
				eraseIcon.setColorFilter(accentColor);
				eraseText.setTextColor(accentColor);
				break;
			case 2:
				lassoIcon.setColorFilter(accentColor);
				lassoText.setTextColor(accentColor);
				break;
			case 3:
				restoreIcon.setColorFilter(accentColor);
				restoreText.setTextColor(accentColor);
				break;
			case 4:
				resetIcon.setColorFilter(accentColor);
				resetText.setTextColor(accentColor);
 				break;
 			case 5:
				undoIcon.setColorFilter(accentColor);
				undoText.setTextColor(accentColor);
				break;
			case 6:
				redoIcon.setColorFilter(accentColor);

				redoText.setTextColor(accentColor);
				break;
			case 7:
				doneIcon.setColorFilter(accentColor);
				doneText.setTextColor(accentColor);
				break;
			case 8:
				moveIcon.setColorFilter(accentColor);
				moveText.setTextColor(accentColor);
				break;
			case 9:
				magicEraseIcon.setColorFilter(accentColor);
				magicEraseText.setTextColor(accentColor);
				break;

		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setEraseTouchListener() {
		eraseImageView.setOnTouchListener(new EraseTouchListener(this));

	}
 
	/**
	 * Translation of the image within the view, used together with the zoom to turn touch points
	 * into bitmap pixels.
	 */
	public PointF getImageTransform() {
		return this.eraseImageView.getTransForm();
	}

	public float getImageZoom() {
		return this.eraseImageView.getCurrentZoom();
	}


 /**
  * Looks up views after setContentView, and tints the track and thumb of all three seek bars with
  * the primary colour.
  */
 public void bindViews() {
		this.mainLayout = findViewById(R.id.mainlayout);
		this.eraseImageView = findViewById(R.id.eraseimageview);
		this.brushView = findViewById(R.id.brushview);

		this.topButtonBar = findViewById(R.id.topbuttonbar);
		this.mainViewLayout = findViewById(R.id.mainview);

		this.seekLayout = findViewById(R.id.seeklayout);
		this.thresholdSeekLayout = findViewById(R.id.thresholdseeklayout);

			accentColor = getResources().getColor(R.color.colorPrimary);
		textColor = getResources().getColor(R.color.colorPrimaryText);
 

		this.sizeSeekBar = findViewById(R.id.sizeseekbar);
		this.sizeSeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		this.sizeSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

		this.offsetSeekBar = findViewById(R.id.offsetseekbar);
		this.offsetSeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		this.offsetSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

		this.thresholdSeekBar = findViewById(R.id.thresholdseekbar);
		this.thresholdSeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		this.thresholdSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);


		this.eraseButton = findViewById(R.id.erasebtn);
		this.lassoButton = findViewById(R.id.lassobtn);
		this.magicEraseButton = findViewById(R.id.merasebtn);
		this.restoreButton = findViewById(R.id.restorebtn);
		this.moveButton = findViewById(R.id.movebtn);
		this.resetButton = findViewById(R.id.resetbtn);
		this.undoButton = findViewById(R.id.undobtn);
		this.redoButton = findViewById(R.id.redobtn);
		this.doneButton = findViewById(R.id.donebtn);

		this.eraseIcon = findViewById(R.id.eraseimg);
		this.lassoIcon = findViewById(R.id.lassoimg);
		this.magicEraseIcon = findViewById(R.id.meraseimg);
		this.restoreIcon = findViewById(R.id.restoreimg);
		this.moveIcon = findViewById(R.id.moveimg);
		this.resetIcon = findViewById(R.id.resetimg);
		this.undoIcon = findViewById(R.id.undoimg);
		this.redoIcon = findViewById(R.id.redoimg);
		this.doneIcon = findViewById(R.id.doneimg);

		this.eraseText = findViewById(R.id.erasetext);
		this.lassoText = findViewById(R.id.lassotext);
		this.magicEraseText = findViewById(R.id.merasetext);
		this.restoreText = findViewById(R.id.restoretext);
		this.moveText = findViewById(R.id.movetext);
		this.resetText = findViewById(R.id.resettext);
		this.undoText = findViewById(R.id.undotext);
		this.redoText = findViewById(R.id.redotext);
		this.doneText = findViewById(R.id.donetext);
	}

	/**
	 * Confirms before leaving; setCancelable(false) means only the buttons close the dialog.
	 */
	@Override
	public void onBackPressed() {
		android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(EraseCropActivity.this);
		alertDialog.setTitle("Are you sure want to exit?");
		alertDialog.setMessage("All of the changes will lost!");
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Exit", (dialog, which) -> {
			finish();
		});
		alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
		alertDialog.create().show();
	}

	/**
	 * Views are bound and the screen measured before resetBitmaps, because scaling needs the
	 * display size and reloadImage and clearHistory use the image view and buttons.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_erasecrop);
		String path = this.getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");

		if (path != null) {
			// With no path extra, loadedBitmap stays null.
			this.loadedBitmap = BitmapFactory.decodeFile(path);
		}

		progressBar = findViewById(R.id.progressbar);
		progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
		bindViews();

		initScreenSize();

 		resetBitmaps();
		resetCurrentPath();
		// 0 matches no tool, so no button starts out highlighted.
		selectTool(0);
 	 
		restoreButton.setVisibility(View.GONE);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("processing image");

		showEraseTool();

  setButtonListeners();
		// Set only after the first load, which resetBitmaps performed with the flag cleared.
		restoreSaved = true;
   
		updateBrushCursor(screenSize.x / 2,  screenSize.y / 2);

		this.sizeSeekBar.setMax(150);
		// Progress is brushSize minus 20, so the default 70 shows as 50 out of 150.
		this.sizeSeekBar.setProgress((int) (this.brushSize - 20.0f));
		this.sizeSeekBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));

		this.offsetSeekBar.setMax(350);

		this.offsetSeekBar.setProgress(brushOffset);
		// The offset bar runs from 0 to 350 and starts at brushOffset, 10.
		this.offsetSeekBar.setOnSeekBarChangeListener(new StrengthSeekListener(this));

		this.thresholdSeekBar.setMax(50);

		// The tolerance bar runs from 0 to 50 and starts at 25.
		this.thresholdSeekBar.setProgress(25);
		this.thresholdSeekBar.setOnSeekBarChangeListener(new TouchEndSeekListener(this));


	}

	/**
	 * Checks every pixel, column by column, and clears each one similar to the target whether or
	 * not it touches the seed, recording its point in currentPoints. Cost is one getPixel and one
	 * comparison per pixel, so 1080x810 means 874,800 checks.
	 */
	public void replaceColorGlobally(Bitmap image, int targetColor, int replaceColor) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int oldColor = image.getPixel(x, y);
				if (isSimilarColor(oldColor , targetColor)) {
					image.setPixel(x, y, replaceColor);
 					currentPoints.add(new Point(x, y));

				}
			}
		}

		this.eraseImageView.invalidate();
	}

	// scanline flood fill from the seed point
	public final void floodFill(Bitmap img, Point seed, int targetColor, int replaceColor) {

		// A zero target can never match in isSimilarColor, so the fill stops at once and
		// isTouchActive is cleared.
		if(targetColor==0){
			this.isTouchActive = false;
			return;
		}
 
		// Scanline fill: each dequeued point that still matches is spread left and right along its
		// row, recolouring and recording every pixel and queuing matching neighbours above and
		// below. Points already recoloured fail the first check, so duplicates in the queue do no
		// harm, but the loop only ends if replaceColor never counts as similar to the target; the
		// value 0 always satisfies this.
		Queue<Point> queue = new LinkedList<Point>();
		queue.add(seed);

		while (queue.size() > 0) {
			Point q = queue.poll();
			if (isSimilarColor(img.getPixel(q.x,q.y), targetColor)) {

				// e is the dequeued point itself and walks left from it, while w starts one to its
				// right and walks right, so the row is covered without visiting the start twice.
				Point w = new Point(q.x + 1, q.y), e = q;
				while (e.x >= 0 && isSimilarColor(img.getPixel(e.x, e.y), targetColor)) {
					img.setPixel(e.x, e.y, replaceColor);

					currentPoints.add(new Point(e.x, e.y));


					if (e.y > 0 && isSimilarColor(img.getPixel(e.x, e.y - 1), targetColor)) {
						queue.add(new Point(e.x, e.y - 1));
					}
					if (e.y < img.getHeight() - 1 && isSimilarColor(img.getPixel(e.x, e.y + 1), targetColor)) {
						queue.add(new Point(e.x, e.y + 1));
					}
					e.x--;
				}
				while (w.x < img.getWidth() && isSimilarColor(img.getPixel(w.x, w.y), targetColor)) {
					img.setPixel(w.x, w.y, replaceColor);

					currentPoints.add(new Point(w.x, w.y));

					if (w.y > 0 && isSimilarColor(img.getPixel(w.x, w.y - 1), targetColor)) {
						queue.add(new Point(w.x, w.y - 1));
					}
					if (w.y < img.getHeight() - 1 && isSimilarColor(img.getPixel(w.x, w.y + 1), targetColor)) {
						queue.add(new Point(w.x, w.y + 1));
					}
					w.x++;
				}
			}
		}

		}



	/**
	 * Begins a stroke at the touch, shifted up by brushOffset and mapped to image pixels, after
	 * clearing redo. strokeWidth is brushSize divided by zoom so the stroke matches the cursor on
	 * screen: 70 at zoom 2 gives 35 image pixels. In lasso mode the start point is kept in startX
	 * and startY.
	 */
	public final void startPath(float event_x, float event_y) {
		float scale = getImageZoom();

			event_y = event_y - brushOffset;

			if (redoPaths.size() > 0) {
				clearRedoHistory();
			}
 			PointF translate = getImageTransform();
			int imageX = (int) ((float) (((double) (event_x - translate.x)) / ((double) scale)));
			int imageY = (int) ((float) (((double) (event_y - translate.y)) / ((double) scale)));
		currentPath.moveTo(imageX, imageY);
				if (toolMode == 7) {
					this.startX = imageX;
					this.startY = imageY;
				}


	strokeWidth = (int) (brushSize / scale);

		}
 
	/**
	 * Extends the current path to the touch point. pointCount counts calls up to maxPoints, 20,
	 * and sets maxReached on the twentieth; isInsideImage becomes true once a point lies strictly
	 * inside the image bounds and then stays true.
	 */
	public final void extendPath(Bitmap image, float event_x, float event_y) {
		if (this.pointCount < this.maxPoints) {
			++this.pointCount;
			if(this.pointCount == this.maxPoints){
				this.maxReached = true;
			}
		}

 
		float scale = getImageZoom();

		event_y = event_y - brushOffset;

		PointF translate = getImageTransform();
 		int imageX = (int) ((float) (((double) (event_x - translate.x)) / ((double) scale)));
		int imageY = (int) ((float) (((double) (event_y - translate.y)) / ((double) scale)));
 
		if (!isInsideImage && imageX > 0 && imageX < image.getWidth() && imageY > 0 && imageY < image.getHeight()) {
			isInsideImage = true;
		}
		currentPath.lineTo(imageX, imageY);
	}

	/**
	 * Done builds resultBitmap synchronously in prepareForSave before passing it to
	 * SaveBitmapTask; the callback closes the progress dialog and returns the saved path to the
	 * caller as RESULT_OK in an EditActivity intent, then finishes.
	 */
	public void setButtonListeners() {

		eraseButton.setOnClickListener(new EraseToolClickListener(this));
 	lassoButton.setOnClickListener(new LassoToolClickListener(this));
		magicEraseButton.setOnClickListener(new MagicEraseToolClickListener(this));
		restoreButton.setOnClickListener(new RestoreToolClickListener(this));
		moveButton.setOnClickListener(new FillTouchClickListener(this));
		 resetButton.setOnClickListener(new ResetClickListener(this));
		 undoButton.setOnClickListener(new UndoClickListener(this));
		redoButton.setOnClickListener(new RedoClickListener(this));
		 doneButton.setOnClickListener(view -> {
			prepareForSave();
			saveTask = new SaveBitmapTask(this, savedPath -> {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				Intent data = new Intent(this, EditActivity.class);
				data.putExtra("android.intent.extra.IMAGE_PATH", savedPath);
				setResult(Activity.RESULT_OK, data);
				finish();
			});
			progressDialog.show();
			saveTask.execute(resultBitmap);
		});
 	}

	

	/**
	 * The ring radius is half the brush diameter.
	 */
	public void updateBrushRadius() {
		brushView.ringRadius = brushSize/2;
		brushView.invalidate();
	}

	// moves the brush cursor by the change in offset
	public void updateBrushOffset() {
		// Changing the offset from 10 to 60 gives delta 50, so the cursor centre moves 50 pixels
		// down and yOffset becomes 60.
		int offset = brushOffset;
		float delta = offset - brushView.yOffset;
		brushView.centerY += delta;
		brushView.yOffset = offset;
		brushView.invalidate();
	}

  
	/**
	 * Applies a lasso: copies editBitmap, clears it, fills currentPath with a default fill paint,
	 * which closes the loop, and draws the copy with SRC_IN, so only pixels inside the loop
	 * remain.
	 */
	public final void applyEraseComposite() {


		Bitmap overlay = this.editBitmap;
		Bitmap sourcebm = overlay.copy(overlay.getConfig(), true);
		Canvas canvas = new Canvas(sourcebm);
		 canvas.drawBitmap(editBitmap,  0.0F, 0.0F, null);

		editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		editCanvas.drawPath(currentPath, mPaint);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		editCanvas.drawBitmap(sourcebm, 0, 0, mPaint);
			this.eraseImageView.invalidate();
	}

	/**
	 * Closes the dialog and cancels any running save, stores preferences, redraws without the
	 * restore overlay and writes editBitmap to BITMAP_EDITED, then drops its bitmap references
	 * without recycling them.
	 */
	@Override
	public void onDestroy() {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		if (this.saveTask != null && !this.saveTask.isCancelled()) {
			this.saveTask.cancel(true);
		}

		super.onDestroy();
		saveState();
		redrawAll(true);
		saveBitmapToFile(editBitmap);
		if (this.baseBitmap != null) {
			this.baseBitmap = null;
		}

		if (this.originalBitmap != null) {
			this.originalBitmap = null;
		}

		if (this.scaledBitmap != null) {
			this.scaledBitmap = null;
		}

		if (this.editBitmap != null) {
			this.editBitmap = null;
		}

		if (this.resultBitmap != null) {
			this.resultBitmap = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

}
