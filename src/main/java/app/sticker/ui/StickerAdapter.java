/*
 * Lists sticker or overlay categories in a RecyclerView, each with a thumbnail loaded by Picasso
 * and its name. A click on a row reports that category's numeric id and package id to
 * OnStickerClickListener. The category string passed in chooses the label colour once per view
 * holder.
 */
package app.sticker.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.effect.CategoryModel;

import com.telrania.mothersday.photoframes.R;
import com.squareup.picasso.Picasso;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;
    public final CategoryModel stickers;
    public final OnStickerClickListener listener;
    /**
     * This is compared ignoring case against "overlays" to choose the label colour.
     */
    public final String category;

    public StickerAdapter(Context context, LayoutInflater inflater, CategoryModel stickers, String category, OnStickerClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.stickers = stickers;
        this.category = category;
        this.listener = listener;
    }

    /**
     * Static accessor for the category string.
     */
    public static String getCategory(StickerAdapter adapter) {
        return adapter.category;
    }

    public static Context getContext(StickerAdapter adapter) {
        return adapter.context;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without attaching, because RecyclerView adds the view to the
        // parent itself.
        return new StickerViewHolder(inflater.inflate(R.layout.item_rv_stickers, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {

        // The URL is the base imageUrl followed directly by the item's image string, with no
        // separator added: "a/" and "b.png" give "a/b.png".
        Picasso.get().load(stickers.getImageUrl() + stickers.getCategories().get(position).getImage()).into(holder.imageView);
        holder.textView.setText(stickers.getCategories().get(position).getName());

        // The click reads the holder's position when tapped rather than the bound one, so it
        // follows items that have moved. A negative position, as for an item being removed, is
        // ignored.
        holder.layout.setOnClickListener(v -> {
            if (listener != null) {
                if (holder.getAdapterPosition() >= 0) {
                    // The id string must parse as an int, or parseInt throws NumberFormatException
                    // when the row is clicked.
                    listener.onItemClick(Integer.parseInt(stickers.getCategories().get(holder.getAdapterPosition()).getId()), stickers.getCategories().get(holder.getAdapterPosition()).getPackageId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row for each entry in the categories list.
        return stickers.getCategories().size();
    }

    /**
     * As an inner class it reads the adapter's context and category when choosing the label
     * colour.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView textView;
        public final LinearLayout layout;

        public StickerViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_rv_stickers);
            textView = itemView.findViewById(R.id.text_rv_stickers);
            layout = itemView.findViewById(R.id.ll_rv_stickers);

            // Overlay lists use the icon colour and all other categories use the primary text
            // colour.
            textView.setTextColor(ContextCompat.getColor(
                    context, category.equalsIgnoreCase("overlays")? R.color.colorIcons: R.color.colorPrimaryText));
        }
    }

    /**
     * Receives the clicked category's parsed id and its package id.
     */
    public interface OnStickerClickListener {
        void onItemClick(int categoryId, String packageId);
    }
}
