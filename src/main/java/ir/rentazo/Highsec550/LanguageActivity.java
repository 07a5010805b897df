/*
 * Reads one per-device value, language, which stays empty until a status SMS stores it.
 */
package ir.rentazo.Highsec550;

/**
 * Shows the device language that the last status SMS stored.
 */
public class LanguageActivity extends ValuesActivity {

    @Override
    protected String values() {
        return "زبان: " + mshDevice.getValue("language", "");
    }
}
