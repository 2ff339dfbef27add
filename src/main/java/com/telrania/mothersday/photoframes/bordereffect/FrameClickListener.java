package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Puts the tapped list item over the photo: a border goes into the frame layer, a bokeh or
 * lighting image into the movable top layer. Its path and index are kept and the blend button is
 * offered.
 */
public final class FrameClickListener implements View.OnClickListener {
    public final BorderEffectActivity.FramesAdapter adapter;
    public final BorderEffectActivity.FramesAdapter.FrameViewHolder holder;

    public FrameClickListener(BorderEffectActivity.FramesAdapter adapter, BorderEffectActivity.FramesAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter hands back its activity, through which the current mode and models are read.
        final BorderEffectActivity activity = adapter.getActivity();
        // Read at click time, so a recycled holder gives its current item.
        final int position = holder.getAdapterPosition();

        // The URL is built the same way the adapter builds it for the thumbnail.
        final String path;
        // The mode picks the model whose list position indexes. The list shown must be that
        // mode's, or the index points into the wrong list.
        if (BorderEffectActivity.isBorderMode(activity)) {
            path = BorderEffectActivity.getBorderModel(activity).getImageUrl()
                    + BorderEffectActivity.getBorderModel(activity).getBorders().get(position).getImage();
            // Picasso loads in the background, so the border appears after onClick has returned.
            Picasso.get().load(path).into(BorderEffectActivity.getFrameImageView(activity));
        } else {
            if (BorderEffectActivity.isBokehMode(activity)) {
                path = BorderEffectActivity.getBokehModel(activity).getImageUrl()
                        + BorderEffectActivity.getBokehModel(activity).getBokeh().get(position).getImage();
            } else {
                path = BorderEffectActivity.getLightingModel(activity).getImageUrl()
                        + BorderEffectActivity.getLightingModel(activity).getLighting().get(position).getImage();
            }
            // The top layer is added once; later taps only change its image.
            if (BorderEffectActivity.getTopImageView(activity).getParent() == null) {
                // Added only while it has no parent. Adding a view that already has one would
                // throw.
                BorderEffectActivity.getRl3(activity).addView(BorderEffectActivity.getTopImageView(activity),
                        BorderEffectActivity.getFullParams(activity));
            }
            Picasso.get().load(path).into(BorderEffectActivity.getTopImageView(activity));
        }

        // Kept in every mode. DeleteFrameListener sets it back to null.
        BorderEffectActivity.setFramePath(activity, path);
        BorderEffectActivity.setSelectedIndex(activity, position);
        // The blend button shows only once an item is placed; DeleteFrameListener hides it again.
        BorderEffectActivity.getBlendIb(activity).setVisibility(View.VISIBLE);
    }
}
