// Stand-in for the ffmpeg-android library (shared.ffmpeg.android.core): no ffmpeg can run here.
package shared.ffmpeg.android.core.exceptions;

public class FfmpegNotSupportedException extends Exception {
    public FfmpegNotSupportedException(String message) {
        super(message);
    }
}
