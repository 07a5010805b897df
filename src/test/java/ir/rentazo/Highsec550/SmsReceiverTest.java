/*
 * Robolectric tests for incoming SMS handling. Each test builds a real SMS PDU, broadcasts it as
 * the platform's SMS_RECEIVED, then checks the values stored for the matching device and how the
 * main and values screens show them. Senders are given in international form while the devices
 * store local numbers, so the tests also cover the sender match, whose log DebugActivity shows.
 */
package ir.rentazo.Highsec550;

import static ir.rentazo.Highsec550.MainActivityTest.confirmLatestDialog;
import static ir.rentazo.Highsec550.MainActivityTest.imageOf;
import static ir.rentazo.Highsec550.MainActivityTest.lastSms;
import static ir.rentazo.Highsec550.MainActivityTest.start;
import static ir.rentazo.Highsec550.MainActivityTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /**
     * Sender numbers of devices 1 and 2 in international form; twoDevices stores the same numbers
     * in local form.
     */
    static final String DEVICE1 = "+989120000001";
    static final String DEVICE2 = "+989120000002";

    @Before
    public void setUp() {
        MainActivityTest.twoDevices();
        // twoDevices leaves device 2 active; switching to device 1 lets a test see an SMS make its
        // sender's device active.
        mshDevice.setActiveDeviceIndex(1);
    }

    /** A GSM SMS-DELIVER PDU from an international number, with 7-bit text. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Drops the leading +; the 0x91 type written below marks the number as international.
        String digits = from.substring(1);
        b.write(0); // no SMSC
        b.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        b.write(digits.length());
        b.write(0x91);
        // Digits go two per byte, low nibble first, padded with F when the count is odd: 123
        // becomes 123F, then bytes 0x21 and 0xF3.
        String bcd = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < bcd.length(); i += 2) {
            b.write(Integer.parseInt("" + bcd.charAt(i + 1) + bcd.charAt(i), 16));
        }
        b.write(0); // protocol
        b.write(0); // 7-bit default alphabet
        for (int i = 0; i < 7; i++) {
            b.write(0x11); // time stamp
        }
        // With the 7-bit alphabet, the length counts characters (septets), not bytes.
        b.write(text.length());
        int bits = 0;
        int acc = 0;
        // Packs each character's code as 7 bits, least significant first, and writes a byte
        // whenever 8 bits are ready. For ab: a (0x61) waits; b adds 7 bits to make 0x3161; 0x61 is
        // written, and 0x31 remains with 6 bits. Only characters whose default-alphabet code
        // equals their Java code come through unchanged.
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8) {
                b.write(acc & 0xff);
                acc >>= 8;
            }
        }
        // Writes the leftover bits: 0x31 in the ab example.
        if (bits > 0) {
            b.write(acc);
        }
        return b.toByteArray();
    }

    /** Hands an incoming SMS to the app as Android does. */
    static void receive(String from, String text) {
        // The PDU goes in a pdus array, under the extra the platform uses for received SMS.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu(from, text)});
        // sendBroadcast only queues delivery; idle() runs the receiver before receive returns.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screen(Class<? extends Activity> screen) {
        // Builds the screen, whose text is set once in onCreate, and returns that text.
        return textOf(Robolectric.buildActivity(screen).setup().get(), R.id.txtValues);
    }

    @Test
    public void statusSmsFromADeviceMakesItActiveAndShowsOnTheMainScreen() {
        // One status SMS carrying the arm source, power, line, outputs r1-r4, zone, language and
        // secret report.
        receive(DEVICE2, "System: arm by sms:09120000001 power: on line: off r1: on r2: off r3: off r4: on zone: ok lang: en secret: on");

        MainActivity main = start();
        // The sender's device, Shop, has become active.
        assertEquals("Shop", main.getSupportActionBar().getTitle().toString());
        assertEquals(R.drawable.arm2, imageOf(main, R.id.imgArm));
        assertEquals(R.drawable.sms2, imageOf(main, R.id.imgInfo));
        // An arm by SMS shows the SMS image and the number the message names.
        assertEquals("09120000001", textOf(main, R.id.txtInfo));
        assertEquals("برق وصل", textOf(main, R.id.txtpower));
        assertEquals("تلفن قطع", textOf(main, R.id.txtphone));
        assertEquals(R.drawable.on2, imageOf(main, R.id.imgON1));
        assertEquals(R.drawable.off2, imageOf(main, R.id.imgOFF2));
        assertEquals(R.drawable.on2, imageOf(main, R.id.imgON4));
        // lang and secret are stored too, and secret on is shown as active.
        assertEquals("زبان: en", screen(LanguageActivity.class));
        assertEquals("گزارش محرمانه: فعال", screen(SecretReportActivity.class));
        // The log gives the sender, then one line per stored device, with true after the one that
        // matched.
        assertEquals("Sender=" + DEVICE2 + "\nid=1 number=09120000001\nid=2 number=09120000002 true",
                screen(DebugActivity.class));

        // A second status overwrites the first: disarm, power off and outputs off.
        receive(DEVICE2, "System: disarm by sms:09120000001 power: off line: on r1: off r2: off r3: off r4: off zone: ok lang: en secret: off");
        main = start();
        assertEquals(R.drawable.disarm2, imageOf(main, R.id.imgDisArm));
        assertEquals("برق قطع", textOf(main, R.id.txtpower));
        assertEquals(R.drawable.off2, imageOf(main, R.id.imgOFF1));
    }

    @Test
    public void smsFromAnUnknownNumberChangesNothing() {
        receive("+989129999999", "System: arm by sms:09120000001 power: on line: on r1: on r2: on r3: on r4: on zone: ok lang: en secret: on");
        // The active device stays device 1, and arm stays unset, so the default comes back.
        assertEquals(1, mshDevice.getActiveDeviceIndex());
        assertEquals("off", mshDevice.getValue("arm", "off"));
        String log = screen(DebugActivity.class);
        assertTrue(log.startsWith("Sender=+989129999999\n"));
        // No device line is marked as a match.
        assertFalse(log.contains("true"));
    }

    @Test
    public void outputZoneAndSignalMessagesAreStored() {
        // A relay message changes only the named output's value.
        receive(DEVICE1, "Relay2 on");
        assertEquals("on", mshDevice.getValue("r2", ""));
        receive(DEVICE1, "Relay2 off");
        assertEquals("off", mshDevice.getValue("r2", ""));

        receive(DEVICE1, "Zone1: close Zone2: open Zone3: close Zone4: open");
        // The input screen shows the zone states in its own words, zones 1 to 4 first.
        assertTrue(screen(InStatusActivity.class).startsWith("زون 1: بسته\nزون 2: باز\nزون 3: بسته\nزون 4: باز\n"));

        receive(DEVICE1, "+CSQ: 17,0");
        // 17,0 is stored as 17.0; only the start of the date is compared.
        assertTrue(screen(SignalActivity.class).startsWith("آنتن: 17.0\nتاریخ: 20"));
        receive(DEVICE1, "+CSQ: 9,0");
        // A later signal report replaces the earlier one.
        assertEquals("9.0", mshDevice.getValue("Signal", ""));
    }

    @Test
    public void phoneNumbersAreStoredAndShown() {
        String sms = "";
        for (int i = 0; i <= 9; i++) {
            // Builds the entries S0 to S9, separated by spaces.
            sms += "S" + i + ":0912000000" + i + " ";
        }
        receive(DEVICE1, sms.trim());
        String phones = screen(PhonesActivity.class);
        assertTrue(phones.startsWith("SA0: 09120000000\nSA1: 09120000001\n"));
        // The S entries land in SA0-SA9, and GA0 stays empty.
        assertTrue(phones.contains("SA9: 09120000009\nGA0: \n"));
    }

    @Test
    public void newPasswordIsUsedByTheNextCommand() {
        // The new password is stored for the sender's device, Shop, so the next arm code ends in
        // 4321 instead of 2222.
        receive(DEVICE2, "New pass: 4321");
        MainActivity main = start();
        main.findViewById(R.id.imgArm).performClick();
        confirmLatestDialog();
        assertEquals("09120000002", lastSms().getDestinationAddress());
        assertEquals("*154321", lastSms().getText());
    }
}
