/*
 * Shows one answer from two intent extras. The solution text goes into R.id.ans, and Picasso loads
 * the answerImage address into R.id.pic, showing R.drawable.no_image while it loads and again if
 * the load fails.
 */
package myclasses.myclasses.app.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import myclasses.myclasses.R;

/**
 * One answer: its solution text and its image, from the extras AnswerListingAdapter hands on.
 */
public class AnswerDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_detail);
        ((TextView) findViewById(R.id.ans)).setText(getIntent().getStringExtra("solution"));
        Picasso.with(this).load(getIntent().getStringExtra("answerImage"))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) findViewById(R.id.pic));
    }
}
