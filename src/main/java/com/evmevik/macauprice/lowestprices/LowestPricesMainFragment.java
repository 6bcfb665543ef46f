/*
 * Shows two supermarket rankings: a Macau-wide list fetched when the view is built, and a
 * per-region list fetched only after the user has opened the region chooser. onCreateView starts
 * two downloads: the region list, which is cached in the local RegionTable, and the Macau-wide
 * ranking, which fills iplist. onResume triggers the regional download, which fills
 * regionSpLowList. Each list has its own BaseAdapter, and each adapter reads its backing field
 * directly. regionId and regionName are public static fields that the regional request and the
 * share text both read. Within this class regionId is only ever reset to the empty literal, so any
 * non-empty id comes from code outside it.
 */
package com.evmevik.macauprice.lowestprices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.activity.RegionDialog;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.MacauRankListBean;
import com.evmevik.macauprice.json.MacauRankListBeanArray;
import com.evmevik.macauprice.json.RegionBeanArray;
import com.evmevik.macauprice.json.RegionRankListBean;
import com.evmevik.macauprice.json.RegionRankListBeanArray;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.AppUtil;
import com.evmevik.macauprice.util.ArrayToList;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprice.util.SysConstant;
import com.evmevik.macauprize.db.SysDBHelper;
import com.evmevik.macauprize.db.table.RegionTable;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * One object handles clicks for every clickable view, which onClick tells apart by view id, and
 * item clicks for both lists, which go to onItemClick.
 */
public class LowestPricesMainFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 全澳最低价排行列表 */
	private List<Object> iplist = new LinkedList<Object>();

	/*** 地区数据表 */
	private RegionTable regionTable = RegionTable.getInstance();
	private ListView mListView;
	private ImageView showbtn;
	private View pbProgress,pbProgress1;
	private TextView allMacauDate,regiontv, regiondatetv;
	/**
	 * The empty string means the all-Macau mode; getShareUrl and downloadSpNumofitem both branch
	 * on it.
	 */
	public static String regionId = "";
	public static String regionName ="";
	/**
	 * Read by RegionItemListAdapter on every call; queryRegionSPLow replaces it and a failed
	 * regional request clears it.
	 */
	private List<Object> regionSpLowList = new LinkedList<Object>();
	CustomListAdapter customadapter = null;
	private ListView regionItemListView;
	RegionItemListAdapter regionItemadapter = null;
	private View showshare;
	private View lowestpricebn1;
	/**
	 * Bottom panel holding the regional list. onClick switches its height between fractions of the
	 * screen height.
	 */
	private View showregionrl;
	
	/**
	 * Set to the date of the first row of each non-empty Macau-wide result.
	 */
	private String allMacauDateStr = "";
	/**
	 * Set to true when either region button is tapped and never reset in this class. It gates both
	 * the regional download and the panel collapse on frontll.
	 */
	private boolean isOnclic = false;//是否已打开过地区选择
	/**
	 * Resets the region selection to all-Macau on every view creation, then starts both downloads
	 * and wires the two lists to their adapters.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("test", "go to lowerst main");
		regionId = "";
		regionName = getString(R.string.all_macau_low_text);
		View rootView = inflater.inflate(R.layout.lowest_prices_main, container,
				false);
		showregionrl = rootView.findViewById(R.id.showregionrl);
		showregionrl.setOnClickListener(this);
		showbtn = (ImageView) rootView.findViewById(R.id.ivBtnRightshare);
		showbtn.setOnClickListener(this);
		rootView.findViewById(R.id.frontll).setOnClickListener(this);
		pbProgress = rootView.findViewById(R.id.pbProgress);
		pbProgress1 = rootView.findViewById(R.id.pbProgress1);
		regiontv = (TextView) rootView.findViewById(R.id.regiontv);
		regiondatetv = (TextView) rootView.findViewById(R.id.regiondatetv);
		allMacauDate = (TextView) rootView.findViewById(R.id.allmacaudate1tv);
		regiontv.setText(regionName);
		// This spinner stays visible until reloadData gets a non-empty list, the Macau-wide
		// request fails, or nowDownloadSpLowNumofitem hides it.
		pbProgress.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).showHeadShare(false);
		downloadRegion();
		downloadLowestPrice();
		View lowestPricebn = rootView.findViewById(R.id.lowestpricebn);
		lowestPricebn.setOnClickListener(this);
		lowestpricebn1 = rootView.findViewById(R.id.lowestpricebn1);
		lowestpricebn1.setOnClickListener(this);
		
		showshare = rootView.findViewById(R.id.lowestShare);
		showshare.setOnClickListener(this);
		mListView = (ListView) rootView.findViewById(R.id.listView);
		customadapter = new CustomListAdapter(getActivity());
		mListView.setAdapter(customadapter);
		mListView.setOnItemClickListener(this);
		
		
		regionItemListView = (ListView) rootView.findViewById(R.id.listView1);
		regionItemadapter = new RegionItemListAdapter(getActivity());
		regionItemListView.setAdapter(regionItemadapter);
		regionItemListView.setOnItemClickListener(this);
		TextView showlowesttv = (TextView) rootView.findViewById(R.id.showlowesttext);
		// Language code 1 keeps the layout's text sizes. Code 2 shrinks the two labels and the
		// region button to 13sp. Any other code shrinks only the two labels.
		if(SysApplication.SysLanguage != 1){
			if(SysApplication.SysLanguage ==2){
				showlowesttv.setTextSize(13);
				regiontv.setTextSize(13);
				((Button)lowestPricebn).setTextSize(13);
			}else{
				showlowesttv.setTextSize(13);
				regiontv.setTextSize(13);
			}
		}
		
		return rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the RegionDialog activity started in onClick
		// fetches the ranking for whatever regionId holds at that moment.
		downloadSpNumofitem();
		ITAnalytics.getInstance().SetTrack("S12", "LowestRank");
	}


	/**
	 * 功能描述： 下载所有澳门最低价格
	 * 
	 */
	public void downloadLowestPrice() {
		// Builds the request from the current language and parses the body with Jackson into
		// MacauRankListBeanArray. Any exception while parsing, or while reloadData runs, just
		// hides the spinner. An empty array leaves the spinner showing, because reloadData only
		// hides it for a non-empty list.
		HttpUtil.get("http://api02.consumer.gov.mo/api/supermarket/GetMacauRankList/"
				+ SysApplication.SysLan+"?sid=YOUR_API_SID", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				MacauRankListBeanArray tm = null;
				try {
					ObjectMapper mapper = new ObjectMapper();
					tm = mapper.readValue(response,
							MacauRankListBeanArray.class);
					LowestPricesMainFragment.this.reloadData(tm.getData());
				} catch (Exception e) {
					LowestPricesMainFragment.this.pbProgress.setVisibility(View.GONE);
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				LowestPricesMainFragment.this.pbProgress.setVisibility(View.GONE);
			}

			
		});
	}
	
	
	/**
	 * 功能描述：下载所选地区的最低价格排行
	 * 
	 */
	public void downloadSpNumofitem() {
		// The label is refreshed on every call. The network request is made only when the chooser
		// has been opened and a region id is set. The date shown comes from the locally cached
		// region table.
		regiontv.setText(regionName);
		if(isOnclic){
			if(!regionId.equals("")){
				regiondatetv.setText(regionTable.getDateByRegionId(SysDBHelper.getInstance().db, regionId));
				showregionrl.setVisibility(View.VISIBLE);
				pbProgress1.setVisibility(View.VISIBLE);
				nowDownloadSpLowNumofitem();
			}
		}
	}
	private void nowDownloadSpLowNumofitem(){
		// Hides the Macau-wide spinner as well, so it disappears even if that download has not
		// finished yet.
		pbProgress.setVisibility(View.GONE);
		Log.i("test", "go url :"+"http://api02.consumer.gov.mo/api/supermarket/GetRegionRankList/"
				+ LowestPricesMainFragment.regionId +"/" +SysApplication.SysLan+"?sid=YOUR_API_SID");
		HttpUtil.get("http://api02.consumer.gov.mo/api/supermarket/GetRegionRankList/"
				+ LowestPricesMainFragment.regionId +"/" +SysApplication.SysLan+"?sid=YOUR_API_SID", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "got data :"+response);
				pbProgress1.setVisibility(View.GONE);
				RegionRankListBeanArray tm = null;
				try {
					ObjectMapper mapper = new ObjectMapper();
					tm = mapper.readValue(response,
							RegionRankListBeanArray.class);
					// A parse error keeps the previous regional rows and only shows a toast.
					LowestPricesMainFragment.this.queryRegionSPLow(tm.getData());
				} catch (Exception e) {
					e.printStackTrace();
					// getString and getActivity need the fragment to be attached, and the response
					// can arrive after it has been detached, so the toast is skipped in that case.
					if(isAdded())
						Toast.makeText(getActivity(), getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				pbProgress1.setVisibility(View.GONE);
				// On a network failure the regional list is emptied rather than left showing the
				// old region's rows.
				LowestPricesMainFragment.this.regionSpLowList.clear();
				regionItemadapter.notifyDataSetChanged();
				if(isAdded())
					Toast.makeText(getActivity(), getString(R.string.neterror), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the regional spinner is hidden on both paths.
				pbProgress1.setVisibility(View.GONE);
			}
			
		});
	}
	/**
	 * 功能描述：更新地区排行列表
	 * 
	 */
	public void queryRegionSPLow(RegionRankListBean[] tm) {
		// Replaces the reference instead of filling the old list, which works because the adapter
		// reads the field on every call.
		regionSpLowList = ArrayToList.chang(tm);
		regionItemadapter.notifyDataSetChanged();
	}

	/**
	 * 功能描述： 重新装载数据
	 * 
	 */
	private void reloadData(MacauRankListBean[] tm) {
		// The whole ranking shares one date, taken from its first row. An empty result keeps the
		// previous list and date.
		List<Object> rankList = ArrayToList.chang(tm);
		if (rankList.size() > 0) {
			MacauRankListBean spmarketPriceInfo = (MacauRankListBean) rankList
					.get(0);
			allMacauDate.setText(spmarketPriceInfo.getDate());
			allMacauDateStr = spmarketPriceInfo.getDate();
			pbProgress.setVisibility(View.GONE);
			iplist = rankList;
			customadapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Renders the Macau-wide ranking. Views are recycled through the ItemViewHolder stored in the
	 * view's tag, so only a new row inflates and looks up its children.
	 */
	class CustomListAdapter extends BaseAdapter {

		private Context mContext = null;
		ItemViewHolder holder = null;
		private LayoutInflater mInflater;

		public CustomListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public Object getItem(int position) {
			return iplist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			return iplist.size();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(R.layout.lowest_prices_main_item,
						null);
				holder.indextv = (TextView) convertView
						.findViewById(R.id.indextv);
				holder.imagev = (ImageView) convertView
						.findViewById(R.id.imagev);
				holder.updowntv = (TextView) convertView
						.findViewById(R.id.updowntv);
				holder.spnametv = (TextView) convertView
						.findViewById(R.id.spnametv);
				holder.numbertv = (TextView) convertView
						.findViewById(R.id.numbertv);
				holder.supermarketidtv = (TextView) convertView
						.findViewById(R.id.supermarketidtv);
				holder.spmarketnameentv = (TextView) convertView
						.findViewById(R.id.spmarketnameentv);
				holder.newMarktv = (TextView) convertView
						.findViewById(R.id.newMarktv);
				holder.imgNametv = (TextView) convertView
						.findViewById(R.id.imgNametv);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			MacauRankListBean data =  (MacauRankListBean)iplist.get(position);
			holder.indextv.setText(String.valueOf(data.getCur_ranking()));
			holder.spmarketnameentv.setText(data.getName());
			// The float diff is truncated toward zero, and -9999 marks a newly ranked supermarket.
			// For example, 2.7 becomes 2 and shows dropbg with the text "2". A value of -3 shows
			// risebg with the text "3", made positive by subtracting from zero. A value of 0.5
			// becomes 0 and shows zerobg with empty text.
			float datadiff =  data.getDiff() ;
			int diff = (int)datadiff;
			// -9999 表示新上榜的超市
			if(diff == -9999){
				holder.newMarktv.setVisibility(View.VISIBLE);
				holder.imagev.setVisibility(View.GONE);
				holder.updowntv.setVisibility(View.GONE);
			}else{
				// Every visibility is set in both branches because a recycled row may last have
				// shown the other state.
				holder.newMarktv.setVisibility(View.GONE);
				holder.imagev.setVisibility(View.VISIBLE);
				holder.updowntv.setVisibility(View.VISIBLE);
				if(diff >0){
					holder.imagev.setBackgroundResource(R.drawable.dropbg);
				}else if(diff <0){
					holder.imagev.setBackgroundResource(R.drawable.risebg);
				}
				if(diff != 0){
					if(diff>0){
						holder.updowntv.setText(""+(int)data.getDiff());
					}else{
						holder.updowntv.setText(String.valueOf((int)(0-data.getDiff())));
					}
				}else{
					holder.imagev.setBackgroundResource(R.drawable.zerobg);
					holder.updowntv.setText("");
				}
			}
			
			holder.spnametv.setText(data.getName());
			if(SysApplication.SysLanguage == 1){
				holder.spnametv.setTextSize(16);
			}else if(SysApplication.SysLanguage ==2){
				holder.spnametv.setTextSize(12);
			}else{
				holder.spnametv.setTextSize(12);
			}
			// The count is truncated to an int before display, so 12.9 shows as "12".
			holder.numbertv.setText(String.valueOf((int)data.getNumber_of_cheapest_item()));
			holder.supermarketidtv.setText(String.valueOf(data.getId()));
			holder.imgNametv.setText(data.getImg_name());
			return convertView;
		}
	}
	
	
	/**
	 * Renders the regional ranking. The rank text is position + 1 rather than a field of the bean,
	 * so the list order sets the ranks.
	 */
	class RegionItemListAdapter extends BaseAdapter {

		private Context mContext = null;
		ItemViewHolder holder = null;
		private LayoutInflater mInflater;

		public RegionItemListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public Object getItem(int position) {
			return regionSpLowList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			return regionSpLowList.size();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(R.layout.lowest_region_prices_main_item,
						null);
				holder.indextv = (TextView) convertView
						.findViewById(R.id.indextv);
				holder.spnametv = (TextView) convertView
						.findViewById(R.id.spnametv);
				holder.numbertv = (TextView) convertView
						.findViewById(R.id.numbertv);
				holder.supermarketidtv = (TextView) convertView
						.findViewById(R.id.supermarketidtv);
				holder.itembgrl = convertView
						.findViewById(R.id.itembgrl);
				
				holder.spmarketnameentv = (TextView) convertView
						.findViewById(R.id.spmarketnameentv);
				holder.imgNametv = (TextView) convertView
						.findViewById(R.id.imgNametv);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			// Backgrounds are set in both branches because rows are recycled. Without the else
			// branch, the highlight for the first row would stick to any recycled view shown
			// further down.
			if(position ==0){
				holder.itembgrl.setBackgroundResource(R.drawable.lowitembg4);
				holder.numbertv.setBackgroundResource(R.drawable.whitebg);
				holder.numbertv.setTextColor(0xFF576E1D);
			}else{
				holder.itembgrl.setBackgroundResource(R.drawable.lowitembg3);
				holder.numbertv.setBackgroundResource(R.drawable.nocolor);
				holder.numbertv.setTextColor(0xFF576E1D);
			}
			RegionRankListBean data =  (RegionRankListBean)regionSpLowList.get(position);
			holder.indextv.setText(String.valueOf(position+1));
			holder.spmarketnameentv.setText(data.getName());
			holder.spnametv.setText(data.getName());
			if(SysApplication.SysLanguage == 1){
				holder.spnametv.setTextSize(16);
			}else if(SysApplication.SysLanguage ==2){
				holder.spnametv.setTextSize(12);
			}else{
				holder.spnametv.setTextSize(12);
			}
			holder.numbertv.setText(data.getNumofitems());
			holder.supermarketidtv.setText(String.valueOf(data.getId()));
			holder.imgNametv.setText(data.getImg_name());
			return convertView;
		}
	}

	/**
	 * Shared by both adapters; each item layout fills only the fields it contains. In regional
	 * rows imagev, updowntv and newMarktv stay null, and in Macau-wide rows itembgrl does.
	 */
	class ItemViewHolder {
		public TextView indextv;
		public ImageView imagev;
		public TextView updowntv;
		public TextView spnametv;
		public TextView numbertv;
		public TextView supermarketidtv;
		public TextView spmarketnameentv;
		public TextView newMarktv;
		public View itembgrl;
		public TextView imgNametv;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View adapterView, int position,
			long id) {
	}

	/**
	 * The display metrics are read on every click so the panel heights follow the current screen
	 * height. On a screen 1920 px tall, the expanded height is 0.78125 × 1920 = 1500 px and the
	 * collapsed height is (int)(0.41666666 × 1920) = 799 px.
	 */
	@Override
	public void onClick(View v) {
		DisplayMetrics dm = new DisplayMetrics();      
		/**
		 * 取得窗口属性
		 */
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);   
		 System.out.println(dm.widthPixels+"  "+dm.heightPixels);
		switch (v.getId()) {
			// Both share controls must fill the shared share fields through getShareUrl before
			// AppUtil.showShare is called.
			case R.id.ivBtnRightshare:
				getShareUrl();
				AppUtil.showShare(getActivity());
				break;
			case R.id.lowestShare:
				getShareUrl();
				AppUtil.showShare(getActivity());
				break;
			// Collapses the panel only after the chooser has been opened, and hides the second
			// region button along with it.
			case R.id.frontll:
				if(isOnclic){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(0.41666666f*dm.heightPixels));
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
					showregionrl.setLayoutParams(params);
					lowestpricebn1.setVisibility(View.GONE);
				}
				break;
			// Tapping the panel expands it and brings back the second region button.
			case R.id.showregionrl:
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(0.78125f*dm.heightPixels));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
				showregionrl.setLayoutParams(params);
				lowestpricebn1.setVisibility(View.VISIBLE);
				break;
			case R.id.lowestpricebn:
			case R.id.lowestpricebn1:
				// The flag is set before the activity starts, so the onResume that follows the
				// chooser passes the gate in downloadSpNumofitem.
				isOnclic = true;
				Intent intent = new Intent(getActivity(),RegionDialog.class);
				startActivity(intent);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(0.78125f*dm.heightPixels));
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
				showregionrl.setLayoutParams(params1);
				break;
			 default:
		        break;
		}
	}


	/**
	 * Writes the URL, image and text to static SysConstant fields. The == test compares
	 * references, so it is true for the "" literal assigned in onCreateView because literals are
	 * interned. An empty string built at runtime would take the regional branch instead.
	 */
	private void getShareUrl() {
		if(LowestPricesMainFragment.regionId == ""){
			SysConstant.share_url = "http://api02.consumer.gov.mo/s_macaurankall?sid=YOUR_API_SID&lan="
					+ SysApplication.SysLan;
			SysConstant.share_imgurl = SysConstant.share_imgurl_start +"3.png";
			// Language code 1 builds the text from string resources; the other codes use fixed
			// Portuguese or English text that includes the region name.
			if(SysApplication.SysLanguage == 1){
				SysConstant.share_str = getString(R.string.sharestr_start)+ getString(R.string.all_macau_low_text);
			}else if(SysApplication.SysLanguage ==2){
				SysConstant.share_str = "Partilhar o ranking das zonas com o maior número de produtos mais baratos a partir do posto das informações.";
			}else{
				SysConstant.share_str = "Share no. of lowest price items in different parishes list from Supermarket Price Information Platform.";
			}
		}else{
			SysConstant.share_url = "http://api02.consumer.gov.mo/s_regionrank?sid=YOUR_API_SID&lan="
					+ SysApplication.SysLan+"&rid="+LowestPricesMainFragment.regionId;
			SysConstant.share_imgurl = SysConstant.share_imgurl_start +"4.png";
			if(SysApplication.SysLanguage == 1){
				SysConstant.share_str = getString(R.string.sharestr_start) + LowestPricesMainFragment.regionName+getString(R.string.lowestpricebn_text);
			}else if(SysApplication.SysLanguage ==2){
				SysConstant.share_str = "Partilhar o ranking dos supermercados com o maior número de produtos mais baratos na "+ LowestPricesMainFragment.regionName+" a partir do posto das informações.";
			}else{
				SysConstant.share_str = "Share no. of lowest price items in "+ LowestPricesMainFragment.regionName+" parish list from Supermarket Price Information Platform.";
			}
		}
	}
	/**
	 * Caches the downloaded regions in the local table, records the update marker in preferences,
	 * then shows the date for the current regionId. Parse and IO errors are only printed.
	 * onFailure is not overridden, so a failed request leaves the cache and label unchanged.
	 */
	public void downloadRegion() {
		HttpUtil.get("http://api02.consumer.gov.mo/api/Supermarket/getregions/"
				+ SysApplication.SysLan+"?sid=YOUR_API_SID", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				RegionBeanArray tm;
				try {
					ObjectMapper mapper = new ObjectMapper();
					tm = mapper.readValue(response,
							RegionBeanArray.class);
					RegionTable.getInstance().insertList(SysDBHelper.getInstance().db, tm
							.getData());
					// Written only after the insert has succeeded, since an exception from the
					// insert skips this line.
					PreferencesUtils.putString("sp_region_key", BgService.SP_REGION_UPDATE);
					LowestPricesMainFragment.this.regiondatetv.setText(regionTable.getDateByRegionId(SysDBHelper.getInstance().db, LowestPricesMainFragment.regionId));
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
