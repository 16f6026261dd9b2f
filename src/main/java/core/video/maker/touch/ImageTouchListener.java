/*
 * Remembers the raw pointer position on ACTION_DOWN. On each ACTION_MOVE it adds the change since
 * the last event to the view's translation and reports the new translation to OnImageMoveListener.
 */
package core.video.maker.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with the finger and reports its new offset.
 */
public class ImageTouchListener implements View.OnTouchListener {
    public OnImageMoveListener listener;
    /**
     * Raw (screen) coordinates, because the view moves with the finger and its own coordinates
     * would shift under it.
     */
    public float lastX;
    public float lastY;

    public ImageTouchListener(OnImageMoveListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // e.g. with the last raw X at 100, the new one at 130 and a translation of 20, the
                // view moves to 50.
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // listener must not be null; it is called after every move.
                listener.onMove(view.getTranslationX(), view.getTranslationY());
                break;
        }
        // Returning true for every event keeps the whole gesture on this view, and its own
        // onTouchEvent, and so its click handling, never runs.
        return true;
    }
}
