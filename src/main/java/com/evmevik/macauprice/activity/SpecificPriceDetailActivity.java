/*
 * Shows price details for one item across markets: the item id, name and quantity come from the
 * launching intent's extras, and onCreate starts two independent HTTP GETs, one for the per-market
 * list and one for a this-month and last-month summary. Each response is parsed with Jackson into
 * a wrapper whose getData array becomes a List; the market list replaces the list field that
 * CustomListAdapter reads, while the summary fills the header views. The share button writes a
 * link, an image URL and a text into static SysConstant fields before calling AppUtil.showShare.
 * Row clicks read the ItemViewHolder tag and skip rows whose mkt_id is -1.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.SpeMarketListArray;
import com.evmevik.macauprice.json.SpeMarketListBean;
import com.evmevik.macauprice.json.SpeSummaryBean;
import com.evmevik.macauprice.json.SpeSummaryBeanArray;
import com.evmevik.macauprice.util.AppUtil;
import com.evmevik.macauprice.util.ArrayToList;
import com.evmevik.macauprice.util.SysConstant;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class SpecificPriceDetailActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private String itemId;
	private String itemName;
	private String quantity;

	private View pbProgress;

	private TextView percent1tv;
	private TextView percent2tv;
	
	private TextView datenowtv;
	private TextView dateprevtv;

	private TextView lowprice1tv;
	private TextView lowprice2tv;
	private TextView highprice1tv;
	private TextView highprice2tv;
	
	private ListView mListView;
	CustomListAdapter customadapter = null;
	/**
	 * Backing data for CustomListAdapter; reloadData replaces the whole reference, which works
	 * because the adapter reads this field on every call.
	 */
	private List<Object> list = new LinkedList<Object>();
	private  DecimalFormat format =new DecimalFormat("0.0");  
	private  DecimalFormat format1 =new DecimalFormat("0.00");  
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specific_price_detail);

		findViewById(R.id.backbn).setOnClickListener(this);
		findViewById(R.id.ivBtnRightshare).setOnClickListener(this);
		datenowtv = (TextView) findViewById(R.id.datenowtv);
		dateprevtv = (TextView) findViewById(R.id.dateprevtv);
		
		lowprice1tv = (TextView) findViewById(R.id.lowprice1tv);
		lowprice2tv = (TextView) findViewById(R.id.lowprice2tv);
		highprice1tv = (TextView) findViewById(R.id.highprice1tv);
		highprice2tv = (TextView) findViewById(R.id.highprice2tv);
		percent1tv = (TextView) findViewById(R.id.percent1tv);
		percent2tv = (TextView) findViewById(R.id.percent2tv);
		
		
		
		// The launching intent must carry itemName, itemId and quantity extras; a missing string
		// is null and appears as "null" in the title and request URLs.
		Bundle bundle = this.getIntent().getExtras();
		itemName = bundle.getString("itemName");
		itemId = bundle.getString("itemId");
		quantity = bundle.getString("quantity");
		

		TextView titletv = (TextView) findViewById(R.id.titletv);
		titletv.setText(itemName + "(" + quantity + ")"); 

		pbProgress = this.findViewById(R.id.pbProgress);

		// Both requests start before the adapter exists; their callbacks are delivered later
		// through the main looper, after onCreate has returned and customadapter is set.
		downloadData();
		downloadData2();
		mListView = (ListView) findViewById(R.id.listView);
		customadapter = new CustomListAdapter(this);
		mListView.setAdapter(customadapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * load data
	 */
	public void downloadData() {
		// The URL path carries the item id followed by SysApplication.SysLan.
		String appRequestURL = "http://api.pricewatch.example/api/Special/GetMarketList/" + itemId + "/"
				+ SysApplication.SysLan + "?sid=YOUR_API_SID";

		HttpUtil.get(appRequestURL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

				try {
					Log.i("test", "got data:" + content);

					ObjectMapper mapper = new ObjectMapper();
					// A body that does not match SpeMarketListArray throws here and lands in the
					// catch below, showing the data-error toast rather than the network-error one.
					SpeMarketListArray mJsonArray = mapper.readValue(content,
							SpeMarketListArray.class);
					SpeMarketListBean[] mJsonBeans = mJsonArray.getData();
					reloadData(mJsonBeans);

				} catch (Exception e) {
					pbProgress.setVisibility(View.GONE);
					e.printStackTrace();
					Toast.makeText(SpecificPriceDetailActivity.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				pbProgress.setVisibility(View.GONE);
				Toast.makeText(SpecificPriceDetailActivity.this, getString(R.string.neterror), Toast.LENGTH_SHORT).show();
			}

		});
	}
	
	/**
	 * load summary data
	 */
	public void downloadData2() {
		// Same pattern as downloadData against the summary endpoint; the two requests run
		// independently and can finish in either order.
		String appRequestURL = "http://api.pricewatch.example/api/Special/GetSummary/" + itemId + "/"
				+ SysApplication.SysLan + "?sid=YOUR_API_SID";

		HttpUtil.get(appRequestURL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

				try {
					ObjectMapper mapper = new ObjectMapper();
					SpeSummaryBeanArray mJsonArray = mapper.readValue(content,
							SpeSummaryBeanArray.class);
					SpeSummaryBean[] mJsonBeans = mJsonArray.getData();
					
					reloadSummaryData(mJsonBeans);

				} catch (Exception e) {
					pbProgress.setVisibility(View.GONE);
					e.printStackTrace();
					Toast.makeText(SpecificPriceDetailActivity.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				pbProgress.setVisibility(View.GONE);
				Toast.makeText(SpecificPriceDetailActivity.this, getString(R.string.neterror), Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void reloadData(SpeMarketListBean[] mJsonBeans) {
		// ArrayToList.chang returns a List<Object>, which matches the untyped list field.
		List<Object> baseBeans = ArrayToList.chang(mJsonBeans);
		// The spinner is hidden; an empty result keeps the previous list.
		pbProgress.setVisibility(View.GONE);
		if (baseBeans.size() > 0) {
			list = baseBeans;
			// Notifying makes the ListView call getCount and getView again, which now read the new
			// list.
			customadapter.notifyDataSetChanged();
		}

	}
	
	private void reloadSummaryData(SpeSummaryBean[] mJsonBeans) {
		List<Object> baseBeans = ArrayToList.chang(mJsonBeans);

		// Only the first summary bean is used; an empty array leaves the header texts untouched.
		if (baseBeans.size() > 0) {
			SpeSummaryBean bean = (SpeSummaryBean)baseBeans.get(0);
			datenowtv.setText(getString(R.string.this_month_text) + "(" + bean.getDate() + ")"); 
			dateprevtv.setText(getString(R.string.last_month_text) + "(" + bean.getPrev_date() + ")");
			// A price of "--" is shown as-is; any other value gets a dollar prefix, so "12.5"
			// shows as "$12.5".
			lowprice1tv.setText("--".equals(bean.getMin_price()) ? bean.getMin_price() : "$"+bean.getMin_price()  );
			lowprice2tv.setText("--".equals(bean.getPrev_min_price()) ? bean.getPrev_min_price() : "$" + bean.getPrev_min_price());
			highprice1tv.setText("--".equals(bean.getMax_price()) ? bean.getMax_price() : "$" + bean.getMax_price());
			highprice2tv.setText("--".equals(bean.getPrev_max_price()) ? bean.getPrev_max_price() : "$" + bean.getPrev_max_price());
			percent1tv.setText(bean.getPer() );
			percent2tv.setText(bean.getPrev_per() );
		}

	}


	private void getShareUrl() {
		// Share data goes into static SysConstant fields shared across the app, so they are filled
		// right before AppUtil.showShare is called.
		SysConstant.share_url = "http://api.pricewatch.example/S_ShopPriceByItemInType.aspx?lan=" + SysApplication.SysLan
				+ "&iid=" + itemId + "&sid=YOUR_API_SID";
		SysConstant.share_imgurl = SysConstant.share_imgurl_start   + "9.png";

	
		
		// Language code 1 builds the text from string resources; 2 uses fixed Portuguese text and
		// every other value fixed English text.
		if (SysApplication.SysLanguage == 1) {
			SysConstant.share_str = getString(R.string.sharestr_start) + itemName + "(" + quantity + ")"
					+ getString(R.string.qrspricelist);
		} else if (SysApplication.SysLanguage == 2) {
			SysConstant.share_str = "Partilhar o lista de preços de " + itemName+ " a partir do posto das informações.";
		} else {
			SysConstant.share_str = "Share price list of specific item " + itemName
					+ " from Supermarket Price Information Platform.";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbn:
			finish();
			break;
		case R.id.ivBtnRightshare:
			getShareUrl();
			AppUtil.showShare(SpecificPriceDetailActivity.this);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's holder comes from the view tag set in getView, so its mkt_id reflects
		// the bean last bound to that row.
		ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
		
		// Rows without a price carry mkt_id -1 and ignore clicks.
		if (viewHolder.mkt_id == -1) {
			return;
		}
		
		SysConstant.markert_type = 1;
	}

	class CustomListAdapter extends BaseAdapter {
		private Context mContext = null;
		/**
		 * One holder field serves every row; each getView call reassigns it before use, so it
		 * refers only to the row being bound.
		 */
		ItemViewHolder holder = null;
		private LayoutInflater mInflater;

		public CustomListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View resView = convertView;
			// A new row is inflated and its holder stored as the tag; a recycled row takes the
			// holder from its tag and skips the findViewById lookups.
			if (convertView == null) {
				holder = new ItemViewHolder();
				resView = mInflater.inflate(R.layout.specific_price_detail_item, null);

				holder.spNametv = (TextView) resView.findViewById(R.id.spNametv);
				holder.spAddresstv = (TextView) resView.findViewById(R.id.spAddresstv);
				holder.pricetv = (TextView) resView.findViewById(R.id.pricetv);
				
				holder.dateNowtv = (TextView) resView.findViewById(R.id.dateNowtv);
				holder.datePrevtv = (TextView) resView.findViewById(R.id.datePrevtv);
				holder.priceNowtv = (TextView) resView.findViewById(R.id.priceNowtv);
				holder.pricePrevtv = (TextView) resView.findViewById(R.id.pricePrevtv);
				holder.precerttv = (TextView) resView.findViewById(R.id.precerttv);
				
				holder.viewbgll = resView.findViewById(R.id.viewbgll);
				resView.setTag(holder);
			} else {
				holder = (ItemViewHolder) resView.getTag();
			}

			SpeMarketListBean bean = (SpeMarketListBean) list.get(position);
			// Both branches set the background because a recycled view keeps whatever its previous
			// row set; only the first row is gray.
			if (position == 0) {
				holder.viewbgll.setBackgroundResource(R.drawable.spgray);
			} else {
				holder.viewbgll.setBackgroundResource(R.drawable.whitebg);
			}
			
			holder.spNametv.setText(bean.getName());
			// mkt_id is reassigned on every bind for the same recycling reason, since a recycled
			// holder could otherwise keep another market's id; a missing price marks the row with
			// -1.
			if (bean.getPrice() != null) {
				holder.mkt_id = bean.getSupermarket_id();
				holder.pricetv.setText("$" + bean.getPrice() );
			} else {
				holder.pricetv.setText(" ---");
				holder.mkt_id = -1;
			}
			
			if (bean.getDate() != null) {
				holder.dateNowtv.setText(getString(R.string.this_month_text) + "(" + bean.getDate() + ")"); 
			} else {
				holder.dateNowtv.setText(getString(R.string.this_month_text) + "(" + "---" + ")"); 
			}
			
			if (bean.getPrev_date() != null) {
				holder.datePrevtv.setText(getString(R.string.last_month_text) + "(" + bean.getPrev_date() + ")"); 
			} else {
				holder.datePrevtv.setText(getString(R.string.last_month_text) + "(" + "---" + ")"); 
			}
			
			if (bean.getPrice() != null) {
				holder.priceNowtv.setText( "$"+bean.getPrice() );
			} else {
				holder.priceNowtv.setText("---");
			}
			
			if (bean.getPrev_price() != null) {
				holder.pricePrevtv.setText("$" + bean.getPrev_price() );
			} else {
				holder.pricePrevtv.setText("---");
			}
			
			if (bean.getPer() != null) {
				// The percentage gets a % sign only when it lacks one: "3.5" shows as "3.5%",
				// while "3.5%" is shown unchanged.
				if (bean.getPer().contains("%")) {
					holder.precerttv.setText( bean.getPer());
				} else {
					holder.precerttv.setText( bean.getPer() + "%");
				}
			} else {
				holder.precerttv.setText("---");
			}
			

			// Language 1 uses the larger text sizes 12 and 13; language 2 and all other values use
			// 10 and 12.
			if (SysApplication.SysLanguage == 1) 	{
				holder.spAddresstv.setTextSize(12);
				holder.dateNowtv.setTextSize(12);
				holder.datePrevtv.setTextSize(12);
				holder.spNametv.setTextSize(13);
			} else if (SysApplication.SysLanguage == 2) {
				holder.spAddresstv.setTextSize(10);
				holder.dateNowtv.setTextSize(10);
				holder.datePrevtv.setTextSize(10);
				holder.spNametv.setTextSize(12);
			} else {
				holder.spAddresstv.setTextSize(10);
				holder.dateNowtv.setTextSize(10);
				holder.datePrevtv.setTextSize(10);
				holder.spNametv.setTextSize(12);
			}

			
			return resView;
		}

	}

	class ItemViewHolder {
		public View viewbgll;
		
		/**
		 * Supermarket id of the bound row, or -1 when that row has no price.
		 */
		public int mkt_id;
		public TextView pricetv;
		public TextView spNametv;
		public TextView spAddresstv;
 
		public TextView dateNowtv;
		public TextView datePrevtv;

		public TextView priceNowtv;
		public TextView pricePrevtv;
		public TextView precerttv;
		
	}
}
