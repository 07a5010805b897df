/*
 * Builds thirty lines from the active device's values, ten each for SA, GA and LA in that order,
 * then the date line.
 */
package ir.rentazo.Highsec550;

/**
 * Shows the stored numbers SA0-SA9, GA0-GA9, LA0-LA9 and the date they came in.
 */
public class PhonesActivity extends ValuesActivity {

    @Override
    protected String values() {
        String s = "";
        for (String n : new String[]{"SA", "GA", "LA"}) {
            for (int i = 0; i <= 9; i++) {
                s += n + i + ": " + mshDevice.getValue(n + i, "") + "\n";
            }
        }
        return s + "تاریخ: " + mshDevice.getValue("PhoneDate", "");
    }
}
