/*
 * Holds one video chapter as a subject id and a title. Both can be read and written directly
 * through the public fields or through the matching getters and setters.
 */
package myclasses.myclasses.item;

public class VideoChapter {
    public String subid;
    public String title;

    public VideoChapter(){}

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

    public VideoChapter(String subid, String title,String imageurl) {
        this.subid = subid;
        this.title = title;
    }
}
