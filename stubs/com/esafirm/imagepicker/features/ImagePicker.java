// Small stand-in for the esafirm ImagePicker library (not served to this build), for this project's use only.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the system for an image and turns the returned Uri into a file path.
 */
public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;

    /** Kept for getFirstImageOrNull, which gets only the result intent. */
    private static Context appContext;

    private final Activity activity;
    private boolean folderMode;
    private boolean includeVideo = true;
    private boolean single;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** Folder mode browses the sources and folders (GET_CONTENT); otherwise the flat gallery (PICK). */
    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    /** The system picker draws with its own theme, so the library's picker theme has nothing to style. */
    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker single() {
        this.single = true;
        return this;
    }

    /**
     * The library opens its own picker screen. This stub hands the choice to the system instead,
     * through GET_CONTENT or PICK.
     */
    public void start() {
        appContext = activity.getApplicationContext();
        Intent intent;
        if (folderMode) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (includeVideo) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data.getData();
        ClipData clip = data.getClipData();
        if (uri == null && clip != null && clip.getItemCount() > 0) {
            uri = clip.getItemAt(0).getUri();
        }
        if (uri == null) {
            return null;
        }
        // The library reads the images its picker returns. Here a content Uri is resolved and may
        // become a cache copy.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : resolveContent(uri);
        return path != null ? new Image(path) : null;
    }

    /** The media store's DATA column when it names a readable file, else a copy in the cache. */
    private static String resolveContent(Uri uri) {
        try (Cursor cursor = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = column >= 0 ? cursor.getString(column) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // Providers that do not know the DATA column; the copy below covers them.
        }
        // The extension follows the MIME type, so the caller's checks by extension still apply.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        File copy = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + (ext != null ? "." + ext : ""));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
