package app.video.core.data;

import java.util.ArrayList;

/**
 * The photos picked for the video, in order; one list shared by the selection and arrange screens.
 */
public class SelectedImages {
    public static SelectedImages instance;

    public ArrayList<ArrangeItem> images = new ArrayList<>();

    public static synchronized SelectedImages getInstance() {
        if (instance == null) {
            instance = new SelectedImages();
        }
        return instance;
    }
}
