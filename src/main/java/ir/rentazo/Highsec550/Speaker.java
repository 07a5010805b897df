package ir.rentazo.Highsec550;

/**
 * A screen with its title only: the app holds no data or command for it.
 */
public class Speaker extends ValuesActivity {
}
