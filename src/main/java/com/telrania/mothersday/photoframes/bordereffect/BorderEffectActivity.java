/*
 * Runs the photo-effect screen. It decodes the image named in the incoming Data extra and shows it
 * twice: through GPUImage on a GL surface, and as the bottom layer of a square stack of views.
 * Four tabs (effects, border, bokeh, space) drive the screen. Three mode flags decide which
 * downloaded model (BorderModel, BokehModel or LightingModel) the FramesAdapter grid lists.
 * loadCurrentItems asks BorderEffectsPresenter for that category, and the show*Data callbacks
 * store the result and refresh the grid. Public static accessors let the separate listener classes
 * read and change fields and call the screen's steps. Two interstitial ads sit in front of the
 * crop hand-off and the item download, and when no ad is loaded the step runs directly.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.edit.TouchImageView;
import com.telrania.mothersday.photoframes.filter.FilterTools;
import app.effects.EffectsAdapter;
import app.filter.NetworkUtils;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import app.model.effect.BokehModel;
import app.model.effect.BorderModel;
import app.model.effect.LightingModel;
import com.telrania.mothersday.photoframes.pojo.Data;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The activity also acts as the BorderEffectsView reported to by the presenter, and it passes
 * itself twice to the presenter's constructor in onCreate.
 */
public final class BorderEffectActivity extends AppCompatActivity implements BorderEffectsPresenter.BorderEffectsView {

    /**
     * mRvFrame holds the three-column grid of downloadable items, and mRvEffect holds the
     * horizontal strip of effects.
     */
    public RecyclerView mRvFrame;
    public RecyclerView mRvEffect;

    /**
     * These three layouts are built in code, not inflated. onCreate nests them inside mRlContainer
     * with mRl1 as the square parent, and mRl3 is added last, so it draws above the photo and the
     * frame image.
     */
    public RelativeLayout mRl1;
    public RelativeLayout mRl2;
    public RelativeLayout mRl3;
    public RelativeLayout mRlContainer;
    public RelativeLayout mRootLayout;

    public LinearLayout mLlEffectLayout;
    public LinearLayout mLlBlendSeekLayout;
    public LinearLayout mLlBannerAdContainer;

    public ImageView mEffectImage;
    public ImageView mBorderImage;
    public ImageView mBokehImage;
    public ImageView mSpaceImage;
    public ImageView mSelectedImage;

    public ImageView mFrameImageView;

    public TextView mEffectText;
    public TextView mBorderText;
    public TextView mBokehText;
    public TextView mSpaceText;
    public TextView mSelectedText;

    public ImageButton mDeleteFrameIb;
    public ImageButton mHideIb;
    public ImageButton mSaveIb;
    public ImageButton mBlendIb;
    public ImageButton mBtnDone;

    public Button mCloseBlend;

    /**
     * bottomImageView shows the decoded bitmap stretched over the whole square with FIT_XY.
     */
    public TouchImageView bottomImageView;
    public TouchImageView topImageView;

    public SeekBar mSbBlend;

    public LinearLayout mLlEffect;
    public LinearLayout mLlBorder;
    public LinearLayout mLlBokeh;
    public LinearLayout mLlSpace;
    public LinearLayout selectedLayout;

    /**
     * Created in onCreate and detached in onDestroy. loadCurrentItems asks it for items by a
     * category string.
     */
    public BorderEffectsPresenter presenter;
    public BorderModel borderModel;
    public BokehModel bokehModel;
    public LightingModel lightingModel;

    public NetworkUtils networkUtils;
    public ProgressDialog progressDialog;

    public EffectsAdapter effectsAdapter;
    public FramesAdapter framesAdapter;

    /**
     * These three flags pick what the frame grid shows. loadCurrentItems and FramesAdapter test
     * them in the order border, bokeh, lighting, so if more than one is true the earliest wins.
     * With none set, the grid has zero items and nothing is requested.
     */
    public boolean isBorderMode;
    public boolean isBokehMode;
    public boolean isLightingMode;

    /**
     * relativeParams makes the photo area a square as wide as the screen, and fullParams makes
     * each layer fill its parent.
     */
    public RelativeLayout.LayoutParams relativeParams;
    public RelativeLayout.LayoutParams fullParams;

    /**
     * Boxed copies of the same two colours that onCreate also stores in primaryColor and
     * blackColor.
     */
    public Integer primaryDarkColor;
    public Integer colorBlack;
    /**
     * These colours are read in onCreate before any tab is highlighted. highlightTab uses them for
     * the selected and unselected tints.
     */
    public int whiteColor;
    public int primaryColor;
    public int blackColor;

    public int screenWidth;
    public int screenHeight;

    /**
     * bottomUp plays when showView reveals a view, and bottomDown plays when hideView removes one.
     */
    public Animation bottomUp;
    public Animation bottomDown;

    public com.google.android.gms.ads.AdView gmsAdView;
    /**
     * admobInterstitial sits in front of the crop hand-off in showInterstitial, and
     * admobInterstitialSub in front of item loading in onSaveRequested. Each is requested once in
     * onCreate.
     */
    public InterstitialAd admobInterstitial;
    public InterstitialAd admobInterstitialSub;

    /**
     * Decoded once in onCreate from the incoming path. It stays null when the path is null or the
     * file cannot be decoded, and in that case onCreate calls finish().
     */
    public Bitmap bitmap;
    public String framePath;

    public GPUImage gpuImage;
    public GLSurfaceView glSurfaceView;
    public int selectedIndex;

    public Data data;

    /**
     * Twenty-four curve filter types in a fixed order, handed to the listener classes through
     * getFilterTypes.
     */
    public final FilterTools.FilterType[] filterTypes = {FilterTools.FilterType.ACV_AIMEI, FilterTools.FilterType.ACV_DANHUANG,
            FilterTools.FilterType.ACV_DANLAN, FilterTools.FilterType.ACV_FUGU, FilterTools.FilterType.ACV_GAOLENG,
            FilterTools.FilterType.ACV_HUAIJIU, FilterTools.FilterType.ACV_JIAOPIAN, FilterTools.FilterType.ACV_KEAI,
            FilterTools.FilterType.ACV_LOMO, FilterTools.FilterType.ACV_MORENJIAQIANG, FilterTools.FilterType.ACV_NUANXIN,
            FilterTools.FilterType.ACV_QINGXIN, FilterTools.FilterType.ACV_RIXI, FilterTools.FilterType.ACV_WENNUAN,
            FilterTools.FilterType.ACV_CURVES01, FilterTools.FilterType.ACV_CURVES02, FilterTools.FilterType.ACV_CURVES03,
            FilterTools.FilterType.ACV_AQUA, FilterTools.FilterType.ACV_ARROW, FilterTools.FilterType.ACV_BERRY,
            FilterTools.FilterType.ACV_GREEN, FilterTools.FilterType.ACV_MIXED, FilterTools.FilterType.ACV_YELLOW,
            FilterTools.FilterType.ACV_ZEEBRA};

    // Accessors used by the listener classes of this screen.

    public static final void accessLoadCurrentItems(final BorderEffectActivity activity) {
        activity.loadCurrentItems();
    }

    public static final void accessOnSaveRequested(final BorderEffectActivity activity) {
        activity.onSaveRequested();
    }

    public static final InterstitialAd getAdmobInterstitialSub(final BorderEffectActivity activity) {
        return activity.admobInterstitialSub;
    }

    public static final void accessSelectTab(final BorderEffectActivity activity, final int tab) {
        activity.selectTab(tab);
    }

    public static final void accessHideView(final BorderEffectActivity activity, final View view) {
        activity.hideView(view);
    }

    public static final void accessStartCrop(final BorderEffectActivity activity, final String imagePath) {
        activity.startCrop(imagePath);
    }

    /**
     * Sets only this flag. The other two keep their values unless cleared separately, for example
     * by resetModes or resetState.
     */
    public static final void setBokehMode(final BorderEffectActivity activity, final boolean value) {
        activity.isBokehMode = value;
    }

    public static final void setSelectedIndex(final BorderEffectActivity activity, final int index) {
        activity.selectedIndex = index;
    }

    public static final void accessShowView(final BorderEffectActivity activity, final View view) {
        activity.showView(view);
    }

    public static final void setFramePath(final BorderEffectActivity activity, final String path) {
        activity.framePath = path;
    }

    public static final void setBorderMode(final BorderEffectActivity activity, final boolean value) {
        activity.isBorderMode = value;
    }

    public static final FilterTools.FilterType[] getFilterTypes(final BorderEffectActivity activity) {
        return activity.filterTypes;
    }

    public static final ImageButton getBlendIb(final BorderEffectActivity activity) {
        return activity.mBlendIb;
    }

    public static final void setLightingMode(final BorderEffectActivity activity, final boolean value) {
        activity.isLightingMode = value;
    }

    public static final boolean isBokehMode(final BorderEffectActivity activity) {
        return activity.isBokehMode;
    }

    public static final BokehModel getBokehModel(final BorderEffectActivity activity) {
        return activity.bokehModel;
    }

    public static final BorderEffectsPresenter getPresenter(final BorderEffectActivity activity) {
        return activity.presenter;
    }

    public static final boolean isBorderMode(final BorderEffectActivity activity) {
        return activity.isBorderMode;
    }

    public static final BorderModel getBorderModel(final BorderEffectActivity activity) {
        return activity.borderModel;
    }

    public static final ImageButton getDeleteFrameIb(final BorderEffectActivity activity) {
        return activity.mDeleteFrameIb;
    }

    public static final ImageView getFrameImageView(final BorderEffectActivity activity) {
        return activity.mFrameImageView;
    }

    public static final GPUImage getGpuImage(final BorderEffectActivity activity) {
        return activity.gpuImage;
    }

    public static final ImageButton getHideIb(final BorderEffectActivity activity) {
        return activity.mHideIb;
    }

    public static final LightingModel getLightingModel(final BorderEffectActivity activity) {
        return activity.lightingModel;
    }

    public static final LinearLayout getBlendSeekLayout(final BorderEffectActivity activity) {
        return activity.mLlBlendSeekLayout;
    }

    public static final LinearLayout getEffectLayout(final BorderEffectActivity activity) {
        return activity.mLlEffectLayout;
    }

    public static final Bitmap getBitmap(final BorderEffectActivity activity) {
        return activity.bitmap;
    }

    public static final NetworkUtils getNetworkUtils(final BorderEffectActivity activity) {
        return activity.networkUtils;
    }

    public static final RelativeLayout.LayoutParams getFullParams(final BorderEffectActivity activity) {
        return activity.fullParams;
    }

    public static final RelativeLayout getRl3(final BorderEffectActivity activity) {
        return activity.mRl3;
    }

    public static final RelativeLayout getRlContainer(final BorderEffectActivity activity) {
        return activity.mRlContainer;
    }

    public static final RecyclerView getRvFrame(final BorderEffectActivity activity) {
        return activity.mRvFrame;
    }

    public static final ImageButton getSaveIb(final BorderEffectActivity activity) {
        return activity.mSaveIb;
    }

    public static final boolean isLightingMode(final BorderEffectActivity activity) {
        return activity.isLightingMode;
    }

    public static final TouchImageView getTopImageView(final BorderEffectActivity activity) {
        return activity.topImageView;
    }

    public static final TouchImageView getBottomImageView(final BorderEffectActivity activity) {
        return activity.bottomImageView;
    }

    public static final void accessResetState(final BorderEffectActivity activity) {
        activity.resetState();
    }

    /**
     * If the full-screen ad is ready it is shown; otherwise the crop screen opens at once. In both
     * cases the ad's listener is then replaced with an InterstitialListener bound to this activity
     * and this path, so each call rebinds it to the newest path.
     */
    @Override
    public void showInterstitial(final String imagePath) {
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else {
            startCrop(imagePath);
        }

        admobInterstitial.setAdListener(new InterstitialListener(this, imagePath));
    }


    /**
     * Does nothing for a null path. Otherwise it sets the static PhotoSelectionActivity.cropFlag
     * to 3 before starting CustomCropActivity with a Data built from the path. It then finishes,
     * so Back from the crop screen does not return here.
     */
    public final void startCrop(final String imagePath) {
        if (imagePath != null) {
            PhotoSelectionActivity.cropFlag = 3;
            final Intent intent = new Intent(BorderEffectActivity.this, CustomCropActivity.class);
            intent.putExtra(Data.EXTRA_DATA, createData(imagePath));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only the path is filled in: the five numeric arguments are zero and the third argument is
     * null.
     */
    public final Data createData(final String path) {
        return new Data(0, path, null, 0, 0, 0, 0);
    }

    /**
     * A null model keeps the previous one, but the grid is revealed and refreshed either way, so
     * it redraws whatever model is current. getItemCount reads bokehModel only while isBokehMode
     * is set.
     */
    @Override
    public void showBokehData(BokehModel data) {
        showView(mRvFrame);

        if (data != null) bokehModel = data;

        framesAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as showBokehData: store a non-null result, then reveal and refresh the grid.
     * The lighting model is shown only while isLightingMode is set.
     */
    @Override
    public void showLightingData(LightingModel data) {
        showView(mRvFrame);

        if (data != null) lightingModel = data;

        framesAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern for borders; the stored model is read by FramesAdapter only while isBorderMode
     * is true.
     */
    @Override
    public void showBorderData(BorderModel data) {
        showView(mRvFrame);

        if (data != null) borderModel = data;

        framesAdapter.notifyDataSetChanged();
    }

    /**
     * Dismisses only a showing dialog, so calling it when nothing is shown does nothing.
     */
    @Override
    public void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Closes any dialog already up and shows the same dialog again, so repeated calls reuse one
     * dialog instead of stacking several. A null message keeps the text from the previous call.
     */
    @Override
    public void showProgress(final String message) {
        if (progressDialog.isShowing()) progressDialog.dismiss();

        if (message != null) progressDialog.setMessage(message);

        progressDialog.show();
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated
     * activity_border_effect layout. The three RelativeLayouts and the image views made here are
     * attached to the tree later in onCreate.
     */
    public final void initViews() {
        mEffectImage = findViewById(R.id.image_effects);
        mBorderImage = findViewById(R.id.image_border);
        mBokehImage = findViewById(R.id.image_bokeh);
        mSpaceImage = findViewById(R.id.image_space);

        mLlEffect = findViewById(R.id.ll_effects);
        mLlBorder = findViewById(R.id.ll_border);
        mLlBokeh = findViewById(R.id.ll_bokeh);
        mLlSpace = findViewById(R.id.ll_space);

        mEffectText = findViewById(R.id.text_effects);
        mBorderText = findViewById(R.id.text_border);
        mBokehText = findViewById(R.id.text_bokeh);
        mSpaceText = findViewById(R.id.text_space);

        mRvFrame = findViewById(R.id.rv_frame);

        mRlContainer = findViewById(R.id.rl_container);
        mRootLayout = findViewById(R.id.rootView_frames_effect);

        mLlBlendSeekLayout = findViewById(R.id.ll_seek_bar);

        mSbBlend = findViewById(R.id.sb_blend);

        mLlBannerAdContainer = findViewById(R.id.banner_ad_container_frame);

        mLlEffectLayout = findViewById(R.id.ll_effect_layout);

        mDeleteFrameIb = findViewById(R.id.ib_delete);
        mHideIb = findViewById(R.id.ib_hide);
        mCloseBlend = findViewById(R.id.btn_close_blend);
        mBlendIb = findViewById(R.id.ib_blend);
        mSaveIb = findViewById(R.id.ib_save_frames);

        mBtnDone = findViewById(R.id.ib_done);
        mRvEffect = findViewById(R.id.effectsrecycler);

        glSurfaceView = findViewById(R.id.surfaceView);

        bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);

        mRl1 = new RelativeLayout(this);
        mRl2 = new RelativeLayout(this);
        mRl3 = new RelativeLayout(this);

        primaryDarkColor = ContextCompat.getColor(BorderEffectActivity.this, R.color.colorPrimaryDark);
        colorBlack = ContextCompat.getColor(BorderEffectActivity.this, R.color.color_black);

        bottomImageView = new TouchImageView(BorderEffectActivity.this);
        topImageView = new TouchImageView(BorderEffectActivity.this);
        mFrameImageView = new ImageView(BorderEffectActivity.this);
    }

    /**
     * Called once in onCreate after the ad is requested. onSaveRequested shows this ad when it is
     * loaded, so this listener receives that ad's events.
     */
    public final void setupInterstitialSubListener() {
        admobInterstitialSub.setAdListener(new InterstitialSubListener(this));
    }

    /**
     * Acts only on a GONE view. Calling it on a view that is already visible, or on an INVISIBLE
     * one, changes nothing and does not restart the slide-up animation.
     */
    public final void showView(final View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomUp);
        }
    }

    /**
     * Mirror of showView: only a VISIBLE view is hidden and animated down, so repeated calls do
     * nothing.
     */
    public final void hideView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(bottomDown);
        }
    }

    /**
     * Tabs are numbered 1 to 4 for effects, border, bokeh and space. Any other value, such as the
     * 0 passed by resetState and onCreate, matches no case and leaves the current highlight as it
     * is.
     */
    public final void selectTab(final int tab) {
        switch (tab) {
            case 1:
                highlightTab(
                        mLlEffect,
                        mEffectImage,
                        mEffectText
                );
                break;
            case 2:
                highlightTab(
                        mLlBorder,
                        mBorderImage,
                        mBorderText
                );
                break;
            case 3:
                highlightTab(
                        mLlBokeh,
                        mBokehImage,
                        mBokehText
                );
                break;
            case 4:
                highlightTab(
                        mLlSpace,
                        mSpaceImage,
                        mSpaceText
                );
                break;
            default:
                break;
        }
    }

    /**
     * Restores the previously highlighted icon and label, if any, to scale 0.8, no background and
     * a black tint. It then gives the new icon the focused background and a white tint, gives the
     * label the primary colour, and animates both up to 0.9 over 250 ms. On the first call nothing
     * was selected, so only the new tab is styled. Selecting the same tab again first resets it
     * and then restyles it.
     */
    public final void highlightTab(
            final LinearLayout selectedLayout,
            final ImageView selectedImageView,
            final TextView selectedText
    ) {
        if (mSelectedImage != null) mSelectedImage.setBackgroundResource(0);
        if (mSelectedImage != null) mSelectedImage.setScaleX(0.8f);
        if (mSelectedImage != null) mSelectedImage.setScaleY(0.8f);

        if (mSelectedText != null) mSelectedText.setScaleX(0.8f);
        if (mSelectedText != null) mSelectedText.setScaleY(0.8f);

        if (mSelectedImage != null) mSelectedImage.setColorFilter(blackColor);
        if (mSelectedText != null) mSelectedText.setTextColor(blackColor);

        selectedImageView.setBackgroundResource(R.drawable.focused_bg);
        selectedImageView.setColorFilter(whiteColor);

        selectedText.setTextColor(primaryColor);

        selectedImageView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
        selectedText.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();

        // The selected views are remembered so that the next call can undo their styling.
        this.selectedLayout = selectedLayout;
        mSelectedImage = selectedImageView;
        mSelectedText = selectedText;
    }

    /**
     * Clears all three flags, so FramesAdapter reports zero items until a mode is set again.
     */
    public final void resetModes() {
        isBorderMode = false;
        isBokehMode = false;
        isLightingMode = false;
    }

    /**
     * A loaded second interstitial is shown first, and then no items are requested here. Otherwise
     * items load only when NetworkUtils reports a connection; offline, the user gets a short toast
     * instead.
     */
    public final void onSaveRequested() {
        if (admobInterstitialSub.isLoaded()) {
            admobInterstitialSub.show();
        } else if (networkUtils.isOnline()) {
            loadCurrentItems();
        } else {
            Toast.makeText(BorderEffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing the recycled view pool first keeps holders bound for the previous category from
     * being reused for the new one. The buttons switch to delete and hide even when no mode flag
     * is set, and in that case no request is made. The category string follows the same border,
     * bokeh, lighting order that FramesAdapter uses.
     */
    public final void loadCurrentItems() {
        mRvFrame.getRecycledViewPool().clear();

        mSaveIb.setVisibility(View.GONE);
        mDeleteFrameIb.setVisibility(View.VISIBLE);
        mHideIb.setVisibility(View.VISIBLE);

        if (isBorderMode) {
            presenter.loadItems("borders");
        } else if (isBokehMode) {
            presenter.loadItems("bokeh");
        } else if (isLightingMode) {
            presenter.loadItems("lighting");
        }
    }

    /**
     * Returns the screen to its idle layout: the grid, effect strip and blend bar are hidden, only
     * the save button is shown, and all mode flags are cleared. selectTab(0) matches no tab, so
     * the last highlight stays.
     */
    public final void resetState() {
        selectTab(0);

        hideView(mRvFrame);
        hideView(mLlEffectLayout);
        hideView(mLlBlendSeekLayout);

        mHideIb.setVisibility(View.GONE);
        mDeleteFrameIb.setVisibility(View.GONE);
        mSaveIb.setVisibility(View.VISIBLE);
        mBlendIb.setVisibility(View.GONE);

        isLightingMode = false;
        isBokehMode = false;
        isBorderMode = false;
    }

    /**
     * The order of steps matters. Colours are read before any highlightTab call, views exist
     * before adapters and layouts are attached, and the click listeners are set last. The intent
     * must carry a Data extra, because its image path is read at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_border_effect);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        whiteColor = ContextCompat.getColor(BorderEffectActivity.this, R.color.white);
        primaryColor = ContextCompat.getColor(BorderEffectActivity.this, R.color.colorPrimaryDark);
        blackColor = ContextCompat.getColor(BorderEffectActivity.this, R.color.color_black);

        data = getIntent().getParcelableExtra(Data.EXTRA_DATA);
        final String imagePath = data.getImagePath();

        presenter = new BorderEffectsPresenter(this, this);

        initViews();

        networkUtils = new NetworkUtils(this);
        progressDialog = new ProgressDialog(this);

        effectsAdapter = new EffectsAdapter(getLayoutInflater(), new EffectsSelectListener(this));

        mRvEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvEffect.setAdapter(effectsAdapter);
        effectsAdapter.notifyDataSetChanged();

        framesAdapter = new FramesAdapter();

        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }

        // The photo area is a square whose side is the screen width: on a 1080 by 1920 pixel
        // display it is 1080 by 1080.
        relativeParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);

        // The square is centred in its parent only when an image was decoded.
        if (bitmap != null) {
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            gpuImage = new GPUImage(this);
            gpuImage.setGLSurfaceView(glSurfaceView);
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImage.setImage(bitmap);
        } else {
            // finish() only schedules closing. The rest of onCreate still runs after it, so the
            // GPUImage calls below are skipped when there is no image.
            finish();
        }

        fullParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The banner is created in code, added to mLlBannerAdContainer by loadBannerAd, and
        // destroyed in onDestroy.
        gmsAdView = new AdView(this);
        gmsAdView.setAdSize(AdSize.BANNER);
        gmsAdView.setAdUnitId(getString(R.string.admob_banner_id));

        loadBannerAd();

        // Layers draw in the order they are added: the photo at the bottom, then mRl2 with the
        // frame image, then mRl3 on top, each filling the square.
        mRlContainer.addView(mRl1, relativeParams);

        mRl1.addView(bottomImageView, fullParams);
        mRl1.addView(mRl2, fullParams);
        mRl2.addView(mFrameImageView, fullParams);
        mRl1.addView(mRl3, fullParams);

        bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomImageView.setImageBitmap(bitmap);

        mRvFrame.setAdapter(framesAdapter);
        mRvFrame.setLayoutManager(new GridLayoutManager(this, 3));

        // Both interstitials are built with the application context and requested right away, so
        // one may be ready by the time the user crops or saves.
        admobInterstitial = new InterstitialAd(getApplicationContext());
        admobInterstitial.setAdUnitId(getString(R.string.ad_mob_full));
        admobInterstitial.loadAd(new AdRequest.Builder().build());

        admobInterstitialSub = new InterstitialAd(getApplicationContext());
        admobInterstitialSub.setAdUnitId(getString(R.string.ad_mob_sticker_full));
        admobInterstitialSub.loadAd(new AdRequest.Builder().build());

        setupInterstitialSubListener();

        // selectTab(0) changes nothing. With all item modes off, the effects tab is then
        // highlighted and its strip slides up.
        selectTab(0);

        resetModes();
        selectTab(1);
        showView(mLlEffectLayout);
        if (gpuImage != null) {
            gpuImage.setImage(bitmap);

            // Pass-through shaders: shows the image unchanged
            gpuImage.setFilter(new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"));
        }

        mLlEffect.setOnClickListener(new EffectTabListener(this));

        mLlBorder.setOnClickListener(new BorderTabListener(this));

        mLlBokeh.setOnClickListener(new BokehTabListener(this));

        mLlSpace.setOnClickListener(new SpaceTabListener(this));

        mHideIb.setOnClickListener(new HideListener(this));

        mCloseBlend.setOnClickListener(new CloseBlendListener(this));

        mBlendIb.setOnClickListener(new BlendListener(this));

        mSaveIb.setOnClickListener(new SaveListener(this));

        mDeleteFrameIb.setOnClickListener(new DeleteFrameListener(this));

        mBtnDone.setOnClickListener(new DoneListener(this));

        // Progress is set to 255 before the listener is attached, so this starting value does not
        // reach BlendSeekListener.
        mSbBlend.setProgress(255);
        mSbBlend.setOnSeekBarChangeListener(new BlendSeekListener(this));
    }

    /**
     * Detaches both adapters, destroys the banner, closes a visible progress dialog and detaches
     * the presenter, all before the framework's own teardown in super.onDestroy.
     */
    @Override
    public void onDestroy() {
        mRvFrame.setAdapter(null);
        mRvEffect.setAdapter(null);
        gmsAdView.destroy();

        if (progressDialog.isShowing()) progressDialog.dismiss();

        presenter.detach();

        super.onDestroy();
    }

    /**
     * Adds the banner view to its container and requests an ad. It must run only once, since a
     * view that already has a parent cannot be added to another one.
     */
    public final void loadBannerAd() {
        mLlBannerAdContainer.addView(gmsAdView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        gmsAdView.loadAd(adRequest);
    }

    /**
     * Back never leaves directly. It opens a dialog that cannot be cancelled, so the user must
     * pick Yes (an ExitYesListener bound to this activity) or No (the shared
     * ExitNoListener.INSTANCE).
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new ExitYesListener(this))
                .setNegativeButton("No", ExitNoListener.INSTANCE)
                .create();
        builder.show();
    }

    /**
     * Shows one thumbnail for each item of the model the mode flags select. As an inner class it
     * reads the activity's flags and models directly, so after they change it must be notified, as
     * the show*Data methods do.
     */
    public final class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FrameViewHolder> {

        /** FrameClickListener reaches the screen through the adapter it is given. */
        public final BorderEffectActivity getActivity() {
            return BorderEffectActivity.this;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Each row inflates item_server without attaching it, because RecyclerView attaches
            // the row itself.
            final View view = getLayoutInflater().inflate(R.layout.item_server, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {
            // Each URL is the model's base URL joined with the item's image name: a base ending in
            // a slash plus an item named a.png gives that base followed by a.png. The item is
            // picked by holder.getAdapterPosition(). Any exception, such as a model not yet set,
            // is printed and also skips attaching the click listener for that row.
            try {
                if (isBorderMode) {
                    Picasso.get()
                            .load(borderModel.getImageUrl() + borderModel.getBorders().get(holder.getAdapterPosition()).getImage())
                            .placeholder(R.drawable.image_loading_portrait)
                            .into(holder.getImageView());
                }  else if (isBokehMode) {
                    Picasso.get()
                            .load(bokehModel.getImageUrl() + bokehModel.getBokeh().get(holder.getAdapterPosition()).getImage())
                            .placeholder(R.drawable.image_loading_portrait)
                            .into(holder.getImageView());
                } else if (isLightingMode) {
                    Picasso.get()
                            .load(lightingModel.getImageUrl() + lightingModel.getLighting().get(holder.getAdapterPosition()).getImage())
                            .placeholder(R.drawable.image_loading_portrait)
                            .into(holder.getImageView());
                }

                // A new listener is attached on every bind, replacing the one from the holder's
                // previous row.
                holder.getImageView().setOnClickListener(new FrameClickListener(this, holder));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Uses the same order as loadCurrentItems: border, then bokeh, then lighting. The
            // model for the active flag must already be set; with no flag set the grid is empty.
            final int count;

            if (isBorderMode) {
                count = borderModel.getBorders().size();
            }  else if (isBokehMode) {
                count = bokehModel.getBokeh().size();
            } else if (isLightingMode) {
                count = lightingModel.getLighting().size();
            } else {
                count = 0;
            }

            return count;
        }

        /**
         * The holder looks up the itemserver image view once, so binding does not search the row
         * again.
         */
        public final class FrameViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;

            public FrameViewHolder(final View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.itemserver);
            }

            public final ImageView getImageView() {
                return imageView;
            }
        }
    }
}
