/*
 * Keeps four static data-version markers refreshed from a remote version endpoint while the
 * service runs. The constructor reads the static context, schedules repeating alarms that send a
 * PendingIntent back to this service, and starts an immediate check. Each later delivery reaches
 * onStartCommand, which runs the check again when the intent carries the update-mark id. Responses
 * are parsed asynchronously and written into public static fields that other code reads directly,
 * so setContext must run before Android constructs the service.
 */
package com.evmevik.macauprice.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.util.DateUtil;
import com.evmevik.macauprize.db.model.DataVersion;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.codehaus.jackson.map.ObjectMapper;

public class BgService extends Service {
	private String TAG = BgService.class.getSimpleName();
	private static Context context;// app context
	private AlarmManager _alarmManager;// 用于重复后台任务的定时工作
	// 给服务提供的任务ID

	private static final int PI_ID_UPDATE_MARK = 2;// 更新标记
	/**
	 * Extra key under which alarm intents carry the task id.
	 */
	public static final String PI_ID_EXTRA = "id";
	private PendingIntent pi_update_mark;
	/**
	 * Set false on construction and true by stopBg, which checks it so a second stop does nothing.
	 */
	public static boolean _isServiceStopped;
	/**
	 * Version markers from the latest response that parsed; if parsing throws, all four keep their
	 * previous values.
	 */
	public static String SP_REGION_UPDATE="";
	public static String SP_CAT_UPDATE="";
	public static String SPE_CAT_UPDATE="";
	public static String SHOP_CAT_UPDATE="";
	public BgService() {
		init();
	}

	private void init() {
		_isServiceStopped = false;
		_alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		pi_update_mark = getPendingIntent(context, PI_ID_UPDATE_MARK);

		long startTime = SystemClock.elapsedRealtime();
		enqueueTaskUpdateSpMarket(startTime);// 超市的更新任务队列
		// enqueueUpdateMark adds another five minutes, so the first mark update fires ten minutes
		// after startup and then repeats every five minutes.
		enqueueUpdateMark(startTime + 5 * 60 * 1000);// 更新标记每5分钟

		checkUpdateFromNet("http://api02.consumer.gov.mo/api/hash/version?sid=ab");// 查询数据版本信息

	}

	private void stopBg() {
		if (_isServiceStopped) {
			return;
		}
		_isServiceStopped = true;
		if (_alarmManager != null) {
			_alarmManager.cancel(pi_update_mark);
		}
	}

	private PendingIntent getPendingIntent(Context context, int type) {
		Intent i = new Intent(context, BgService.class);
		i.putExtra(PI_ID_EXTRA, type);
		// The request code equals the type, so each type gets its own PendingIntent; with flags 0
		// an existing matching PendingIntent is returned.
		return PendingIntent.getService(context, type, i, 0);
	}

	// 设置超市数据更新标记
	private void enqueueTaskUpdateSpMarket(long timeNow) {
		// The first trigger is now plus the offset that DateUtil computes for 23:59:59, and it
		// then repeats every 1,440,000 ms.
		_alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				timeNow + DateUtil.misFromNowToTime("23:59:59"),
				1440000L, pi_update_mark);
	}

	// 设置每5分钟更新标记
	private void enqueueUpdateMark(long timeNow) {
		_alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeNow + 5 * 60
				* 1000, 5 * 60 * 1000, pi_update_mark);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopBg();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_STICKY; // 保持此服务持续运行除非被人杀死
		}

		// Alarm intents carry PI_ID_UPDATE_MARK (2); any other value, including the default 0 when
		// the extra is missing, does no work.
		int id = intent.getIntExtra(PI_ID_EXTRA, 0);

		switch (id) {
		case PI_ID_UPDATE_MARK:
			try {
				checkUpdateFromNet("http://api02.consumer.gov.mo/api/hash/version?sid=ab");// 查询数据版本信息
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return START_STICKY; // 保持此服务持续运行除非被人杀死
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 后台数据检查更新
	 */
	private void checkUpdateFromNet(String url) {
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "后台更新数据版本标记:" + result);
				try {
					ObjectMapper objectMapper = new ObjectMapper();
					// Jackson maps the JSON body onto DataVersion; if readValue throws, none of
					// the four fields below change.
					DataVersion dv = objectMapper.readValue(result,
							DataVersion.class);
					BgService.SP_REGION_UPDATE=dv.getSupermarket_region();
					BgService.SP_CAT_UPDATE=dv.getSupermarket_cat();
					BgService.SPE_CAT_UPDATE=dv.getSpecial_cat();
					BgService.SHOP_CAT_UPDATE=dv.getShop_cat();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}
