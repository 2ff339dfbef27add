/*
 * Shows frame thumbnails from drawable resource ids in a RecyclerView, each cell a square half the
 * container width. A tap is reported to FrameSelectionListener with the resource id, the tapped
 * CardView, the position, and that frame's x, y, width and height from EditActivity.frameBounds.
 * Picasso decodes each drawable resized to the cell size. Positions index both imageIds and
 * frameBounds, so the two tables must be in the same order.
 */
package app.photoselect.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.squareup.picasso.Picasso;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Adapter positions map directly to indexes in this array, and its length is the item count.
     */
    public final int[] imageIds;
    public int itemHeight, itemWidth;
    public final FrameSelectionListener listener;

    public FrameAdapter(LayoutInflater inflater, int containerWidth, int[] imageIds, FrameSelectionListener listener) {
        this.inflater = inflater;
        this.imageIds = imageIds;
        this.listener = listener;

        // Integer division: a 1080 px container gives 540 px square cells, and an odd 1081 also
        // gives 540.
        itemWidth = containerWidth / 2;
        itemHeight = itemWidth;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_rv_frames, parent, false);
        return new FrameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, int position) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Set again on every bind as well as in the holder, so a recycled row always gets the
        // current cell size.
        holder.image.setLayoutParams(params);
        Picasso.get().load(imageIds[position]).resize(itemWidth, itemHeight).into(holder.image);
        holder.image.setOnClickListener(v -> {
            // getAdapterPosition is negative (NO_POSITION) while a row is being removed or before
            // the layout catches up, and such taps are ignored.
            if (holder.getAdapterPosition() >= 0)
            dispatchSelection(holder.getAdapterPosition(), holder.card);
        });
    }

    /**
     * Each frameBounds row is read as x, y, width and height at indexes 0 to 3; position must be
     * within that table.
     */
    public final int getFrameHeight(int position) {
        return EditActivity.frameBounds[position][3];
    }

    public final void dispatchSelection(int position, CardView view) {
        // Positions past the end of imageIds report resource id 0, which Android never assigns to
        // a resource; the bounds are still read from frameBounds at that same position.
        int resId = position < imageIds.length ? imageIds[position] : 0;
        listener.onFrameSelected(resId, view, position, getFrameX(position), getFrameY(position), getFrameWidth(position), getFrameHeight(position));
    }

    public final int getFrameWidth(int position) {
        return EditActivity.frameBounds[position][2];
    }

    public final int getFrameX(int position) {
        return EditActivity.frameBounds[position][0];
    }

    public final int getFrameY(int position) {
        return EditActivity.frameBounds[position][1];
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final ImageView image;

        public FrameViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.cv_rv_frames);
            image = v.findViewById(R.id.image_rv_frames);
            // Sizes the image as soon as the holder is created, before the first bind sets the
            // same params again.
            image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public interface FrameSelectionListener {
        void onFrameSelected(int resId, CardView card, int position, int x, int y, int width, int height);
    }
}
