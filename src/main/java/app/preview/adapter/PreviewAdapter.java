package app.preview.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telrania.mothersday.photoframes.R;
import com.squareup.picasso.Picasso;

import app.preview.PreviewImage;

import java.util.List;

/**
 * Shows local images in a RecyclerView grid. Each cell loads its file through Picasso and reports
 * clicks to ItemClickListener with the image view and file path. The adapter keeps the caller's
 * list itself rather than a copy. GridSpacingDecoration spaces the items as rows of four.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ImageViewHolder> {

    public final LayoutInflater inflater;

    public final int size;

    public final ItemClickListener listener;

    public final List<PreviewImage> items;

    public PreviewAdapter(LayoutInflater inflater, int size, List<PreviewImage> items, ItemClickListener listener) {

        this.inflater = inflater;
        this.size = size;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        // Thumbnails are loaded at a quarter of the image size
        int width = items.get(position).getWidth() / 4;
        int height = items.get(position).getHeight() / 4;

        Picasso
                .get()
                .load("file://" + items.get(position).getPath())
                .resize(width, height)
                .into(holder.backgroundView);

        holder.frameLayout.setOnClickListener(view -> {
            // The position is read when the click happens, so an item that has moved still reports
            // its current path. A negative position means the holder currently has no adapter
            // position.
            if (holder.getAdapterPosition() >= 0 && listener != null) {
                listener.onItemClick(holder.backgroundView, items.get(holder.getAdapterPosition()).getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImageViewHolder(inflater.inflate(R.layout.item_rv_my_smileys, parent, false));
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout frameLayout;
        public final ImageView backgroundView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            frameLayout = itemView.findViewById(R.id.fl_rv_my_smileys);
            backgroundView = itemView.findViewById(R.id.image_rv_my_smileys_background);

            // Each cell is a quarter of the constructor's size tall. For example, a size of 1080
            // gives cells 270 px high.
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PreviewAdapter.this.size / 4));
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.setBackgroundColor(Color.WHITE);
        }
    }

    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // Positions 0 to 3 form the first row of four, and only they get a top gap.
            if (position < 4) {
                outRect.top = 8;
            }
            // Positions 0, 4, 8 and so on start a row and get a left gap. Every item gets right
            // and bottom gaps, so neighbours sit 8 px apart rather than 16. Position 5, for
            // example, gets only right and bottom gaps.
            if (position % 4 == 0) {
                outRect.left = 8;
            }

            outRect.bottom = 8;
            outRect.right = 8;
        }
    }

    public interface ItemClickListener {

        void onItemClick(ImageView view, String path);
    }

}
