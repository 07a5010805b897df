/*
 * The OK button stores the three fields through mshDevice.addDevice and closes the screen; the
 * drawer lists the new device the next time it resumes.
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a device (name, SIM number, password) and makes it the active one.
 */
public class AddDevice extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
    }

    public void onbtnOKClick(View v) {
        String name = ((EditText) findViewById(R.id.txtName)).getText().toString();
        String number = ((EditText) findViewById(R.id.txtNumber)).getText().toString();
        String password = ((EditText) findViewById(R.id.txtPassword)).getText().toString();

        // No field is checked: empty text is stored as given, and every add takes a new id, even
        // for a number already stored.
        mshDevice.addDevice(name, number, password);

        finish();
    }
}
