/*
 * Holds one document subject as three strings: an id, a title and an image URL. They are set
 * through the three-argument constructor or the setters, and read through the getters or the
 * public fields.
 */
package myclasses.myclasses.item;

public class DocSubject {
    public String subid;
    public String title;
    public String imageurl;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public DocSubject() {

    }

    public DocSubject(String subid,String title,String imageurl){

        this.subid=subid;
        this.title=title;
        this.imageurl=imageurl;
    }


    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSubid() {
        return subid;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }
}
