/*
 * onCreate fills four fields from the active device's remote names, and the OK button writes all
 * four back before closing.
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the names remote1name..remote4name that SmsReceiver shows as the arm info of a remote.
 * A field starts with the stored name, or the remote's number, which the receiver shows
 * when no name is stored.
 */
public class RemoteNamesActivity extends AppCompatActivity {

    /**
     * Index i - 1 holds the field of remote i.
     */
    private static final int[] txtRemotes = {R.id.txtRemote1, R.id.txtRemote2, R.id.txtRemote3, R.id.txtRemote4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_names);
        // The default is the remote's number as text: remote 3 with no name shows 3.
        for (int i = 1; i <= 4; i++) {
            ((EditText) findViewById(txtRemotes[i - 1])).setText(mshDevice.getValue("remote" + i + "name", "" + i));
        }
    }

    public void onbtnOKClick(View v) {
        for (int i = 1; i <= 4; i++) {
            // All four are written, unchanged ones too; a field left empty stores an empty name,
            // which getValue then returns instead of the default number.
            mshDevice.putValue("remote" + i + "name", ((EditText) findViewById(txtRemotes[i - 1])).getText().toString());
        }
        finish();
    }
}
