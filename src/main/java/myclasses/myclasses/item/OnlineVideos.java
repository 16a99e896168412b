/*
 * Carries an online video's id, title and address as given to the constructor; the getters return
 * them unchanged, and nothing here checks the id.
 */
package myclasses.myclasses.item;

/**
 * An online video; an id of "0" marks a heading.
 */
public class OnlineVideos {
    public String id;
    public String title;
    public String url;

    public OnlineVideos(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
