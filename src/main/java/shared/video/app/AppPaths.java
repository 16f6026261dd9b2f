package shared.video.app;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders, all under external storage "Birthday Video Maker", and the paths the
 * slow/fast editor works on.
 */
public class AppPaths {

    public static String rootDir = Environment.getExternalStorageDirectory() + File.separator + "Birthday Video Maker";
    public static String videoDir = rootDir + File.separator + "Video";
    public static String tempDir = rootDir + File.separator + "Temp";
    public static String audioDir = rootDir + File.separator + "Audio";
    public static String imageDir = rootDir + File.separator + "Image";
    public static String outputDir = rootDir + File.separator + "Output";

    /** The video the editor cuts from. */
    public static String inputPath;
    /** The last merged video the editor wrote. */
    public static String lastOutputPath;
}
