/*
 * Builds the settings screen: it inflates the layout, binds click handlers on its rows, shows the
 * app version and the saved language name, and routes row clicks to the info activity or to the
 * language picker. A result from the picker re-applies the locale from preferences and, on
 * RESULT_FIRST_USER, relaunches the app. The fragment also holds a handler that turns download
 * messages into progress updates and toasts, an installer launcher, and GCM push helpers that
 * record registration state in SysConstant.
 */
package com.evmevik.macauprice.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.LanguageActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.smspush.ServerUtilities;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.SysConstant;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request code passed when opening LanguageActivity.
	 */
	final static int PICK_LAN_REQUEST = 20;
	private static final String TAG = "SettingsActivity";
	/**
	 * -1 while idle; the handler sets 1 once the downloaded bytes equal the file size, and sets -1
	 * again on a success or failure message.
	 */
	private int download = -1;// 是否正在下载
	private ProgressBar dprogress;// 进度条
	private ToggleButton toggleButton;
	private View settings_language_Layout,settings_update_Layout,
	settings_features_itdc_Layout,
	settings_association_itdc_Layout,settings_contactus_Layout,settings_complaints_Layout,
	settings_push_Layout;
	
	
	private boolean autoCheck = true;// 自动检查更新
	private String curVersion = null;
	/**
	 * Message protocol: what 0 carries the total size under FileLength, what 1 the bytes so far
	 * under DownedFileLength, 2 reports success and 3 failure. Senders must use these keys and
	 * codes. fileLength is kept between messages so each progress message is scaled against the
	 * last size received.
	 */
	private Handler handler = new Handler() {
		long fileLength, downLength;
		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 小数精确

		public void handleMessage(android.os.Message msg) {
			// 当前线程被中断时不处理
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Bundle b = msg.getData();
			Log.d(TAG, "handleMessage get msg" + msg.what + "download="
					+ download);
			switch (msg.what) {
			// 0:获取apk文件大小
			case 0:
			{
				fileLength = b.getLong("FileLength");
				System.out.println("devtrace======apk文件大小＝" + fileLength);
				// The bar counts in percent rather than bytes, so the file size only matters for
				// the ratio computed on progress messages.
				dprogress.setMax(100);
				break;
			}
			// 1:下载更新文件，通过handler更新进度
			case 1: {
				downLength = b.getLong("DownedFileLength");
				// The cast to float keeps the ratio from being truncated to 0: 512 of 2048 bytes
				// gives 0.25 and a bar value of 25.
				dprogress.setProgress((int) ((float) downLength
						/ fileLength * 100.0F));
				// Reaching the full size marks the download done and resets the bar to 0 instead
				// of leaving it at 100.
				if (fileLength == downLength) {
					download = 1;
					dprogress.setProgress(0);
					Log.d("leftsliding", "handleMessage  fileLength == downLength");
					Toast.makeText(getActivity(), getString(R.string.menu_item8),
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			// 2:下载成功
			case 2: {
				Toast.makeText(getActivity(), getString(R.string.updatesoft),
						Toast.LENGTH_LONG).show();
				dprogress.setProgress(0);
				download = -1;
				break;
			}
			// 3：下载失败
			case 3: {
				Toast.makeText(getActivity(), getString(R.string.hintdcontent7),
						Toast.LENGTH_LONG).show();
				dprogress.setProgress(0);
				download = -1;
				break;
			}
			}
		};
	};
	private AsyncTask<Void, Void, Void> mRegisterTask;// 后台推送

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.settings, container, false);
		init_view(view);
		init_sets(view);
		return view;

	}

	/**
	 * Each view registered here forwards its taps to onClick, which dispatches on the view id.
	 */
	private void init_view(View v) {
		settings_language_Layout = v.findViewById(R.id.settings_language_title);
		settings_language_Layout.setOnClickListener(this);
		settings_update_Layout = v.findViewById(R.id.settings_update);
		settings_update_Layout.setOnClickListener(this);
		settings_features_itdc_Layout = v
				.findViewById(R.id.settings_features_itdc);
		settings_features_itdc_Layout
				.setOnClickListener(this);
		settings_association_itdc_Layout = v.findViewById(R.id.settings_association_itdc);
		settings_association_itdc_Layout
		.setOnClickListener(this);
		settings_contactus_Layout = v.findViewById(R.id.settings_contactus);
		settings_contactus_Layout
		.setOnClickListener(this);
		settings_complaints_Layout = v.findViewById(R.id.settings_complaints);
		settings_complaints_Layout
		.setOnClickListener(this);
		
		
		v.findViewById(R.id.home_btn).setOnClickListener(this);

	}

	/**
	 * Scans the installed packages one by one; returns false for a null name and when no package
	 * name matches exactly.
	 */
	private boolean isInstalled(Context context, String pkgName) {
		boolean found = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packs) {
			if (pkgName == null) {
				return false;
			}
			if (pkgName.equals(packageInfo.packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	private void init_sets(View v) {
		TextView version = (TextView) v.findViewById(R.id.settings_version);
		dprogress = (ProgressBar) v.findViewById(R.id.set_upt_dprogress);
		// 获取程序版本号
		try {
			// Reads versionName for the fixed package com.talmetec.ui; if the lookup fails, the
			// exception is logged and the label keeps its layout text.
			curVersion = getActivity().getPackageManager().getPackageInfo(
					"com.talmetec.ui", 0).versionName;
			version.setText(curVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Preference codes 1, 2 and 3 map to the labels below; any other value leaves the label as
		// laid out.
		switch (PreferencesUtils.getInt("language")) {
		case 1:
			((TextView)v.findViewById(R.id.settings_language))
					.setText("繁體中文");
			break;
		case 2:
			((TextView)v.findViewById(R.id.settings_language))
					.setText("Portugues");
			break;
		case 3:
			((TextView)v.findViewById(R.id.settings_language))
					.setText("English");
			break;
		}
	}

	/**
	 * 设置系统默认语言
	 */
	private void setAPKLanguage() {
		Configuration config = getResources().getConfiguration();
		// Uses the same codes as init_sets: 1 gives the Taiwan locale, 2 Portuguese (Portugal), 3
		// US English; any other value keeps the current locale.
		switch (PreferencesUtils.getInt("language")) {
		case 1:
			config.locale = Locale.TAIWAN;
			break;
		case 2:
			config.locale = new Locale("pt", "PT");
			break;
		case 3:
			config.locale = Locale.US;
			break;
		}
		getActivity().getBaseContext().getResources()
				.updateConfiguration(config, null);
		((SysApplication) getActivity().getApplication()).setSyslanguage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn:
			
			// Closes the settings view by removing this fragment in a new transaction.
			getActivity().getSupportFragmentManager().beginTransaction().remove(SettingsFragment.this).commit();
			break;
		case R.id.settings_features_itdc:
			Bundle bundle1 = new Bundle();
			// The itdc_type strings must match the cases in
			// Settings_Features_ItdcActivity.init_url; an unknown value leaves that screen on its
			// default URL with its title unset.
			bundle1.putString("itdc_type", "feature");
			
			Intent intent1 = new Intent(getActivity(),
					Settings_Features_ItdcActivity.class);
			intent1.putExtras(bundle1);
			startActivity(intent1);

			break;
	
		case R.id.settings_language_title:// 选择语言
			startActivityForResult(new Intent(getActivity(), LanguageActivity.class), PICK_LAN_REQUEST);
			break;
		case R.id.settings_association_itdc:
			Bundle bundle2 = new Bundle();
			bundle2.putString("itdc_type", "association");
			Intent intent2 = new Intent(getActivity(),
					Settings_Features_ItdcActivity.class);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.settings_contactus:
			Bundle bundle3 = new Bundle();
			bundle3.putString("itdc_type", "contactus");
			Intent intent3 = new Intent(getActivity(),
					Settings_Features_ItdcActivity.class);
			intent3.putExtras(bundle3);
			startActivity(intent3);

			break;
		case R.id.settings_complaints:
			Bundle bundle4 = new Bundle();
			bundle4.putString("itdc_type", "complaints");
			Intent intent4 = new Intent(getActivity(),
					Settings_Features_ItdcActivity.class);
			intent4.putExtras(bundle4);
			startActivity(intent4);

			break;

		
		}

	}

	/**
	 * Hands the APK to the system package installer through a VIEW intent with the package-archive
	 * MIME type; NEW_TASK lets it open as its own task.
	 */
	private void initAPK(File apkFile) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * The locale is re-applied for every result and request code. Only RESULT_FIRST_USER shows the
	 * notice and relaunches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		setAPKLanguage();
		if (resultCode == Activity.RESULT_FIRST_USER) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.language_set_point), Toast.LENGTH_LONG).show();
			restartApplication();
		}
	}

	/**
	 * 重启应用
	 */
	private void restartApplication() {
		// Opens this app's own launch intent so its entry screen comes up again after the language
		// change.
		Intent intent = getActivity().getPackageManager()
				.getLaunchIntentForPackage(getActivity().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 开启推送
	 */
	private void open_push() {
		// checkNotNull only prints a notice when its argument is null and never stops execution,
		// so the GCM checks below always run.
		checkNotNull("http://api02.consumer.gov.mo/api/GCM", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(getActivity());

		// Make sure the manifest was properly set - comment out this line
		// while developing the app, then uncomment it when it's ready.
		GCMRegistrar.checkManifest(getActivity());

		// When getRegistrationId yields an empty string, a new registration starts with the sender
		// id. Otherwise the device already has an id and only registration with the app server is
		// checked.
		final String regId = GCMRegistrar.getRegistrationId(getActivity());
		if (regId.equals("")) {
			// Automatically registers application on startup.
			Log.i(TAG, "open_push GCMRegistrar registering ");
			GCMRegistrar.register(getActivity(), "YOUR_GCM_SENDER_ID");

		} else {
			// Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(getActivity())) {
				// Records in the shared SysConstant flag that push is active.
				SysConstant.push_status = true;
				// Skips registration.
				Log.i(TAG, "push already registered");
			} else {
				// Try to register again, but not in the UI thread.
				// It's also necessary to cancel the thread onDestroy(),
				// hence the use of AsyncTask instead of a raw thread.
				
				
				final Context context = getActivity();
				// Server registration runs off the UI thread. The field is cleared in
				// onPostExecute, so it is non-null only while a registration is in flight.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						// On server creates a new user
						ServerUtilities.register(context, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * 关闭推送
	 */
	private void close_push() {
		// Unregisters this device from GCM; SysConstant.push_status is not changed here.
		GCMRegistrar.unregister(getActivity());
	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			System.out
					.println("Please set the %1$s constant and recompile the app");
		}
	}

}
