/*
 * Hosts the app's main screen: a WebView that loads the portal page and turns its link clicks into
 * native actions, plus a barcode scanner view that is swapped in over it. onCreate builds the
 * views, picks or applies the saved language and loads the page. Each onResume either asks the
 * user to fix connectivity or runs initRoutine. initRoutine chains asynchronous HTTP calls: first
 * a version check, then, only when no update is needed, the station list download, push
 * registration and the agreement or promotion screen. The downloaded station list in iplist is
 * shared with dealUrlQuery, which uses it to open partner apps or their web pages.
 */
package com.evmevik.macauprice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Callback;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.json.OtherStationItems;
import com.evmevik.macauprice.json.OtherStationItemsArray;
import com.evmevik.macauprice.smspush.ServerUtilities;
import com.evmevik.macauprice.util.DataManager;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.tech.IT.ITSettingHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMain extends Activity implements OnClickListener {
	/**
	 * Request code compared in onActivityResult; the language picker is started with request code
	 * 0 instead.
	 */
	public static int RESULT_CODE_QRCODEMAIN = 1;
	public WebView main;
	/**
	 * Static cart map, replaced in onCreate with the stored favourites and emptied by the clear
	 * action from the page.
	 */
	public static Map<String,String> cartMap = new HashMap<String,String>();
	DownloadCallbackClass downloadCallbackClass;
	private boolean is_show_promotion = false;
    interface DownloadCallbackClass {
	   	     void callbackReturn();
    }

   interface MainActivityCallBack {
	   	     void needUpdate();
	      void noNeedUpdate();
	}

    /**
     * Stations parsed by downloadData. The list stays empty until that request succeeds, so
     * station links clicked earlier open nothing.
     */
    private List<OtherStationItems> iplist = new LinkedList<OtherStationItems>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_main);

		// The scanner starts hidden; the scan action swaps it in place of the WebView.
		barcodeView = (CompoundBarcodeView) findViewById(R.id.barcode_scanner);
		barcodeView.setVisibility(View.INVISIBLE);
		// Requests the camera permission at start so the scanner can run later when the page asks
		// for a scan.
		checkCameraPermission();

		main = (WebView) findViewById(R.id.main);

		this.updateView = findViewById(R.id.update_view);
		// Opens the store listing for this package, falling back to the store web page when no app
		// handles the market scheme.
		findViewById(R.id.update_btn)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ appPackageName)));
						}
					}
				});


		
		DataManager.getInstance().setVersion(getApplication());

		// Language 0 means none has been chosen yet: the picker runs first and onActivityResult
		// applies its choice. Otherwise the saved language is applied now, before the page loads.
		if (PreferencesUtils.getInt("language") == 0) {
			startActivityForResult(new Intent(this, LanguageActivity.class), 0);
		} else {
			setAPKLanguage();
		}
		// The page URL is built and loaded right away, even while the language picker is still
		// open.
		setLayout();
		cartMap = ITSettingHelper.getFavorite(this);
	}


    @Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the version check and the chain after it repeat each time the
		// screen returns. When offline, a non-cancelable dialog offers Wi-Fi settings or ends the
		// process.
		if (!DataManager.getInstance().checkNetwork(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					getResources().getString(R.string.MSG_CONNECTION_ERROR_TRY))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.BTN_SETTING),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									startActivity(new Intent(
											Settings.ACTION_WIFI_SETTINGS));
								}
							})
					.setNegativeButton(getResources().getString(R.string.BTN_EXIT),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									System.exit(0);

								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			   initRoutine();
		}
	}

	private void checkCameraPermission(){
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					1);
		} else {
			Log.d("debug"	, "granted");
		}
	}


	/**
	 * Only a "no update" answer continues to the station download, push registration and agreement
	 * check. An update answer, a network error or a bad reply stops the chain.
	 */
	public void initRoutine() {
		updateVersionCheck(new MainActivityCallBack() {

			@Override
			public void needUpdate() {}

			@Override
			public void noNeedUpdate() {
				downloadData();
				checkGcmRegistrar();
				agreementCheck();
			}
		});

	}

    /**
     * Maps the stored language code to a locale: 1 Taiwan Chinese, 2 Portuguese (Portugal), 3 US
     * English; any other value keeps the current locale. The updated configuration goes to the
     * base context's resources, then the application is told to refresh its own language value.
     */
    private void setAPKLanguage() {
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		switch (PreferencesUtils.getInt("language")) {
		case 1:
			configuration.locale = Locale.TAIWAN;
			break;
		case 3:
			configuration.locale = Locale.US;
			break;
		case 2:
			configuration.locale = new Locale("pt","PT");
			break;
		}

		getBaseContext().getResources().updateConfiguration(configuration, null);
		((SysApplication) getApplication()).setSyslanguage();
	}

	@Override
	public void onClick(View v) {
	}


	
	/**
	 * Without a stored agreement the agreement screen is shown each time. Once the user has
	 * agreed, the promotion check runs at most once per instance of this activity, because the
	 * flag is set right after it starts.
	 */
	private void agreementCheck() {

			if (!DataManager.checkAgree(StartMain.this)) {
				showAgreement();
			} else {
				if (!is_show_promotion) {
					showPromotion();
					is_show_promotion = true;
				}
			}
		
	}

	private void showPromotion() {
		try {
			promoteCheck(1);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server whether to promote the game. is_promote "1" sets the promote flag and opens
	 * StarGame; otherwise is_testing "2" does the same, and any other value clears the flag and
	 * opens nothing. The game receives is_show as "type" and is_expired parsed to an int as
	 * "expired", so "0" arrives as 0.
	 */
	private void promoteCheck(final int is_show) throws NameNotFoundException {
		String language = DataManager.getInstance().getLanguage(StartMain.this);
		String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		// The app version loses its dots, so "2.1.0" is sent as "210".
		String updateUrl = "https://api03.consumer.gov.mo/game/star/api/param/hash?version="+version.replace(".", "")+"&sid=YOUR_SHOP_API_SID";
		Bridge.get(updateUrl).request(new Callback() {

			@Override
			public void response(Request request, Response response,
					BridgeException e) {
				if (e != null) {
					e.printStackTrace();
					return;
				}

				try {
					JSONObject res = response.asJsonObject();
					res = res.getJSONObject("data");

					String checkUpdate = res.getString("is_promote");
					String is_expired = res.getString("is_expired");
					String is_testing = res.getString("is_testing");
					if (checkUpdate.equals("1")) {
						DataManager.getInstance().isPromote = true;
					} else {
						if(!is_testing.equals("2")){
							DataManager.getInstance().isPromote = false;
							return;
						}
						DataManager.getInstance().isPromote = true;

					}
					final Intent intent = new Intent(getApplicationContext(),
							StarGame.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("type",is_show);
					intent.putExtra("expired",Integer.parseInt(is_expired));

					startActivity(intent);
				}catch (JSONException e1) {
					e1.printStackTrace();
				}catch (BridgeException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	private void showAgreement() {
		final Intent intent = new Intent(getApplicationContext(),
				AgreementActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Sends the dotless version to the check-version URL from DataManager and answers through the
	 * callback; a need_update of "1" also reveals the update panel. Errors are only printed, and
	 * neither callback runs.
	 */
	private void updateVersionCheck(final MainActivityCallBack callBack) {
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			List<String> list = new ArrayList<String>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("version", version.replace(".", ""));
			String updateUrl = DataManager.getInstance().getUpdateURLByKey("check-version", list,
					map);
			Bridge.get(updateUrl).request(new Callback() {

				@Override
				public void response(Request request, Response response, BridgeException e) {
					if (e != null) {
						e.printStackTrace();
						return;
					}

					try {
						String checkUpdate = response.asJsonObject().getString("need_update");
						if (checkUpdate.equals("1")) {
							callBack.needUpdate();
							StartMain.this.updateView.setVisibility(View.VISIBLE);
							return;
						}
						callBack.noNeedUpdate();
					} catch (JSONException e1) {

						e1.printStackTrace();
					} catch (BridgeException e2) {
						e2.printStackTrace();
					}
				}
			});
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the station list for the current system language and replaces iplist with its
	 * entries. On a network or parse failure the previous list is kept.
	 */
	public void downloadData() {
		String url = "https://api02.consumer.gov.mo/api/hash/getstationlist/" + SysApplication.SysLan
				+ "?sid=YOUR_SUPERMARKET_API_SID";
		Bridge.get(url).request(new Callback() {
			@Override
			public void response(Request request, Response response, BridgeException e) {
				if( e != null ) {
					Log.d("response",e.getMessage());
					return;
				}
				String status = response.asString();
				Log.d("response",status);
				try {
					// Jackson maps the whole response body onto OtherStationItemsArray, whose data
					// array supplies the entries.
					ObjectMapper mapper = new ObjectMapper();


					OtherStationItemsArray gamelist = mapper.readValue(status, OtherStationItemsArray.class);

					iplist.clear();
					for (int i=0;i<gamelist.getData().length;i++) {
						iplist.add(gamelist.getData()[i]);
					}
					if (iplist.size() <= 0) {
						iplist.clear();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});


	}

	private void setLayout() {

		String language = DataManager.getInstance().getLanguage(StartMain.this);
		// The portal page needs JavaScript.
		main.getSettings().setJavaScriptEnabled(true);

		main.setWebViewClient(new WebViewClient() {
			// Returning true keeps the WebView from loading the URL. dealUrlQuery returns false
			// when it handled the link natively, so such links never load. When it returns true,
			// the link continues to the cart rewrite below and then loads normally.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {


				int location = url.indexOf("?");

				if (location != -1) {
					String query = url.substring(location + 1);
					if (!dealUrlQuery(url, query))
						return true;
				}

				// Cart-aware list page: the stored incart ids are appended, so a stored "12,34"
				// adds "&incart=12,34", and the rewritten URL is loaded instead.
				if (url.toLowerCase().contains("supermarketitemlistpage.aspx")) {
					url += "&incart=" + PreferencesUtils.getString("incart");
					view.loadUrl(url);
					return true;
				}

				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});
		// Fallback used when the package info lookup fails; it keeps its dots, unlike the normal
		// dotless value.
		String  version = "1.0.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version = version.replace(".", "");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}



		// appv carries the real app version, while version is always sent as "1.0.0".
		final String url = "https://api03.consumer.gov.mo/app/nextmacauprice/main?lang="
				+ language + "&appv="+version+"&version=" + "1.0.0";

		main.loadUrl(url);


	}

	/**
	 * Dispatches on the first matching action in the query, checked top to bottom. Its result is
	 * the reverse of shouldOverrideUrlLoading: false means handled here and the page does not
	 * load, true means the WebView loads the URL. Unknown actions return true. The pdf test looks
	 * at the whole URL and only runs after the earlier actions fail to match.
	 */
	private boolean dealUrlQuery(String url, String query) {
		if (query.contains("action=to-fuelapp")) {

			String statitle = null;
			String link = null;
			String packageName = null;
			OtherStationItems station = null;
			// The loop keeps the last station whose name matches any of the three localized names
			// of the fuel platform.
			for (OtherStationItems items: iplist) {
				if(items.getName().equals("燃料價格情報站") || items.getName().equals("Fuel Price Information Platform") || items.getName().equals("Posto das Informações de Preços dos Combustíveis de Macau")) {
					station = items;
				}
			}
			if (station != null) {
				statitle = station.getName();
				link =  station.getLink();
				packageName =  station.getPackage();

				Bundle bundle = new Bundle();


				Intent intent;

				// Prefers the installed partner app. When that package has no launch intent, its
				// link opens in the in-app browser with the station name as the title.
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
				if (launchIntent != null) {
					startActivity(launchIntent);//null pointer check in case package name was not found
				}else{
					bundle.putString("browerurl", link);
					bundle.putString("statitle", statitle);
					intent = new Intent(this,
							OtherStationBrowerActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
			// Returns false even when no station was found, so the link is swallowed either way.
			return false;


		} if (query.contains("action=to-shopapp")) {

			String statitle = null;
			String link = null;
			String packageName = null;
			OtherStationItems station = null;
			for (OtherStationItems items: iplist) {
				if(items.getName().equals("誠信店") || items.getName().equals("Certified Shop") || items.getName().equals("Lojas Certificada")) {
					station = items;
				}
			}
			if (station != null) {
				statitle = station.getName();
				link =  station.getLink();
				packageName =  station.getPackage();

				Bundle bundle = new Bundle();


				Intent intent;

				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
				if (launchIntent != null) {
					startActivity(launchIntent);//null pointer check in case package name was not found
				}else{
					bundle.putString("browerurl", link);
					bundle.putString("statitle", statitle);
					intent = new Intent(this,
							OtherStationBrowerActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
			return false;


		}else if (query.contains("action=to-supermarketapp")) {
			final Intent intent = new Intent(this,
					SupermarketPriceMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
			return false;
		} else if (query.contains("action=to-onlinereportapp")) {
			final Intent intent = new Intent(this,
					MarketPriceMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return false;
		} else if (query.contains("action=to-stargame")) {
			final Intent intent = new Intent(getApplicationContext(),
					StarGame.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return false;
		} else if (query.contains("action=setlan-")) {
			// Everything after "setlan-" is taken as the code: "action=setlan-en" gives "en",
			// which maps to 3 (English). "pt" maps to 2, and "cn" or anything else maps to 1, so
			// "en&x=1" also becomes 1. The page then loads with the new language applied.
			String lan = query.split("setlan-")[1];
			int language = 1;
			if (lan.equals("cn")) {
				language = 1;
			} else if (lan.equals("en")) {
				language = 3;
			} else if (lan.equals("pt")) {
				language = 2;
			} else {
				language = 1;
			}
			PreferencesUtils.putInt("language", language);
			setAPKLanguage();
			return true;
		} else if (query.contains("clt=setlan-")) {
			String lan = query.split("setlan-")[1];
			int language = 1;
			if (lan.equals("cn")) {
				language = 1;
			} else if (lan.equals("en")) {
				language = 3;
			} else if (lan.equals("pt")) {
				language = 2;
			} else {
				language = 1;
			}
			PreferencesUtils.putInt("language", language);
			setAPKLanguage();
			return true;
		}else if (query.contains("action=to-setting")) {

			final Intent intent = new Intent(this,
					SettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return false;
		}else if (query.contains("action=to-search-scan")) {

			final Intent intent = new Intent(this,
					SettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return false;
		}else if (query.contains("action=addcart")) {
			// Splits the full URL on "iids=". One occurrence stores the rest, so "...&iids=12,34"
			// stores "12,34"; no occurrence or several store an empty string.
			String[] iidString = url.split("iids=");
			if(iidString.length == 2 ){
				PreferencesUtils.putString("incart",iidString[1]);
			}else{
				PreferencesUtils.putString("incart","");

			}
			return false;
		}else if (query.contains("action=clear")) {
			// Clears only the in-memory map and falls through to return true, so the URL still
			// loads.
			cartMap.clear();
		} else if (query.contains("action=cart")) {

			final Intent intent = new Intent(this,
					CartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return false;

			} else if (query.contains("action=scan")) {

            // Swaps the scanner in over the WebView and starts a single decode handled by
            // callback.
            main.setVisibility(View.INVISIBLE);
            barcodeView.setVisibility(View.VISIBLE);


            barcodeView.setStatusText("");
            barcodeView.decodeSingle(callback);
            barcodeView.resume();

            return false;
        } else if (url.contains(".pdf")) {
            // Links containing viewer.html are swallowed without opening anything; other PDF links
            // open in StaticPage.
            if (url.contains("viewer.html")) return false;
            final Intent intent = new Intent(this,
					StaticPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("link", url);
			startActivity(intent);
			return false;
		} else if (query.contains("action=openurl")) {
			final Intent intent = new Intent(this,
					QuickSearchActivty.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return false;
		} else if (query.contains("action=appexit")) {
			finish();
			return true;
		} else if (query.contains("action=to-cconline")) {
			// Opens the online consumer page through an external browser or app.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://app.consumer.gov.mo/wapp?lang=cn")));
			return false;
		} else {
			return true;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses the scanner before dropping the reference so the camera is released when the
		// screen goes away.
		barcodeView.pause();
		barcodeView = null;
	}
	private CompoundBarcodeView barcodeView;
	private View updateView;
	/**
	 * Handles one decoded barcode: plays a beep (the player releases itself when done), then
	 * extracts a shop code. A valid code restores the WebView and is only logged. Anything else
	 * shows a dialog where cancel restores the WebView and retry starts another single decode.
	 */
	private BarcodeCallback callback = new BarcodeCallback()
	{

		@Override
		public void barcodeResult(BarcodeResult result){
			MediaPlayer mp = MediaPlayer.create(StartMain.this, R.raw.beep);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
			if (result.getText() != null) {
				String lastText = result.getText();
				String iids = getQrcodeByLink(lastText);
				if(iids !=""){
					barcodeView.pause();
					barcodeView.setVisibility(View.INVISIBLE);
					main.setVisibility(View.VISIBLE);
					Log.d("qrcode: ", iids);
					return;
				}

				final AlertDialog.Builder builder = new AlertDialog.Builder(StartMain.this);
				builder.setMessage(getResources().getString(R.string.MSG_WRONG_QRCODE))
						.setCancelable(false)
						.setNegativeButton(getResources().getString(R.string.BTN_CAN),
								new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, final int id) {

										barcodeView.pause();
										barcodeView.setVisibility(View.INVISIBLE);
										main.setVisibility(View.VISIBLE);

									}
								}
						).setPositiveButton(getResources().getString(R.string.BTN_RETRY),
								new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, final int id) {

										barcodeView.decodeSingle(callback);
										barcodeView.resume();

									}
								}
						);
				final AlertDialog alert = builder.create();
				alert.show();
			}
		}

		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {
		}
		// All three groups are optional, so find() first matches at the start of the text. Only
		// text that begins with the expected shop QR prefix, followed by a four-digit and a
		// five-digit segment, fills every group. That prefix followed by "/1234/56789" gives
		// "56789"; anything else gives "".
		private String getQrcodeByLink( String link) {
			String regex = "(https://www.consumer.gov.mo/mobile/api/shop/qrcode)?(/[0-9][0-9][0-9][0-9])?(/[0-9]{5})?";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(link);

			if (m.find( )) {

				String host = m.group(1);
				String shopId = m.group(2);
				String qrcode = m.group(3);
				if(host!= null && shopId != null && qrcode != null)
					return qrcode.replace("/","");
			}
			return "";


		}
	};

	/**
	 * Returns early when Google Play services are unavailable. An empty registration id starts a
	 * GCM registration. An id not yet registered with the app's server is sent to it on a
	 * background task, and an id already known there is left alone.
	 */
	private void checkGcmRegistrar() {
		// Make sure the device has the proper dependencies.
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(StartMain.this) != ConnectionResult.SUCCESS) {
			return;
		}
		checkNotNull("http://api02.consumer.gov.mo/api/GCM", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);

		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.
				System.out.println("robin push already registered");
			} else {
				// Try to register again, but not in the UI thread.
				final Context context = this;
				// Kept in a field and cleared in onPostExecute once the server registration
				// finishes.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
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

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			System.out.println("Please set the %1$s constant and recompile the app");
		}
	}

	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1 reads a returned barcode and prints it. Every result, including the
		// language picker's, ends by reapplying the saved language.
		if (requestCode == RESULT_CODE_QRCODEMAIN) {
			String message = data.getStringExtra("barcode");
			System.out.println("Result code = " + resultCode);
			System.out.println("Message returned = " + message);
		}
		setAPKLanguage();
	}

}
