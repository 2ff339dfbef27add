/*
 * Shows one category's stickers or overlays as a grid of Picasso thumbnails and reports a tapped
 * item as a full Bitmap. The static EditActivity.stickerType picks which model class the
 * constructor reads the base URL and item list from. A tap starts a second Picasso load into a
 * BitmapPreviewTarget held in the target field, and that target forwards the loaded bitmap to
 * OnBitmapSelectedListener.
 */
package app.sticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.filter.DensityHelper;
import app.model.effect.ImageItem;
import app.model.effect.OverlayModel;
import app.model.effect.StickerModel;

import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    public final Context context;
    public final OnBitmapSelectedListener listener;
    /**
     * Both stay null when the model is null. getItemCount then returns 0, so binding never reads
     * them.
     */
    public List<ImageItem> items;
    public String prefix;
    /**
     * Picasso keeps only a weak reference to a target, so the pending one is held here.
     */
    public BitmapPreviewTarget target;

    /**
     * A stickerType of "stickers", ignoring case, casts the model to StickerModel, and any other
     * value casts it to OverlayModel. A mismatched model makes the cast throw ClassCastException.
     */
    public ThumbnailAdapter(Context context, Object model, OnBitmapSelectedListener listener) {
        this.context = context;

        if (model != null) {
            if (EditActivity.stickerType.equalsIgnoreCase("stickers")) {
                StickerModel stickerModel = (StickerModel) model;
                prefix = stickerModel.getImageUrl();
                items = stickerModel.getStickers();
            } else {
                OverlayModel overlayModel = (OverlayModel) model;
                prefix = overlayModel.getImageUrl();
                items = overlayModel.getOverlays();
            }
        }
        this.listener = listener;
    }

    public static Context getContext(ThumbnailAdapter adapter) {
        return adapter.context;
    }

    /**
     * BitmapPreviewTarget uses this to reach the listener once a bitmap has loaded.
     */
    public static OnBitmapSelectedListener getListener(ThumbnailAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item is a bare ImageView created in code, and the holder sets its size and margins.
        return new ThumbnailViewHolder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        // The thumbnail URL is the prefix followed directly by the item's image string.
        Picasso.get().load(prefix + items.get(position).getImage()).into(holder.imageView);
        holder.imageView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() >= 0) {
                if (listener != null){
                    // Each tap replaces the held target, so only the latest request's target is
                    // kept alive.
                    target = new BitmapPreviewTarget(this);
                    // The same URL is loaded again into a target rather than a view, which is how
                    // the listener gets a Bitmap and not a drawable.
                    Picasso.get().load(prefix + items.get(holder.getAdapterPosition()).getImage()).into(target);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * As an inner class it uses the adapter's context to convert dp sizes to pixels.
     */
    class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView;

            DensityHelper densityHelper = new DensityHelper(context);
            // Every cell fills the parent's width and is 120 dp tall.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT, (int) densityHelper.dpToPx(120));
            // A 5 dp margin on each side spaces the cells apart.
            int border = (int) densityHelper.dpToPx(5);
            params.setMargins(border, border, border, border);
            imageView.setLayoutParams(params);
        }
    }

    /**
     * Receives the full bitmap of the tapped sticker or overlay.
     */
    public interface OnBitmapSelectedListener {
        void onBitmapSelected(Bitmap bitmap);
    }
}
