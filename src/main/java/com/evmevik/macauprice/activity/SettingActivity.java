/*
 * Shows the settings screen: it wires each settings row to one click handler, shows the installed
 * version and the stored language, and opens detail screens or the language picker. The picker
 * answers through onActivityResult, which applies the language stored under the "language"
 * preference to the resource configuration, then relaunches the app when the picker returns
 * RESULT_FIRST_USER. A Handler turns numbered download-progress messages into progress-bar updates
 * and toasts, and records completion in the download field. Push helpers register or unregister
 * the device with GCM and, when needed, re-send the registration id to the app's server on a
 * background task.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.settings.Settings_Features_ItdcActivity;
import com.evmevik.macauprice.smspush.ServerUtilities;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.SysConstant;
import com.google.android.gcm.GCMRegistrar;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends Activity implements View.OnClickListener {

	private View settings_language_Layout;
	private View settings_update_Layout;
	private View settings_features_itdc_Layout;
	private View settings_association_itdc_Layout;
	private View settings_contactus_Layout;
	private View settings_complaints_Layout;
	
	private ToggleButton toggleButton;

	private ProgressBar dprogress;
	
	/**
	 * Download state written by the handler: 1 once a message reports the full length received, -1
	 * after either of the other two outcomes; it starts at -1.
	 */
	private int download = -1;
	
	private boolean autoCheck = true;
	private String curVersion = null;
	
	/**
	 * Request code passed when opening LanguageActivity; onActivityResult never compares against
	 * it.
	 */
	static final int PICK_LAN_REQUEST = 20;
	
	private static final String TAG = "SettingsActivity";
	/**
	 * Holds the pending server-registration task started in open_push; onPostExecute sets it back
	 * to null when the task finishes.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Tracks the progress of an APK download.
	 */
	private Handler handler = new Handler() {
		// File size and bytes received persist across messages, so a what-0 message must arrive
		// before what-1 messages for the percentage to use the real total.
		long fileLength = 0L;
		long downLength = 0L;
		DecimalFormat format = new DecimalFormat("0.00");

		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that builds the activity,
			// so each case runs there and may touch views directly.
			if (!Thread.currentThread().isInterrupted()) {
				Bundle data = msg.getData();
				Log.d(TAG, "handleMessage get msg" + msg.what + "download=" + download);
				switch (msg.what) {
				case 0:
					fileLength = data.getLong("FileLength");
					System.out.println("devlog======apk文件大小＝" + fileLength);
					// The bar counts in percent, so its maximum is 100 whatever the file size.
					dprogress.setMax(100);
					break;
				case 1:
					downLength = data.getLong("DownedFileLength");
					// The division is done in float before the int cast: with 2,000,000 bytes
					// total and 500,000 received, 500000/2000000*100 gives 25, where integer
					// division would give 0 until the end.
					dprogress.setProgress((int) ((float) downLength / fileLength * 100.0F));
					// Completion is detected only by exact equality of received and total length;
					// the bar then goes back to 0 and download becomes 1.
					if (fileLength == downLength) {
						download = 1;
						dprogress.setProgress(0);
						Log.d("leftsliding", "handleMessage  fileLength == downLength");
						Toast.makeText(SettingActivity.this, getString(R.string.menu_item8),
								Toast.LENGTH_LONG).show();
					}
					break;
				// Cases 2 and 3 differ only in the toast text; both reset the bar and set download
				// back to -1.
				case 2:
					Toast.makeText(SettingActivity.this, getString(R.string.updatesoft),
							Toast.LENGTH_LONG).show();
					dprogress.setProgress(0);
					download = -1;
					break;
				case 3:
					Toast.makeText(SettingActivity.this, getString(R.string.hintdcontent7),
							Toast.LENGTH_LONG).show();
					dprogress.setProgress(0);
					download = -1;
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init_view and init_sets, since both look up views from it
		// by id.
		setContentView(R.layout.settings);
		init_view();
		init_sets();
		ITAnalytics.getInstance().SetTrack("S50", "Settings");
	}

	private void init_view() {
		
		settings_language_Layout = findViewById(R.id.settings_language_title);
		settings_language_Layout.setOnClickListener(this); 
		
		settings_update_Layout = findViewById(R.id.settings_update);
		settings_update_Layout.setOnClickListener(this);
		
		settings_features_itdc_Layout = findViewById(R.id.settings_features_itdc);
		settings_features_itdc_Layout.setOnClickListener(this);
		
		settings_association_itdc_Layout = findViewById(R.id.settings_association_itdc);
		settings_association_itdc_Layout.setOnClickListener(this);
		
		settings_contactus_Layout = findViewById(R.id.settings_contactus);
		settings_contactus_Layout.setOnClickListener(this);
		
		settings_complaints_Layout = findViewById(R.id.settings_complaints);
		settings_complaints_Layout.setOnClickListener(this);

		// The home button shares the same onClick handler, where it finishes the activity.
		findViewById(R.id.home_btn).setOnClickListener(this);
	}

	/**
	 * Scans the installed packages and returns true on the first exact name match; a null
	 * packageName always yields false.
	 */
	private boolean isInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packages = packageManager
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			if (packageName != null
					&& packageName.equals(packages.get(i).packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	/**
	 * initial settings
	 */
	private void init_sets() {
		TextView tx = (TextView) findViewById(R.id.settings_version);

		dprogress = (ProgressBar) findViewById(R.id.set_upt_dprogress);
	
		try {
			// The version is read for the fixed package name com.talmetec.ui rather than
			// getPackageName(); if that package is not found, the stack trace is printed and the
			// version text keeps its layout value.
			curVersion = this.getPackageManager().getPackageInfo(
					"com.talmetec.ui", 0).versionName;

			tx.setText(curVersion);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Codes 1, 2 and 3 map to Traditional Chinese, Portuguese and English labels; any other
		// stored value leaves the label as the layout defines it.
		switch (PreferencesUtils.getInt("language")) {
		case 1:
			TextView language = (TextView) findViewById(R.id.settings_language);
			language.setText("繁體中文");
			break;
		case 2:
			TextView language2 = (TextView) findViewById(R.id.settings_language);
			language2.setText("Portugues");
			break;
		case 3:
			TextView language3 = (TextView) findViewById(R.id.settings_language);
			language3.setText("English");
			break;
		}

	}


	/**
	 * 设置语言环境
	 */
	private void setAPKLanguage(){
		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();
		
		// Uses the same 1/2/3 codes as init_sets; for any other value the configuration keeps its
		// current locale, so updateConfiguration reapplies it unchanged.
		switch (PreferencesUtils.getInt("language")) {
		case 1:
			configuration.locale = Locale.TAIWAN ;
			break;
		case 2:
			configuration.locale = new Locale("pt", "PT"); 
			break;
		case 3:
			configuration.locale = Locale.US ;
			break;
		}

		// Updating the base context's resources makes later resource lookups use the new locale;
		// passing null for the metrics leaves the display metrics as they are.
		getBaseContext().getResources().updateConfiguration(configuration, null);
		
		((SysApplication)getApplication()).setSyslanguage();	
	}

	@Override
	public void onClick(View v) {

		// Four of the rows open Settings_Features_ItdcActivity and differ only in the itdc_type
		// extra (feature, association, contactus or complaints) placed in its bundle.
		switch (v.getId()) {
		case R.id.home_btn:
			finish();
			break;
		case R.id.settings_features_itdc:
			Bundle bundle10 = new Bundle();
			bundle10.putString("itdc_type","feature");
			Intent intent10 = new Intent(this, Settings_Features_ItdcActivity.class);
			intent10.putExtras(bundle10);
			startActivity(intent10);
			break;
		case R.id.settings_association_itdc:
			Bundle bundle11 = new Bundle();
			bundle11.putString("itdc_type","association");
			Intent intent11 = new Intent(this,  Settings_Features_ItdcActivity.class);
			intent11.putExtras(bundle11);
			startActivity(intent11);
			break;
		case R.id.settings_contactus:
			Bundle bundle12 = new Bundle();
			bundle12.putString("itdc_type","contactus");
			Intent intent12 = new Intent(this, Settings_Features_ItdcActivity.class);
			intent12.putExtras(bundle12);
			startActivity(intent12);
			break;
		case R.id.settings_complaints:
			Bundle bundle13 = new Bundle();
			bundle13.putString("itdc_type","complaints");
			Intent intent13 = new Intent(this, Settings_Features_ItdcActivity.class);
			intent13.putExtras(bundle13);
			startActivity(intent13);
			break;	
		case R.id.settings_language_title:
			Intent intent = new Intent(this, LanguageActivity.class);
			// Started for a result so the picker's answer comes back through onActivityResult.
			startActivityForResult(intent, PICK_LAN_REQUEST);
			break;

		}
	}
	
	

	 @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		 // Runs for every returned result, whatever the request or result code, so the stored
		 // language is applied even on cancel; only RESULT_FIRST_USER triggers the restart.
		 setAPKLanguage();
		 
	    if (resultCode == RESULT_FIRST_USER) {
		    Toast.makeText(getApplicationContext(), getString(R.string.language_set_point),
		            Toast.LENGTH_LONG).show();
	    	restartApplication();
	    }
	  }
	  
	  private void restartApplication() 
	  {
	    // Relaunches the app's launcher entry with FLAG_ACTIVITY_CLEAR_TASK added, so screens are
	    // built again under the locale just applied.
	    final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    startActivity(intent);
	  }
	
	 

	/**
	 * An empty registration id means GCM has not registered this device yet, so register is called
	 * with the sender id; otherwise the server-side flag decides between only setting
	 * SysConstant.push_status and re-sending the id to the server.
	 */
	private void open_push()
		{
		// Make sure the device has the proper dependencies.
		String SERVER_URL = "http://api.pricewatch.example/api/GCM";	
		String SENDER_ID = "YOUR_GCM_SENDER_ID";	/* GCM  id */
				
        // checkNotNull only prints a message and never throws, so execution continues whatever the
        // values are.
        checkNotNull(SERVER_URL, "SERVER_URL");
        checkNotNull(SENDER_ID, "SENDER_ID");
		
        GCMRegistrar.checkDevice(this);
	        
        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);
	
	        final String regId = GCMRegistrar.getRegistrationId(this);
	        if (regId.equals("")) {
	            // Registers the device with GCM.
		        Log.i(TAG, "open_push GCMRegistrar registering ");

	            
	        	GCMRegistrar.register(this, SENDER_ID);
	        } else {
	            // Device is already registered on GCM, needs to check if it is
	            // registered on our server as well.
	            if (GCMRegistrar.isRegisteredOnServer(this)) {
	                // Skips registration.
	                SysConstant.push_status = true;
	        		Log.i(TAG, "push already registered");
	            } else {
	                // Try to register again, but not on the UI thread.
	                final Context context = this;
	                // ServerUtilities.register runs in doInBackground, off the UI thread; regId is
	                // final so the anonymous task can capture it.
	                mRegisterTask = new AsyncTask<Void, Void, Void>() {
	
	                    @Override
	                    protected Void doInBackground(Void... params) {
	                        ServerUtilities.register(context, regId);
	                        return null;
	                    }
	
	                    @Override
	                    protected void onPostExecute(Void result) {
	                        // Clearing the field on completion lets mRegisterTask show whether a
	                        // registration is still in flight.
	                        mRegisterTask = null;
	                    }
	
	                };
	                mRegisterTask.execute(null, null, null);
	            }
	        }
    
		}

	
	private void close_push()
		{
			// Unregisters this device from GCM; nothing here changes SysConstant.push_status.
			GCMRegistrar.unregister(this);
		}

	private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            System.out.println("Please set the %1$s constant and recompile the app");
        }
    }
}
