package app.photo.frames.core.share;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Lays the more-apps list out as the grid it is shown in; RatingHelper fetches what fills it.
 */
public class AppListLoader {

    public final Activity activity;

    public AppListLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(RecyclerView recyclerView) {
        // Four columns; each item takes one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
    }
}
