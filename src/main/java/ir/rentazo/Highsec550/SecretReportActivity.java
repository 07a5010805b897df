/*
 * Maps the stored secret value to one of two labels.
 */
package ir.rentazo.Highsec550;

/**
 * Shows whether the secret report is on, as the last status SMS stored it (secret 1 is on).
 */
public class SecretReportActivity extends ValuesActivity {

    @Override
    protected String values() {
        // Any value but 1, an unset one included, shows as inactive.
        return "گزارش محرمانه: " + (mshDevice.getValue("secret", "").equals("1") ? "فعال" : "غیرفعال");
    }
}
