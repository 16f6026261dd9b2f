// Stand-in for the ffmpeg-android library's command callback (shared.ffmpeg.android.core).
// FfmpegHelper calls these on the main thread: onStart, onProgress per output line,
// onSuccess or onFailure with the whole output, then onStop.
package shared.ffmpeg.android.core;

public interface FfmpegListener {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onStop();
}
