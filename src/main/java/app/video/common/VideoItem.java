package app.video.common;

/**
 * One made video in My Creations: its file name and full path.
 */
public class VideoItem {

    public String name;
    public String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
