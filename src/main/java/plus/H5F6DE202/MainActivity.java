/*
 * Entry screen that only inflates the activity_main layout when it is created and has no other
 * behaviour.
 */
package plus.H5F6DE202;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {



    private static final String deviceId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }


}
