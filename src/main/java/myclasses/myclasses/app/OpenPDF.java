/*
 * Passes a local PDF to an app that views PDFs, then closes itself. The url extra is a file path,
 * which FileProvider turns into a content uri under the myclasses.myclasses.provider authority.
 * The read-permission flag lets the receiving app open that uri.
 */
package myclasses.myclasses.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the decrypted material at the url extra to a PDF viewer, through GenericFileProvider.
 */
public class OpenPDF extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("url"));
        Uri uri = FileProvider.getUriForFile(this, "myclasses.myclasses.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }
}
