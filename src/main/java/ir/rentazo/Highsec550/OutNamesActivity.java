/*
 * Edits the four output labels. The fields are filled from the stored names, with "خروجی n"
 * defaults, and OK writes the texts back under out1name to out4name, the keys MainActivity.Set
 * reads for its output captions.
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class OutNamesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_names);

        init();

    }


    private void init() {
        String out1name = mshDevice.getValue("out1name", "خروجی 1");
        String out2name = mshDevice.getValue("out2name", "خروجی 2");
        String out3name = mshDevice.getValue("out3name", "خروجی 3");
        String out4name = mshDevice.getValue("out4name", "خروجی 4");


        EditText txtOut1 = (EditText) findViewById(R.id.txtOut1);
        txtOut1.setText(out1name);
        EditText txtOut2 = (EditText) findViewById(R.id.txtOut2);
        txtOut2.setText(out2name);
        EditText txtOut3 = (EditText) findViewById(R.id.txtOut3);
        txtOut3.setText(out3name);
        EditText txtOut4 = (EditText) findViewById(R.id.txtOut4);
        txtOut4.setText(out4name);

    }


    public void onbtnOKClick(View v) {

        // Texts are saved exactly as typed, with no trimming or empty check, so a cleared field
        // stores an empty string. finish then returns to the previous screen, and leaving by back
        // discards the edits.
        String out1name = ((EditText)findViewById(R.id.txtOut1)).getText().toString();
        String out2name = ((EditText)findViewById(R.id.txtOut2)).getText().toString();
        String out3name = ((EditText)findViewById(R.id.txtOut3)).getText().toString();
        String out4name = ((EditText)findViewById(R.id.txtOut4)).getText().toString();


        mshDevice.putValue("out1name", out1name);
        mshDevice.putValue("out2name", out2name);
        mshDevice.putValue("out3name", out3name);
        mshDevice.putValue("out4name", out4name);

        finish();
    }

}
