/*
 * Sets up app-wide services once when the process starts: Firebase, ads, a locally cached realtime
 * database, MMKV key-value stores and OneSignal push notifications. onCreate fills the static
 * store handles on Preferences so other code can read them. On first run it also seeds the
 * exam_rules and program settings with 1.
 */
package education.fipnizon.numlgpacalculator.Classes;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.onesignal.OneSignal;
import com.onesignal.a4_2;
import com.onesignal.b4_2;
import com.tencent.mmkv.MMKV;

import education.fipnizon.numlgpacalculator.R;

import helpers.AdsInitListener;
import helpers.Preferences;

public class GPACalculator extends Application implements a4_2, b4_2 {
    public String pendingTitle = null;
    public int retryCount = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        //initialise Firebase
        FirebaseApp.initializeApp(this);
        //initialise ads
        MobileAds.initialize(GPACalculator.this, new AdsInitListener());
        //initialise Firebase database to cache its results
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        //Persistent Storage
        MMKV.initialize(GPACalculator.this);
        // MMKV.initialize must run before these mmkvWithID calls; each ID opens a separate named
        // store, reached elsewhere through the Preferences statics.
        Preferences.mainPreferences = MMKV.mmkvWithID("main_preferences");
        Preferences.savedSgpaPreferences = MMKV.mmkvWithID("saved_sgpa_preferences");
        Preferences.savedCgpaPreferences = MMKV.mmkvWithID("saved_cgpa_preferences");
        Preferences.notificationPreferences = MMKV.mmkvWithID("notification_preferences");
        // A default of -1 marks a missing key, so a stored value, even 0, is kept and only an
        // absent setting becomes 1.
        if (Preferences.mainPreferences.getInt("exam_rules", -1) == -1)
            Preferences.mainPreferences.putInt("exam_rules", 1);
        if (Preferences.mainPreferences.getInt("program", -1) == -1)
            Preferences.mainPreferences.putInt("program", 1);
        //Initialise OneSignal Notification
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.ONESIGNAL_APP_ID));
        OneSignal.n = this;
        if (OneSignal.o) {
            OneSignal.h();
        }
        OneSignal.m = this;
    }

}
