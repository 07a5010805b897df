/*
 * Shows one app-wide value, lm, read with getPublicValue so it does not depend on the active
 * device.
 */
package ir.rentazo.Highsec550;

/**
 * Shows the sender-match log lm of the last SMS that SmsReceiver.onReceive handled.
 */
public class DebugActivity extends ValuesActivity {

    @Override
    protected String values() {
        return mshDevice.getPublicValue("lm", "");
    }
}
