/*
 * Holds app-wide static values. CGPA_TABLE and SGPA_TABLE are table references shared between
 * screens. The strings are fixed names for preference files, a storage node, an image file name
 * and format, and a URI authority.
 */
package education.fipnizon.numlgpacalculator.Classes;

import android.widget.TableLayout;

public class Common {

    /**
     * CGPAFragment stores its table in CGPA_TABLE just before it starts ResultCGPAActivity, so
     * that screen can reach the entered rows.
     */
    public static TableLayout CGPA_TABLE, SGPA_TABLE;
    public static String USER_PROFILE_URI_AUTHORITY = "education.fipnizon.numlgpacalculator";
    public static String FIREBASE_STORAGE_USER_PROFILE_NODE = "profileImages";
    public static String FIREBASE_STORAGE_USER_PROFILE_FORMAT = ".jpeg";
    public static String PROFILE_IMAGE_NAME_IN_DEVICE = "profileImage.jpg";
    public static String NOTIFICATION_PREFERENCE = "education.fipnizon.numlgpacalculator.notifications";
    public static String SAVED_SGPA_PREFERENCE = "education.fipnizon.numlgpacalculator.savedGPA";
    public static String PERMISSION_PREFERENCE = "education.fipnizon.numlgpacalculator.permission";

}
