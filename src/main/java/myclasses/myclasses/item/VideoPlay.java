/*
 * Holds one video record in public fields that are filled through setters; there are no getters,
 * so readers use the fields directly.
 */
package myclasses.myclasses.item;

/**
 * One video row as DatabaseHandler reads it for a chapter.
 */
public class VideoPlay {
    /**
     * Parallels DocumentView's fields, with video_url and video_id in place of doc_url and
     * material_id, and no id or sid.
     */
    public String title, video_url, skey, publish_date, message, video_id, materialpaymentstatus;
    public int appear_status, status;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setAppear_status(int appear_status) {
        this.appear_status = appear_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setMaterialpaymentstatus(String materialpaymentstatus) {
        this.materialpaymentstatus = materialpaymentstatus;
    }
}
