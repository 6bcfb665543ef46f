/*
 * Application subclass that on process start records itself as a static singleton, runs init() to
 * set up RequestManager, creates the PreferencesUtils instance, and then loads the saved language
 * into the static SysLanguage and SysLan fields, which DataManager.getLanguage reads.
 */
package com.talmetec.ui.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.talmetec.ui.util.PreferencesUtils;

public class SysApplication extends Application {


    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public static int SysLanguage = 1; // cn / 1, pt / 2, en / 3
    public static String SysLan = "cn";

    private static SysApplication mInstance;

    // Compression format and quality for images in the disk cache.
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    private static int DISK_IMAGECACHE_QUALITY = 100;  // PNG is lossless so quality is ignored but must be provided

    private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;


    // GA Tracking codes & Tracker
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static int GENERAL_TRACKER = 0;

    public SysApplication() {
    }


    public boolean m_bKeyRight = true;


    @Override
    public void onCreate() {

        super.onCreate();
        // Set before init(), so getInstance() already returns this object for anything init()
        // reaches; before onCreate runs, it returns null.
        mInstance = this;

        init();

        PreferencesUtils.createInstance(this);

        setSyslanguage();

    }

    public static SysApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onTerminate() {

        super.onTerminate();
    }

    /**
     * Maps the stored "language" value to both statics. For example, 2 gives SysLanguage 2 and
     * SysLan "pt". A value outside 1 to 3 matches no case and leaves the current pair, which
     * starts as 1 and "cn".
     */
    public void setSyslanguage() {


        switch (PreferencesUtils.getInt("language")) {


            case 1:
                SysLanguage = 1;
                SysLan = "cn";

                break;

            case 2:
                SysLanguage = 2;
                SysLan = "pt";

                break;
            case 3:
                SysLanguage = 3;
                SysLan = "en";
                break;
        }

    }


    private void init() {

        Log.i("test", "init app");
        RequestManager.init(this);

        createImageCache();


    }

    private void createImageCache() {

    }


}
