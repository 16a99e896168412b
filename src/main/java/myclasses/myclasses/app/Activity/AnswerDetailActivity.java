package myclasses.myclasses.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class AnswerDetailActivity extends AppCompatActivity {
}
