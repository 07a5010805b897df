/*
 * Every value lives in one preferences file. A per-device key is prefixed with the id that
 * ActiveDevice names, so changing the active device changes what every screen reads and writes.
 * setAppContext must run before any other call.
 */
package ir.rentazo.Highsec550;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored data over SharedPreferences: app-wide values, and per-device values (kept for
 * the active device). Devices are numbered 1..count; every value is stored as text, so a value
 * put as a number can be read back with either getValue.
 */
public class mshDevice {

    /**
     * Kept in memory only, not in the preferences, so it starts false in each new process.
     */
    public static boolean Login = false;

    /**
     * Null until setAppContext runs; every read and write goes through it.
     */
    private static SharedPreferences prefs;

    public static void setAppContext(Context context) {
        prefs = context.getSharedPreferences("mshDevice", Context.MODE_PRIVATE);
    }

    public static String getPublicValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putPublicValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private static String deviceKey(int id, String key) {
        // deviceKey(2, "arm") gives device2.arm.
        return "device" + id + "." + key;
    }

    public static String getValue(String key, String def) {
        // Reads ActiveDevice on every call, so a switch takes effect at once for all screens.
        return getPublicValue(deviceKey(getActiveDeviceIndex(), key), def);
    }

    public static long getValue(String key, long def) {
        // The default goes in as text and is parsed back; stored non-numeric text makes parseLong
        // throw NumberFormatException.
        return Long.parseLong(getValue(key, String.valueOf(def)));
    }

    public static void putValue(String key, Object value) {
        // String.valueOf stores any object as text: 120000L becomes 120000.
        putPublicValue(deviceKey(getActiveDeviceIndex(), key), String.valueOf(value));
    }

    public static int getDeviceCount() {
        // Returns 0 before any device is added.
        return Integer.parseInt(getPublicValue("DeviceCount", "0"));
    }

    /** Stores a new device as number count + 1 and makes it active. */
    public static void addDevice(String name, String number, String password) {
        // With two devices stored, the new one gets id 3. The count and active id are set before
        // the putValue calls so that the three values land under the new id.
        int id = getDeviceCount() + 1;
        putPublicValue("DeviceCount", String.valueOf(id));
        setActiveDeviceIndex(id);
        putValue("name", name);
        putValue("number", number);
        putValue("password", password);
    }

    public static String getDeviceNameById(int id) {
        // Reads by id, independent of the active device; returns empty when the id has no name.
        return getPublicValue(deviceKey(id, "name"), "");
    }

    public static String getDeviceNumberById(int id) {
        return getPublicValue(deviceKey(id, "number"), "");
    }

    public static void setActiveDeviceId(int id) {
        setActiveDeviceIndex(id);
    }

    public static void setActiveDeviceIndex(int index) {
        putPublicValue("ActiveDevice", String.valueOf(index));
    }

    public static int getActiveDeviceIndex() {
        // Defaults to 1 when nothing has been set.
        return Integer.parseInt(getPublicValue("ActiveDevice", "1"));
    }

    public static String getActiveDeviceName() {
        return getValue("name", "");
    }

    public static String getActiveDeviceNumber() {
        return getValue("number", "");
    }

    public static String getActiveDevicePassword() {
        return getValue("password", "");
    }
}
