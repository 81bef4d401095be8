/*
 * Drags a view with one finger and pinch-scales it with two by changing its translation and scale
 * properties, and it consumes every touch event. Drag positions use raw screen coordinates because
 * the view-relative ones shift as the view itself moves.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class ImageTouchListener implements View.OnTouchListener {

    private float lastX, lastY, startSpan, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                startScale = view.getScaleY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // NaN marks the last position as stale after a finger lifts, so the next
                // single-finger move only records a position instead of jumping the view.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The scale follows the finger spread relative to the start of the pinch: with
                    // startScale 1.0, a span going from 200 to 300 pixels gives 1.5.
                    float scale = startScale * span(event) / startSpan;
                    // a flipped view keeps its mirrored scaleX
                    view.setScaleX(Math.signum(view.getScaleX()) * scale);
                    view.setScaleY(scale);
                } else {
                    if (!Float.isNaN(lastX)) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
