/*
 * Main screen of an SMS-driven alarm controller. It shows the stored state of the active device
 * (four outputs, arm mode, phone line and power) and sends command texts to that device's number
 * after a confirmation dialog. The drawer picks a device by position, and the attached
 * PlaceholderFragment reports its section number back through onSectionAttached, which makes that
 * device active and redraws. A Timer posts myRefresh to the main thread every three seconds, so
 * values changed elsewhere through mshDevice reach the screen without user action. Every command
 * goes through Send, which fills in the password, and then through CheckTime's rate limit before
 * SmsManager sends it.
 */
package ir.rentazo.Highsec550;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Title shown in the action bar; it is replaced with the active device's name on each refresh.
     */
    private CharSequence mTitle;
    public Toolbar mToolbar = null;

    /**
     * Static send parameters: Send fills them and the confirmation listener reads them only when
     * the user taps yes, so the text sent is always the one from the latest Send call, even if an
     * older dialog is the one confirmed.
     */
    static String phoneNumber;
    static String smsMessage;
    static String password;
    static String name;
    static String value;
    static boolean result;

    /**
     * The refresh timer is created in TimerStart and cancelled in onDestroy. The handler is built
     * while the activity is constructed on the main thread, so anything posted to it runs where
     * views may be touched.
     */
    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The drawer fragment must exist in activity_main under navigation_drawer, because setUp
        // is called on it without a null check.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // init has to come after setContentView and the drawer setup, because it selects a section
        // and starts the timer that redraws views.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from stored values each time the activity returns to the foreground, then may
        // open the login screen on top of it.
        Set();

        loginCheck();

    }

    @Override
    protected void onDestroy() {
        // Stops the periodic refresh so the timer thread no longer posts myRefresh for a destroyed
        // activity; timer is assigned through init during onCreate.
        timer.cancel();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back never closes this screen directly: confirming calls Exit, and declining leaves
        // everything as it is.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("خروج")
                .setMessage("آیا می خواهید خارج شوید؟")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Exit();
                    }
                })
                .setNegativeButton("خیر", null)
                .show();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Sections are numbered from one while drawer positions start at zero, so position 0
        // builds section 1; the fragment's onAttach then passes that number to onSectionAttached.
        fragmentManager.beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
                .commit();
    }

    /**
     * Called from PlaceholderFragment.onAttach. The section number is used directly as the active
     * device index: drawer position 2 gives section 3 and device index 3, and then the title and
     * all indicators are redrawn for that device.
     */
    public void onSectionAttached(int number) {
        mshDevice.setActiveDeviceIndex(number);
        myRefresh();
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens a screen or exits and returns true to consume the event; home and
        // unknown ids fall through to the default handling.
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_add_device:
                Intent i1 = new Intent(this, AddDevice.class);
                startActivity(i1);
                return true;
            case R.id.menu_setting:
                Intent i6 = new Intent(this, MenuActivity.class);
                startActivity(i6);
                return true;
            case R.id.menu_debug:
                Intent i7 = new Intent(this, DebugActivity.class);
                startActivity(i7);
                return true;

            case R.id.menu_Exit:
                Exit();
                return true;
            case R.id.menu_home:
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on the main thread every three seconds through the timer, and also after each section
     * switch; it reloads the title from the active device and redraws every indicator.
     */
    public void myRefresh() {
        mTitle = mshDevice.getActiveDeviceName();
        restoreActionBar();
        Set();
    }

    public void init() {

        mshDevice.setAppContext(getApplicationContext());

        // Reverses the numbering in onSectionAttached: active index 2 gives position 1, which
        // becomes section 2 again, so the stored device stays active at start.
        mTitle = mshDevice.getActiveDeviceName();
        // Show the section of the active device.
        onNavigationDrawerItemSelected(mshDevice.getActiveDeviceIndex() - 1);

        // The timer starts before permissions are requested, and its first refresh comes three
        // seconds later.
        TimerStart();

        getPermissions();

    }


    public void loginCheck() {
        // The login screen opens only when a non-empty LoginPass is stored and the Login flag is
        // still false. While no password is stored, the flag is simply set to true and no login is
        // asked for.
        if (mshDevice.getPublicValue("LoginPass", "").equals("") == false && mshDevice.Login == false) {
            Intent k3 = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(k3);
        } else {
            mshDevice.Login = true;
        }
    }



    public void Exit() {
        // Brings the launcher home screen forward, then System.exit ends the whole process,
        // including any other screens of the app still on the back stack.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
        finish();
    }

    public void onPortClick(View v) {
        // The view tag must be a String of two parts joined by an underscore, and the second
        // character of the first part gives the output number. For example, tag "x2_on" gives name
        // "R2", value "on" and command "*x2passon", in which Send later replaces "pass" with the
        // password.
        String s = (String) v.getTag();
        String[] arrStr = s.split("_");

        try {
            name = "R" + arrStr[0].charAt(1);
            value = arrStr[1];
            Send("*"+arrStr[0]+"pass"+arrStr[1]);
        } catch (Exception ex) {
            // A tag without an underscore, or whose first part is shorter than two characters,
            // throws an index error here; that error is shown as a toast and nothing is sent.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Each of these four buttons sends a fixed code (*53, *15, *16 or *17) with the pass
     * placeholder and records the requested action in the static name and value fields.
     */
    public void onbtnOutStatusClick(View v) {
        name = "out";
        value = "";
        Send("*53pass");
    }

    public void onbtnArmClick(View v) {
        name = "arm";
        value = "on";
        Send("*15pass");
    }
    public void onbtnDisArmClick(View v) {
        name = "arm";
        value = "off";
        Send("*16pass");
    }
    public void onbtnHalfArmClick(View v) {
        name = "arm";
        value = "half";
        Send("*17pass");
    }

    /**
     * Redraws every indicator from values read through mshDevice.getValue, using the given
     * defaults for missing keys. Each relay has a pair of images: "off" highlights the off image,
     * "on" highlights the on image, and any other value leaves both unchanged.
     */
    void Set() {

        // Any exception, such as a view id missing from the current layout, ends the redraw
        // silently and leaves the remaining indicators as they were.
        try {


            String R1 = mshDevice.getValue("r1", "off");
            String R2 = mshDevice.getValue("r2", "off");
            String R3 = mshDevice.getValue("r3", "off");
            String R4 = mshDevice.getValue("r4", "off");



            if (R1.equals("off")) {
                ImageView imgOFF1 = (ImageView) findViewById(R.id.imgOFF1);
                imgOFF1.setImageResource(R.drawable.off2);
                ImageView imgON1 = (ImageView) findViewById(R.id.imgON1);
                imgON1.setImageResource(R.drawable.on1);
            } else if (R1.equals("on")) {
                ImageView imgOFF1 = (ImageView) findViewById(R.id.imgOFF1);
                imgOFF1.setImageResource(R.drawable.off1);
                ImageView imgON1 = (ImageView) findViewById(R.id.imgON1);
                imgON1.setImageResource(R.drawable.on2);
            }

            if (R2.equals("off")) {
                ImageView imgOFF2 = (ImageView) findViewById(R.id.imgOFF2);
                imgOFF2.setImageResource(R.drawable.off2);
                ImageView imgON2 = (ImageView) findViewById(R.id.imgON2);
                imgON2.setImageResource(R.drawable.on1);
            } else if (R2.equals("on")) {
                ImageView imgOFF2 = (ImageView) findViewById(R.id.imgOFF2);
                imgOFF2.setImageResource(R.drawable.off1);
                ImageView imgON2 = (ImageView) findViewById(R.id.imgON2);
                imgON2.setImageResource(R.drawable.on2);
            }

            if (R3.equals("off")) {
                ImageView imgOFF3 = (ImageView) findViewById(R.id.imgOFF3);
                imgOFF3.setImageResource(R.drawable.off2);
                ImageView imgON3 = (ImageView) findViewById(R.id.imgON3);
                imgON3.setImageResource(R.drawable.on1);
            } else if (R3.equals("on")) {
                ImageView imgOFF3 = (ImageView) findViewById(R.id.imgOFF3);
                imgOFF3.setImageResource(R.drawable.off1);
                ImageView imgON3 = (ImageView) findViewById(R.id.imgON3);
                imgON3.setImageResource(R.drawable.on2);
            }

            if (R4.equals("off")) {
                ImageView imgOFF4 = (ImageView) findViewById(R.id.imgOFF4);
                imgOFF4.setImageResource(R.drawable.off2);
                ImageView imgON4 = (ImageView) findViewById(R.id.imgON4);
                imgON4.setImageResource(R.drawable.on1);
            } else if (R4.equals("on")) {
                ImageView imgOFF4 = (ImageView) findViewById(R.id.imgOFF4);
                imgOFF4.setImageResource(R.drawable.off1);
                ImageView imgON4 = (ImageView) findViewById(R.id.imgON4);
                imgON4.setImageResource(R.drawable.on2);
            }

            String out1name = mshDevice.getValue("out1name", "خروجی 1");
            String out2name = mshDevice.getValue("out2name", "خروجی 2");
            String out3name = mshDevice.getValue("out3name", "خروجی 3");
            String out4name = mshDevice.getValue("out4name", "خروجی 4");
            TextView txtOut1 = (TextView) findViewById(R.id.txtOut1);
            txtOut1.setText(out1name);
            TextView txtOut2 = (TextView) findViewById(R.id.txtOut2);
            txtOut2.setText(out2name);
            TextView txtOut3 = (TextView) findViewById(R.id.txtOut3);
            txtOut3.setText(out3name);
            TextView txtOut4 = (TextView) findViewById(R.id.txtOut4);
            txtOut4.setText(out4name);


            // There are three arm states: "off", "on", and any other value, such as "half" from
            // the half-arm button, which highlights the half-arm image.
            String arm = mshDevice.getValue("arm", "off");
            String armType = mshDevice.getValue("armType", "sms");
            String armInfo = mshDevice.getValue("armInfo", "          ");
            if (arm.equals("off")) {
                ImageView imgArm = (ImageView) findViewById(R.id.imgArm);
                imgArm.setImageResource(R.drawable.arm1);
                ImageView imgDisArm = (ImageView) findViewById(R.id.imgDisArm);
                imgDisArm.setImageResource(R.drawable.disarm2);
                ImageView imgHalfArm = (ImageView) findViewById(R.id.imgHalfArm);
                imgHalfArm.setImageResource(R.drawable.halfarm1);

            } else if (arm.equals("on")) {
                ImageView imgArm = (ImageView) findViewById(R.id.imgArm);
                imgArm.setImageResource(R.drawable.arm2);
                ImageView imgDisArm = (ImageView) findViewById(R.id.imgDisArm);
                imgDisArm.setImageResource(R.drawable.disarm1);
                ImageView imgHalfArm = (ImageView) findViewById(R.id.imgHalfArm);
                imgHalfArm.setImageResource(R.drawable.halfarm1);

            } else {
                ImageView imgArm = (ImageView) findViewById(R.id.imgArm);
                imgArm.setImageResource(R.drawable.arm1);
                ImageView imgDisArm = (ImageView) findViewById(R.id.imgDisArm);
                imgDisArm.setImageResource(R.drawable.disarm1);
                ImageView imgHalfArm = (ImageView) findViewById(R.id.imgHalfArm);
                imgHalfArm.setImageResource(R.drawable.halfarm2);

            }

            // The arm source picks the info icon, and an unknown type shows the launcher icon.
            if (armType.equals("sms")) {
                ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
                imgInfo.setImageResource(R.drawable.sms2);
            } else if (armType.equals("call")) {
                ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
                imgInfo.setImageResource(R.drawable.phone2);
            } else if (armType.equals("remote")) {
                ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
                imgInfo.setImageResource(R.drawable.remote);
            } else if (armType.equals("keypad")) {
                ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
                imgInfo.setImageResource(R.drawable.keypad);
            } else {
                ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
                imgInfo.setImageResource(R.drawable.ic_launcher);
            }

            TextView txtInfo = (TextView) findViewById(R.id.txtInfo);
            txtInfo.setText(armInfo);


            String line = mshDevice.getValue("line", "off");
            String power = mshDevice.getValue("power", "off");

            // Only the exact value "off" shows the line or power as cut; any other value,
            // including an empty string, shows it as connected.
            if (line.equals("off")) {
                ImageView imgphone = (ImageView) findViewById(R.id.imgphone);
                imgphone.setImageResource(R.drawable.rphone2);
                TextView txtphone = (TextView) findViewById(R.id.txtphone);
                txtphone.setText("تلفن قطع");
            } else {
                ImageView imgphone = (ImageView) findViewById(R.id.imgphone);
                imgphone.setImageResource(R.drawable.rphone1);
                TextView txtphone = (TextView) findViewById(R.id.txtphone);
                txtphone.setText("تلفن وصل");
            }

            if (power.equals("off")) {
                ImageView imgpower = (ImageView) findViewById(R.id.imgpower);
                imgpower.setImageResource(R.drawable.rpower2);
                TextView txtpower = (TextView) findViewById(R.id.txtpower);
                txtpower.setText("برق قطع");
            } else {
                ImageView imgpower = (ImageView) findViewById(R.id.imgpower);
                imgpower.setImageResource(R.drawable.rpower1);
                TextView txtpower = (TextView) findViewById(R.id.txtpower);
                txtpower.setText("برق وصل");
            }


        } catch (Exception e) {


        }
    }

    /**
     * Momentary output: stores "on" under the lower-cased key, draws it, then stores "off" at
     * once, so the on state stays visible only until the next redraw, which the timer runs within
     * three seconds. For example, "R2" is stored under key "r2".
     */
    void SetMom(String nameRK) {
        nameRK = nameRK.toLowerCase();
        mshDevice.putValue(nameRK, "on");
        Set();
        mshDevice.putValue(nameRK, "off");
    }

    public void Send(String SMS) {
        Send(SMS, "آیا پیامک ارسال شود؟");
    }

    public void Send(String SMS, String Msg) {
        // The number and password come from the device that is active when Send is called, not
        // when the dialog is confirmed.
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first occurrence of "pass" in the command is replaced.
        smsMessage = SMS.replaceFirst("pass", password);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("تاییدیه");
        builder1.setMessage(Msg);

        builder1.setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The rate limit is checked on confirmation, not when the dialog
                            // opens; a refusal shows its own dialog and sends nothing.
                            if (CheckTime() == false)
                                return;
                            // No sent or delivery intents are passed, so the success toast only
                            // means the message was handed to the SMS manager. An exception, for
                            // example a SecurityException when SEND_SMS is not granted, shows the
                            // failure toast instead.
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                            Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        builder1.setNegativeButton("خیر", (dialog, id) -> dialog.cancel());
        builder1.show();

    }

    /**
     * A send is allowed when now plus one second is after the stored SMSdate, and the date is then
     * set to now plus 15 seconds; with no stored date the default is now, so the first send
     * passes. For example, a send at t=0 stores 15000; at t=10000 the test "11000 after 15000"
     * fails; at t=14500 the test "15500 after 15000" passes, so sends need about 14 seconds
     * between them.
     */
    boolean CheckTime() {
        boolean b = new Date(System.currentTimeMillis() + 1000).after(new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis())));
        if (b) {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 15000);
        } else {
            // When refused, an error dialog opens whose button only dismisses it, and the caller
            // gets false and aborts.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("خطا");
            builder1.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");

            builder1.setPositiveButton("بله",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });


            builder1.show();
        }
        return b;
    }

    private void TimerStart() {

        try {
            timer = new Timer();
            // TimerTask runs on the timer's own thread, so the refresh is posted to the
            // main-thread handler before any view is touched.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            myRefresh();
                        }
                    });
                }
            };
            // The first run comes after three seconds, then one every three seconds until
            // onDestroy cancels the timer.
            timer.schedule(timerTask, 3000, 3000);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Requests three permissions one at a time, with request codes 1, 2 and 3; only those not yet
     * granted are asked for.
     */
    public void getPermissions() {
        askForPermission(Manifest.permission.SEND_SMS, 1);
        askForPermission(Manifest.permission.RECEIVE_SMS, 2);
        askForPermission(Manifest.permission.READ_PHONE_STATE, 3);

    }


    private void askForPermission(String permission, Integer requestCode) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                // Both branches make the same request, so whether a rationale applies does not
                // change what happens; any exception is swallowed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                    // The user has denied the permission before; ask again
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

                } else {

                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Results only go to the superclass and no request code is handled, so a denied permission
     * shows up later, when an SMS send fails.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the argument bundle, so it survives the framework
            // recreating the fragment.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Every section inflates the same fragment_main layout; what it shows depends on the
            // active device index, not on the fragment.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }

        /**
         * The host is cast to MainActivity, so attaching this fragment to any other activity
         * throws; getArguments is set only when the fragment is built through newInstance.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

}
