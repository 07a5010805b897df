/*
 * onCreate stores the window end before the base class builds the view, and values() reads
 * ChargeTXT and ChargeDate for the active device.
 */
package ir.rentazo.Highsec550;

import android.os.Bundle;

/**
 * Shows the last charge text and its date. Opening it sets ChargeSMSdate two minutes ahead: in
 * that window SmsReceiver.ChargeSMS keeps the device's next unrecognised SMS as the charge text.
 */
public class ChargeActivity extends ValuesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 120000 ms is two minutes: if the screen opens at time t, SMS up to t + 120000 count, and
        // every opening moves the end ahead again.
        mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 120000);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String values() {
        // With nothing stored, the text starts with a bare newline before the date label.
        return mshDevice.getValue("ChargeTXT", "") + "\nتاریخ: " + mshDevice.getValue("ChargeDate", "");
    }
}
