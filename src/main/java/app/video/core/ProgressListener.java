package app.video.core;

/**
 * Progress of the two-stage video build: ImageCreatorService reports the frames (0..100), then
 * CreateVideoService the encoding (0..100) and, on the main thread, the finished file.
 */
public interface ProgressListener {
    void onFirstHalfProgress(int progress);

    void onSecondHalfProgress(int progress);

    void onVideoCreated(String videoPath);
}
