/*
 * Lists promoted apps from a PromoAdsConfig in a RecyclerView. Each row shows the app's name and
 * an icon that Picasso loads from the config's icon base URL plus the ad's icon name. Tapping a
 * row hands that app's id to MoreAppClickListener. The row layout is passed in, but it must
 * contain the three view ids the holder looks up.
 */
package app.main.moreapps;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;
import com.squareup.picasso.Picasso;

import app.model.effect.PromoAdsConfig;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {
    public LayoutInflater inflater;
    public int layoutId;
    public PromoAdsConfig data;
    public MoreAppClickListener listener;

    public MoreAppsAdapter(LayoutInflater inflater, int layoutId, PromoAdsConfig data, MoreAppClickListener listener) {
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        if (data.getPromoAds().size() > 0) {
            // The URL is plain concatenation, so any separator between base URL and icon name must
            // already be part of one of them.
            Picasso.get().load(data.getIconUrl() + data.getPromoAds().get(position).getIcon()).into(holder.icon);
            holder.title.setText(data.getPromoAds().get(position).getName());
            holder.container.setOnClickListener(v -> {
                // Uses the holder's position at tap time rather than the bound position, because
                // rows are recycled and items can shift after binding.
                String appId = data.getPromoAds().get(holder.getAdapterPosition()).getAppId();
                listener.onMoreAppClicked(appId);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the config's ad list, so data must be set before the RecyclerView asks
        // for items.
        return data.getPromoAds().size();
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView adds the row view itself.
        return new MoreAppViewHolder(inflater.inflate(layoutId, parent, false));
    }

    class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView title;

        /**
         * Looks up the three child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public MoreAppViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.item_ll_moreapp_main);
            icon = v.findViewById(R.id.item_iv_moreapp_main);
            title = v.findViewById(R.id.item_tv_moreapp_main);
        }
    }

    public interface MoreAppClickListener {
        void onMoreAppClicked(String appId);
    }
}
