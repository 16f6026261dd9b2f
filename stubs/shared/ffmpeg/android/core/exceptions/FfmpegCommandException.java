// Stand-in for the ffmpeg-android library (shared.ffmpeg.android.core): a command was refused.
package shared.ffmpeg.android.core.exceptions;

public class FfmpegCommandException extends Exception {
    public FfmpegCommandException(String message) {
        super(message);
    }
}
