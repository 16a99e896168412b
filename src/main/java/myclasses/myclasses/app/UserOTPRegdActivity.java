package myclasses.myclasses.app;

import androidx.appcompat.app.AppCompatActivity;

public class UserOTPRegdActivity extends AppCompatActivity {
}
