/*
 * Robolectric tests for the menu screen and the screens it opens, on the two devices from
 * MainActivityTest.twoDevices. They reuse that class's helpers and SmsReceiverTest's receive and
 * screen. A name or text set on one screen, or sent by SMS, is then checked where the main screen
 * or a values screen shows it.
 */
package ir.rentazo.Highsec550;

import static ir.rentazo.Highsec550.MainActivityTest.click;
import static ir.rentazo.Highsec550.MainActivityTest.imageOf;
import static ir.rentazo.Highsec550.MainActivityTest.start;
import static ir.rentazo.Highsec550.MainActivityTest.textOf;
import static ir.rentazo.Highsec550.MainActivityTest.type;
import static ir.rentazo.Highsec550.SmsReceiverTest.DEVICE2;
import static ir.rentazo.Highsec550.SmsReceiverTest.receive;
import static ir.rentazo.Highsec550.SmsReceiverTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() {
        MainActivityTest.twoDevices();
    }

    @Test
    public void everyButtonOpensItsScreenAndExitGoesHome() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ViewGroup buttons = menu.findViewById(android.R.id.content);
        // The buttons are the first child of the first child of the content view, in layout order;
        // the test depends on that nesting.
        buttons = (ViewGroup) ((ViewGroup) buttons.getChildAt(0)).getChildAt(0);
        // Listed in button order; null marks the button expected to send a home intent instead of
        // opening a screen.
        Class<?>[] screens = {AlarmTimeActivity.class, Speaker.class, InStatusActivity.class,
                RemoteNamesActivity.class, SettingsActivity.class, PhonesActivity.class, EnSmsTextActivity.class,
                OutNamesActivity.class, LanguageActivity.class, SecretReportActivity.class, AboutUsActivity.class,
                null, HelpActivity.class, ChargeActivity.class, SignalActivity.class, Rremote.class};
        assertEquals(16, buttons.getChildCount());
        for (int i = 0; i < 16; i++) {
            buttons.getChildAt(i).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            if (screens[i] == null) {
                assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
                // Builds each started screen from its own intent, so a screen that fails in
                // onCreate fails the test.
                Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
            }
        }
        // After all sixteen clicks, the menu is expected to be finishing.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void outputNamesShowOnTheMainScreen() {
        OutNamesActivity names = Robolectric.buildActivity(OutNamesActivity.class).setup().get();
        // With no name stored, the field shows the default text for output 1.
        assertEquals("خروجی 1", textOf(names, R.id.txtOut1));
        type(names, R.id.txtOut1, "Gate");
        type(names, R.id.txtOut4, "Light");
        click(names, "تایید");

        MainActivity main = start();
        assertEquals("Gate", textOf(main, R.id.txtOut1));
        // Output 2 was left at its default, and the main screen shows that default.
        assertEquals("خروجی 2", textOf(main, R.id.txtOut2));
        assertEquals("Light", textOf(main, R.id.txtOut4));
    }

    @Test
    public void remoteNameIsShownAsTheArmInfo() {
        RemoteNamesActivity names = Robolectric.buildActivity(RemoteNamesActivity.class).setup().get();
        // Names are stored under the active device, Shop, which also sends the SMS below.
        type(names, R.id.txtRemote2, "Garage");
        click(names, "تایید");

        // The arm info names remote 2, so the main screen shows the stored name instead of the
        // number.
        receive(DEVICE2, "System is arm by remote:2");
        MainActivity main = start();
        assertEquals(R.drawable.arm2, imageOf(main, R.id.imgArm));
        assertEquals(R.drawable.remote, imageOf(main, R.id.imgInfo));
        assertEquals("Garage", textOf(main, R.id.txtInfo));
    }

    @Test
    public void chargeTextIsKeptOnlyWithinTheWindowTheChargeScreenOpens() {
        // No charge screen has been opened yet, so the window is closed and this text is not kept.
        receive(DEVICE2, "Your credit is 700");
        // Opening the charge screen here also starts the two-minute window for the next SMS.
        assertTrue(screen(ChargeActivity.class).startsWith("\n"));

        receive(DEVICE2, "Your credit is 1500");
        // The kept text is lower-cased; only the start of the date is compared, so the test does
        // not depend on the clock.
        assertTrue(screen(ChargeActivity.class).startsWith("your credit is 1500\nتاریخ: 20"));

        // This must come after the last screen() call, since every opening of the charge screen
        // moves the window ahead again.
        mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() - 1);
        receive(DEVICE2, "Your credit is 900");
        // The text sent outside the window is ignored, and the 1500 text remains.
        assertTrue(screen(ChargeActivity.class).startsWith("your credit is 1500\n"));
    }
}
