/*
 * Lists the price at each market for one item and area passed in the launching intent, marking the
 * lowest price and showing how far above it every other price lies. downloadData fetches a JSON
 * list, and Jackson maps it to SpMarketByItemBean objects. reloadData swaps those objects into
 * iplist, which the inner adapter reads directly on every call. The adapter takes the first row's
 * price as the reference low price and compares each row with it.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.SpMarketByItemBean;
import com.evmevik.macauprice.json.SpMarketByItemBeanArray;
import com.evmevik.macauprice.util.ArrayToList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class ItemDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the rows shown by the adapter; reloadData replaces the whole list, and the adapter
	 * reads this field on each call instead of keeping a copy.
	 */
	private List<Object> iplist = new LinkedList<Object>();
	private View pbProgress;

	CustomListAdapter customadapter = null;

	/**
	 * Shows one decimal place for the percentage, e.g. 25 as "25.0".
	 */
	private DecimalFormat format = new DecimalFormat("0.0");

	private String areaCode = "";
	private String itemId = "";

	/**
	 * Reference price set from the first row in getView; every row's price is compared with it.
	 */
	private double lowprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sm_all_price_goods_list_itemdetail);

		findViewById(R.id.backbn).setOnClickListener(this);

		TextView titletv = (TextView) findViewById(R.id.titletv);
		pbProgress = findViewById(R.id.pbProgress);

		Bundle bun = this.getIntent().getExtras();

		// The extras title, regionId and itemId come from the launching intent and serve as the
		// heading and as the request path parts.
		titletv.setText(bun.getString("title"));

		areaCode = bun.getString("regionId");
		itemId = bun.getString("itemId");

		mListView = (ListView) findViewById(R.id.listView);
		customadapter = new CustomListAdapter(this);
		mListView.setAdapter(customadapter);

		downloadData();

	}

	@Override
	public void onClick(View paramView) {
		// Only the back button is registered, so any click here closes the screen.
		finish();
	}

	private ListView mListView;

	/**
	 * Loads the market prices of the item for the selected area.
	 */
	public void downloadData() {

		// The path carries the area, the item and the language code, in that order.
		HttpUtil.get("http://api02.consumer.gov.mo/api/supermarket/Getmarketsbyitem/" + areaCode + "/" + itemId + "/"
				+ SysApplication.SysLan + "?sid=YOUR_API_SID", new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {

							ObjectMapper mapper = new ObjectMapper();
							// A mapping error, or any exception inside reloadData, is caught below
							// and reported as a data error, not a network error.
							SpMarketByItemBeanArray spitembyArray = mapper.readValue(content, SpMarketByItemBeanArray.class);

							SpMarketByItemBean[] sparray = spitembyArray.getData();

							reloadData(sparray);

						} catch (Exception ex) {

							Toast.makeText(ItemDetailActivity.this,
								getString(R.string.dataerror),
								Toast.LENGTH_SHORT).show();
							ex.printStackTrace();

						}

					}

					@Override
					public void onFinish() {
						// onFinish runs after either outcome, so the progress view is hidden even
						// when parsing fails.
						pbProgress.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable error) {
						pbProgress.setVisibility(View.GONE);
						
						Toast.makeText(ItemDetailActivity.this,
								getString(R.string.neterror),
								Toast.LENGTH_SHORT).show();
						
					}
				});

	}

	/**
	 * An empty result leaves the previous rows in place. Otherwise the new list replaces iplist,
	 * and notifyDataSetChanged makes the ListView ask for its rows again.
	 */
	private void reloadData(SpMarketByItemBean[] arr) {
		List<Object> l = ArrayToList.chang(arr);
		if (l.size() > 0) {
			pbProgress.setVisibility(View.GONE);
			this.iplist = l;
			customadapter.notifyDataSetChanged();
		}

	}

	class CustomListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext = null;

		public CustomListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return iplist.size();
		}

		@Override
		public Object getItem(int index) {
			return iplist.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/**
		 * Holds the views of the row being bound; getView reassigns it on every call.
		 */
		ItemViewHolder holder = null;

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {

			// Only a new row is inflated and gets its five views cached; a recycled row reuses the
			// holder stored in its tag.
			if (view == null) {
				holder = new ItemViewHolder();
				view = mInflater.inflate(
						R.layout.sm_all_price_goods_list_itemdetail_item, null);
				holder.pricetv = (TextView) view.findViewById(R.id.pricetv);
				holder.spMarketName = (TextView) view.findViewById(R.id.spnametv);
				holder.percent = (TextView) view.findViewById(R.id.percenttv);

                holder.marktv = (TextView) view.findViewById(R.id.marktv);
				holder.markCNtv = (TextView) view
						.findViewById(R.id.markcntv);
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}

			// Row 0 sets lowprice from the first item, so the first entry is the reference low
			// price for the whole list.
			if (position == 0) {
				SpMarketByItemBean ib = (SpMarketByItemBean) iplist.get(0);
				lowprice = Double.parseDouble(ib.getPrice());

				if (SysApplication.SysLanguage == 1) {
                    holder.markCNtv
                            .setVisibility(View.VISIBLE);
                }else {
                    holder.markCNtv.setVisibility(View.GONE);
                }
                if (SysApplication.SysLanguage == 2||SysApplication.SysLanguage == 3) {
                    holder.marktv.setVisibility(View.VISIBLE);
                }else {
                    holder.marktv.setVisibility(View.GONE);
                }

				holder.percent.setVisibility(View.GONE);

			} else {

                holder.marktv.setVisibility(View.GONE);
                holder.markCNtv
						.setVisibility(View.GONE);

				holder.percent.setVisibility(View.VISIBLE);
			}

			final SpMarketByItemBean ib = (SpMarketByItemBean) iplist.get(position);

			// This comparison sets the final visibility for every row, row 0 included. A price
			// equal to lowprice gets the lowest mark for the language (markCNtv for 1, marktv for
			// 2 or 3), an orange price and no percentage. Any other price gets a grey price and a
			// percentage.
			if (Double.parseDouble(ib.getPrice()) == lowprice) {

				if (SysApplication.SysLanguage == 1) {
                    holder.markCNtv
                            .setVisibility(View.VISIBLE);
                }else {
                    holder.markCNtv.setVisibility(View.GONE);
                }
                if (SysApplication.SysLanguage == 2||SysApplication.SysLanguage == 3) {
                    holder.marktv.setVisibility(View.VISIBLE);
                }else {
                    holder.marktv.setVisibility(View.GONE);
                }

				holder.percent.setVisibility(View.GONE);

				holder.pricetv.setTextColor(Color.rgb(254, 154, 108));

			} else {

                holder.marktv.setVisibility(View.GONE);
				holder.markCNtv
						.setVisibility(View.GONE);

				holder.percent.setVisibility(View.VISIBLE);

				holder.pricetv.setTextColor(Color.rgb(136, 144, 130));

			}

			// Whole-number prices gain ".0" so every price shows a decimal, e.g. "12" shows as
			// "$12.0" and "12.5" as "$12.5".
			if(ib.getPrice().indexOf(".")!=-1){
				holder.pricetv.setText("$" + ib.getPrice());
			}else{
				holder.pricetv.setText("$" + ib.getPrice() + ".0");
			}
			
			holder.spMarketName.setText(ib.getMarket());
			
			 // Chinese market names get a larger text size than the other two languages.
			 if(SysApplication.SysLanguage==1){
					holder.spMarketName.setTextSize(16);
				}else if(SysApplication.SysLanguage==2){
					holder.spMarketName.setTextSize(12);
				}else{
					holder.spMarketName.setTextSize(12);
				}
			
			// percentage above the lowest price

			double percent = ((Double.parseDouble(ib.getPrice()) - lowprice) / lowprice) * 100;
			// Example: lowprice 10 and price 12.5 give (12.5 - 10) / 10 * 100 = 25, shown as
			// "(+25.0%)".
			if (percent > 0) {
				holder.percent.setText("(+" + format.format(percent) + "%)");
			} else {
				holder.percent.setText("(-" + format.format(percent) + "%)");
			}

			return view;

		}

	}

	/**
	 * Caches a row's text views so recycled rows skip findViewById.
	 */
	class ItemViewHolder {
		public TextView pricetv;
		public TextView spMarketName;
		public TextView percent;
		public TextView marktv;
		public TextView markCNtv;
	}

}
