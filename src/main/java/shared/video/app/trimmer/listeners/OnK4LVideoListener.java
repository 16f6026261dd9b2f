package shared.video.app.trimmer.listeners;

/**
 * Told by K4LVideoTrimmer how loading its video goes: being prepared, ready, or failed.
 */
public interface OnK4LVideoListener {

    void onPrepare();

    void onReady();

    void onError(String message);
}
