/*
 * Runs the photo-frame editing screen. It receives a Data parcel with a frame background id, a
 * photo path and a placement, then shows the photo as a TouchImageView inside a square saveLayout,
 * with the frame art on foregroundImage and bitmap stickers, overlays, quotes and text stickers
 * layered on top. Bottom tabs go through onEditClick, which hides every panel, highlights one tab,
 * and then opens a list, a dialog or an interstitial ad. StickerLoader loads and saves in the
 * background and reports back through the StickerLoaderCallback methods; the eraseMode and
 * paintMode flags decide where a saved bitmap goes next. Camera, gallery, crop, erase and paint
 * screens report back through onActivityResult, keyed by the request-code constants.
 * currentSticker, blendSeekBar and blendLayout are shared state, so the alpha bar follows
 * whichever sticker or photo was selected last.
 */
package com.telrania.mothersday.photoframes.edit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.TextSticker.TextStickerView;
import com.telrania.mothersday.photoframes.bordereffect.BorderEffectActivity;
import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.edit.stickersview.NewStickerView;
import com.telrania.mothersday.photoframes.edit.stickersview.StickerPaintActivity;
import com.telrania.mothersday.photoframes.erase.EraseCropActivity;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.pojo.Data;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.edit.AdCloseListener;
import app.edit.AlphaSeekBarListener;
import app.edit.InterstitialAdListener;
import app.edit.PreDrawListener;
import app.edit.ReloadAdListener;
import app.edit.StickerAlphaSeekBarListener;
import app.edit.StickerIntensitySeekBarListener;
import app.edit.StickerLoader;
import app.edit.StickerSizeSeekBarListener;
import app.edit.TextStickerListener;
import app.sticker.ui.StickerAdapter;
import app.sticker.ui.ThumbnailAdapter;
import app.filter.EffectIcons;
import app.filter.NetworkUtils;
import app.model.effect.CategoryModel;
import app.photoselect.adapter.FrameAdapter;
import app.sticker.DeleteEvent;
import app.sticker.FlipHorizontalEvent;
import app.sticker.FlipVerticalEvent;
import app.sticker.FontProvider;
import app.sticker.ResizeEvent;
import app.sticker.StickerIcon;
import app.sticker.TextSticker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements StickerLoaderCallback so the loader can hand back loaded categories, loaded items,
 * progress messages and finished saves. The static accessors below let helper listener classes
 * reach this activity's views and ads through an instance they hold.
 */
public class EditActivity extends Activity implements StickerLoader.StickerLoaderCallback {
    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult compare against these exact values, so each code must stay
     * distinct from the others.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int FRAME_CROP_REQUEST = 2;
    private static final int ERASE_CROP_REQUEST = 3;
    private static final int PAINT_CROP_REQUEST = 4;
    /**
     * Static and mutable: onEditClick sets it to "stickers" or "overlays" before the category list
     * is built. StickerAdapter gets it at construction, and the category-tap lambda in
     * setupStickerList reads it again at tap time, so it decides which set the loader fetches.
     * Being static, its value outlives this activity instance.
     */
    public static String stickerType = "stickers";
    private static final int CAMERA_PERMISSION_REQUEST = 5;
    public static final int[][] frameBounds = new int[][]{
            new int[]{93, 39, 434, 398}, new int[]{267, 13, 333, 416}, new int[]{249, 0, 365, 612}, new int[]{172,
            147, 269, 291}, new int[]{115, 91, 400, 400},
            new int[]{114, 21, 443, 440}, new int[]{0, 0, 347, 590}, new int[]{138, 0, 474, 612}, new int[]{129, 17,
            451, 447}, new int[]{0, 0, 458, 473},
            new int[]{0, 0, 371, 553}, new int[]{130, 34, 356, 454}, new int[]{283, 62, 313, 451}, new int[]{101,
            107, 412, 402}, new int[]{127, 47, 362, 492},
            new int[]{170, 170, 366, 279}, new int[]{115, 84, 387, 364}, new int[]{119, 109, 384, 377}, new int[]{50,
            84, 340, 392}, new int[]{58, 73, 497, 312},
            new int[]{115, 36, 462, 422}, new int[]{52, 51, 508, 457}, new int[]{49, 10, 514, 442}, new int[]{57, 68
            , 502, 384}, new int[]{42, 36, 527, 476},
            new int[]{79, 41, 458, 391}, new int[]{64, 49, 485, 425}, new int[]{52, 57, 417, 414}, new int[]{70, 76,
            474, 419}, new int[]{130, 120, 354, 354}};
    /**
     * QuoteAdapter shows these texts one per row in array order, and a tap hands the chosen string
     * to addTextSticker.
     */
    public final String[] quotes = new String[]{
            "Happiness is seeing your mother smile",
            "My mother is my strongest supporter",
            "Home is where your mom is",
            "God could not be everywhere, and therefore he made mothers",
            "A mom's hug lasts long after she lets go",
            "Motherhood: All love begins and ends there",
            "The best place to cry is on a mother's arms",
            "I can imagine no heroism greater than motherhood",
            "All that I am, or hope to be, I owe to my angel mother",
            "When you look into your mother's eyes, you know that is the purest love you can find on this earth",
            "A mother can take the place of all others but whose place no one else can take",
            "God could not be everywhere, and therefore he made mothers",
            "A mother's arms are more comforting than anyone else's",
            "A mother understands what a child does not say",
            "Mothers hold their children's hands for a short while, but their hearts forever",
            "A mother is your first friend, your best friend, your forever friend",
            "If love is as sweet as a flower, then my mother is that sweet flower of love",
            "Wishing you a sweet, quiet, gross-out-free Mother's Day",
            "May all the love you gave to us come back to you a hundredfold - Happy Mothers Day",
            "Wishing you a fabulous Mother’s day!",
            "You’re the best mom I could have asked for",
            "Thanks for giving me the best things in life: Your love, your care, and your cooking",
            "Happy Mother’s Day to the sweetest mother in the world, we love you",
            "Mama was my greatest teacher, A teacher of compassion, Love, and fearlessness",
            "A mother is a daughter's first best friend"
    };
    /**
     * Queried by onEditClick before opening the stickers or overlays tab; without a connection
     * only a toast is shown.
     */
    public NetworkUtils networkUtils;
    /**
     * foregroundImage carries the frame art as its background (see setFrameBackground). The other
     * icons are the tab buttons that highlightTab and selectTab recolor. hideButton closes the
     * open list panel, and hideSeekButton hides the blend bar.
     */
    public ImageView quotesIcon, stickersIcon, overlaysIcon, blendIcon, galleryIcon, textIcon, framesIcon,
            hideButton,
            hideSeekButton, foregroundImage;
    /**
     * selectedLabel, together with selectedTab and selectedIcon, remembers the last tab given to
     * selectTab, so that tab can be shrunk and recolored when another is chosen.
     */
    public TextView quotesLabel, stickersLabel, overlaysLabel, blendLabel, galleryLabel, textLabel,
            framesLabel, selectedLabel;
    /**
     * frameList lists frames, stickerList lists sticker or overlay categories, subStickerList
     * lists one category's items, and quoteList lists the quotes. hideAllPanels hides all four.
     */
    public RecyclerView frameList, stickerList, subStickerList, quoteList;
    /**
     * Container of the blend SeekBar. Many handlers re-show it after hideAllPanels so the selected
     * item's alpha can be changed.
     */
    public LinearLayout blendLayout;
    public LinearLayout selectedTab;
    public ImageView selectedIcon;
    /**
     * Colors are resolved once in onCreate. screenWidth is in pixels; it is the side of the square
     * saveLayout and the scale base in addFrame.
     */
    public int whiteColor = 0, primaryDarkColor = 0, blackColor = 0, accentColor, textColor, selectedTextColor,
            screenWidth;
    /**
     * Background loader and saver. Its results come back through onStickersLoaded,
     * onOverlaysLoaded, onItemsLoaded and onImageSaved, and onDestroy cancels its task.
     */
    public StickerLoader imageSaver;
    /**
     * stickersLayout must hold only NewStickerView children, because several loops cast every
     * child to that type. In saveLayout, the child at index 0 is the photo view that addFrame
     * swaps out, and saveImage captures this layout's drawing cache.
     */
    public FrameLayout stickersLayout, saveLayout;
    /**
     * Non-cancelable (set in onCreate), so it stays up until code dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by createImageFile to the file the camera app writes to, and read when the camera result
     * arrives.
     */
    public String photoPath;
    /**
     * The decoded user photo. It comes from the intent's path in onCreate or from the cropped file
     * in onActivityResult, and addFrame shows it.
     */
    public Bitmap photoBitmap;
    /**
     * Shared alpha control. Each selection path sets its progress from the selected sticker's or
     * the photo's alpha before AlphaSeekBarListener acts on it.
     */
    public SeekBar blendSeekBar;
    public LinearLayout textLayout;
    public TextStickerView textStickerView;
    /**
     * Forty color resources. ColorAdapter shows one swatch per entry and uses the same index to
     * color the selected text sticker.
     */
    public final int[] colorResIds = new int[]{R.color.color_01_Black, R.color.color_02_White, R.color.color_03_Yellow, R.color.color_04_Bisque, R.color.color_05_Pink, R.color.color_06_Coral, R.color.color_07_HotPink, R.color.color_08_Tomato, R.color.color_09_OrangeRed, R.color.color_10_Red, R.color.color_11_Salmon, R.color.color_12_SandyBrown, R.color.color_13_Khaki, R.color.color_14_LightCoral, R.color.color_15_BurlyWood, R.color.color_16_PaleVioletRed, R.color.color_17_Goldenrod, R.color.color_18_Orchid, R.color.color_19_LightGrey, R.color.color_20_Chocolate, R.color.color_21_MediumVioletRed, R.color.color_22_DarkKhaki, R.color.color_23_DarkGoldenrod, R.color.color_24_FireBrick, R.color.color_25_GreenYellow, R.color.color_26_DarkMagenta, R.color.color_27_LightSkyBlue, R.color.color_28_Olive, R.color.color_29_Aquamarine, R.color.color_30_MediumAquamarine, R.color.color_31_CornflowerBlue, R.color.color_32_RoyalBlue, R.color.color_33_Turquoise, R.color.color_34_LimeGreen, R.color.color_35_LightSeaGreen, R.color.color_36_DodgerBlue, R.color.color_37_DeepSkyBlue, R.color.color_38_DarkCyan, R.color.color_39_Blue, R.color.color_40_white};
    /**
     * Supplies the font names and typefaces that FontAdapter lists.
     */
    public FontProvider fontProvider;
    /**
     * Three interstitials, each with its own listener class (see onCreate): adStickers is shown
     * for the stickers, overlays and quotes tabs, adFrames for frames, and adGallery for the
     * gallery tab.
     */
    public InterstitialAd adStickers;
    public InterstitialAd adFrames;
    public InterstitialAd adGallery;
    /**
     * The bitmap sticker that the flip, delete, erase and paint buttons act on. It is null when no
     * sticker is selected, and those buttons then do nothing.
     */
    public NewStickerView currentSticker;
    public CardView stickerCard;

    /**
     * Read by onImageSaved when an asynchronous save finishes. Each button that saves sets both
     * flags first.
     */
    public boolean eraseMode, paintMode;
    /**
     * The parcel from the launching intent. onCreate reads its id for the frame art and its path
     * and placement for the photo.
     */
    public Data data;

    /**
     * First bound to the layout's view R.id.tiv in bindViews, then replaced by the view each
     * addFrame call creates.
     */
    public TouchImageView frameImage;
    /**
     * Both stay null until the loader's callbacks deliver them, and onEditClick skips building the
     * list while they are null.
     */
    public CategoryModel stickerItems;
    public CategoryModel overlayItems;
    /**
     * 0 lets the next OK camera result start a crop. onActivityResult sets it to 1 after handling
     * one such result, and each camera launch in openCamera sets it back to 0.
     */
    public int cameraRetry = 0;


    /**
     * Loader callback at the end of a load. The isShowing check means it does nothing when no
     * progress message was shown.
     */
    @Override
    public void onLoadFinished() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static accessors that pass fields through unchanged, so listener classes outside this file
     * can read the text view, the selected sticker, the photo view, the ads and the panels.
     */
    public static final TextStickerView getStickerView(EditActivity activity) {
        return activity.textStickerView;
    }

    public static final NewStickerView getOverlayView(EditActivity activity) {
        return activity.currentSticker;
    }

    public static final TouchImageView getFrameView(EditActivity activity) {
        return activity.frameImage;
    }

    public static final InterstitialAd getStickersAd(EditActivity activity) {
        return activity.adStickers;
    }

    public static final InterstitialAd getFramesAd(EditActivity activity) {
        return activity.adFrames;
    }

    public static final RecyclerView getFrameList(EditActivity activity) {
        return activity.frameList;
    }

    public static final ImageView getHideButton(EditActivity activity) {
        return activity.hideButton;
    }

    public static final InterstitialAd getGalleryAd(EditActivity activity) {
        return activity.adGallery;
    }

    /**
     * Lets an ad listener continue to the camera-or-gallery chooser, the same dialog the gallery
     * tab opens directly when no ad is loaded.
     */
    public static final void onAdDismissed(EditActivity activity) {
        activity.showImageSourceDialog();
    }

    public static final LinearLayout getTextLayout(EditActivity activity) {
        return activity.textLayout;
    }

    public static final RecyclerView getStickersLayout(EditActivity activity) {
        return activity.stickerList;
    }

    /**
     * Static wrappers for the keyboard toggles, so listener classes can show or hide the soft
     * keyboard.
     */
    public static final void showKeyboard(EditActivity activity) {
        activity.showKeyboard();
    }

    public static final void hideKeyboard(EditActivity activity) {
        activity.hideKeyboard();
    }

    /**
     * Sets a drawable resource as the background of foregroundImage, not as its image content. The
     * id comes from Data.getId() in onCreate or from a frame tap in setupFrames.
     */
    public final void setFrameBackground(int ID) {
        foregroundImage.setBackgroundResource(ID);
    }

    /**
     * Rebuilds the photo view for a new frame placement. Coordinates arrive in a 612-unit-wide
     * space and are scaled to the screen. The new view goes back in at index 0 so it stays first
     * among saveLayout's children, which the next call depends on.
     */
    public final void addFrame(int frameX, int frameY, int frameW, int frameH) {
        // Needs saveLayout to have at least one child; the first call removes the TouchImageView
        // inflated from the layout.
        saveLayout.removeViewAt(0);

        // Add a TouchImageView as frame
        final TouchImageView photoView = new TouchImageView(this);
        photoView.setImageBitmap(photoBitmap);
        frameImage = photoView;
        // Tapping the photo closes all panels, clears the sticker selection, hides the sticker
        // card and shows the blend bar loaded with the photo's own alpha.
        frameImage.setListener(() -> {
            hideAllPanels();
            currentSticker = null;
            stickerCard.setVisibility(View.GONE);
            blendSeekBar.setProgress(photoView.getImageAlpha());
            if (blendLayout.getVisibility() == View.GONE) {
                blendLayout.setVisibility(View.VISIBLE);
            }
        });
        saveLayout.addView(photoView, 0);
        // A new photo starts partly transparent, at 220 of 255, and the bar is moved to match so
        // the two agree.
        int alpha = 220;
        frameImage.setImageAlpha(alpha);
        blendSeekBar.setProgress(alpha);
        if (blendLayout.getVisibility() == View.GONE) {
            blendLayout.setVisibility(View.VISIBLE);
        }

        // Example: screenWidth 1080 gives factor 1080/612 ≈ 1.7647. Then frameW 306 becomes 540
        // px, and frameX 100 becomes x ≈ 176.5.
        float factor = ((float) screenWidth) / 612;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (((float) frameW) * factor), (int) (((float) frameH) * factor));
        frameImage.setLayoutParams(params);
        frameImage.setX(factor * (frameX));
        frameImage.setY(factor * (frameY));
    }

    /**
     * Adds a bitmap as a new sticker on top of stickersLayout and makes it current. The lists and
     * hide button close, and the blend bar and sticker card show for the new sticker.
     */
    public final void addSticker(Bitmap bitmap) {
        stickerList.setVisibility(View.GONE);
        subStickerList.setVisibility(View.GONE);
        hideButton.setVisibility(View.GONE);
        NewStickerView sticker = new NewStickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setListener(this::selectSticker);
        // Borders mark the selection, so every existing sticker loses its border before the new
        // one becomes current.
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            NewStickerView v = (NewStickerView) stickersLayout.getChildAt(i);
            if (v.getBorderVisibility()) {
                v.setBorderVisibility(false);
            }
        }
        currentSticker = sticker;
        // Starts at 220 like the photo. The bar then reads the value back from the sticker, so it
        // shows what the view actually stored.
        currentSticker.setBitmapAlpha(220);
        blendSeekBar.setProgress(currentSticker.getBitmapAlpha());
        stickersLayout.addView(sticker);
        if (blendLayout.getVisibility() == View.GONE) {
            blendLayout.setVisibility(View.VISIBLE);
        }
        if (stickerCard.getVisibility() == View.GONE) {
            stickerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the tab highlight. The previous icon and label lose their background and go to black
     * at 0.8 scale at once; the new ones get the focused background and animate to 0.9 over 250
     * ms. On the first call, "previous" means the placeholder views made in onCreate, which are
     * not on screen.
     */
    public final void selectTab(LinearLayout tab, ImageView icon, TextView label) {
        selectedIcon.setBackgroundResource(0);
        selectedIcon.setScaleX(0.8f);
        selectedIcon.setScaleY(0.8f);
        selectedLabel.setScaleX(0.8f);
        selectedLabel.setScaleY(0.8f);
        selectedIcon.setColorFilter(blackColor);
        selectedLabel.setTextColor(blackColor);
        int duration = 250;
        icon.setBackgroundResource(R.drawable.focused_bg);
        icon.setColorFilter(whiteColor);
        label.setTextColor(primaryDarkColor);
        icon.animate().scaleX(0.9f).scaleY(0.9f).setDuration(duration).start();
        label.animate().scaleX(0.9f).scaleY(0.9f).setDuration(duration).start();
        // Recorded last, so the next call resets exactly these views.
        selectedTab = tab;
        selectedIcon = icon;
        selectedLabel = label;
    }

    /**
     * Deletes a sticker view and chooses the next selection. The last child, which is the topmost
     * remaining sticker, becomes current with its border shown. For example, deleting B from A, B,
     * C selects C. With no stickers left, the selection clears, the card hides and the blend bar
     * switches to the photo's alpha.
     */
    public final void removeSticker(NewStickerView v) {
        stickersLayout.removeView(v);

        if (stickersLayout.getChildCount() > 0) {
            NewStickerView v2 = (NewStickerView) stickersLayout.getChildAt(stickersLayout.getChildCount() - 1);
            if (!v2.getBorderVisibility()) {
                v2.setBorderVisibility(true);
            }

            currentSticker = v2;
            blendSeekBar.setProgress(currentSticker.getBitmapAlpha());
            if (blendLayout.getVisibility() == View.GONE) {
                blendLayout.setVisibility(View.VISIBLE);
            }

            if (stickerCard.getVisibility() == View.GONE) {
                stickerCard.setVisibility(View.VISIBLE);
            }
        } else {
            currentSticker = null;
            if (stickerCard.getVisibility() == View.VISIBLE) {
                stickerCard.setVisibility(View.GONE);
            }
            // Reads frameImage, which bindViews or addFrame has set.
            blendSeekBar.setProgress(frameImage.getImageAlpha());

            if (blendLayout.getVisibility() == View.GONE) {
                blendLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only caches the result; the list is built the next time the stickers tab opens.
     */
    @Override
    public void onStickersLoaded(CategoryModel categoryModel) {
        stickerItems = categoryModel;
    }

    /**
     * Items for the category requested in setupStickerList's tap handler go straight into the
     * thumbnail grid.
     */
    @Override
    public void onItemsLoaded(Object object) {
        loadSubStickers(object);
    }

    @Override
    public void onImageSaved(String path) {
        // One callback serves three flows; eraseMode and paintMode select which one, so every
        // trigger must set both flags before calling saveBitmap.
        if (eraseMode) {
            startErase(path);
        } else if (paintMode) {
            startPaint(path);
        } else {
            // Final-save branch: the saved file is wrapped in a Data holding only its path, the
            // next screen starts, and this activity finishes, so it is not kept behind the border
            // screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(this, BorderEffectActivity.class);
            Data data = makeData(path);
            intent.putExtra("android.intent.extra.DATA", data);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true only if every listed permission is granted, and stops at the first one that is
     * not. An empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        boolean hasPermissions = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }
        return hasPermissions;

    }

    /**
     * Mirrors the bitmap left to right: the scale (-1, 1) negates x, and createBitmap applies the
     * matrix to the full source with filtering on. The result is a new bitmap; the source is not
     * changed.
     */
    public final Bitmap flipBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Text entry dialog. Any non-empty input, including spaces only, becomes a text sticker. Both
     * buttons close the dialog and toggle the keyboard back.
     */
    public final void showTextDialog() {
        final Dialog dialog = new Dialog(EditActivity.this);
        dialog.setContentView(R.layout.dialog_textsticker);
        final EditText addTextDialogEditText = dialog.findViewById(R.id.dialogEditText);
        final TextView addTextDialogOKButton = dialog.findViewById(R.id.dialog_ok);
        final TextView addTextDialogCancelButton = dialog.findViewById(R.id.dialog_cancel);


        addTextDialogEditText.setHint("Enter Text ");
        addTextDialogEditText.requestFocus();

        addTextDialogOKButton.setOnClickListener(v -> {
            if (!addTextDialogEditText.getText().toString().isEmpty()) {
                String text = addTextDialogEditText.getText().toString();
                addTextSticker(text);
            }
            dialog.cancel();
            hideKeyboard();
        });

        addTextDialogCancelButton.setOnClickListener(v -> {
            dialog.cancel();
            hideKeyboard();
        });

        dialog.show();
        // SHOW_FORCED with toggleSoftInput flips the keyboard state, so this call and hideKeyboard
        // act as toggles and depend on the current state.
        showKeyboard();
    }

    /**
     * Resets all seven tab icons and labels to textColor, then highlights one tab by number: 1
     * frames, 2 blend, 3 gallery, 4 quotes, 5 stickers, 6 overlays, 7 text. The -1 passed from
     * onCreate matches no case and only applies the reset.
     */
    public final void highlightTab(int tabTotHighlight) {
        framesIcon.setColorFilter(textColor);
        blendIcon.setColorFilter(textColor);
        galleryIcon.setColorFilter(textColor);
        quotesIcon.setColorFilter(textColor);
        stickersIcon.setColorFilter(textColor);
        overlaysIcon.setColorFilter(textColor);
        textIcon.setColorFilter(textColor);

        framesLabel.setTextColor(textColor);
        blendLabel.setTextColor(textColor);
        galleryLabel.setTextColor(textColor);
        quotesLabel.setTextColor(textColor);
        stickersLabel.setTextColor(textColor);
        overlaysLabel.setTextColor(textColor);
        textLabel.setTextColor(textColor);
        switch (tabTotHighlight) {
            case 1:
                selectTab(findViewById(R.id.ll_frames), framesIcon, framesLabel);
                break;
            case 2:
                selectTab(findViewById(R.id.ll_blend), blendIcon, blendLabel);
                break;
            case 3:
                selectTab(findViewById(R.id.ll_gallery), galleryIcon, galleryLabel);
                break;
            case 4:
                selectTab(findViewById(R.id.ll_quotes), quotesIcon, quotesLabel);
                break;
            case 5:
                selectTab(findViewById(R.id.ll_stickers), stickersIcon, stickersLabel);
                break;
            case 6:
                selectTab(findViewById(R.id.ll_overlays), overlaysIcon, overlaysLabel);
                break;
            case 7:
                selectTab(findViewById(R.id.ll_text), textIcon, textLabel);
                break;
        }
    }

    /**
     * Saves the sticker's bitmap through the loader. The erase screen opens only when onImageSaved
     * finds eraseMode set, so callers must set the flag first, as the ll_erase click does.
     * paintSticker has the same body, and only the flags tell the two apart.
     */
    public final void eraseSticker(NewStickerView view) {
        imageSaver.saveBitmap(view.getBitmap());
    }

    @Override
    public void onOverlaysLoaded(CategoryModel categoryModel) {
        overlayItems = categoryModel;
    }

    /**
     * Builds a fresh thumbnail adapter for one category's items. A tap doubles the bitmap in each
     * dimension without filtering (e.g. 150×120 becomes 300×240) and adds it as a sticker. A null
     * bitmap adds nothing.
     */
    public final void loadSubStickers(Object object) {
        ThumbnailAdapter listAdapter = new ThumbnailAdapter(this, object, bitmap -> {
            if (bitmap != null) {
                // Scale up bitmap
                int scalingFactor = 2;
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scalingFactor, bitmap.getHeight() * scalingFactor, false);
                addSticker(newBitmap);
            }
        });
        subStickerList.setAdapter(listAdapter);
    }

    /**
     * Loader callback. Because the dialog is non-cancelable, the message stays until code
     * dismisses it.
     */
    @Override
    public void showProgressMessage(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Overload taking only the permission array. Every request made through it carries
     * CAMERA_PERMISSION_REQUEST, so a grant in onRequestPermissionsResult opens the camera.
     */
    public final void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, CAMERA_PERMISSION_REQUEST);
    }

    /**
     * Opens the camera at once if permission is held. Otherwise it asks, and openCamera runs later
     * from onRequestPermissionsResult if the first result is a grant.
     */
    public final void checkCameraPermission() {
        String[] permission = new String[]{Manifest.permission.CAMERA};
        if (hasPermissions(permission)) {
            openCamera();
        } else {
            requestPermissions(permission);
        }
    }

    /**
     * Same save as eraseSticker; the ll_paint click sets paintMode so onImageSaved routes the file
     * to StickerPaintActivity.
     */
    public final void paintSticker(NewStickerView view) {
        imageSaver.saveBitmap(view.getBitmap());
    }

    /**
     * A category tap swaps the category grid for the item grid and asks the loader for that
     * category's items, which arrive later in onItemsLoaded. Inside the lambda, stickerType is
     * read at tap time, not when the adapter was built.
     */
    public final void setupStickerList(CategoryModel categoryModel) {
        StickerAdapter stickerAdapter = new StickerAdapter(this,
                getLayoutInflater(),
                categoryModel, stickerType,
                (categoryId, packageId) -> {
                    stickerList.setVisibility(View.GONE);
                    subStickerList.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                    imageSaver.loadItems(categoryId, stickerType);
                });
        stickerList.setAdapter(stickerAdapter);

    }

    /**
     * Adds text as a centered white sticker on a transparent drawable. requireNonNull makes a
     * missing drawable fail here, before the sticker is built from it.
     */
    public final void addTextSticker(String text) {
        TextSticker textSticker = new TextSticker(EditActivity.this);
        textSticker.setText(text);

        Drawable drawable = ContextCompat.getDrawable(EditActivity.this, R.drawable.sticker_transparent_background);
        Objects.requireNonNull(drawable);
        textSticker.setDrawable(drawable);
        textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
        // Builds the text layout after the text and alignment are set, so it measures the final
        // string.
        textSticker.rebuildLayout();
        textSticker.setTextColor(ContextCompat.getColor(EditActivity.this, R.color.white));
        textStickerView.addSticker(textSticker);
        Toast.makeText(EditActivity.this, "Double tap text to edit text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills only the path. All other constructor arguments are 0 or null, so receivers of this
     * Data get no id or placement.
     */
    public final Data makeData(String filePath) {
        return new Data(0, filePath, null, 0, 0, 0, 0);
    }

    /**
     * The null check covers a missing input service. SHOW_IMPLICIT is passed as the toggle's show
     * flag and 0 as its hide flag.
     */
    public final void hideKeyboard() {
        InputMethodManager keyboardManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (keyboardManager != null) {
            keyboardManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Called from each sticker's listener. It clears every border, marks v, makes it current, and
     * syncs and shows the blend bar and the sticker card.
     */
    public final void selectSticker(NewStickerView v) {
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            NewStickerView view = (NewStickerView) stickersLayout.getChildAt(i);
            view.setBorderVisibility(false);
        }
        v.setBorderVisibility(true);
        currentSticker = v;

        blendSeekBar.setProgress(currentSticker.getBitmapAlpha());
        if (blendLayout.getVisibility() == View.GONE) {
            blendLayout.setVisibility(View.VISIBLE);
        }

        if (stickerCard.getVisibility() == View.GONE) {
            stickerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures folder. The name is
     * "IMG_", a yyyyMMdd_HHmmss stamp, "_", and a random part from createTempFile. The path goes
     * into photoPath so the camera result can be cropped.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Rejects files whose last three characters are "gif" in any case, e.g. "a.GIF". Other files
     * are decoded, and only those with readable positive dimensions pass. A path shorter than
     * three characters makes substring throw; the caller in onActivityResult catches that and
     * shows the unsupported toast.
     */
    public static boolean isValidImage(String path) {
        String ext = path.substring(path.length() - 3);

        if (ext.equalsIgnoreCase("gif")) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, options);

        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Hides every list, the blend bar, the text panel, the sticker card and the hide button.
     * Callers that need the blend bar, such as the blend tab and a photo tap, show it again
     * afterwards.
     */
    public final void hideAllPanels() {
        stickerList.setVisibility(View.GONE);
        subStickerList.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);
        blendLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        stickerCard.setVisibility(View.GONE);
        hideButton.setVisibility(View.GONE);
        quoteList.setVisibility(View.GONE);
    }

    /**
     * Sets the shared static cropFlag to 2, then opens the crop screen with the path wrapped in
     * Data. The cropped result comes back in the FRAME_CROP_REQUEST branch of onActivityResult.
     */
    public final void startCrop(String path) {
        PhotoSelectionActivity.cropFlag = 2;

        Data data = makeData(path);
        Intent intent = new Intent(this, CustomCropActivity.class);
        intent.putExtra("android.intent.extra.DATA", data);
        startActivityForResult(intent, FRAME_CROP_REQUEST);
    }

    /**
     * Binds the text panel and wires its controls: font and color lists, style toggles, and size,
     * shadow and opacity bars. It also installs the text view's corner icons and the listener that
     * keeps the bars in step with the selected text sticker.
     */
    public final void setupTextPanel() {
        textStickerView = findViewById(R.id.sv_main);
        textLayout = findViewById(R.id.ll_text_layout);
        RecyclerView textColorRecycler = findViewById(R.id.rv_text_color);

        RecyclerView textFontRecycler = findViewById(R.id.rv_text_font);
        SeekBar textSizeSeekBar = findViewById(R.id.sb_text_size);
        SeekBar textShadowSeekBar = findViewById(R.id.sb_text_shadow);
        SeekBar textOpacitySeekBar = findViewById(R.id.sb_text_opacity);
        ImageView addText = findViewById(R.id.iv_add_text);
        ImageView cancelButton = findViewById(R.id.iv_close_textlayout);
        ImageView textBold = findViewById(R.id.iv_bold_text);
        ImageView textItalic = findViewById(R.id.iv_italic_text);
        ImageView textUnderline = findViewById(R.id.iv_underline_text);

        FontAdapter fontAdapter = new FontAdapter();
        textFontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textFontRecycler.setAdapter(fontAdapter);

        ColorAdapter colorsAdapter = new ColorAdapter();
        textColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textColorRecycler.setAdapter(colorsAdapter);

        addText.setOnClickListener(view -> showTextDialog());

        cancelButton.setOnClickListener(v -> {
            textLayout.setVisibility(View.GONE);
        });

        // The bold, italic and underline handlers act only when a TextSticker is selected, then
        // redraw the view.
        textBold.setOnClickListener(v -> {
            if (textStickerView.getCurrentSticker() != null && textStickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) textStickerView.getCurrentSticker()).setBold();
                textStickerView.invalidate();
            }
        });

        textItalic.setOnClickListener(v -> {
            if (textStickerView.getCurrentSticker() != null && textStickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) textStickerView.getCurrentSticker()).setItalic();
                textStickerView.invalidate();
            }
        });

        textUnderline.setOnClickListener(v -> {
            if (textStickerView.getCurrentSticker() != null && textStickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) textStickerView.getCurrentSticker()).setUnderline();
                textStickerView.invalidate();
            }
        });

        // Initial positions are 100 for size and 250 for opacity; shadow keeps the layout's value.
        // Each bar gets its own listener class holding this activity.
        textSizeSeekBar.setProgress(100);
        textSizeSeekBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        textSizeSeekBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        textSizeSeekBar.setOnSeekBarChangeListener(new StickerSizeSeekBarListener(this));

        textShadowSeekBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        textShadowSeekBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        textShadowSeekBar.setOnSeekBarChangeListener(new StickerIntensitySeekBarListener(this));

        textOpacitySeekBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        textOpacitySeekBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        textOpacitySeekBar.setProgress(250);
        textOpacitySeekBar.setOnSeekBarChangeListener(new StickerAlphaSeekBarListener(this));

        // Each corner icon pairs a drawable with an int and an event. The four are passed together
        // to setIcons.
        StickerIcon delete = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_sticker_delete), 1);
        delete.setEvent(new DeleteEvent());
        StickerIcon resize = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        resize.setEvent(new ResizeEvent());
        StickerIcon flip1 = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_horizontal), 0);
        flip1.setEvent(new FlipHorizontalEvent());
        StickerIcon flip2 = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flip2.setEvent(new FlipVerticalEvent());
        textStickerView.setIcons(Arrays.asList(delete, resize, flip1, flip2));
        textStickerView.setControlsHidden(false);
        textStickerView.setSelectionEnabled(true);

        TextSticker arrowSticker = new TextSticker(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        if (drawable != null) {
            arrowSticker.setDrawable(drawable);
        }
        arrowSticker.setText("Hello, world!");
        arrowSticker.setTextColor(Color.BLACK);
        arrowSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
        arrowSticker.rebuildLayout();

        // The listener receives the opacity and shadow bars so it can sync them with the selected
        // text sticker.
        textStickerView.setStickerListener(new TextStickerListener(this, textOpacitySeekBar, textShadowSeekBar));
    }

    /**
     * Opens the erase screen on the saved sticker file. It returns a new file path under the same
     * extra key, handled in the ERASE_CROP_REQUEST branch.
     */
    public final void startErase(String path) {
        Intent intent = new Intent(this, EraseCropActivity.class);
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        startActivityForResult(intent, ERASE_CROP_REQUEST);
    }

    /**
     * Writes the camera output to a FileProvider URI for the temp file. The authority is the
     * package name plus ".provider", so the provider must be declared under that authority. If no
     * app handles the intent, nothing happens and no toast is shown.
     */
    public final void openCamera() {
        Intent picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checking for a handling component. If found, camera can be launched.
        if (picture.resolveActivity(getPackageManager()) != null) {
            try {
                File photo = createImageFile();
                if (photo != null) {
                    Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
                    picture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(picture, CAMERA_REQUEST);
                }
                cameraRetry = 0;
            } catch (IOException | SecurityException ex) {
                // Error occurred while creating the File
                showToast("Failed to launch camera...");
            }
        }
    }

    /**
     * Opens the paint screen on the saved sticker file. The result path comes back under the same
     * key in the PAINT_CROP_REQUEST branch.
     */
    public final void startPaint(String path) {
        Intent intent = new Intent(this, StickerPaintActivity.class);
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        startActivityForResult(intent, PAINT_CROP_REQUEST);
    }

    /**
     * Single-image picker in folder mode with videos excluded. Its result reaches
     * onActivityResult, where ImagePicker.shouldHandle recognizes it.
     */
    public final void openGalleryPicker() {
        ImagePicker imagePicker = ImagePicker.create(this);
        imagePicker.folderMode(true);
        imagePicker.includeVideo(false);
        imagePicker.theme(R.style.ToolbarTheme);
        imagePicker.single();
        imagePicker.start();
    }

    public final void showToast(String toastMsg) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Captures the editing area as one bitmap and hands it to the loader to save. Text controls
     * and sticker borders are hidden before the cache is read, so they don't appear in the image.
     * The bitmap is taken before caching is switched off. The progress dialog is shown here and
     * dismissed in onImageSaved.
     */
    public final void saveImage() {
        saveLayout.setDrawingCacheEnabled(true);
        textStickerView.setControlsHidden(true);
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            NewStickerView v = (NewStickerView) stickersLayout.getChildAt(i);
            v.setBorderVisibility(false);
        }
        progressDialog.setMessage("processing image..");
        progressDialog.show();
        Bitmap b = Bitmap.createBitmap(saveLayout.getDrawingCache());
        imageSaver.saveBitmap(b);
        saveLayout.setDrawingCacheEnabled(false);
    }

    /**
     * A frame tap closes the panels, sets the frame art, and rebuilds the photo view at the
     * rectangle the adapter supplies.
     */
    public final void setupFrames() {
        FrameAdapter frameAdapter = new FrameAdapter(getLayoutInflater(),
                screenWidth,
                EffectIcons.ids,
                (ID, thumbnailView, filter, frameX, frameY, frameW, frameH) -> {
                    hideAllPanels();
                    setFrameBackground(ID);
                    addFrame(frameX, frameY, frameW, frameH);
                });
        frameList.setAdapter(frameAdapter);
    }

    /**
     * Must run after setContentView, because every field here is looked up in the inflated layout.
     */
    public final void bindViews() {
        stickerCard = findViewById(R.id.cv_sticker);
        foregroundImage = findViewById(R.id.image_foreground);
        stickersLayout = findViewById(R.id.fl_stickers);
        frameList = findViewById(R.id.rv_frames);
        subStickerList = findViewById(R.id.rv_sub_stickers);
        stickerList = findViewById(R.id.rv_stickers);
        quoteList = findViewById(R.id.rv_quotes);
        framesIcon = findViewById(R.id.image_Frames);
        blendIcon = findViewById(R.id.image_blend);
        galleryIcon = findViewById(R.id.image_gallery);
        quotesIcon = findViewById(R.id.image_quotes);
        stickersIcon = findViewById(R.id.image_stickers);
        overlaysIcon = findViewById(R.id.image_overlays);
        textIcon = findViewById(R.id.image_text);
        framesLabel = findViewById(R.id.text_frames);
        blendLabel = findViewById(R.id.text_blend);
        galleryLabel = findViewById(R.id.text_gallery);
        quotesLabel = findViewById(R.id.text_quotes);
        stickersLabel = findViewById(R.id.text_stickers);
        overlaysLabel = findViewById(R.id.text_overlays);
        textLabel = findViewById(R.id.text_text);
        frameImage = findViewById(R.id.tiv);
        hideButton = findViewById(R.id.image_hide);
        hideSeekButton = findViewById(R.id.iv_hide_seek);
        saveLayout = findViewById(R.id.fl_save);
    }

    /**
     * Toggles with SHOW_FORCED, so the keyboard stays up even without a focused text field.
     */
    public final void showKeyboard() {
        InputMethodManager keyboardManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (keyboardManager != null) {
            keyboardManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Index 0 goes to the camera and index 1 to the gallery. "Cancel" (index 2) matches neither
     * branch, and the list dialog closes on any tap.
     */
    public final void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] options = {"Camera", "Gallery", "Cancel"};
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                checkCameraPermission();
            } else if (which == 1) {
                openGalleryPicker();
            }
        });
        builder.setTitle("Select image from");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Each block tests its own request code, so exactly one block acts on a given result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // getFirstImageOrNull can return null; the dereference then throws, and the catch shows
        // the same unsupported toast.
        if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {

            try {
                Image image = ImagePicker.getFirstImageOrNull(intent);
                if (isValidImage(image.getPath())) {
                    startCrop(image.getPath());
                } else {
                    showToast("Unsupported image");
                }

            } catch (Exception ex) {
                showToast("Unsupported image");
            }
        }

        // Only the first OK camera result after a launch starts a crop. Later ones are ignored
        // until openCamera resets cameraRetry.
        if (cameraRetry == 0) {
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                cameraRetry = 1;
                if (photoPath != null) {
                    startCrop(photoPath);
                }
            }
        }

        // Replaces photoBitmap and the current photo view's image, keeping that view's position,
        // size and alpha.
        if (requestCode == FRAME_CROP_REQUEST && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Data croppedData = intent.getParcelableExtra("android.intent.extra.DATA");

                // Reads the cropped result's image path; croppedData is read
                // without a null check, so a result intent lacking the extra throws here.
                photoBitmap = BitmapFactory.decodeFile(croppedData.getImagePath());
                frameImage.setImageBitmap(photoBitmap);
            }
        }

        // Erase and paint results replace the current sticker's bitmap. If no sticker is selected
        // when the result arrives, the file is ignored.
        if (requestCode == ERASE_CROP_REQUEST && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String path = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (path != null && currentSticker != null) {
                    currentSticker.setBitmap(BitmapFactory.decodeFile(path));
                }
            }
        }

        if (requestCode == PAINT_CROP_REQUEST && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String path = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (path != null && currentSticker != null) {
                    currentSticker.setBitmap(BitmapFactory.decodeFile(path));
                }
            }
        }
    }

    /**
     * Confirms before leaving. The dialog is non-cancelable, so only Exit or Cancel closes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Are you sure want to exit?");
        alertDialog.setMessage("All of the changes will lost!");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Exit", (dialog, which) -> finish());
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.create().show();
    }

    /**
     * Startup order: read Data, inflate and bind views, create helpers, resolve colors and screen
     * width, size the square canvas, build lists, add the photo, load the ads, set up the text
     * panel, then wire the buttons.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Intent data is required; getId and getImagePath are read below without a null check.
        data = getIntent().getParcelableExtra("android.intent.extra.DATA");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit);
        bindViews();

        imageSaver = new StickerLoader(this, this);

        networkUtils = new NetworkUtils(this);

        // Placeholder views so the first selectTab call has "previous" views to reset.
        selectedTab = new LinearLayout(this);
        selectedIcon = new ImageView(this);
        selectedLabel = new TextView(this);

        whiteColor = ContextCompat.getColor(this, R.color.white);
        primaryDarkColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        blackColor = ContextCompat.getColor(this, R.color.color_black);
        accentColor = ContextCompat.getColor(this, R.color.colorPrimary);
        textColor = ContextCompat.getColor(this, R.color.colorPrimaryText);
        selectedTextColor = ContextCompat.getColor(this, R.color.white);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;

        highlightTab(-1);
        setFrameBackground(data.getId());

        // The editing area is a centered square with side screenWidth, e.g. 1080×1080 px on a
        // 1080-px-wide screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.setLayoutParams(layoutParams);
        stickerList.setLayoutManager(new GridLayoutManager(this, 3));
        quoteList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        QuoteAdapter listAdapter = new QuoteAdapter();
        quoteList.setAdapter(listAdapter);
        subStickerList.setLayoutManager(new GridLayoutManager(this, 3));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        fontProvider = new FontProvider(getResources());
        frameList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        setupFrames();

        // Both modes are cleared so onImageSaved treats the saved bitmap as the final image and
        // moves on to BorderEffectActivity.
        findViewById(R.id.image_done).setOnClickListener(v -> {
            eraseMode = false;
            paintMode = false;

            saveImage();
        });


        blendSeekBar = findViewById(R.id.sb_blend);
        blendLayout = findViewById(R.id.ll_sb_blend);
        blendLayout.setVisibility(View.VISIBLE);

        blendSeekBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        blendSeekBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        blendSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        // With no path, addFrame is skipped and the photo view from the layout stays in place.
        String photoPath = data.getImagePath();
        if (photoPath != null) {
            photoBitmap = BitmapFactory.decodeFile(photoPath);
            // addFrame takes (frameX, frameY, frameW, frameH): data's frame offset, then its size.
            addFrame(data.getFrameX(), data.getFrameY(), data.getWidth(), data.getHeight());
        }
        // The bar starts at 220 even when no photo was added.
        int frameAlpha = 220;
        blendSeekBar.setProgress(frameAlpha);

        // All three ads load the same ad-unit string and differ only in their listener classes.
        adStickers = new InterstitialAd(getApplicationContext());
        adStickers.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        AdRequest adStickersConfigs = new AdRequest.Builder().build();
        adStickers.loadAd(adStickersConfigs);
        adStickers.setAdListener(new ReloadAdListener(this));

        adFrames = new InterstitialAd(getApplicationContext());
        adFrames.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        AdRequest adFramesConfigs = new AdRequest.Builder().build();
        adFrames.loadAd(adFramesConfigs);
        adFrames.setAdListener(new InterstitialAdListener(this));

        adGallery = new InterstitialAd(getApplicationContext());
        adGallery.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        AdRequest adGalleryConfigs = new AdRequest.Builder().build();
        adGallery.loadAd(adGalleryConfigs);
        adGallery.setAdListener(new AdCloseListener(this));

        setupTextPanel();

        // Registered after setupTextPanel, which binds textStickerView.
        textStickerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));

        // Replaces the current sticker's bitmap with a mirrored copy; each tap flips it again.
        findViewById(R.id.ll_flip).setOnClickListener(v -> {
            if (currentSticker != null) {
                currentSticker.setBitmap(flipBitmap(currentSticker.getBitmap()));
            }
        });

        findViewById(R.id.ll_delete).setOnClickListener(v -> {
            if (currentSticker != null) {
                removeSticker(currentSticker);
            }
        });

        // paintMode is raised before saving because onImageSaved reads the flags when the
        // asynchronous save finishes.
        findViewById(R.id.ll_paint).setOnClickListener(v -> {
            paintMode = true;
            eraseMode = false;
            if (currentSticker != null) {
                paintSticker(currentSticker);
            }
        });

        // eraseMode is raised before saving so the saved bitmap is routed to EraseCropActivity.
        findViewById(R.id.ll_erase).setOnClickListener(v -> {
            eraseMode = true;
            paintMode = false;
            if (currentSticker != null) {
                eraseSticker(currentSticker);
            }
        });

        // Hides only the blend bar; the open lists stay as they are.
        hideSeekButton.setOnClickListener(v -> {
            if (blendLayout.getVisibility() == View.VISIBLE) {
                blendLayout.setVisibility(View.GONE);
            }
        });

        // Closes the list panels and itself, but leaves the blend bar, the text panel and the
        // sticker card alone.
        hideButton.setOnClickListener(v -> {
            frameList.setVisibility(View.GONE);
            stickerList.setVisibility(View.GONE);
            subStickerList.setVisibility(View.GONE);
            quoteList.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
        });
    }

    /**
     * The dialog is dismissed, the adapters are detached and the loader's task is cancelled before
     * super.onDestroy, so no callback runs against this finished screen.
     */
    @Override
    public void onDestroy() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (stickerList != null) {
            stickerList.setAdapter(null);
        }
        if (subStickerList != null) {
            subStickerList.setAdapter(null);
        }
        if (frameList != null) {
            frameList.setAdapter(null);
        }

        if (imageSaver != null) {
            imageSaver.cancelTask();
        }

        super.onDestroy();
    }

    /**
     * Handles a tab click by the view's id. All panels close first, then the chosen tab is
     * highlighted and its panel, dialog or ad opens.
     */
    public void onEditClick(View view) {
        hideAllPanels();
        String connMessage = "";
        switch (view.getId()) {
            case R.id.ll_blend:
                highlightTab(2);
                stickersLayout.getChildCount();
                blendLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_frames:
                highlightTab(1);
                // When the frames ad is loaded it is shown instead of the list; this branch does
                // not open the list.
                if (adFrames.isLoaded()) {
                    adFrames.show();
                } else {
                    frameList.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_gallery:
                highlightTab(3);

                // With a loaded ad, the chooser does not open here; onAdDismissed offers a way to
                // continue to it.
                if (adGallery.isLoaded()) {
                    adGallery.show();
                } else {
                    showImageSourceDialog();
                }
                break;
            case R.id.ll_overlays:
                // Set before the list is built so category taps load overlays. Without cached
                // overlayItems, the list becomes visible but its adapter is not rebuilt.
                stickerType = "overlays";
                highlightTab(6);
                connMessage = "please enable internet for overlays";
                if (networkUtils.isConnected()) {
                    if (adStickers.isLoaded()) {
                        adStickers.show();
                    }
                    stickerList.setVisibility(View.VISIBLE);
                    stickerList.setBackgroundColor(getResources()
                            .getColor(R.color.colorOverlaysBackground));
                    hideButton.setVisibility(View.VISIBLE);
                    if (overlayItems != null) {
                        setupStickerList(overlayItems);
                    }
                } else {
                    showToast(connMessage);
                }
                break;
            case R.id.ll_quotes:
                highlightTab(4);
                // Unlike frames, the quotes list opens whether or not the ad is shown.
                if (adStickers.isLoaded()) {
                    adStickers.show();
                }
                quoteList.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_stickers:
                // Resets the static type to "stickers", undoing an earlier overlays visit.
                stickerType = "stickers";
                highlightTab(5);
                connMessage = "please enable internet for stickers";
                if (networkUtils.isConnected()) {
                    if (adStickers.isLoaded()) {
                        adStickers.show();
                    }
                    stickerList.setVisibility(View.VISIBLE);
                    stickerList.setBackgroundColor(getResources().getColor(R.color.colorOverlaysBackground));
                    hideButton.setVisibility(View.VISIBLE);
                    if (stickerItems != null) {
                        setupStickerList(stickerItems);
                    }
                } else {
                    showToast(connMessage);
                }
                break;
            case R.id.ll_text:
                highlightTab(7);
                showTextDialog();
                break;
        }
    }

    /**
     * Checks only the first result, which matches the single permission asked for. A denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Color swatches for text. selectedIndex -1 means no swatch is highlighted. A tap records the
     * index even when no text sticker is selected, then notifyDataSetChanged rebinds every row so
     * the selected border moves.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        public int selectedIndex = -1;

        class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorView;

            public ColorViewHolder(View view) {
                super(view);

                colorView = view.findViewById(R.id.item_iv_color);
            }
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(getLayoutInflater().inflate(R.layout.item_rv_color,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            try {
                holder.colorView.setImageResource(colorResIds[holder.getAdapterPosition()]);
                holder.colorView.setOnClickListener(v -> {
                    // getAdapterPosition is -1 while a holder is being removed, so taps at that
                    // moment are ignored.
                    if (holder.getAdapterPosition() >= 0) {
                        selectedIndex = holder.getAdapterPosition();
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) textStickerView.getCurrentSticker()).setTextColor(ContextCompat.getColor(EditActivity.this, colorResIds[holder.getAdapterPosition()]));
                            textStickerView.invalidate();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();
                    }
                });

                if (holder.getAdapterPosition() >= 0) {
                    if (selectedIndex != holder.getAdapterPosition()) {
                        holder.colorView.setBackgroundResource(R.drawable.border);
                    } else {
                        holder.colorView.setBackgroundResource(R.drawable.selected_border);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return colorResIds.length;
        }
    }

    /**
     * Font samples: each row shows R.string.text_font in one typeface. A tap loads "<name>.ttf"
     * from assets, e.g. name "abc" loads "abc.ttf", then sets it on the selected text sticker and
     * rebuilds its layout so the size matches the new font. selectedIndex changes only when a text
     * sticker is selected.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        public int selectedIndex = -1;

        class FontViewHolder extends RecyclerView.ViewHolder {
            public final TextView fontView;

            public FontViewHolder(View view) {
                super(view);

                fontView = view.findViewById(R.id.item_tv_font);
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(getLayoutInflater().inflate(R.layout.item_rv_font,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            try {
                final String fontName = fontProvider.getFontNames().get(holder.getAdapterPosition());

                Typeface typeface = fontProvider.getTypeface(fontName);
                holder.fontView.setTypeface(typeface);
                holder.fontView.setText(R.string.text_font);
                holder.fontView.setOnClickListener(v -> {
                    if (holder.getAdapterPosition() >= 0) {
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            String assetPath = fontProvider.getFontNames().get(holder.getAdapterPosition()) + ".ttf";
                            Typeface customFont = Typeface.createFromAsset(EditActivity.this.getAssets(), assetPath);

                            ((TextSticker) textStickerView.getCurrentSticker()).setTypeface(customFont);
                            ((TextSticker) textStickerView.getCurrentSticker()).rebuildLayout();

                            textStickerView.invalidate();

                            selectedIndex = holder.getAdapterPosition();
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (holder.getAdapterPosition() >= 0) {
                    // The selected font row uses selectedTextColor; every other row uses
                    // accentColor.
                    holder.fontView.setTextColor(selectedIndex != holder.getAdapterPosition() ? accentColor : selectedTextColor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return fontProvider.getFontNames().size();
        }
    }

    /**
     * Quote list. A tap adds the quote as a text sticker and closes the list and the hide button.
     */
    private class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> {

        class QuoteViewHolder extends RecyclerView.ViewHolder {

            public final TextView quoteView;

            public QuoteViewHolder(View view) {
                super(view);
                quoteView = view.findViewById(R.id.item_tv);
            }
        }

        @Override
        public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuoteViewHolder(getLayoutInflater().inflate(R.layout.item_textview,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(QuoteViewHolder holder, int position) {
            holder.quoteView.setText(quotes[holder.getAdapterPosition()]);

            holder.quoteView.setOnClickListener(v -> {
                if (holder.getAdapterPosition() >= 0) {
                    addTextSticker(quotes[holder.getAdapterPosition()]);
                    quoteList.setVisibility(View.GONE);
                    hideButton.setVisibility(View.GONE);
                }
            });


        }

        @Override
        public int getItemCount() {
            return quotes.length;
        }
    }
}
