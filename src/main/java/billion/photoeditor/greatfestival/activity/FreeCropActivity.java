/*
 * Lets the user trace an outline over AppConfig.selectedBitmap and cuts the traced region out into
 * AppConfig.croppedBitmap, then opens EditingActivity. Strokes are shown on a copy, while the
 * listener's path clips the untouched photo. The new bitmap is only as large as the path's bounds
 * within the photo.
 */
package billion.photoeditor.greatfestival.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import billion.photoeditor.greatfestival.R;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.StrokeTouchListener;

public class FreeCropActivity extends BaseActivity {

    StrokeTouchListener outlineListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);
        // the outline is drawn on a copy; the crop takes the photo's own pixels
        Bitmap outlinedBitmap = AppConfig.selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint outlinePaint = new Paint();
        outlinePaint.setColor(Color.RED);
        // The red line width scales with the image, for example 1000/100 + 1 = 11 pixels.
        outlinePaint.setStrokeWidth(outlinedBitmap.getWidth() / 100f + 1);
        outlineListener = new StrokeTouchListener(outlinedBitmap, outlinePaint);
        ImageView cropImageView = (ImageView) findViewById(R.id.iv_photo);
        cropImageView.setImageBitmap(outlinedBitmap);
        cropImageView.setOnTouchListener(outlineListener);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap photo = AppConfig.selectedBitmap;
                RectF outlineBounds = new RectF();
                outlineListener.path.computeBounds(outlineBounds, true);
                Rect crop = new Rect();
                // roundOut widens the float bounds to whole pixels, so (-10.4, 20.2, 50.7, 80.0)
                // becomes (-11, 20, 51, 80), and intersect then trims that to (0, 20, 51, 80), a
                // 51×60 crop.
                outlineBounds.roundOut(crop);
                // intersect is false when the outline lies wholly outside the photo, and isEmpty
                // catches zero-size bounds, so the user stays here to draw again.
                if (!crop.intersect(0, 0, photo.getWidth(), photo.getHeight()) || crop.isEmpty()) {
                    Toast.makeText(FreeCropActivity.this, "Draw around what you want to keep", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppConfig.croppedBitmap = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(AppConfig.croppedBitmap);
                // Translating first shifts both the clip and the drawing so the crop's corner
                // lands at (0, 0). Pixels outside the path keep the transparent start of the new
                // bitmap.
                canvas.translate(-crop.left, -crop.top);
                canvas.clipPath(outlineListener.path);
                canvas.drawBitmap(photo, 0, 0, null);
                startActivity(new Intent(FreeCropActivity.this, EditingActivity.class));
                finish();
            }
        });
    }
}
