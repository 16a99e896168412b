/*
 * Browses locally stored material in three levels on a single ListView. The level field records
 * what is showing: subjects (0), one subject's chapters (1) or one chapter's materials (2). Each
 * tap or back press replaces the adapter with rows from DatabaseHandler. subjectId is kept from
 * the subject tap so that back from materials can rebuild the chapter list, and so the material
 * adapter receives it along with the storage path.
 */
package myclasses.myclasses.app.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;

import myclasses.myclasses.adapter.DocChapterAdapter;
import myclasses.myclasses.adapter.DocSubjectAdapter;
import myclasses.myclasses.adapter.DocumentViewAdapter;
import myclasses.myclasses.app.LoginActivity;
import myclasses.myclasses.database.DatabaseHandler;
import myclasses.myclasses.item.DocChapter;
import myclasses.myclasses.item.DocSubject;

/**
 * The student's home after login: the synced material subjects, then a subject's chapters, then a
 * chapter's materials. Back goes up one level.
 */
public class LandingActivity extends AppCompatActivity {
    ListView list;
    DatabaseHandler db;
    /**
     * final_path is the storage root handed to DocumentViewAdapter; subjectId is the subject
     * picked at level 0.
     */
    String final_path, subjectId;
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        db = new DatabaseHandler(LandingActivity.this);

        HashSet<String> mounts = LoginActivity.getExternalMounts();
        // Takes an entry of the set when any mount is found, otherwise the primary external
        // storage directory; a HashSet has no order, so with several mounts which one is used is
        // not fixed.
        final_path = mounts.isEmpty() ? Environment.getExternalStorageDirectory().getPath() : mounts.iterator().next();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at level 2 match neither branch and do nothing here.
                if (level == 0) {
                    // Rows at level 0 are DocSubject items, so this cast holds only while level is
                    // 0; the id is kept for showChapters and the material adapter.
                    subjectId = ((DocSubject) parent.getItemAtPosition(position)).getSubid();
                    showChapters();
                } else if (level == 1) {
                    String chapterId = ((DocChapter) parent.getItemAtPosition(position)).getSubid();
                    // Set by hand because this step has no show method of its own, unlike levels 0
                    // and 1.
                    level = 2;
                    list.setAdapter(new DocumentViewAdapter(LandingActivity.this, db.getAllMaterialList(chapterId), final_path, subjectId));
                }
            }
        });
        showSubjects();
    }

    void showSubjects() {
        level = 0;
        list.setAdapter(new DocSubjectAdapter(LandingActivity.this, db.getSubjectMaterialList()));
    }

    void showChapters() {
        level = 1;
        list.setAdapter(new DocChapterAdapter(LandingActivity.this, db.getChapterMaterialList(subjectId)));
    }

    @Override
    public void onBackPressed() {
        // Back steps up one level: materials to chapters (rebuilt from the kept subjectId),
        // chapters to subjects, and only at the top does the activity itself handle back.
        if (level == 2) {
            showChapters();
        } else if (level == 1) {
            showSubjects();
        } else {
            super.onBackPressed();
        }
    }
}
