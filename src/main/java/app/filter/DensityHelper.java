package app.filter;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels for the context's screen.
 */
public class DensityHelper {
    public final Context context;

    public DensityHelper(Context context) {
        this.context = context;
    }

    public float dpToPx(float dp) {
        // Example: on a screen of density 2, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
