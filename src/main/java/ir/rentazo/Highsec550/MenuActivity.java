/*
 * Settings menu screen: each button handler opens one other screen through an explicit intent, and
 * the exit handler sends the user to the launcher home screen and closes this menu.
 */
package ir.rentazo.Highsec550;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    /**
     * Every navigation handler follows this pattern, starting a new screen on top of this menu,
     * which stays on the back stack under it.
     */
    public void onbtnAlarmClick(View v) {
            Intent i2 = new Intent(this, AlarmTimeActivity.class);
            startActivity(i2);
    }

    public void onbtnSpeakerClick(View v) {
        Intent i2 = new Intent(this, Speaker.class);
        startActivity(i2);
    }

    public void onbtnInStatusClick(View v) {
        Intent i2 = new Intent(this, InStatusActivity.class);
        startActivity(i2);
    }
    public void onbtnRemoteNameClick(View v) {
        Intent i2 = new Intent(this, RemoteNamesActivity.class);
        startActivity(i2);
    }
    public void onbtnSettingClick(View v) {
        Intent i2 = new Intent(this, SettingsActivity.class);
        startActivity(i2);
    }
    public void onbtnNumbersClick(View v) {
        Intent i2 = new Intent(this, PhonesActivity.class);
        startActivity(i2);
    }
    public void onbtnTextClick(View v) {
        Intent i2 = new Intent(this, EnSmsTextActivity.class);
        startActivity(i2);
    }
    /**
     * Despite its name, this handler opens OutNamesActivity, the screen that edits the four output
     * labels shown on the main screen.
     */
    public void onbtnOutStatusClick(View v) {
        Intent i2 = new Intent(this, OutNamesActivity.class);
        startActivity(i2);
    }
    public void onbtnLanguageClick(View v) {
        Intent i2 = new Intent(this, LanguageActivity.class);
        startActivity(i2);
    }
    public void onbtnSecretClick(View v) {
        Intent i2 = new Intent(this, SecretReportActivity.class);
        startActivity(i2);
    }
    public void onbtnAboutUsClick(View v) {
        Intent i2 = new Intent(this, AboutUsActivity.class);
        startActivity(i2);
    }
    /**
     * Unlike MainActivity.Exit, this neither ends the process nor sets FLAG_ACTIVITY_NEW_TASK. It
     * brings the home screen forward and finishes only this menu, so other screens of the app stay
     * on the back stack.
     */
    public void onbtnExitClick(View v) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();

    }
    public void onbtnHelpClick(View v) {
        Intent i2 = new Intent(this, HelpActivity.class);
        startActivity(i2);
    }

    public void onbtnChargeClick(View v) {
        Intent i2 = new Intent(this, ChargeActivity.class);
        startActivity(i2);
    }
    public void onbtnSignalClick(View v) {
        Intent i2 = new Intent(this, SignalActivity.class);
        startActivity(i2);
    }
    public void onbtnRRemoveClick(View v) {
        Intent i2 = new Intent(this, Rremote.class);
        startActivity(i2);
    }


}
