package app.video.core.data;

/**
 * One image of the video, in order: the file it is read from and the folder it came from.
 */
public class VideoImageData {
    public String imagePath;
    public String folderName;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
