/*
 * Holds one material record in public fields with setters and some getters; because the fields are
 * public, callers can also read and write them directly.
 */
package myclasses.myclasses.item;

/**
 * One material row as DatabaseHandler reads it and DocumentViewAdapter shows it.
 */
public class DocumentView {
    /**
     * id and sid have getters but no setters, so they are only filled by direct assignment to the
     * public field and otherwise stay null.
     */
    public String title, doc_url, skey, publish_date, message, material_id, materialpaymentstatus, id, sid;
    /**
     * Both are 0 until set.
     */
    public int appear_status, status;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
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

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public void setMaterialpaymentstatus(String materialpaymentstatus) {
        this.materialpaymentstatus = materialpaymentstatus;
    }

    public String getTitle() {
        return title;
    }

    public String getSkey() {
        return skey;
    }

    public int getStatus() {
        return status;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getMaterialpaymentstatus() {
        return materialpaymentstatus;
    }

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }
}
