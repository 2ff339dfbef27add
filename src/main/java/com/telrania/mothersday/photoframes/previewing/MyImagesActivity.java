/*
 * Lists the user's images in a four-column grid and opens a tapped image in ImagePreviewActivity
 * with a shared-element transition. onCreate builds the views and a PreviewLoader that reports
 * back through this activity. The loader starts only once read-external-storage is granted: either
 * at once or after the permission dialog. The loader drives a non-cancelable progress dialog
 * through showMessage and onComplete, and delivers its results to onImagesLoaded. onDestroy
 * cancels the loader and detaches the adapter.
 */
package com.telrania.mothersday.photoframes.previewing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telrania.mothersday.photoframes.R;

import app.preview.PreviewImage;
import app.preview.PreviewLoader;
import app.preview.adapter.PreviewAdapter;

import java.util.List;

public class MyImagesActivity extends AppCompatActivity implements PreviewLoader.PreviewLoadListener, PreviewAdapter.ItemClickListener {
    public ProgressDialog progressDialog;
    public List<PreviewImage> images;
    public RecyclerView recyclerView;
    public int screenWidth;
    public String transitionName;
    public Toolbar toolbar;
    public PreviewLoader imageLoader;

    @Override
    public void onImagesLoaded(List<PreviewImage> list) {
        images = list;
        if (hasImages()) {
            findViewById(R.id.text_no_smileys).setVisibility(View.GONE);
            recyclerView.setAdapter(new PreviewAdapter(getLayoutInflater(), screenWidth, images, this));
            return;
        }
        findViewById(R.id.text_no_smileys).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Null, meaning nothing loaded yet, and an empty list both count as no images.
     */
    public final boolean hasImages() {
        List<PreviewImage> list = images;
        return list != null && list.size() > 0;
    }

    @Override
    public void onItemClick(ImageView imageView, String path) {
        startPreview(imageView, path);
    }

    /**
     * Needs toolbar assigned first, which onCreate does just before calling this.
     */
    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("My Images");
        }
    }

    @Override
    public void showMessage(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 21) {
            // enable content transitions for the shared-element animation
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        setContentView(R.layout.activity_my_images);
        // Also set as the transition name on the tapped view in startPreview; the two must match
        // for the shared-element animation.
        transitionName = getResources().getString(R.string.shared_element_name);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        toolbar = findViewById(R.id.toolbar_my_smileys);
        setupToolbar();
        recyclerView = findViewById(R.id.rv_my_smileys);
        // Four columns; the adapter receives screenWidth to size its cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new PreviewAdapter.GridSpacingDecoration());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        imageLoader = new PreviewLoader(this, this);
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        // Loading starts here when the permission is already held; otherwise
        // onRequestPermissionsResult starts it after the user grants it.
        if (hasPermissions(permissions)) {
            imageLoader.load();
        } else {
            requestPermissions(permissions);
        }
    }

    public final boolean hasPermissions(String[] permissions) {
        // For example, with one permission that is denied, the first pass returns false and the
        // dialog is requested.
        for (String permission : permissions) {
            // Any result other than granted means the permission is missing. Every
            // permission in the array must be granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void requestPermissions(String[] permissions) {
        // Request code 1 must match the code checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only one permission is requested. An empty
        // result, such as an interrupted request, or a denial loads nothing and shows no message.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imageLoader.load();
        }
    }

    @Override
    public void onComplete() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void startPreview(ImageView imageView, String path) {
        // Transition names exist only from API 21, so older devices skip this and get a plain
        // start below.
        if (Build.VERSION.SDK_INT >= 21) {
            imageView.setTransitionName(transitionName);
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, getResources().getString(R.string.shared_element_name));
        if (Build.VERSION.SDK_INT >= 21) {
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Detaching the adapter and cancelling the loader stop late load results from reaching this
     * activity after it is gone; the loading dialog, which no result will close now, is dismissed.
     */
    @Override
    public void onDestroy() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        PreviewLoader previewLoader = imageLoader;
        if (previewLoader != null) {
            previewLoader.cancel();
        }
        super.onDestroy();
    }
}
