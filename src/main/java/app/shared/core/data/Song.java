package app.shared.core.data;

/**
 * A song of the songs API. languageId is the id of the Language it belongs to.
 */
public class Song {
    public int id;
    public int languageId;
    public String title;
    public String url;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
