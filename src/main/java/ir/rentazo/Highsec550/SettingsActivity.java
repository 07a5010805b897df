/*
 * onCreate shows the current app-wide LoginPass, and the OK button stores whatever the field
 * holds, then closes.
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the login password LoginPass that MainActivity.loginCheck reads; empty means no login.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((EditText) findViewById(R.id.txtLoginPass)).setText(mshDevice.getPublicValue("LoginPass", ""));
    }

    public void onbtnOKClick(View v) {
        // Stored app-wide rather than per device, so one password guards every device; saving an
        // empty field stores empty text.
        mshDevice.putPublicValue("LoginPass", ((EditText) findViewById(R.id.txtLoginPass)).getText().toString());
        finish();
    }
}
