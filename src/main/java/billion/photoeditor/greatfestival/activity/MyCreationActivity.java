/*
 * Shows each file of the creations folder as a thumbnail in a three-column grid. Files are ordered
 * by their path text in reverse, so GreatFestival_2000.png comes before GreatFestival_1000.png.
 * That sorted array is captured once in onCreate and backs the adapter.
 */
package billion.photoeditor.greatfestival.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import billion.photoeditor.greatfestival.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import unnamed.AppConfig;
import unnamed.BaseActivity;

public class MyCreationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_creation);
        File[] listed = AppConfig.getCreationsFolder().listFiles();
        // listFiles gives null when the folder is absent or is a plain file; the empty array then
        // gives a grid with no items instead of a crash.
        final File[] creations = listed == null ? new File[0] : listed;
        // their names hold the time of saving
        Arrays.sort(creations, Collections.reverseOrder());
        RecyclerView creationsView = (RecyclerView) findViewById(R.id.rv_creations);
        creationsView.setLayoutManager(new GridLayoutManager(this, 3));
        creationsView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The row layout's root must be an ImageView, because binding casts itemView to
                // one and decodes the file straight into it.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_thumb, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(creations[position].getPath()));
            }

            @Override
            public int getItemCount() {
                return creations.length;
            }
        });
    }
}
