/*
 * Shows a strip of drawable thumbnails, highlights the one at selectedIndex with the bgselect
 * colour, and reports each tap to a Listener with the drawable id and position. A tap only updates
 * selectedIndex; the highlight is redrawn when refreshSelection rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import billion.photoeditor.greatfestival.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onBackgroundSelected(int image, int position);
    }

    private final Context context;
    private final Listener listener;
    private final ArrayList<DrawableItem> items;
    /**
     * Any value outside 0 to size-1, such as the -1 BikeAdapter passes, leaves every thumbnail
     * unhighlighted.
     */
    private int selectedIndex;

    public BackgroundAdapter(Context context, Listener listener, ArrayList<DrawableItem> items, int selectedIndex) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public void refreshSelection() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView thumbnail = (ImageView) holder.itemView;
        thumbnail.setImageResource(items.get(position).getImage());
        thumbnail.setBackgroundResource(position == selectedIndex ? R.color.bgselect : R.color.transparent);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the index before calling the listener means a refreshSelection made from
                // inside the callback already highlights the tapped thumbnail.
                selectedIndex = position;
                listener.onBackgroundSelected(items.get(position).getImage(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
