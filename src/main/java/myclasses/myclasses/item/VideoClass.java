/*
 * Holds one video class entry as a subject id and a title. Both can be read and written directly
 * through the public fields or through the matching getters and setters.
 */
package myclasses.myclasses.item;

public class VideoClass {
    public String subid;
    public String title;

    public VideoClass(){}

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubid() {
        return subid;
    }

    public String getTitle() {
        return title;
    }

    public VideoClass(String subid, String title, String imageurl) {
        this.subid = subid;
        this.title = title;
    }
}
