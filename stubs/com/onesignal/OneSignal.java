// Stand-in for OneSignal push notifications, which is not served here: it keeps what the app
// hands it (context, app id, handlers) and never receives a push.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Context context;
    public static String appId;
    /** The handlers GPACalculator registers. */
    public static a4_2 m;
    public static b4_2 n;
    /** Set while work waits for initialization to finish; h() runs it. */
    public static boolean o;

    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }

    public static void h() {
        o = false;
    }
}
