/*
 * Builds seven labelled lines from in1..in7 of the active device.
 */
package ir.rentazo.Highsec550;

/**
 * Shows the inputs in1..in7 (zones 1-4, alarm, line, power) as SmsReceiver stores them.
 */
public class InStatusActivity extends ValuesActivity {

    @Override
    protected String values() {
        // The label at index i - 1 belongs to key in + i, so the array order must match the input
        // numbers.
        String[] names = {"زون 1", "زون 2", "زون 3", "زون 4", "دزدگیر", "خط تلفن", "برق"};
        String s = "";
        for (int i = 1; i <= 7; i++) {
            s += names[i - 1] + ": " + mshDevice.getValue("in" + i, "") + "\n";
        }
        return s;
    }
}
