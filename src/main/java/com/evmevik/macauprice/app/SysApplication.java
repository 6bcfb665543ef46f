/*
 * Sets up process-wide state when the Android application starts. It registers itself with
 * BgService and as the static instance, starts RequestManager and an in-memory image cache, then
 * creates the preference and database helpers. Last, it loads the saved language into the static
 * SysLan and SysLanguage fields.
 */
package com.evmevik.macauprice.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.evmevik.macauprice.images.ImageCacheManager;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprize.db.SysDBHelper;

public class SysApplication extends Application {

	/** Default On-disk Cache size in bytes **/
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;

	/** Default On-disk Cache compressed image format **/
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	/** Default On-disk Cache compressed image quality **/
	private static int DISK_IMAGECACHE_QUALITY = 100;

	/**
	 * Set in onCreate, so getInstance returns null until onCreate has run.
	 */
	private static SysApplication mInstance;

	public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public boolean m_bKeyRight = true;
	private static final String PROPERTY_ID = "UA-00000000-0";

	/**
	 * SysLan and SysLanguage are kept in step by setSyslanguage. They start as Chinese (1, "cn")
	 * until a saved preference changes them.
	 */
	public static String SysLan = "cn";
	public static int SysLanguage = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		BgService.setContext(this);
		mInstance = this;
		init();
		// PreferencesUtils must exist before setSyslanguage runs, because that method reads the
		// saved language through it.
		PreferencesUtils.createInstance(this);
		SysDBHelper.createInstance(this);
		setSyslanguage();

	}

	public static SysApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}

	// 1 = Chinese, 2 = Portuguese, 3 = English; other values keep the current language
	public void setSyslanguage() {
		// Reads the stored "language" int, so it needs PreferencesUtils.createInstance to have run
		// first.
		int syslanguage = PreferencesUtils.getInt("language");
		switch (syslanguage) {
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
		default:
			break;
		}

	}

	private void init() {
		Log.i("test", "init app");

		// Initialize the RequestManager
		RequestManager.init(this);

		// Create the cache
		createImageCache();
	}

	private void createImageCache() {
		// Hands the size, PNG format and quality-100 constants to the singleton cache, with the
		// MEMORY cache type.
		ImageCacheManager.getInstance().init(this, getPackageCodePath(), DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.MEMORY);
	}

}
