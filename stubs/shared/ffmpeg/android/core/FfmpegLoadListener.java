// Stand-in for the ffmpeg-android library's load callback (shared.ffmpeg.android.core).
package shared.ffmpeg.android.core;

public interface FfmpegLoadListener {
    void onSuccess();

    void onFailure();
}
