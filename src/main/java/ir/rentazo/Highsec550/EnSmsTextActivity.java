/*
 * Lists four zone lines and one trigger line for the active device; each is empty when nothing is
 * stored.
 */
package ir.rentazo.Highsec550;

/**
 * Shows the zone texts Z1-Z4 and the trigger text MA that SmsReceiver stores.
 */
public class EnSmsTextActivity extends ValuesActivity {

    @Override
    protected String values() {
        String s = "";
        for (int i = 1; i <= 4; i++) {
            s += "زون " + i + ": " + mshDevice.getValue("Z" + i, "") + "\n";
        }
        return s + "تریگر: " + mshDevice.getValue("MA", "");
    }
}
