package myclasses.myclasses.app;

import androidx.appcompat.app.AppCompatActivity;

public class RefferToUser extends AppCompatActivity {
}
