/*
 * Holds one document chapter as two strings, a subject id and a title. They can be read and
 * written through the public fields or through the getters and setters.
 */
package myclasses.myclasses.item;

public class DocChapter {
    public String subid;
    public String title;

    public DocChapter(){}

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

    public DocChapter(String subid, String title,String imageurl) {
        this.subid = subid;
        this.title = title;
    }
}
