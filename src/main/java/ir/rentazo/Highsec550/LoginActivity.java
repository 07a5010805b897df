/*
 * The OK button compares the typed text with the app-wide LoginPass. A match sets the static
 * mshDevice.Login flag and closes the screen; otherwise a toast reports the wrong password and the
 * screen stays.
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the stored login password; the right one logs this session in and goes back.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void onbtnOKClick(View v) {
        String pass = ((EditText) findViewById(R.id.txtPassword)).getText().toString();
        // With no LoginPass stored, empty input matches.
        if (pass.equals(mshDevice.getPublicValue("LoginPass", ""))) {
            // Login is a static field and is not stored, so it lasts only while the process lives.
            mshDevice.Login = true;
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "رمز اشتباه است", Toast.LENGTH_LONG).show();
        }
    }
}
