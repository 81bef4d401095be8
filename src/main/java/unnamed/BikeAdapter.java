/*
 * Reuses BackgroundAdapter as a bike picker. It adapts the two-argument callback to a Listener
 * that receives only the drawable id, and starts at index -1 so no thumbnail is highlighted.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class BikeAdapter extends BackgroundAdapter {

    public interface Listener {
        void onBikeSelected(int image);
    }

    public BikeAdapter(Context context, final Listener listener, ArrayList<DrawableItem> items) {
        super(context, new BackgroundAdapter.Listener() {
            @Override
            public void onBackgroundSelected(int image, int position) {
                listener.onBikeSelected(image);
            }
        }, items, -1);
    }
}
