/*
 * Fills a list with study material rows and decides, row by row, whether each material may be
 * opened and how. Each row shows a title and an open or closed lock icon chosen from the item's
 * subscription flag and payment status, and the same two fields gate the click handlers. An online
 * click asks the server for a material link through a shared Volley queue and opens it in a viewer
 * activity. An offline click decrypts an encrypted copy from external storage into a fixed output
 * PDF on a background thread, then opens that file. Click handlers are attached only while USB
 * debugging is switched off.
 */
package myclasses.myclasses.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import myclasses.myclasses.R;
import myclasses.myclasses.app.OnlineViewPDFActivity;
import myclasses.myclasses.app.OpenPDF;
import myclasses.myclasses.app.UserSessionManager;
import myclasses.myclasses.item.DocumentView;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentViewAdapter extends BaseAdapter {

    /**
     * Rows are read by position both when binding and inside click handlers, which look the item
     * up again at click time instead of keeping the bound one.
     */
    ArrayList<DocumentView> arrayList;
    Context mContext;

    /**
     * Root of external storage under which the materials folder lives; every path built from it
     * has a "/mnt/media_rw/" part rewritten to "/storage/".
     */
    private String final_path;
    /**
     * Passed to the PDF viewer as the "cid" extra.
     */
    private String subjectId;
    /**
     * Shared by all rows, so the USB debugging toast appears at most once per adapter instance.
     */
    private boolean adbWarned;
    /**
     * Created on the first online request and reused for later ones.
     */
    private RequestQueue requestQueue;

    public DocumentViewAdapter(Context mContext, ArrayList<DocumentView> arrayList, String final_path, String subjectId) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        this.final_path = final_path;
        this.subjectId = subjectId;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;

        // ViewHolder pattern: child views are looked up only when a row is first inflated and then
        // kept in the row's tag for reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = mInflater.inflate(R.layout.doc_view, null);
            holder = new ViewHolder();
            holder.txt_title = vi.findViewById(R.id.txtTitle);
            holder.lock_mark = vi.findViewById(R.id.publishdate);
            holder.view_offline = vi.findViewById(R.id.view_offline);
            holder.view_online = vi.findViewById(R.id.view_online);

            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        // Hides the extension for display, e.g. "Algebra.pdf" becomes "Algebra " with a trailing
        // space.
        holder.txt_title.setText(arrayList.get(position).getTitle().replace(".pdf"," "));

        // Lock icon rule: a subscription flag of "0" shows the open icon; otherwise the icon is
        // open only when the payment status is non-zero, so flag "1" with status 0 shows the
        // closed lock.
        int material_payment_status = arrayList.get(position).getStatus();
        if (arrayList.get(position).getMaterialpaymentstatus().equals("0")) {

            holder.lock_mark.setBackground(ContextCompat.getDrawable(mContext, R.drawable.open_img));
        } else {

            /*login and payment status*/
            if (material_payment_status != 0) {

                holder.lock_mark.setBackground(ContextCompat.getDrawable(mContext, R.drawable.open_img));

            } else {

                holder.lock_mark.setBackground(ContextCompat.getDrawable(mContext, R.drawable.close_image));
            }

        }

        // Only the online view button is visible in each row.
        holder.view_offline.setVisibility(View.GONE);


        // The USB debugging setting is read on every bind; when it is on, this call sets no
        // listeners.
        if( Settings.Secure.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 0 ) {

            holder.view_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Values are re-read at click time from the captured position, and the
                    // decision tree matches the lock icon rule above.
                    int material_payment_status = arrayList.get(position).getStatus();
                    String is_subcribed = arrayList.get(position).getMaterialpaymentstatus();

                    String materialId = arrayList.get(position).getMaterial_id();

                    // Flag "0" opens online without checking payment, provided a network is up.
                    if(is_subcribed.equals("0")){
                        try{
                            if (checkInternetConnection()) {
                                loadMoterial(materialId);
                            } else {

                                Toast.makeText(mContext,"This is ONLINE mode. Please connect to internet",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else{
                        /*
                         * login and payment
                         * */
                        if (material_payment_status != 0) {

                            // Paid material takes the same online path as flag "0".
                            if (checkInternetConnection()) {
                                loadMoterial(materialId);

                            } else {

                                Toast.makeText(mContext,"This is ONLINE mode. Please connect to internet",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Unpaid material gets a long snackbar whose action opens the payment
                            // page in a browser.
                            Snackbar.make(holder.txt_title, "This Material can be opened after instalment payment. Please pay HERE", Snackbar.LENGTH_LONG)
                                    .setAction("Click", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://www.tutor-portal.example/login.php"));
                                            mContext.startActivity(intent);
                                        }
                                    }).show();
                        }

                    }

                }
            });

            holder.view_offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Offline open uses the same gate as the online handler, but reads the
                    // encrypted local copy instead of asking the server.
                    int material_payment_status = arrayList.get(position).getStatus();
                    String is_subcribed = arrayList.get(position).getMaterialpaymentstatus();
                    String materialId = arrayList.get(position).getMaterial_id();

                    if(is_subcribed.equals("0")){

                        String fileName = arrayList.get(position).getTitle();
                        String key = arrayList.get(position).getSkey();
                        String mid = arrayList.get(position).getId();
                        String sid = arrayList.get(position).getSid();

                        try {
                            // The stored key is Base64 text; it is decoded to bytes and read back
                            // as a UTF-8 string, which viewDoc turns into the AES key. Malformed
                            // Base64 throws IllegalArgumentException and lands in the outer catch.
                            byte[] data = Base64.decode(key, Base64.DEFAULT);


                            String skey = "";

                            try {
                                skey = new String(data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // With a final_path of "/mnt/media_rw/ABCD", the rewrite yields a path
                            // starting "/storage/ABCD/", the same path viewDoc later reads.
                            String f_path = final_path + "/Vidwan/.materials/" + fileName;
                            f_path = f_path.replace("/mnt/media_rw/", "/storage/").trim();

                            File encryptedFile = new File(f_path);

                            // Only an existing encrypted file is decrypted; otherwise a snackbar
                            // points the user to the ordering page.
                            if (encryptedFile.exists()) {

                                viewDoc(fileName, skey, mid, sid); // Decrypt and open the document
                            } else {


                                Snackbar.make(holder.txt_title, "file doesn't exits in your SD card. To subscribe all offline videos/material of your batch please order Here", Snackbar.LENGTH_LONG)
                                        .setAction("Click", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://www.tutor-portal.example/login.php"));
                                                mContext.startActivity(intent);
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {

                        // Paid material repeats the flag "0" branch step for step.
                        if (material_payment_status != 0) {

                            String fileName = arrayList.get(position).getTitle();
                            String key = arrayList.get(position).getSkey();
                            String mid = arrayList.get(position).getId();
                            String sid = arrayList.get(position).getSid();

                            try {
                                byte[] data = Base64.decode(key, Base64.DEFAULT);


                                String skey = "";

                                try {
                                    skey = new String(data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                String f_path = final_path + "/Vidwan/.materials/" + fileName;
                                f_path = f_path.replace("/mnt/media_rw/", "/storage/").trim();

                                File encryptedFile = new File(f_path);

                                if (encryptedFile.exists()) {

                                    viewDoc(fileName, skey, mid, sid); // Decrypt and open the document
                                } else {


                                    Snackbar.make(holder.txt_title, "file doesn't exits in your SD card. To subscribe all offline videos/material of your batch please order Here", Snackbar.LENGTH_LONG)
                                            .setAction("Click", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://www.tutor-portal.example/login.php"));
                                                    mContext.startActivity(intent);
                                                }
                                            }).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Unpaid material gets the payment snackbar, as in the online handler.
                            Snackbar.make(holder.txt_title, "This Material can be opened after instalment payment. Please pay HERE", Snackbar.LENGTH_LONG)
                                    .setAction("Click", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://www.tutor-portal.example/login.php"));
                                            mContext.startActivity(intent);
                                        }
                                    }).show();
                        }

                    }

                }
            });


        } else if (!adbWarned) {

            // once for the list, not for every row
            adbWarned = true;
            Toast.makeText(mContext,"Disable your phone setting USB debug option!",Toast.LENGTH_SHORT).show();
        }


        return vi;
    }

    /**
     * Decrypts the named file on a worker thread into one of two fixed output paths, replacing any
     * earlier decrypted material there, and then opens the result. A modal spinner stays up until
     * the thread ends, whether it succeeds or fails.
     */
    private void viewDoc(final String fileName, final String skey, final String mid, final String sid) {

        final ProgressDialog progDailog = ProgressDialog.show(
                mContext, "", "Please wait...", true);
        final Thread decrypt = new Thread() {
            public void run() {
                try {
                    // failed stays 0 when the output file already exists or is created, and
                    // becomes 1 only if creating it throws IOException.
                    int failed = 0;
                    String f_finalpath = final_path + "/Vidwan/.materials/play/material.pdf";
                    f_finalpath = f_finalpath.replace("/mnt/media_rw/", "/storage/").trim();
                    File file = new File(f_finalpath);


                    try {

                        // A path that is a directory is kept as is; opening an output stream on it
                        // then fails into the outer catch.
                        if (file.exists() || file.isDirectory()) {
                            failed = 0;
                        } else {
                            file.createNewFile();
                            failed = 0;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = 1;
                    }
                    // Fall back to the Downloads folder when the SD card path can't be written
                    if (failed != 0) {
                        String finalpath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/material.pdf";
                        file = new File(finalpath);
                        // An IOException here is not caught locally; it ends in the outer catch,
                        // which shows the failure toast.
                        if (!file.exists() && !file.isDirectory()) {
                            file.createNewFile();
                        }
                    }


                    String f_path = final_path + "/Vidwan/.materials/" + fileName;
                    f_path = f_path.replace("/mnt/media_rw/", "/storage/").trim();

                    // try-with-resources closes both streams even when an exception is thrown
                    // partway.
                    try (FileOutputStream fos = new FileOutputStream(file);
                         FileInputStream fis = new FileInputStream(f_path)) {


                        // Plain "AES" uses the provider's default mode and padding, which must
                        // match how the file was encrypted. The key bytes come from the platform
                        // default charset and must number 16, 24 or 32; any other length makes
                        // init throw, and the user sees the failure toast.
                        Cipher c = Cipher.getInstance("AES");
                        SecretKeySpec secret = new SecretKeySpec(skey.getBytes(),"AES");
                        c.init(Cipher.DECRYPT_MODE,secret);
                        CipherOutputStream cos = new CipherOutputStream(fos, c);
                        int b;
                        byte[] d = new byte[1024];

                        // Reads in 1024-byte chunks; b is the count actually read, so a short
                        // final read writes only that many bytes.
                        while ((b = fis.read(d)) != -1) {

                            cos.write(d, 0, b);

                        }


                        cos.flush();
                        // Closing the cipher stream finishes the cipher, which writes the last
                        // block and checks padding, and also closes fos; the output is complete
                        // only after this call.
                        cos.close();
                    }

                    // Hands the decrypted path to the viewer before the spinner is dismissed.
                    displayDoc(String.valueOf(file), mid, sid);


                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, ensures the Downloads folder exists and posts the toast to the
                    // main looper, because this code runs on the worker thread.
                    String finalpath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
                    new File(finalpath).mkdir();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "The material could not be opened", Toast.LENGTH_LONG).show();
                        }
                    });

                }
                // Reached after success and after any caught exception, so the spinner does not
                // stay up.
                progDailog.dismiss();
            }

        };


        decrypt.start();
    }

    /**
     * Starts OpenPDF on a separate thread with the decrypted file path, the item's mid and sid,
     * and subjectId as "cid".
     */
    private void displayDoc(final String dec_path, final String mid, final String sid) {
        final Thread opener = new Thread() {
            public void run() {

                Intent intent = new Intent(mContext,OpenPDF.class);
                intent.putExtra("url",dec_path);
                intent.putExtra("mid",mid);
                intent.putExtra("sid",sid);
                intent.putExtra("cid",subjectId);
                mContext.startActivity(intent);
            }
        };
        opener.start();
    }


    /**
     * Asks the server for a viewable link to one material and opens it in OnlineViewPDFActivity.
     * The material id and the session's user_code travel as query parameters, and the POST body
     * stays empty. Volley delivers both callbacks on the main thread, so the toasts and
     * startActivity need no handoff.
     */
    private void loadMoterial(final String moterialId) {

        UserSessionManager userSession = new UserSessionManager(mContext);

        HashMap<String, String> user = userSession.getUserDetails();
        final String userCode = user.get("user_code");
        // The base URL must already end where a query parameter can follow, because "material_id="
        // is appended to it directly.
        String url = ServerLink.get_material_url+"material_id="+moterialId+"&userId="+userCode;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject object = new JSONObject(response);
                            // Status 1 opens material_url; any other status, or a body that is not
                            // JSON or lacks either field, shows the same not-available toast.
                            int status = object.getInt("status");

                            if(status == 1){


                                String materialUrl = object.getString("material_url");

                                Intent intent = new Intent(mContext, OnlineViewPDFActivity.class);
                                intent.putExtra("pdf_url",materialUrl);
                                mContext.startActivity(intent);


                            }else {

                                Toast.makeText(mContext,"Material isn't available",Toast.LENGTH_LONG).show();
                            }


                        }catch (JSONException je){
                            je.printStackTrace();
                            Toast.makeText(mContext,"Material isn't available",Toast.LENGTH_LONG).show();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                // Covers any network, HTTP or timeout error reported by Volley.
                Toast.makeText(mContext,"The material could not be loaded, please try again",Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body is empty; all parameters travel in the URL.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // one queue for the list's requests, not a new one for each click
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mContext);
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; with no active network it returns false.
     */
    private boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {

            return false;
        }
    }


    /**
     * Holds the row's child views, found once at inflate time and kept as the row's tag.
     */
    class ViewHolder {
        TextView txt_title;
        ImageView lock_mark;
        ImageView view_note,view_online,view_offline;

    }
}
