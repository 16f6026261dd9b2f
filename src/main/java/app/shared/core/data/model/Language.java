package app.shared.core.data.model;

/**
 * A language of the songs API: its id, its name and the URL of its thumbnail.
 */
public class Language {
    public int id;
    public String name;
    public String thumbUrl;

    public Language(int id, String name, String thumbUrl) {
        this.id = id;
        this.name = name;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }
}
