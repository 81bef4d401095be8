/*
 * Turns view-space touch points into bitmap pixels with the inverse of the ImageView's image
 * matrix. ACTION_DOWN only starts the path, and every other action extends it and draws the
 * segment from the previous point.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// draws the finger's strokes on the ImageView's bitmap, in its own pixels, and keeps them as a path
public class StrokeTouchListener implements View.OnTouchListener {

    public final Path path = new Path();
    private final Bitmap bitmap;
    private final Paint paint;
    private float lastX, lastY;

    public StrokeTouchListener(Bitmap bitmap, Paint paint) {
        this.bitmap = bitmap;
        this.paint = paint;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Matrix toBitmap = new Matrix();
        ((ImageView) view).getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(point[0], point[1]);
        } else {
            path.lineTo(point[0], point[1]);
            // Canvas needs a mutable bitmap; the drawing changes it in place, and invalidate makes
            // the view show the change.
            new Canvas(bitmap).drawLine(lastX, lastY, point[0], point[1], paint);
            view.invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        // Consuming the event keeps the gesture's following moves coming to this listener.
        return true;
    }
}
