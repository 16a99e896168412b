/*
 * Keeps a local SQLite cache of user profile rows and of video and study-material catalogue rows,
 * and reads them back for the screens that list subjects, chapters and entries. Each of the three
 * tables has an integer id followed by TEXT columns. The insert methods fill those columns by name
 * through ContentValues, while most read methods take values by column position, so the column
 * order in onCreate and the cursor indexes must change together. Videos and materials share one
 * layout and are read in three steps: distinct subjects, then chapters for a subject id, then the
 * entries for a chapter id. Passwords go through hashPassword before they are written, and the
 * delete methods empty a table and then close the connection, which the next call reopens.
 */
package myclasses.myclasses.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import myclasses.myclasses.item.DocChapter;
import myclasses.myclasses.item.DocSubject;
import myclasses.myclasses.item.DocumentView;
import myclasses.myclasses.item.VideoChapter;
import myclasses.myclasses.item.VideoPlay;
import myclasses.myclasses.item.VideoSubject;

/**
 * SQLiteOpenHelper creates or opens the file only on the first getWritableDatabase call; a stored
 * version below DATABASE_VERSION makes the helper run onUpgrade, and a missing file makes it run
 * onCreate.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 5;

    // Database Name
    public static final String DATABASE_NAME = "myclassteacher";

    // public table name
    private static final String TABLE_USER = "user";
    /**
     * The video and material tables are built from parallel constant sets with the same column
     * names, so the same queries work on either table with only the table name swapped.
     */
    private static final String TABLE_VIDEO = "video";
    private static final String TABLE_MATERIAL = "material";

    // Login table Columns names
    private static final String KEY_ID = "id";

    /**
     * Besides id, the user table holds these 18 columns in this order, which getAllItemList reads
     * back as cursor indexes 1 to 18.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_CODE = "user_code";
    private static final String KEY_USERNAME = "user_name";
    private static final String KEY_USER_CONTACT = "user_contact";
    private static final String KEY_USER_JOIN_DATE= "user_joindate";
    private static final String KEY_USER_EMAIL= "user_email";
    private static final String KEY_USER_ADDRESS= "user_address";
    private static final String KEY_USER_TYPE= "user_type";
    private static final String KEY_USER_CLASS= "user_class";
    private static final String KEY_USER_BORD= "user_board";
    private static final String KEY_USER_BATCH= "user_batch";
    private static final String KEY_USER_PARENTNO= "user_parent_no";
    private static final String KEY_USER_DISTRICT_ID= "user_district_id";
    private static final String KEY_USER_EXP_DATE= "user_exp_date";
    private static final String KEY_USER_LOGIN_STATUS= "user_login_status";
    private static final String KEY_USER_ACTIVE_STATUS= "user_active_status";
    private static final String KEY_USER_DUE_DATE= "user_due_date";
    private static final String KEY_USER_PASSWORD= "user_password";

    // Material table Columns names
    private static final String KEY_MID = "id";
    /**
     * These constants name the same columns as the KEY_V set below; the material table has the
     * same 26-column layout as the video table.
     */
    private static final String KEY_MVID = "vid";
    private static final String KEY_MFILE = "file";
    private static final String KEY_MPUBLISHDATE = "publish_date";
    private static final String KEY_MUNPUBLISHDATE= "unpublish_date";
    private static final String KEY_MEND_DATE= "end_date";
    private static final String KEY_MSUBLECTID= "subject_id";
    private static final String KEY_MCHAPTERID= "chapter_id";
    private static final String KEY_MTYPEID= "type_id";
    private static final String KEY_MBOARDID= "board_id";
    private static final String KEY_MCLASSID= "class_id";
    private static final String KEY_MSTATUS= "status";
    private static final String KEY_MACTIVE_STATUS= "active_status";
    private static final String KEY_MENCT_STATUS= "enct_status";
    private static final String KEY_MISEC_KEYD= "isec_keyd";
    private static final String KEY_MVIDEO_URL= "video_url";
    private static final String KEY_MCLASS_NAME= "class_name";
    private static final String KEY_MSUBLECT_NAME= "subject_name";
    private static final String KEY_MCHAPTER_NAME= "chapter_name";
    private static final String KEY_MBATCH_ID= "batch_id";
    private static final String KEY_MBATCH_NAME= "batch_name";
    private static final String KEY_MAPPEAR_STATUS = "appear_status";
    private static final String KEY_MERROR_MSG = "err_msg";
    private static final String KEY_MEN_STATUS = "en_status";
    private static final String KEY_MSHORT_ID = "sort_id";
    private static final String KEY_MPAYMENT_MODE = "payment_mode";

    // Video table Columns names
    private static final String KEY_VID = "id";
    private static final String KEY_VVID = "vid";
    private static final String KEY_VFILE = "file";
    private static final String KEY_VPUBLISHDATE = "publish_date";
    private static final String KEY_VUNPUBLISHDATE= "unpublish_date";
    private static final String KEY_VEND_DATE= "end_date";
    private static final String KEY_VSUBLECTID= "subject_id";
    private static final String KEY_VCHAPTERID= "chapter_id";
    private static final String KEY_VTYPEID= "type_id";
    private static final String KEY_VBOARDID= "board_id";
    private static final String KEY_VCLASSID= "class_id";
    private static final String KEY_VSTATUS= "status";
    private static final String KEY_VACTIVE_STATUS= "active_status";
    private static final String KEY_VENCT_STATUS= "enct_status";
    private static final String KEY_VISEC_KEYD= "isec_keyd";
    private static final String KEY_VVIDEO_URL= "video_url";
    private static final String KEY_VCLASS_NAME= "class_name";
    private static final String KEY_VSUBLECT_NAME= "subject_name";
    private static final String KEY_VCHAPTER_NAME= "chapter_name";
    private static final String KEY_VBATCH_ID= "batch_id";
    private static final String KEY_VBATCH_NAME= "batch_name";
    private static final String KEY_VAPPEAR_STATUS = "appear_status";
    private static final String KEY_VERROR_MSG = "err_msg";
    private static final String KEY_VEN_STATUS = "en_status";
    private static final String KEY_VSHORT_ID = "sort_id";
    private static final String KEY_VPAYMENT_MODE = "payment_mode";

    /**
     * No CursorFactory is passed, so queries return the default cursor type; the database itself
     * is not opened here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions follow this string: id is index 0, user_id index 1, and so on to
        // user_password at index 18; getAllItemList depends on exactly this order.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"

                + KEY_USER_CODE + " TEXT," + KEY_USERNAME + " TEXT," + KEY_USER_CONTACT + " TEXT,"

                + KEY_USER_JOIN_DATE+ " TEXT," + KEY_USER_EMAIL+ " TEXT," + KEY_USER_ADDRESS+ " TEXT,"

                + KEY_USER_TYPE+ " TEXT," + KEY_USER_CLASS+ " TEXT," + KEY_USER_BORD+ " TEXT,"

                + KEY_USER_BATCH+ " TEXT," + KEY_USER_PARENTNO+ " TEXT," + KEY_USER_DISTRICT_ID+ " TEXT,"

                + KEY_USER_EXP_DATE+ " TEXT," + KEY_USER_LOGIN_STATUS+ " TEXT," + KEY_USER_ACTIVE_STATUS+ " TEXT,"

                + KEY_USER_DUE_DATE+ " TEXT," + KEY_USER_PASSWORD+ " TEXT)";

        // Positions run from id at 0 to payment_mode at 25; for example subject_id is 6,
        // chapter_id 7, video_url 15 and sort_id 24, matching the indexes in getAllVideoList.
        String CREATE_VIDEO_TABLE = "CREATE TABLE " + TABLE_VIDEO + "("
                + KEY_VID + " INTEGER PRIMARY KEY," + KEY_VVID + " TEXT,"

                + KEY_VFILE + " TEXT," + KEY_VPUBLISHDATE + " TEXT," + KEY_VUNPUBLISHDATE + " TEXT,"

                + KEY_VEND_DATE + " TEXT," + KEY_VSUBLECTID + " TEXT," + KEY_VCHAPTERID+ " TEXT,"

                + KEY_VTYPEID+ " TEXT," + KEY_VBOARDID+ " TEXT," + KEY_VCLASSID+ " TEXT,"

                + KEY_VSTATUS+ " TEXT," + KEY_VACTIVE_STATUS+ " TEXT," + KEY_VENCT_STATUS+ " TEXT,"

                + KEY_VISEC_KEYD+ " TEXT," + KEY_VVIDEO_URL+ " TEXT," + KEY_VCLASS_NAME+ " TEXT,"

                + KEY_VSUBLECT_NAME+ " TEXT," + KEY_VCHAPTER_NAME + " TEXT," + KEY_VBATCH_ID + " TEXT,"

                + KEY_VBATCH_NAME + " TEXT," + KEY_VAPPEAR_STATUS + " TEXT," + KEY_VERROR_MSG + " TEXT,"

                + KEY_VEN_STATUS + " TEXT," + KEY_VSHORT_ID + " TEXT," + KEY_VPAYMENT_MODE + " TEXT)";

        // This is the same column list as the video table, so addMaterial and the material queries
        // use the same positions as their video counterparts.
        String CREATE_MATERIAL_TABLE = "CREATE TABLE " + TABLE_MATERIAL + "("
                + KEY_MID + " INTEGER PRIMARY KEY," + KEY_MVID + " TEXT,"

                + KEY_MFILE + " TEXT," + KEY_MPUBLISHDATE + " TEXT," + KEY_MUNPUBLISHDATE + " TEXT,"

                + KEY_MEND_DATE + " TEXT," + KEY_MSUBLECTID + " TEXT," + KEY_MCHAPTERID+ " TEXT,"

                + KEY_MTYPEID+ " TEXT," + KEY_MBOARDID+ " TEXT," + KEY_MCLASSID+ " TEXT,"

                + KEY_MSTATUS+ " TEXT," + KEY_MACTIVE_STATUS+ " TEXT," + KEY_MENCT_STATUS+ " TEXT,"

                + KEY_MISEC_KEYD+ " TEXT," + KEY_MVIDEO_URL+ " TEXT," + KEY_MCLASS_NAME+ " TEXT,"

                + KEY_MSUBLECT_NAME+ " TEXT," + KEY_MCHAPTER_NAME + " TEXT," + KEY_MBATCH_ID + " TEXT,"

                + KEY_MBATCH_NAME + " TEXT," + KEY_MAPPEAR_STATUS + " TEXT," + KEY_MERROR_MSG + " TEXT,"

                + KEY_MEN_STATUS + " TEXT," + KEY_MSHORT_ID + " TEXT," + KEY_MPAYMENT_MODE + " TEXT)";

        // These are plain CREATE TABLE statements without IF NOT EXISTS, so they work only on a
        // fresh database or after onUpgrade has dropped all three tables.
        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(CREATE_VIDEO_TABLE);
        db.execSQL(CREATE_MATERIAL_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // All three tables are dropped whatever oldVersion is, so any version change discards
        // every stored user, video and material row. IF EXISTS keeps the drop from failing when a
        // table is absent, and onCreate then rebuilds the tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATERIAL);

        // Create tables again
        onCreate(db);
    }

    /**
     * A salted PBKDF2 hash of a password, as "salt:hash" in Base64, which is all that the user table
     * keeps of it. The salt is taken from stored when that holds a hash, so that an entered password
     * can be checked against it; else a new salt is made.
     * */
    public static String hashPassword(String password, String stored) {
        // The result for a new password is a fresh-salt string to store. The result for a check is
        // compared with the stored string: the same password, salt, iteration count and key length
        // give the same string.
        try {
            // The salt is 16 bytes by default. It is replaced by the decoded stored salt when one
            // is given, and is randomly filled otherwise.
            byte[] salt = new byte[16];
            // Everything before the first ':' of stored is taken as the Base64 salt. A null stored
            // value, or one without a colon, gets a new random salt, so two calls with null for
            // the same password return different strings.
            if (stored != null && stored.contains(":")) {
                salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
            } else {
                new SecureRandom().nextBytes(salt);
            }
            // PBKDF2 is set to 10000 iterations and a 256-bit key, so the hash is 32 bytes. A null
            // password fails here with a NullPointerException from toCharArray.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // With NO_WRAP, the 16-byte salt encodes to 24 characters and the 32-byte hash to 44,
            // so a freshly made value is 24 + 1 + 44 = 69 characters long.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 provider or an invalid key spec reaches callers as an unchecked
            // RuntimeException, so addItem and passwordUpdate do not declare a checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Storing user details in database
     * */
    public void addItem(String user_id, String user_code, String user_name, String user_contact, String user_joindate, String user_email, String user_address,
                        String user_type, String user_class, String user_board, String user_batch, String user_parent_no, String user_districtid, String user_exp_date, String user_login_status, String user_active_status, String user_due_date,
                        String user_password) {

        // The id column is never put, so SQLite assigns it as the INTEGER PRIMARY KEY. Each call
        // adds a new row without checking for an existing user, so repeated calls build up rows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, user_id); // user id
        values.put(KEY_USER_CODE, user_code); // user code
        values.put(KEY_USERNAME, user_name); // user name
        values.put(KEY_USER_CONTACT, user_contact); // user contact
        values.put(KEY_USER_JOIN_DATE, user_joindate); // user joindate
        values.put(KEY_USER_EMAIL, user_email); // user email
        values.put(KEY_USER_ADDRESS, user_address); // user address
        values.put(KEY_USER_TYPE, user_type); // user type
        values.put(KEY_USER_CLASS, user_class); // user class
        values.put(KEY_USER_BORD, user_board); // user board
        values.put(KEY_USER_BATCH, user_batch); // user batch
        values.put(KEY_USER_PARENTNO, user_parent_no); // user parent no
        values.put(KEY_USER_DISTRICT_ID, user_districtid); // user districtid
        values.put(KEY_USER_EXP_DATE, user_exp_date); // user exp date
        values.put(KEY_USER_LOGIN_STATUS, user_login_status); // user login status
        values.put(KEY_USER_ACTIVE_STATUS, user_active_status); // user active status
        values.put(KEY_USER_DUE_DATE, user_due_date); // user due date
        // A new random salt is made here, so the column holds "salt:hash" rather than the entered
        // text. A later login check must pass this stored value to hashPassword as its second
        // argument.
        values.put(KEY_USER_PASSWORD, hashPassword(user_password, null)); // user password, hashed

        // Inserting Row
        db.insert(TABLE_USER, null, values);
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getAllItemList() {
        // A single map is shared across all rows, so with several user rows each one overwrites
        // the same keys and the last row read wins. An empty table returns an empty map rather
        // than null.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                // The map keys are the literal constant names such as "KEY_USER_ID", not the
                // column names. Callers must look values up by these strings.
                user.put("KEY_USER_ID", cursor.getString(1));
                user.put("KEY_USER_CODE", cursor.getString(2));
                user.put("KEY_USERNAME", cursor.getString(3));
                user.put("KEY_USER_CONTACT", cursor.getString(4));
                user.put("KEY_USER_JOIN_DATE", cursor.getString(5));
                user.put("KEY_USER_EMAIL", cursor.getString(6));
                user.put("KEY_USER_ADDRESS", cursor.getString(7));
                user.put("KEY_USER_TYPE", cursor.getString(8));
                user.put("KEY_USER_CLASS", cursor.getString(9));
                user.put("KEY_USER_BORD", cursor.getString(10));
                user.put("KEY_USER_BATCH", cursor.getString(11));
                user.put("KEY_USER_PARENTNO", cursor.getString(12));
                user.put("KEY_USER_DISTRICT_ID", cursor.getString(13));
                user.put("KEY_USER_EXP_DATE", cursor.getString(14));
                user.put("KEY_USER_LOGIN_STATUS", cursor.getString(15));
                user.put("KEY_USER_ACTIVE_STATUS", cursor.getString(16));
                user.put("KEY_USER_DUE_DATE", cursor.getString(17));
                // This is the stored salt:hash string from hashPassword, not the password the user
                // typed.
                user.put("KEY_USER_PASSWORD", cursor.getString(18));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return user;
    }

    /**
     * Storing video details in database
     * */
    public void addVideo(String vid, String file, String publish_date, String unpublish_date, String end_date, String subject_id, String chapter_id,
                         String type_id, String board_id, String class_id, String status, String active_status, String enct_status,
                         String isec_keyd, String video_url, String class_name, String subject_name, String chapter_name, String batch_id, String batch_name,
                         String appear_status, String err_msg, String en_status, String sort_id, String payment_mode) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VVID, vid);
        values.put(KEY_VFILE, file);
        values.put(KEY_VPUBLISHDATE, publish_date);
        values.put(KEY_VUNPUBLISHDATE, unpublish_date);
        values.put(KEY_VEND_DATE, end_date);
        values.put(KEY_VSUBLECTID, subject_id);
        values.put(KEY_VCHAPTERID, chapter_id);
        values.put(KEY_VTYPEID, type_id);
        values.put(KEY_VBOARDID, board_id);
        values.put(KEY_VCLASSID, class_id);
        values.put(KEY_VSTATUS, status);
        values.put(KEY_VACTIVE_STATUS, active_status);
        values.put(KEY_VENCT_STATUS, enct_status);
        values.put(KEY_VISEC_KEYD, isec_keyd);
        values.put(KEY_VVIDEO_URL, video_url);
        values.put(KEY_VCLASS_NAME, class_name);
        values.put(KEY_VSUBLECT_NAME, subject_name);
        values.put(KEY_VCHAPTER_NAME, chapter_name);
        values.put(KEY_VBATCH_ID, batch_id);
        values.put(KEY_VBATCH_NAME, batch_name);
        values.put(KEY_VAPPEAR_STATUS, appear_status);
        values.put(KEY_VERROR_MSG, err_msg);
        values.put(KEY_VEN_STATUS, en_status);
        values.put(KEY_VSHORT_ID, sort_id);
        values.put(KEY_VPAYMENT_MODE, payment_mode);

        // Inserting Row
        db.insert(TABLE_VIDEO, null, values);
    }

    /**
     * Getting video data from database
     * */
    public ArrayList<HashMap<String, String>> getAllVideoList() {
        // Unlike getAllItemList, a new map is made for each row, so the list holds one entry per
        // video row in the order SQLite returns them, which no ORDER BY fixes.
        ArrayList<HashMap<String, String>> videolist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM " + TABLE_VIDEO;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> video = new HashMap<String, String>();
                video.put("KEY_VVID", cursor.getString(1));
                video.put("KEY_VFILE", cursor.getString(2));
                video.put("KEY_VPUBLISHDATE", cursor.getString(3));
                video.put("KEY_VUNPUBLISHDATE", cursor.getString(4));
                video.put("KEY_VEND_DATE", cursor.getString(5));
                video.put("KEY_VSUBLECTID", cursor.getString(6));
                video.put("KEY_VCHAPTERID", cursor.getString(7));
                video.put("KEY_VTYPEID", cursor.getString(8));
                video.put("KEY_VBOARDID", cursor.getString(9));
                video.put("KEY_VCLASSID", cursor.getString(10));
                video.put("KEY_VSTATUS", cursor.getString(11));
                video.put("KEY_VACTIVE_STATUS", cursor.getString(12));
                video.put("KEY_VENCT_STATUS", cursor.getString(13));
                video.put("KEY_VISEC_KEYD", cursor.getString(14));
                video.put("KEY_VVIDEO_URL", cursor.getString(15));
                video.put("KEY_VCLASS_NAME", cursor.getString(16));
                video.put("KEY_VSUBLECT_NAME", cursor.getString(17));
                video.put("KEY_VCHAPTER_NAME", cursor.getString(18));
                video.put("KEY_VBATCH_ID", cursor.getString(19));
                video.put("KEY_VBATCH_NAME", cursor.getString(20));
                video.put("KEY_VAPPEAR_STATUS", cursor.getString(21));
                video.put("KEY_VERROR_MSG", cursor.getString(22));
                video.put("KEY_VEN_STATUS", cursor.getString(23));
                // Index 25 is payment_mode. Index 24 (sort_id) is not copied, so the maps carry no
                // sort value.
                video.put("KEY_VPAYMENT_MODE", cursor.getString(25));
                videolist.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videolist;
    }

    public ArrayList<VideoSubject> getSubjectVideoList(){
        ArrayList<VideoSubject> videoSubjectHolder = new ArrayList<VideoSubject>();
        // DISTINCT works on the name and id pair, so one subject_id stored with two different
        // names gives two entries. Because the column is TEXT, ORDER BY compares text, so "10"
        // sorts before "9".
        String selectQuery = "SELECT  DISTINCT subject_name,subject_id FROM " + TABLE_VIDEO  + " ORDER BY subject_id ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                VideoSubject videoSubject = new VideoSubject();
                // Indexes follow the SELECT list, not the table layout: 0 is subject_name and 1 is
                // subject_id.
                videoSubject.setSubid(cursor.getString(1));
                videoSubject.setTitle(cursor.getString(0));
                // No image is stored in the table, so each subject gets an empty image url.
                videoSubject.setImageurl("");
                videoSubjectHolder.add(videoSubject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoSubjectHolder;
    }

    public ArrayList<VideoChapter> getChapterVideoList(String subject_id){
        ArrayList<VideoChapter> videoChapterHolder = new ArrayList<VideoChapter>();
        // A null id matches no rows
        if (subject_id == null) {
            return videoChapterHolder;
        }
        // The subject id is passed as a bound argument for the placeholder rather than joined into
        // the SQL. The same text ordering applies as in getSubjectVideoList, so chapter "10" comes
        // before "2".
        String selectQuery = "SELECT  DISTINCT chapter_name,chapter_id FROM " + TABLE_VIDEO + " WHERE " + KEY_VSUBLECTID
                       + " = ? ORDER BY chapter_id ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{subject_id});

        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                VideoChapter videoChapter = new VideoChapter();
                // The chapter_id from index 1 goes into setSubid, and the name from index 0
                // becomes the title.
                videoChapter.setSubid(cursor.getString(1));
                videoChapter.setTitle(cursor.getString(0));
                videoChapterHolder.add(videoChapter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoChapterHolder;
    }

    /**
     * This overload shares its name with the no-argument getAllVideoList but returns typed
     * VideoPlay objects for one chapter instead of maps for every row.
     */
    public ArrayList<VideoPlay> getAllVideoList(String chapterId) {
        ArrayList<VideoPlay> videoplay = new ArrayList<VideoPlay>();
        // A null id matches no rows
        if (chapterId == null) {
            return videoplay;
        }
        // DISTINCT covers all nine selected columns, so only rows identical in all nine collapse.
        // The SELECT order fixes the indexes read below, from file at 0 to payment_mode at 8, and
        // there is no ORDER BY.
        String selectQuery = "SELECT  DISTINCT file," +KEY_VVIDEO_URL+","+KEY_VISEC_KEYD +
                ","+KEY_VPUBLISHDATE +","+KEY_VAPPEAR_STATUS+","+KEY_VEN_STATUS +
                ","+KEY_VERROR_MSG +","+KEY_VVID +","+KEY_VPAYMENT_MODE + " FROM " + TABLE_VIDEO+ " WHERE " + KEY_VCHAPTERID
                + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{chapterId});
        // The finally block closes the cursor even when a parse below throws, and the exception
        // still reaches the caller.
        try {
            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    VideoPlay video = new VideoPlay();
                    video.setTitle(cursor.getString(0));
                    video.setVideo_url(cursor.getString(1));
                    video.setSkey(cursor.getString(2));
                    video.setPublish_date(cursor.getString(3));
                    // appear_status and en_status are parsed as integers: "1" gives 1, while null,
                    // empty or non-numeric text throws NumberFormatException and aborts the whole
                    // list.
                    video.setAppear_status(Integer.parseInt(cursor.getString(4)));
                    video.setStatus(Integer.parseInt(cursor.getString(5)));
                    video.setMessage(cursor.getString(6));
                    video.setVideo_id(cursor.getString(7));
                    // The payment_mode column is passed to setMaterialpaymentstatus as its raw
                    // text.
                    video.setMaterialpaymentstatus(cursor.getString(8));
                    videoplay.add(video);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return videoplay;
    }

    /**
     * Storing material details in database
     * */
    public void addMaterial(String vid, String file, String publish_date, String unpublish_date, String end_date, String subject_id, String chapter_id,
                         String type_id, String board_id, String class_id, String status, String active_status, String enct_status,
                         String isec_keyd, String video_url, String class_name, String subject_name, String chapter_name, String batch_id, String batch_name,
                         String appear_status, String err_msg, String en_status, String sort_id, String payment_mode) {

        // This writes the same 25 columns as addVideo, into the material table. The id column is
        // left for SQLite to assign, and duplicate calls insert duplicate rows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MVID, vid);
        values.put(KEY_MFILE, file);
        values.put(KEY_MPUBLISHDATE, publish_date);
        values.put(KEY_MUNPUBLISHDATE, unpublish_date);
        values.put(KEY_MEND_DATE, end_date);
        values.put(KEY_MSUBLECTID, subject_id);
        values.put(KEY_MCHAPTERID, chapter_id);
        values.put(KEY_MTYPEID, type_id);
        values.put(KEY_MBOARDID, board_id);
        values.put(KEY_MCLASSID, class_id);
        values.put(KEY_MSTATUS, status);
        values.put(KEY_MACTIVE_STATUS, active_status);
        values.put(KEY_MENCT_STATUS, enct_status);
        values.put(KEY_MISEC_KEYD, isec_keyd);
        values.put(KEY_MVIDEO_URL, video_url);
        values.put(KEY_MCLASS_NAME, class_name);
        values.put(KEY_MSUBLECT_NAME, subject_name);
        values.put(KEY_MCHAPTER_NAME, chapter_name);
        values.put(KEY_MBATCH_ID, batch_id);
        values.put(KEY_MBATCH_NAME,batch_name);
        values.put(KEY_MAPPEAR_STATUS, appear_status);
        values.put(KEY_MERROR_MSG, err_msg);
        values.put(KEY_MEN_STATUS, en_status);
        values.put(KEY_MSHORT_ID, sort_id);
        values.put(KEY_MPAYMENT_MODE, payment_mode);


        // Inserting Row
        db.insert(TABLE_MATERIAL, null, values);
    }

    public ArrayList<DocSubject> getSubjectMaterialList(){
        ArrayList<DocSubject> materialSubjectHolder = new ArrayList<DocSubject>();
        // Like the video subject query, DISTINCT keeps one entry per name and id pair, and subject
        // ids sort as text.
        String selectQuery = "SELECT  DISTINCT subject_name,subject_id FROM " + TABLE_MATERIAL  + " ORDER BY subject_id ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                DocSubject materialSubject = new DocSubject();
                // Index 1 is subject_id and index 0 is subject_name, following the SELECT order.
                materialSubject.setSubid(cursor.getString(1));
                materialSubject.setTitle(cursor.getString(0));
                materialSubject.setImageurl("");
                materialSubjectHolder.add(materialSubject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return materialSubjectHolder;
    }

    public ArrayList<DocChapter> getChapterMaterialList(String subject_id){
        ArrayList<DocChapter> materialChapterHolder = new ArrayList<DocChapter>();
        // A null id matches no rows
        if (subject_id == null) {
            return materialChapterHolder;
        }
        // The subject id is a bound argument, and chapters come back ordered by chapter_id
        // compared as text.
        String selectQuery = "SELECT  DISTINCT chapter_name,chapter_id FROM " + TABLE_MATERIAL + " WHERE " + KEY_MSUBLECTID
                + " = ? ORDER BY chapter_id ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{subject_id});

        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                DocChapter materialChapter = new DocChapter();
                // As with videos, the chapter_id goes into setSubid and the chapter_name becomes
                // the title.
                materialChapter.setSubid(cursor.getString(1));
                materialChapter.setTitle(cursor.getString(0));
                materialChapterHolder.add(materialChapter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return materialChapterHolder;
    }

    public ArrayList<DocumentView> getAllMaterialList(String chapterId) {
        ArrayList<DocumentView> materialView = new ArrayList<DocumentView>();
        // A null id matches no rows
        if (chapterId == null) {
            return materialView;
        }
        // The SELECT is the same nine-column query as the chapter video query, run on the material
        // table. The video_url column here is what becomes the document url below.
        String selectQuery = "SELECT  DISTINCT file," +KEY_MVIDEO_URL+","+KEY_MISEC_KEYD +
                ","+KEY_MPUBLISHDATE +","+KEY_MAPPEAR_STATUS+","+KEY_MEN_STATUS +
                ","+KEY_MERROR_MSG +","+KEY_MVID +","+KEY_MPAYMENT_MODE + " FROM " + TABLE_MATERIAL+ " WHERE " + KEY_MCHAPTERID
                + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{chapterId});
        // The cursor is closed in finally, so a parse failure does not leave it open.
        try {
            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    DocumentView doc = new DocumentView();
                    doc.setTitle(cursor.getString(0));
                    doc.setDoc_url(cursor.getString(1));
                    doc.setSkey(cursor.getString(2));
                    doc.setPublish_date(cursor.getString(3));
                    // As with videos, a null or non-numeric appear_status or en_status throws
                    // NumberFormatException and no list is returned.
                    doc.setAppear_status(Integer.parseInt(cursor.getString(4)));
                    doc.setStatus(Integer.parseInt(cursor.getString(5)));
                    doc.setMessage(cursor.getString(6));
                    // The vid column is stored as the material id.
                    doc.setMaterial_id(cursor.getString(7));
                    doc.setMaterialpaymentstatus(cursor.getString(8));
                    materialView.add(doc);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return materialView;
        }

    /**
     * Delete User Table data
     * */
    public void deleteUserTable() {
        // DELETE without a WHERE clause empties the table but keeps its schema, so later inserts
        // work without recreating it.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.execSQL("DELETE FROM " + TABLE_USER);
        // Closing here ends the helper's open connection, and the next method on this helper
        // reopens it through getWritableDatabase.
        db.close();
    }

    /**
     * Delete Video Table data
     * */
    public void deleteVideoTable() {
        // This empties every video row, so all three video list queries return nothing until
        // addVideo is called again.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.execSQL("DELETE FROM " + TABLE_VIDEO);
        db.close();
    }

    /**
     * Delete Material Table data
     * */
    public void deleteMaterialTable() {
        // This empties every material row, so all three material list queries return nothing until
        // addMaterial is called again.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.execSQL("DELETE FROM " + TABLE_MATERIAL);
        db.close();
    }

    /**
     * Password updated
     * */
    public void passwordUpdate(String password,String user_code){
        // Unlike the delete methods, this leaves the connection open after the update.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues data = new ContentValues();
        // A new salt is made for every update, so setting the same password twice stores two
        // different strings, and each still checks correctly through hashPassword.
        data.put("user_password",hashPassword(password, null));
        // Every row whose user_code matches gets the same new value. If none match, update changes
        // nothing and its returned count of zero is ignored.
        db.update(TABLE_USER,data,"user_code = ?",new String[]{user_code});
    }
}
