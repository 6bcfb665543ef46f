/*
 * Shows a three-by-three grid of supermarket areas with a rotating highlight, each cell's
 * last-update date and a "new" marker, and opens the goods list for a tapped area. On view
 * creation it binds the cells, starts an asynchronous region download and at once redraws the
 * update state cached in static arrays. The download parses region JSON, stores it through the
 * region table and maps each region id to a grid slot. A handler runnable steps the highlight
 * every two seconds from onResume until the view or fragment is destroyed. A tap passes the area
 * name and code to a new GoodsSelectFragment through MainActivity.
 */
package com.evmevik.macauprice.supermarketallprice;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.RegionBean;
import com.evmevik.macauprice.json.RegionBeanArray;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprize.db.SysDBHelper;
import com.evmevik.macauprize.db.table.RegionTable;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.codehaus.jackson.map.ObjectMapper;

public class AreaSelectFragment extends Fragment implements View.OnClickListener {

	/**
	 * The ll views are the tappable cells; the matching bd views below are their borders, which
	 * switchBg highlights.
	 */
	private View area11ll, area12ll, area13ll, area21ll, area22ll, area23ll,
			area31ll, area32ll, area33ll,mapbgll;

	private View area11bd, area12bd, area13bd, area21bd, area22bd, area23bd,
			area31bd, area32bd, area33bd;
	
	private ImageView area0,area1,area2,area3,area4,area5,area6,area7,area8;
	/**
	 * Static, so the last downloaded dates and flags persist across fragment instances in the same
	 * process; before any download they hold null and false. Slots 0 to 8 match grid cells in
	 * reading order.
	 */
	private static String []time_post=new String[10];
	private static boolean []new_post=new boolean[10];
	
	private TextView update_time_a0,update_time_a1,update_time_a2,update_time_a3,update_time_a4,
					 update_time_a5,update_time_a6,update_time_a7,update_time_a8;

	private TextView areatv;
	/**
	 * Position of the highlighted cell, 1 to 9 in reading order, advanced by switchRunnable.
	 */
	private int index = 0;
	Handler handler = new Handler();
	/**
	 * Milliseconds between highlight steps and before the first step after resume.
	 */
	private final static int DelayTime = 2000;
	private RegionTable rTable=RegionTable.getInstance();//地区数据库

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.supermarket_price_area2,
				container, false);
		Log.i("test", "AreaSelectFragment oncreateview");

		area11ll = view.findViewById(R.id.area11ll);
		area12ll = view.findViewById(R.id.area12ll);
		area13ll = view.findViewById(R.id.area13ll);
		area21ll = view.findViewById(R.id.area21ll);
		area22ll = view.findViewById(R.id.area22ll);
		area23ll = view.findViewById(R.id.area23ll);
		area31ll = view.findViewById(R.id.area31ll);
		area32ll = view.findViewById(R.id.area32ll);
		area33ll = view.findViewById(R.id.area33ll);

		area11bd = view.findViewById(R.id.area11llbd);
		area12bd = view.findViewById(R.id.area12llbd);
		area13bd = view.findViewById(R.id.area13llbd);
		area21bd = view.findViewById(R.id.area21llbd);
		area22bd = view.findViewById(R.id.area22llbd);
		area23bd = view.findViewById(R.id.area23llbd);
		area31bd = view.findViewById(R.id.area31llbd);
		area32bd = view.findViewById(R.id.area32llbd);
		area33bd = view.findViewById(R.id.area33llbd);
		
		area0=(ImageView) view.findViewById(R.id.update_post_a1);
		area1=(ImageView) view.findViewById(R.id.update_post_a2);
		area2=(ImageView) view.findViewById(R.id.update_post_a3);
		area3=(ImageView) view.findViewById(R.id.update_post_a4);
		area4=(ImageView) view.findViewById(R.id.update_post_a5);
		area5=(ImageView) view.findViewById(R.id.update_post_a6);
		area6=(ImageView) view.findViewById(R.id.update_post_a7);
		area7=(ImageView) view.findViewById(R.id.update_post_a8);
		area8=(ImageView) view.findViewById(R.id.update_post_a9);
		
		update_time_a0=(TextView) view.findViewById(R.id.update_time_a1);
		update_time_a1=(TextView) view.findViewById(R.id.update_time_a2);
		update_time_a2=(TextView) view.findViewById(R.id.update_time_a3);
		update_time_a3=(TextView) view.findViewById(R.id.update_time_a4);
		update_time_a4=(TextView) view.findViewById(R.id.update_time_a5);
		update_time_a5=(TextView) view.findViewById(R.id.update_time_a6);
		update_time_a6=(TextView) view.findViewById(R.id.update_time_a7);
		update_time_a7=(TextView) view.findViewById(R.id.update_time_a8);
		update_time_a8=(TextView) view.findViewById(R.id.update_time_a9);

		area11ll.setOnClickListener(this);
		area12ll.setOnClickListener(this);
		area13ll.setOnClickListener(this);
		area21ll.setOnClickListener(this);
		area22ll.setOnClickListener(this);
		area23ll.setOnClickListener(this);
		area31ll.setOnClickListener(this);
		area32ll.setOnClickListener(this);
		area33ll.setOnClickListener(this);

		areatv = (TextView) view.findViewById(R.id.areatv);
		mapbgll=view.findViewById(R.id.mapbgll);
		
		// The request completes later, so the cached state drawn next appears first and is
		// overwritten slot by slot when the response arrives.
		downloadRegion();//獲取地區更新數據
		show_temp_update_post();//先顯示上次保存的更新狀態
		
		return view;
		
	}
	/**
	 * Redraws all nine slots from the static arrays, giving a new view the state from the previous
	 * download.
	 */
	private void show_temp_update_post(){
		
		for( int i=0 ; i < 9 ; i++){
			show_update_post(i,new_post[i], time_post[i]);
		}
		
	}
	/**
	 * Slot 0 to 8 maps to the grid cell in reading order; any other index does nothing. The marker
	 * is shown or hidden by the flag, so a later false flag hides it.
	 */
	private void show_update_post(int index ,boolean checked,String date){
		
		switch(index){
		
		case 0:
			update_time_a0.setText(date);
			area0.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 1:
			update_time_a1.setText(date);
			area1.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 2:
			update_time_a2.setText(date);
			area2.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 3:
			update_time_a3.setText(date);
			area3.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 4:
			update_time_a4.setText(date);
			area4.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 5:
			update_time_a5.setText(date);
			area5.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 6:
			update_time_a6.setText(date);
			area6.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 7:
			update_time_a7.setText(date);
			area7.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
		case 8:
			update_time_a8.setText(date);
			area8.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			break;
			
			
		}
		
	}
	



	/**
	 * Tolerates a null or already-closed cursor, so it can be called in cleanup paths without
	 * checks.
	 */
	protected void closeCursor(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * Starts from area1_text and code "3", so area23ll and area31ll keep code "3" and only ids
	 * outside the grid get an empty code. For example, tapping area12ll sends area2_text with code
	 * "12". The bundle key "areadCode" is spelled as it stands and must match whatever reads it.
	 */
	@Override
	public void onClick(View view) {
		String areaName = AreaSelectFragment.this
				.getString(R.string.area1_text);
		String areaCode = "3";
		switch (view.getId()) {
		case R.id.area11ll:
			areaName = AreaSelectFragment.this.getString(R.string.area1_text);
			areaCode ="13";
			break;
		case R.id.area12ll:
			areaName = AreaSelectFragment.this.getString(R.string.area2_text);
			areaCode ="12";
			break;
		case R.id.area13ll:
			areaName = AreaSelectFragment.this.getString(R.string.area3_text);
			areaCode ="11";
			break;
		case R.id.area21ll:
			areaName = AreaSelectFragment.this.getString(R.string.area4_text);
			areaCode ="22";
			break;
		case R.id.area22ll:
			areaName = AreaSelectFragment.this.getString(R.string.area5_text);
			areaCode ="21";
			break;
		case R.id.area23ll:
			areaName = AreaSelectFragment.this.getString(R.string.area6_text);
			break;
		case R.id.area31ll:
			areaName = AreaSelectFragment.this.getString(R.string.area7_text);
			break;
		case R.id.area32ll:
			areaName = AreaSelectFragment.this.getString(R.string.area8_text);
			areaCode = "5";
			break;
		case R.id.area33ll:
			areaName = AreaSelectFragment.this.getString(R.string.area9_text);
			areaCode = "6";
			break;
		default:
			areaCode = "";
			break;
		}

		areatv.setText(areaName);
		
		// getActivity is null once the fragment is detached; past this check the activity is cast
		// to MainActivity, so the fragment must be hosted there.
		if (getActivity() == null)
			return;
		Fragment newContent = new GoodsSelectFragment();
		MainActivity activity = (MainActivity) getActivity();
		Bundle bundle = new Bundle();
		bundle.putString("area", areaName);
		bundle.putString("areadCode", areaCode);
		newContent.setArguments(bundle);

		activity.switchContent(newContent,getString(R.string.menu_item1));

	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消切換背景请求
		handler.removeCallbacks(switchRunnable);
	}

	/**
	 * Removing the callback here as well stops the runnable from touching border views after the
	 * view hierarchy is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 取消切換背景请求
		handler.removeCallbacks(switchRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();

		// run increments before drawing, so with index reset to 1 the first tick after two seconds
		// highlights cell 2, and cell 1 lights only after the wrap.
		index = 1;
		handler.removeCallbacks(switchRunnable);
		handler.postDelayed(switchRunnable, DelayTime);

	}

	/**
	 * Swaps the pressed and normal backgrounds on touch; returning false leaves the event
	 * unconsumed, so click handling still runs.
	 */
	private void viewTouchBg(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction(); // 获取动作
				switch (action) {
				case MotionEvent.ACTION_DOWN: // 按下
					view.setBackgroundResource(R.drawable.clickbg);
					break;
				case MotionEvent.ACTION_UP: // 松开
					view.setBackgroundResource(R.drawable.unclickbg);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Reschedules itself before drawing, so the cycle continues until removeCallbacks is called.
	 * Index 9 becomes 10, which wraps to 1.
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
	 * Clears all nine borders first so only one stays highlighted, then sets that border and the
	 * matching map background; an index outside 1 to 9 leaves every border plain and the map
	 * unchanged.
	 */
	private void switchBg(int index) {
		area11bd.setBackgroundResource(R.drawable.unclickbg);
		area12bd.setBackgroundResource(R.drawable.unclickbg);
		area13bd.setBackgroundResource(R.drawable.unclickbg);
		area21bd.setBackgroundResource(R.drawable.unclickbg);
		area22bd.setBackgroundResource(R.drawable.unclickbg);
		area23bd.setBackgroundResource(R.drawable.unclickbg);
		area31bd.setBackgroundResource(R.drawable.unclickbg);
		area32bd.setBackgroundResource(R.drawable.unclickbg);
		area33bd.setBackgroundResource(R.drawable.unclickbg);
		switch (index) {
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
	 * The region list is requested in the language held by SysApplication.SysLan.
	 */
	public void downloadRegion() {

		Log.i("test", "AreaSelectFragment downloadRegion");
		String url = "http://api02.consumer.gov.mo/api/Supermarket/getregions/"+SysApplication.SysLan+"?sid=YOUR_API_SID";
		HttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					ObjectMapper objectMapper = new ObjectMapper();
					// A failure while parsing, storing or drawing lands in the catch below and
					// shows the data-error toast.
					RegionBeanArray regions = objectMapper.readValue(
							response, RegionBeanArray.class);
					// Regions are written to the database before the grid is updated, so stored
					// data is kept even if drawing fails.
					rTable.insertList(SysDBHelper.getInstance().db, regions.getData());
					update_table(regions.getData());
					
					// Records the BgService region-update marker in preferences once the data is
					// stored and shown.
					PreferencesUtils.putString("sp_region_key", BgService.SP_REGION_UPDATE);
				} catch (Exception e) {
					e.printStackTrace();
					if (AreaSelectFragment.this.isAdded())
						Toast.makeText(AreaSelectFragment.this.getActivity(),
								AreaSelectFragment.this.getString(R.string.dataerror),
								Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// isAdded guards getActivity and getString, which need the fragment attached when
				// the response arrives late.
				if (AreaSelectFragment.this.isAdded())
					Toast.makeText(AreaSelectFragment.this.getActivity(),
							AreaSelectFragment.this.getString(R.string.neterror),
							Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}
	/**
	 * Only the exact string "1" counts as new; any other value hides the marker.
	 */
	private Boolean check_date_if_new(String new_add){
	     if(new_add.equals("1"))
			return true;
	     else 
		    return false;
	}
    // 地區編號對應畫面上的位置
	private void save_show_area_state(String date,String region_id,String new_add){
		// Region ids follow onClick's codes, so region "11" goes to slot 2, the third cell of the
		// top row, tapped as area13ll. Ids not listed fall back to slot 0 and overwrite region
		// "13"'s slot. No id maps to slot 6; update_table fills it.
		int area=0;
		switch(region_id){
   	        case "11":
   	        	area=2;
			    break;
		    case "12":
				area=1;
			    break;
		    case "13":
				area=0;
			    break;
		    case "21":
				area=4;
			    break;
		    case "22":
				area=3;
				break;
			case "3":
				area=5;
				break;
			case "5":
				area=7;
				break;
			case "6":
				area=8;
				break;
			default:
				area=0;
				break;
		 } 
		// Kept in the static arrays so show_temp_update_post can redraw this state when the view
		// is next created.
		time_post[area]=date;
		new_post[area]=check_date_if_new(new_add);
		show_update_post(area,new_post[area], time_post[area]);

	}
	
	private void update_table(RegionBean[] regionArray){
		
		int len=regionArray.length;
		// At most ten entries are applied; for example, a list of twelve regions processes only
		// the first ten, in array order, so a later duplicate id overwrites an earlier one.
		len = len >= 10 ? 10 : len;
		Log.i("test", "count:" + len);
		for(int i = 0; i< len ;i++ ){
			save_show_area_state (regionArray[i].getDate(),regionArray[i].getRegion_id(),regionArray[i].getNew_add());   
		}
		
		// 地區3同時顯示在第5、第6個位置
		time_post[6]=time_post[5];
		// Runs after the loop, so slot 6 mirrors the final value written to slot 5, matching
		// onClick, where area23ll and area31ll both send code "3".
		new_post[6]=new_post[5];
		show_update_post(6,new_post[6],time_post[6]);

	}
}
