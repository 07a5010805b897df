/*
 * Robolectric tests for the main screen, run against two stored devices with the second one
 * active. setUp calls twoDevices, which the other test classes also use. start builds the main
 * screen and drains its looper, and the static helpers click, type, read images and texts, answer
 * dialogs and read the last SMS the manager was asked to send. Each test drives the screen as a
 * user would, then checks stored values through mshDevice or the views, dialogs, started screens
 * and sent SMS.
 */
package ir.rentazo.Highsec550;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        twoDevices();
    }

    /**
     * Adds Home as device 1 and Shop as device 2 in the test application's preferences, leaving
     * Shop active. Login is static, so it is reset here because an earlier test may have set it.
     * Clearing the sent-message record makes lastSms null until this test sends a command.
     */
    static void twoDevices() {
        mshDevice.setAppContext(RuntimeEnvironment.getApplication());
        mshDevice.Login = false;
        mshDevice.addDevice("Home", "09120000001", "1111");
        mshDevice.addDevice("Shop", "09120000002", "2222");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static MainActivity start() {
        // setup() runs create, start and resume; idle() then runs work posted to the main looper,
        // so the views reflect the stored state when start returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view that shows this text, as a user would. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case, and
        // the first match is clicked. With no match, get(0) throws and the test fails.
        activity.findViewById(android.R.id.content).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the activity started this screen, among the screens it started so far. */
    static boolean started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so intents up to the match are
        // consumed and a later call sees only screens started after it. An intent without a
        // component is skipped.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static int imageOf(Activity activity, int id) {
        // Compares by the resource id the drawable was created from, so the tests assert on
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void confirmLatestDialog() {
        // Presses the positive button of the most recent alert dialog; idle lets anything posted
        // by the click run before the test checks lastSms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        // Null when nothing was sent since twoDevices cleared the record; only the latest send is
        // kept, so each check must follow its own command.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void startShowsActiveDeviceStateAndAsksPermissions() {
        // These go to device 2, Shop, the active one after twoDevices. r2 stays unset, and its
        // image is expected to show off.
        mshDevice.putValue("r1", "on");
        mshDevice.putValue("arm", "on");
        mshDevice.putValue("power", "on");
        mshDevice.putValue("out1name", "Gate");

        MainActivity main = start();

        assertEquals("Shop", main.getSupportActionBar().getTitle().toString());
        assertEquals(R.drawable.on2, imageOf(main, R.id.imgON1));
        assertEquals(R.drawable.off2, imageOf(main, R.id.imgOFF2));
        assertEquals(R.drawable.arm2, imageOf(main, R.id.imgArm));
        assertEquals(R.drawable.sms2, imageOf(main, R.id.imgInfo));
        assertEquals("Gate", textOf(main, R.id.txtOut1));
        assertEquals("برق وصل", textOf(main, R.id.txtpower));
        assertEquals("تلفن قطع", textOf(main, R.id.txtphone));
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // No LoginPass is stored in this test, so the login screen must not be started.
        assertFalse(started(main, LoginActivity.class));
    }

    @Test
    public void addedDevicesShowInTheDrawerWhichSwitchesTheActiveDevice() throws Exception {
        MainActivity main = start();
        // The intent is recorded but AddDevice is not launched, so the screen is built by hand
        // below.
        shadowOf(main).clickMenuItem(R.id.menu_add_device);
        assertTrue(started(main, AddDevice.class));
        AddDevice add = Robolectric.buildActivity(AddDevice.class).setup().get();
        type(add, R.id.txtName, "Office");
        type(add, R.id.txtNumber, "09120000003");
        type(add, R.id.txtPassword, "3333");
        // The click stores Office as device 3, makes it active and finishes the screen.
        click(add, "تایید");
        assertTrue(add.isFinishing());
        assertEquals("Office", mshDevice.getActiveDeviceName());
        // Arms device 3 only, so the arm image later tells Office from Home, which has no arm
        // value.
        mshDevice.putValue("arm", "on");

        main = start();
        // A second main screen is created while Office is active; its action bar is kept and the
        // screen destroyed before the drawer switch, for the final check.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        ActionBar closedBar = closed.get().getSupportActionBar();
        closed.destroy();
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Three rows: the two devices from twoDevices and Office.
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals(R.drawable.arm2, imageOf(main, R.id.imgArm));

        // Position 0 selects device 1, Home.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", main.getSupportActionBar().getTitle().toString());
        assertEquals(1, mshDevice.getActiveDeviceIndex());

        // the timer redraws the new section from the stored state within 3 s
        Thread.sleep(3500);
        // The sleep above is real time with a margin over 3 s; idle() runs whatever redraw reached
        // the main looper meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.arm1, imageOf(main, R.id.imgArm));
        // a destroyed screen's timer is cancelled, so it no longer follows the active device
        assertEquals("Office", closedBar.getTitle().toString());
    }

    @Test
    public void armDisarmAndHalfArmSendTheirCodeAfterConfirmation() {
        MainActivity main = start();
        main.findViewById(R.id.imgArm).performClick();
        // Cancelling the confirmation must send nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(lastSms());

        int[] images = {R.id.imgArm, R.id.imgDisArm, R.id.imgHalfArm};
        String[] codes = {"*152222", "*162222", "*172222"};
        for (int i = 0; i < 3; i++) {
            // SMSdate holds the time before which another SMS is refused. 0 is long past, so every
            // pass may send again.
            mshDevice.putValue("SMSdate", 0);
            main.findViewById(images[i]).performClick();
            confirmLatestDialog();
            assertEquals("09120000002", lastSms().getDestinationAddress());
            // Each code is a prefix followed by Shop's password: arm gives *15 then 2222.
            assertEquals(codes[i], lastSms().getText());
        }
    }

    @Test
    public void outputImagesAndStatusButtonSendTheirCommands() {
        MainActivity main = start();
        main.findViewById(R.id.imgON2).performClick();
        confirmLatestDialog();
        // The exact text expected after confirming the imgON2 click.
        assertEquals("*x222221", lastSms().getText());

        // Reopens the send guard, because the output command was sent a moment ago.
        mshDevice.putValue("SMSdate", 0);
        click(main, "وضعیت خروجی ها");
        confirmLatestDialog();
        assertEquals("*532222", lastSms().getText());

        // a tag without "_" is reported and asks nothing
        View bad = new View(main);
        bad.setTag("x2");
        // Clears the latest dialog, so the null check below passes only if onPortClick opens none.
        ShadowAlertDialog.reset();
        main.onPortClick(bad);
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void secondSmsWithin15SecondsIsRefused() {
        MainActivity main = start();
        main.findViewById(R.id.imgArm).performClick();
        confirmLatestDialog();
        // Any later send would make lastSms non-null.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

        main.findViewById(R.id.imgDisArm).performClick();
        confirmLatestDialog();
        assertNull(lastSms());
        // The refusal is shown as an error dialog, and nothing is sent.
        assertEquals("خطا", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // once the stored time has passed, sending is allowed again
        mshDevice.putValue("SMSdate", System.currentTimeMillis() - 1);
        main.findViewById(R.id.imgDisArm).performClick();
        confirmLatestDialog();
        assertEquals("*162222", lastSms().getText());
    }

    @Test
    public void optionsMenuOpensItsScreens() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        assertTrue(started(main, MenuActivity.class));
        shadowOf(main).clickMenuItem(R.id.menu_debug);
        assertTrue(started(main, DebugActivity.class));
        // menu_home is not handled here, so the method returns false.
        assertFalse(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home)));
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("خروج", shadowOf(dialog).getTitle().toString());
        // Declining the exit keeps the screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginIsAskedWhileALoginPasswordIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // LoginPass is app-wide, so it applies whichever device is active.
        type(settings, R.id.txtLoginPass, "9876");
        click(settings, "تایید");

        MainActivity main = start();
        // With a password stored and Login false, the main screen opens the login screen.
        assertTrue(started(main, LoginActivity.class));

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A wrong password leaves the screen open and Login false.
        type(screen, R.id.txtPassword, "1234");
        click(screen, "ورود");
        assertFalse(screen.isFinishing());
        assertFalse(mshDevice.Login);
        type(screen, R.id.txtPassword, "9876");
        click(screen, "ورود");
        assertTrue(screen.isFinishing());

        // Login is now true in the static field, so a new main screen does not ask again.
        main = start();
        assertFalse(started(main, LoginActivity.class));
    }
}
