/*
 * Pairs a notification's title and content as given to the constructor; the getters return them
 * unchanged, and the public fields can also be changed directly.
 */
package myclasses.myclasses.item;

/**
 * A notification's title and content, both HTML.
 */
public class Notification {
    public String title;
    public String content;

    public Notification(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
