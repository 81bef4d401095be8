/*
 * Lets the user rub out parts of EditingActivity.defaultBitmap by drawing with a clearing paint on
 * a private copy. Tapping done swaps that copy in as the new defaultBitmap, while leaving any
 * other way discards the strokes and keeps the original.
 */
package billion.photoeditor.greatfestival.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import billion.photoeditor.greatfestival.R;

import unnamed.BaseActivity;
import unnamed.StrokeTouchListener;

public class EraseActivity extends BaseActivity {

    Bitmap erasedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);
        // Drawing onto a bitmap needs it to be mutable, and ARGB_8888 keeps an alpha channel so
        // cleared pixels become transparent.
        erasedBitmap = EditingActivity.defaultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The brush scales with the picture: a 1000-pixel-wide bitmap gives 1000/20 + 1 = 51
        // pixels.
        eraserPaint.setStrokeWidth(erasedBitmap.getWidth() / 20f + 1);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        ImageView eraseImageView = (ImageView) findViewById(R.id.iv_photo);
        eraseImageView.setImageBitmap(erasedBitmap);
        eraseImageView.setOnTouchListener(new StrokeTouchListener(erasedBitmap, eraserPaint));

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditingActivity.defaultBitmap = erasedBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
