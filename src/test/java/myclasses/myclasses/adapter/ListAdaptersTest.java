/*
 * These tests render rows from each list adapter under Robolectric and check the text, colours and
 * visibility the rows show. Each test builds an adapter from in-memory items, asks it for a row
 * inside the shared FrameLayout parent and reads child views by id. The cases cover heading and
 * video rows, HTML notifications, note rows with dates, and class title rows. One test follows a
 * click into the video player. The chapter test first logs in against a Portal so that
 * DatabaseHandler holds synced content.
 */
package myclasses.myclasses.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import myclasses.myclasses.Portal;
import myclasses.myclasses.R;
import myclasses.myclasses.app.LoginActivityTest;
import myclasses.myclasses.app.PlayYouTubeVideo;
import myclasses.myclasses.database.DatabaseHandler;
import myclasses.myclasses.item.Notification;
import myclasses.myclasses.item.OnlineVideos;
import myclasses.myclasses.item.VideoClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    Application app;
    FrameLayout parent;

    @Before
    public void setUp() {
        // setUp runs before every test, so each test gets a fresh parent and nothing is left over
        // from an earlier one.
        app = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(app);
    }

    /**
     * findViewById returns null for an id the row does not contain, so a wrong layout fails as a
     * NullPointerException at the caller's getText.
     */
    TextView text(View row, int id) {
        return row.findViewById(id);
    }

    <H extends RecyclerView.ViewHolder> String noteRow(RecyclerView.Adapter<H> adapter) {
        // Uses view type 0 and binds only position 0, so only the first item is read, and the
        // adapter must hold at least one item.
        H holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return text(holder.itemView, R.id.videonote).getText().toString();
    }

    @Test
    public void onlineVideoRowsAreHeadingsOrPlayable() {
        // The first item has id "0" and no link and is expected to render as a heading. The second
        // has a link and is expected to render as a playable video row.
        OnlineVideoAdapter adapter = new OnlineVideoAdapter(app, new ArrayList<>(Arrays.asList(
                new OnlineVideos("0", "Physics", ""), new OnlineVideos("5", "Motion part 1", "https://video.example/watch?v=5"))));
        // Passing null as convertView makes the adapter inflate a new row instead of reusing one.
        View heading = adapter.getView(0, null, parent);
        assertEquals(Color.RED, text(heading, R.id.txtTitle).getCurrentTextColor());
        assertEquals(View.GONE, heading.findViewById(R.id.online_video).getVisibility());
        View video = adapter.getView(1, null, parent);
        assertEquals("Motion part 1", text(video, R.id.txtTitle).getText().toString());
        assertEquals(Color.BLACK, text(video, R.id.txtTitle).getCurrentTextColor());
        assertEquals(View.VISIBLE, video.findViewById(R.id.online_video).getVisibility());

        // The click should start PlayYouTubeVideo. getNextStartedActivity takes that intent off
        // the shadow application's queue.
        video.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayYouTubeVideo.class.getName(), intent.getComponent().getClassName());
        // Building the player from the captured intent checks that the link travels all the way
        // into its WebView, which is taken to be the first child of the content frame.
        PlayYouTubeVideo player = Robolectric.buildActivity(PlayYouTubeVideo.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://video.example/watch?v=5", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void notificationRowsShowTheirHtmlAsText() {
        NotificationAdapter adapter = new NotificationAdapter(app, new ArrayList<>(Arrays.asList(
                new Notification("<b>Holiday</b>", "School is <i>closed</i> &amp; quiet"))));
        View row = adapter.getView(0, null, parent);
        assertEquals("Holiday", text(row, R.id.txtTitle).getText().toString());
        // The HTML is expected to be rendered as plain text, with tags dropped and the &amp;
        // entity decoded to "&".
        assertEquals("School is closed & quiet", text(row, R.id.txtContent).getText().toString());
    }

    @Test
    public void noteRowsShowTheNoteWithItsDate() {
        HashMap<String, String> note = new HashMap<>();
        note.put("note", "Revise chapter 2");
        note.put("entry_time", "2026-12-01");
        ArrayList<HashMap<String, String>> notes = new ArrayList<>(Arrays.asList(note));
        // Both adapters get the same note map. VideoListAdapter puts "Date : " before the entry
        // time, while DocListAdapter separates the two with a newline only.
        assertEquals("Revise chapter 2\nDate : 2026-12-01", noteRow(new VideoListAdapter(app, notes)));
        assertEquals("Revise chapter 2\n2026-12-01", noteRow(new DocListAdapter(app, notes)));
    }

    @Test
    public void videoChapterRowsCountTheStoredVideos() throws Exception {
        // try-with-resources closes the portal right after the login. The synced rows stay in the
        // app database, so the adapter below reads them without a server.
        try (Portal portal = new Portal()) {
            LoginActivityTest.loginToLanding("STU1001", "asha123", false);
        }
        VideoChapterAdapter adapter = new VideoChapterAdapter(app, new DatabaseHandler(app).getChapterVideoList("1"));
        // The expected text has two spaces before the parenthesis, and the assertion matches it
        // exactly.
        assertEquals("Motion  (No. of videos 2)", text(adapter.getView(0, null, parent), R.id.txtTitle).getText().toString());
    }

    @Test
    public void classRowsShowTheTitles() {
        ArrayList<VideoClass> classes = new ArrayList<>(Arrays.asList(new VideoClass("10", "Class 10", "")));
        // The same one-item list backs all four adapters, and each must put the item's title into
        // txtTitle.
        BaseAdapter[] adapters = {new VideoClassAdapter(app, classes), new UserClassAdapter(app, classes),
                new UserLoadStateAdapter(app, classes), new UserLoadCourseAdapter(app, classes)};
        for (BaseAdapter adapter : adapters) {
            assertEquals("Class 10", text(adapter.getView(0, null, parent), R.id.txtTitle).getText().toString());
        }
    }
}
