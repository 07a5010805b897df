/*
 * Reads Signal and SignalDate of the active device into two labelled lines.
 */
package ir.rentazo.Highsec550;

/**
 * Shows the last signal level the device reported and its date.
 */
public class SignalActivity extends ValuesActivity {

    @Override
    protected String values() {
        return "آنتن: " + mshDevice.getValue("Signal", "") + "\nتاریخ: " + mshDevice.getValue("SignalDate", "");
    }
}
