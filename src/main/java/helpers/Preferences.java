package helpers;

import com.tencent.mmkv.MMKV;

/**
 * The MMKV stores that GPACalculator opens at start.
 */
public class Preferences {
    public static MMKV mainPreferences;
    public static MMKV savedSgpaPreferences;
    public static MMKV savedCgpaPreferences;
    public static MMKV notificationPreferences;
}
