/*
 * Shows a grid of nine shop-area tiles over a map, lets the user pick one as the region for
 * LowestPricesMainFragment, and closes. onCreate binds the views and starts downloadRegion, then
 * draws the cached per-slot dates and "new" flags held in the static arrays. When the download
 * succeeds, update_table refreshes those arrays and the matching labels. From onResume until
 * onDestroy, switchRunnable fires every DelayTime ms and calls switchBg, which cycles a highlight
 * border and the matching map background through tiles 1 to 9.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.RegionBean;
import com.evmevik.macauprice.json.RegionBeanArray;
import com.evmevik.macauprice.lowestprices.LowestPricesMainFragment;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.codehaus.jackson.map.ObjectMapper;

//商鋪地圖
public class RegionDialog extends Activity implements View.OnClickListener {

	private ImageView	area0;
	private ImageView	area1;
	private ImageView	area2;
	private ImageView	area3;
	private ImageView	area4;
	private ImageView	area5;
	private ImageView	area6;
	private ImageView	area7;
	private ImageView	area8;

	private TextView	update_time_a0;
	private TextView	update_time_a1;
	private TextView	update_time_a2;
	private TextView	update_time_a3;
	private TextView	update_time_a4;
	private TextView	update_time_a5;
	private TextView	update_time_a6;
	private TextView	update_time_a7;
	private TextView	update_time_a8;

	private View mapbgll;
	private View pbProgress;	

	/**
	 * Tile currently highlighted by the cycle, 1 to 9; onResume resets it to 1.
	 */
	private int index = 0;
	private static final int DelayTime = 2000;
	/**
	 * Runs switchRunnable on the thread that created the activity, so switchBg touches views on
	 * the UI thread.
	 */
	Handler handler = new Handler();

	private View area11ll;
	private View area12ll;
	private View area13ll;

	private View area21ll;
	private View area22ll;
	private View area23ll;

	private View area31ll;
	private View area32ll;
	private View area33ll;

	/**
	 * Static, so the values outlive this activity instance and serve as the cache shown before the
	 * next download returns; slots 0 to 8 map to the nine post icons and time labels, and slot 9
	 * is never displayed.
	 */
	private static boolean[] new_post=new boolean[10];
	private static String[] time_post=new String[10];

	private View area11bd;
	private View area12bd;
	private View area13bd;

	private View area21bd;
	private View area22bd;
	private View area23bd;

	private View area31bd;
	private View area32bd;
	private View area33bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_dialog);

		area11ll = findViewById(R.id.area11ll);
		area12ll = findViewById(R.id.area12ll);
		area13ll = findViewById(R.id.area13ll);

		area21ll = findViewById(R.id.area21ll);
		area22ll = findViewById(R.id.area22ll);
		area23ll = findViewById(R.id.area23ll);

		area31ll = findViewById(R.id.area31ll);
		area32ll = findViewById(R.id.area32ll);
		area33ll = findViewById(R.id.area33ll);

		area11bd = findViewById(R.id.area11llbd);
		area12bd = findViewById(R.id.area12llbd);
		area13bd = findViewById(R.id.area13llbd);

		area21bd = findViewById(R.id.area21llbd);
		area22bd = findViewById(R.id.area22llbd);
		area23bd = findViewById(R.id.area23llbd);

		area31bd = findViewById(R.id.area31llbd);
		area32bd = findViewById(R.id.area32llbd);
		area33bd = findViewById(R.id.area33llbd);

		area11ll.setOnClickListener(this);
		area12ll.setOnClickListener(this);
		area13ll.setOnClickListener(this);

		area21ll.setOnClickListener(this);
		area22ll.setOnClickListener(this);
		area23ll.setOnClickListener(this);

		area31ll.setOnClickListener(this);
		area32ll.setOnClickListener(this);
		area33ll.setOnClickListener(this);

		area0 = (ImageView)findViewById(R.id.update_post_a1);
		area1 = (ImageView)findViewById(R.id.update_post_a2);
		area2 = (ImageView)findViewById(R.id.update_post_a3);
		area3 = (ImageView)findViewById(R.id.update_post_a4);
		area4 = (ImageView)findViewById(R.id.update_post_a5);
		area5 = (ImageView)findViewById(R.id.update_post_a6);
		area6 = (ImageView)findViewById(R.id.update_post_a7);
		area7 = (ImageView)findViewById(R.id.update_post_a8);
		area8 = (ImageView)findViewById(R.id.update_post_a9);

		update_time_a0 = (TextView)findViewById(R.id.update_time_a1);
		update_time_a1 = (TextView)findViewById(R.id.update_time_a2);
		update_time_a2 = (TextView)findViewById(R.id.update_time_a3);
		update_time_a3 = (TextView)findViewById(R.id.update_time_a4);
		update_time_a4 = (TextView)findViewById(R.id.update_time_a5);
		update_time_a5 = (TextView)findViewById(R.id.update_time_a6);
		update_time_a6 = (TextView)findViewById(R.id.update_time_a7);
		update_time_a7 = (TextView)findViewById(R.id.update_time_a8);
		update_time_a8 = (TextView)findViewById(R.id.update_time_a9);

		pbProgress = findViewById(R.id.pbProgress);
		pbProgress.setVisibility(View.VISIBLE);

		mapbgll = findViewById(R.id.mapbgll);

		View backBtn = findViewById(R.id.backbn);
		backBtn.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// A non-empty "fromCart" extra hides the back button, leaving a tile press as the only way
		// to close through this listener.
		if (extras != null){
			String fromCart = extras.getString("fromCart");
			if (fromCart != null && !"".equals(fromCart)){
				backBtn.setVisibility(View.INVISIBLE);
			}
		}

		// The download is asynchronous, so the cached values drawn next appear first and are
		// overwritten when the response arrives.
		downloadRegion();

		//快取資料先更新UI
		show_temp_update_post();
	}

	/**
	 * Draws slots 0 to 8 from the static cache; before any download has finished, the times are
	 * null and every flag is false, so no icon is shown.
	 */
	private void show_temp_update_post(){
		for(int i=0;i<9;i++){
			show_update_post(i,new_post[i],time_post[i]);
		}
	}

	/**
	 * Each tile writes a region id and a localized title into LowestPricesMainFragment's static
	 * fields and then finishes; the back button finishes without touching them. Example: area12ll
	 * gives id "12", which save_show_area_state maps to slot 1.
	 */
	@Override
	public void onClick(View v) {

		int v_id = v.getId();
		String regionName = "";
		// area23ll and area31ll set no id, so both keep this default "3".
		String regionId = "3";
		boolean back = false;
		switch (v_id) {
		case R.id.area11ll:
			regionId = "13";
			regionName = getString(R.string.area1_text);
			break;
		case R.id.area12ll:
			regionId = "12";
			regionName = getString(R.string.area2_text);
			break;
		case R.id.area13ll:
			regionId = "11";
			regionName = getString(R.string.area3_text);
			break;
		case R.id.area21ll:
			regionId = "22";
			regionName = getString(R.string.area4_text);
			break;
		case R.id.area22ll:
			regionId = "21";
			regionName = getString(R.string.area5_text);
			break;
		case R.id.area23ll:
			regionName = getString(R.string.area6_text);
			break;
		case R.id.area31ll:
			regionName = getString(R.string.area7_text);
			break;
		case R.id.area32ll:
			regionId = "5";
			regionName = getString(R.string.area8_text);
			break;
		case R.id.area33ll:
			regionId = "6";
			regionName = getString(R.string.area9_text);
			break;
		case R.id.backbn:
			back = true;
			regionId = "";
			break;
		default:
			// An unmatched view id still reaches the write below, so it stores an empty id and an
			// empty region name.
			regionId = "";
			break;
		}

		if(!back){
			LowestPricesMainFragment.regionId = regionId;

			// Language 1 puts the area name before the label and languages 2 and 3 put it after;
			// any other value leaves regionName as it was.
			if(SysApplication.SysLanguage == 1){
				LowestPricesMainFragment.regionName = regionName +" "+ getString(R.string.lowestpricebn_text);
			}else if(SysApplication.SysLanguage == 2 || SysApplication.SysLanguage == 3){
				LowestPricesMainFragment.regionName = getString(R.string.lowestpricebn_text) +" "+ regionName;
			}
		}

		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The cycle is stopped only here, so it keeps running while the activity is paused.
		handler.removeCallbacks(switchRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Because run() increments before drawing, the first highlight, DelayTime ms later, is
		// tile 2.
		index = 1;

		// Clearing any pending run first keeps repeated onResume calls from starting a second
		// chain of posts.
		handler.removeCallbacks(switchRunnable);
		handler.postDelayed(switchRunnable, DelayTime);
	}

	/**
	 * Makes a view show the pressed background on touch-down and the normal one on touch-up;
	 * returning false leaves the event to the view's click handling.
	 */
	private void viewTouchBg(final View viewobj){
		viewobj.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					viewobj.setBackgroundResource(R.drawable.clickbg);
					break;
				case MotionEvent.ACTION_UP:
					viewobj.setBackgroundResource(R.drawable.unclickbg);

					break;
				}

				return false;
			}

		});
	}

	/**
	 * Advances index with wrap-around (9 becomes 10, which resets to 1) and re-posts itself before
	 * drawing, so the cycle repeats every DelayTime ms until callbacks are removed.
	 */
	private Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			index++;
			if (index > 9) {
				index = 1;
			}

			handler.postDelayed(switchRunnable, DelayTime);

			switchBg(index);
		}
	};

	/**
	 * Resets all nine borders first, so exactly one tile is highlighted for pos 1 to 9; any other
	 * pos leaves all nine unhighlighted and the map background unchanged.
	 */
	private void switchBg(int pos){
		area11bd.setBackgroundResource(R.drawable.unclickbg);
		area12bd.setBackgroundResource(R.drawable.unclickbg);
		area13bd.setBackgroundResource(R.drawable.unclickbg);

		area21bd.setBackgroundResource(R.drawable.unclickbg);
		area22bd.setBackgroundResource(R.drawable.unclickbg);
		area23bd.setBackgroundResource(R.drawable.unclickbg);

		area31bd.setBackgroundResource(R.drawable.unclickbg);
		area32bd.setBackgroundResource(R.drawable.unclickbg);
		area33bd.setBackgroundResource(R.drawable.unclickbg);

		switch(pos){
		case 1:
			area11bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area1c);
			break;
		case 2:
			area12bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area1b);
			break;
		case 3:
			area13bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area1a);
			break;
		case 4:
			area21bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area2b);
			break;
		case 5:
			area22bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area2a);
			break;
		case 6:
			area23bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area3);
			break;
		case 7:
			area31bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area4);
			break;
		case 8:
			area32bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area5);
			break;
		case 9:
			area33bd.setBackgroundResource(R.drawable.clickbg);
			mapbgll.setBackgroundResource(R.drawable.area678);
			break;
		}
	}


	/**
	 * Fetches the region list for the current SysApplication.SysLan and fills the table; a parse
	 * error and a network error each show a different toast.
	 */
	public void downloadRegion() {

		String regionUrl = "http://api02.consumer.gov.mo/api/Supermarket/getregions/" + SysApplication.SysLan + "?sid=YOUR_SID";

		Log.i("test", "downloadRegion:" + regionUrl);

		HttpUtil.get(regionUrl, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content)
			{
				RegionBeanArray regionBeanArray = null;
				try{

					// Any parse or update exception, including a null data array, lands in the
					// catch and is reported as a data error.
					regionBeanArray = new ObjectMapper().readValue(content,RegionBeanArray.class);
					update_table(regionBeanArray.getData());

					pbProgress.setVisibility(View.GONE);
					// The stored key is written only after the table has been updated
					// successfully.
					PreferencesUtils.putString("sp_region_key", BgService.SP_REGION_UPDATE);
				}
				catch(Exception e)
				{
					pbProgress.setVisibility(View.GONE);
					e.printStackTrace();
					Toast.makeText(RegionDialog.this,getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error)
			{
				Toast.makeText(RegionDialog.this,getString(R.string.neterror), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {

				// onFinish hides the spinner on the failure path too, which onFailure itself does
				// not do.
				pbProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sets the time text for slot position and shows its post icon when show_post is true; it
	 * never hides an icon, so one shown earlier stays visible. Positions outside 0 to 8 are
	 * ignored.
	 */
	private void show_update_post(int position,boolean show_post,String region_time)
	{
		switch (position){
		case 0:
			update_time_a0.setText(region_time);
			if(show_post){
				area0.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			update_time_a1.setText(region_time);
			if(show_post){
				area1.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			update_time_a2.setText(region_time);
			if(show_post){
				area2.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			update_time_a3.setText(region_time);
			if(show_post){
				area3.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			update_time_a4.setText(region_time);
			if(show_post){
				area4.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			update_time_a5.setText(region_time);
			if(show_post){
				area5.setVisibility(View.VISIBLE);
			}
			break;
		case 6:
			update_time_a6.setText(region_time);
			if(show_post){
				area6.setVisibility(View.VISIBLE);
			}
			break;
		case 7:
			update_time_a7.setText(region_time);
			if(show_post){
				area7.setVisibility(View.VISIBLE);
			}
			break;
		case 8:
			update_time_a8.setText(region_time);
			if(show_post){
				area8.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	/**
	 * Only the exact string "1" counts as new; a null flag throws here, and inside onSuccess that
	 * exception is caught as a data error.
	 */
	private Boolean check_date_if_new(String new_flag)
	{
		if(new_flag.equals("1"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Maps a server region id to its display slot, stores the date and new flag in the static
	 * cache, and redraws that slot. Example: id "22" with flag "1" gives slot 3, so time_post[3]
	 * holds the date and icon area3 is made visible. Ids not listed return without changes.
	 */
	private void save_show_area_state(String par_date,String par_r_id,String new_flag)
	{
		int area_show_num=0;
		switch (par_r_id){
		case "13":
			area_show_num=0;
			break;
		case "12":
			area_show_num=1;
			break;
		case "11":
			area_show_num=2;
			break;
		case "22":
			area_show_num=3;
			break;
		case "21":
			area_show_num=4;
			break;
		case "3":
			area_show_num=5;
			break;
		case "5":
			area_show_num=7;
			break;
		case "6":
			area_show_num=8;
			break;
		default:
			return;
		}
		time_post[area_show_num]=par_date;
		new_post[area_show_num]=check_date_if_new(new_flag);
		show_update_post(area_show_num, new_post[area_show_num], time_post[area_show_num]);
	}

	/**
	 * Applies at most the first 10 entries, in array order; a later entry with the same region id
	 * overwrites an earlier one.
	 */
	private void update_table(RegionBean[] region_array){
		int arr_length=region_array.length;
		if(arr_length>=10)arr_length=10;
		Log.i("test", "count:" + arr_length);
		for (int j=0;j<arr_length;j++)
		{
			save_show_area_state(region_array[j].getDate(),region_array[j].getRegion_id(),region_array[j].getNew_add());
		}
		// Slot 6 has no server id of its own, so it copies slot 5, which holds region "3", the
		// same default id that the area31ll tile uses.
		time_post[6]=time_post[5];
		new_post[6]=new_post[5];
		show_update_post(6,new_post[6],time_post[6]);
	}

}
