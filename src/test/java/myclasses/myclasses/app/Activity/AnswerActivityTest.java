/*
 * These tests cover the two query list adapters and the answer screens against a Portal started
 * before each test and closed after it. One query map with id "7" backs both adapters. bind
 * creates a holder and binds it to position 0. The favourite test depends on the adapter writing
 * the new state back into that shared map. The last test loads the answers for query 7 from the
 * portal and opens the first one in AnswerActivityDetail.
 */
package myclasses.myclasses.app.Activity;

import static myclasses.myclasses.Portal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import myclasses.myclasses.Portal;
import myclasses.myclasses.R;
import myclasses.myclasses.adapter.QueryHistoryAdapter;
import myclasses.myclasses.adapter.QueryListingAdapter;
import myclasses.myclasses.app.LoginActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    Portal portal;
    Application app;
    /**
     * JUnit makes a new test instance for each test method, so this list holds only the single
     * query added in startPortal.
     */
    ArrayList<HashMap<String, String>> queries = new ArrayList<>();

    @Before
    public void startPortal() throws Exception {
        portal = new Portal();
        app = RuntimeEnvironment.getApplication();
        HashMap<String, String> query = new HashMap<>();
        query.put("query", "What is speed?");
        query.put("entry_time", "2026-12-01");
        query.put("is_fav", "false");
        query.put("query_id", "7");
        queries.add(query);
    }

    @After
    public void stopPortal() {
        portal.close();
    }

    <H extends RecyclerView.ViewHolder> H bind(RecyclerView.Adapter<H> adapter) {
        // A bare FrameLayout serves as the parent. The holder is returned so that tests can click
        // it or bind it again.
        H holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    int star(ImageView favourite) {
        // The Robolectric shadow reports which drawable resource the image was inflated from, so
        // tests can compare it with R.drawable constants.
        return shadowOf(favourite.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void queryRowsOpenTheirAnswers() {
        // Both rows are clicked before any intent is read. The loop then takes the two started
        // intents off the queue in the order they were started.
        bind(new QueryListingAdapter(app, queries)).itemView.performClick();
        bind(new QueryHistoryAdapter(app, queries)).itemView.performClick();
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(AnswerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("7", intent.getStringExtra("query_id"));
        }
    }

    @Test
    public void starMarksTheFavourite() throws Exception {
        // A logged-in student is needed here because the favourite the portal records carries that
        // student's id.
        LoginActivityTest.loginToLanding("STU1001", "asha123", false);
        QueryListingAdapter adapter = new QueryListingAdapter(app, queries);
        QueryListingAdapter.MyViewHolder holder = bind(adapter);
        ImageView favourite = holder.itemView.findViewById(R.id.favourite);
        assertEquals(R.drawable.ic_star_black_dactive, star(favourite));
        favourite.performClick();
        // The click request runs off the main thread. The test polls until the adapter has set
        // is_fav to "true" in the shared map.
        waitFor(() -> "true".equals(queries.get(0).get("is_fav")));
        // Binding the same holder again makes the icon reflect the updated map.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(R.drawable.ic_star_black_active, star(favourite));
        JSONObject saved = portal.data().getJSONArray("favourites").getJSONObject(0);
        assertEquals("7", saved.getString("query_id"));
        assertEquals("1", saved.getString("student_id"));
    }

    @Test
    public void listsTheAnswersAndOpensOne() {
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class,
                new Intent(app, AnswerActivity.class).putExtra("query_id", "7")).setup().get();
        // Answers arrive asynchronously, so the test waits until both rows are attached to the
        // RecyclerView.
        waitFor(() -> activity.recyclerView.getChildCount() == 2);
        TextView teacher = activity.recyclerView.getChildAt(0).findViewById(R.id.teacher);
        // The two rows use different formats. The first includes a rating and a count, and the
        // second has only the author line.
        assertEquals("By: R. Sahu, Ratings: 4.5 (12)", teacher.getText().toString());
        teacher = activity.recyclerView.getChildAt(1).findViewById(R.id.teacher);
        assertEquals("By P. Nayak", teacher.getText().toString());

        activity.recyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent started by clicking the first answer opens the detail screen, which must show
        // the answer text and a loaded picture.
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        assertEquals("Speed is distance divided by time.", ((TextView) detail.findViewById(R.id.ans)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.pic)).getDrawable());
    }
}
