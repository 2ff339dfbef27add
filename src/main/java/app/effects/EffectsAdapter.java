/*
 * Shows the photo effect choices as a list, each row with an icon and a label, and marks the
 * selected row with a highlight background. Icons come from EffectIcons.iconResIds, which also
 * sets the item count, and labels come from effectNames at the same index. Tapping an icon reports
 * the position to the ItemSelectionListener, stores it as the selection, and rebinds every row so
 * that only the chosen one keeps the highlight.
 */
package app.effects;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;

import app.filter.EffectIcons;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {

    public final ItemSelectionListener listener;
    public final LayoutInflater inflater;
    /**
     * Starts at 0, so the first entry is highlighted before any tap.
     */
    public int selectedPosition = 0;

    public EffectsAdapter(LayoutInflater inflater, ItemSelectionListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder holder, final int position) {
        EffectViewHolder.getIconView(holder).setImageResource(EffectIcons.iconResIds[position]);
        // effectNames is indexed by the icon position, so it needs at least as many entries as
        // iconResIds or binding throws.
        EffectViewHolder.getNameView(holder).setText(effectNames[position]);

        // The tap handler reads getAdapterPosition when the tap happens instead of the bound
        // position, because the row may have been rebound since.
        EffectViewHolder.getIconView(holder).setOnClickListener(view -> {
            listener.onItemSelected(holder.getAdapterPosition());
            selectedPosition = holder.getAdapterPosition();
            // Rebinding every row is what clears the highlight from the previously selected row.
            EffectsAdapter.this.notifyDataSetChanged();
        });

        // Setting resource 0 removes the highlight, which a recycled view may still carry from an
        // earlier row.
        if (selectedPosition == position)
            EffectViewHolder.getBackgroundView(holder).setBackgroundResource(R.drawable.background_item_my_emojis);
        else
            EffectViewHolder.getBackgroundView(holder).setBackgroundResource(0);
    }

    public final String[] effectNames = {"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu", "Jiaopian", "Keai", "Lomo", "Moren", "NuanXin", "Qingxin", "Rixi", "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua", "Arrow", "Berry", "Green", "Mixed", "Yellow", "Zebra"};

    @Override
    public int getItemCount() {
        return EffectIcons.iconResIds.length;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(inflater.inflate(R.layout.item_effects, parent, false));
    }

    public interface ItemSelectionListener {

        void onItemSelected(int position);

    }

    /**
     * Looks up the icon, label and highlight views once per inflated row, so binding does not
     * search for them again.
     */
    static class EffectViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView backgroundView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.image_rv_effects);
            this.nameView = itemView.findViewById(R.id.text_rv_effects);
            this.backgroundView = itemView.findViewById(R.id.image_bg_rv_effects);
        }

        public static ImageView getIconView(EffectViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(EffectViewHolder holder) {
            return holder.nameView;
        }

        public static ImageView getBackgroundView(EffectViewHolder holder) {
            return holder.backgroundView;
        }
    }
}
