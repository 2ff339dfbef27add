/*
 * Handles a tap on one row of the crop screen's ratio list. Row 0 clears any fixed aspect ratio,
 * and any other row locks the crop view to the width and height pair stored at that index of the
 * activity's ratio table.
 */
package app.crop;

import android.view.View;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;

public final class AspectRatioClickListener implements View.OnClickListener {
    public final CustomCropActivity.RatioAdapter adapter;
    public final CustomCropActivity.RatioAdapter.RatioViewHolder holder;

    public AspectRatioClickListener(CustomCropActivity.RatioAdapter adapter, CustomCropActivity.RatioAdapter.RatioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        // A negative adapter position means the holder is no longer bound to an item, so such a
        // tap is ignored.
        if (holder.getAdapterPosition() >= 0) {
            if (holder.getAdapterPosition() == 0) {
                CustomCropActivity.getCropView(adapter.activity).clearAspectRatio();
            } else {
                CustomCropActivity.getCropView(adapter.activity).setAspectRatio(adapter.activity.getRatioValues()[holder.getAdapterPosition()][0], adapter.activity.getRatioValues()[holder.getAdapterPosition()][1]);
            }

            // The chosen index is stored first, so that the full rebind that follows moves the
            // highlight to this row.
            CustomCropActivity.setSelectedRatio(adapter.activity, holder.getAdapterPosition());
            adapter.notifyDataSetChanged();
        }

    }

}
