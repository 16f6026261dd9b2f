package shared.video.app.trimmer.listeners;

import android.net.Uri;

/**
 * Told by K4LVideoTrimmer about a trim: a saved result, a failure, or the trim given up.
 */
public interface OnTrimVideoListener {

    void onTrimSuccess(Uri filePath);

    void onError(String message);

    void onCancel();
}
