/*
 * onCreate inflates the shared layout and puts values() into its one text view, so subclasses only
 * override values().
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with its title that shows the stored values which its subclass lists in values().
 */
public class ValuesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_values);
        TextView txtValues = (TextView) findViewById(R.id.txtValues);
        // values() runs only here, so the text shows the state stored at creation and is not
        // refreshed.
        txtValues.setText(values());
    }

    /**
     * This empty default leaves the title-only screens blank.
     */
    protected String values() {
        return "";
    }
}
