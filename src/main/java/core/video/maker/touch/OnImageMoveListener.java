package core.video.maker.touch;

/**
 * Told the view's new offset (x, y) after each move.
 */
public interface OnImageMoveListener {
    void onMove(float x, float y);
}
