package app.video.core.data;

/**
 * One picked photo in the arrange grid.
 */
public class ArrangeItem {
    public String imagePath;

    public ArrangeItem(String imagePath) {
        this.imagePath = imagePath;
    }
}
