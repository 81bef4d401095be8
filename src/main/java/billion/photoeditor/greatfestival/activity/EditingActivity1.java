/*
 * Shows the picture held in EditingActivity's static editedBitmap and saves it as a PNG into the
 * shared creations folder when the done button, relabelled "Save", is tapped. A successful save
 * shows the file path, returns RESULT_OK and closes the screen. An IOException keeps the screen
 * open and shows the error text so the user can try again.
 */
package billion.photoeditor.greatfestival.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import billion.photoeditor.greatfestival.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppConfig;
import unnamed.BaseActivity;

public class EditingActivity1 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(EditingActivity.editedBitmap);
        Button saveButton = (Button) findViewById(R.id.done);
        saveButton.setText("Save");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The millisecond timestamp in the name keeps repeated saves from overwriting each
                // other unless two land in the same millisecond.
                File file = new File(AppConfig.getCreationsFolder(), "GreatFestival_" + System.currentTimeMillis() + ".png");
                // The try-with-resources closes the stream on success and on failure.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so compress ignores the quality value of 100.
                    EditingActivity.editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Toast.makeText(EditingActivity1.this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    Toast.makeText(EditingActivity1.this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
