/*
 * Shows the exit screen with AppConfig.exitApps as tappable rows and reports the user's choice to
 * the caller through the activity result.
 */
package billion.photoeditor.greatfestival.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import billion.photoeditor.greatfestival.R;

import unnamed.AppConfig;
import unnamed.AppListAdapter;
import unnamed.BaseActivity;

public class ExitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        RecyclerView exitAppsView = (RecyclerView) findViewById(R.id.rv_exit);
        exitAppsView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to AppConfig.exitApps, so rows show whatever that list
        // holds when they are bound.
        exitAppsView.setAdapter(new AppListAdapter(this, AppConfig.exitApps));

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK signals that leaving was confirmed, while cancel finishes without
                // setting a result, so the caller receives RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
