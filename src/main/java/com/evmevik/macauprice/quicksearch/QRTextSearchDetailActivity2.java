/*
 * Shows the price each market charges for one supermarket item and marks the rows with the lowest
 * price. onCreate reads the item id from the launching intent and calls downloadData. downloadData
 * fetches a JSON list for the current app language, parses it with Jackson into iplist and records
 * the indexes of the lowest price in iddflaglist. The inner adapter renders iplist and reads
 * iddflaglist to show or hide the lowest-price label on each row. Both lists are activity fields
 * shared by the response callback and the adapter, and the list only shows new data after
 * notifyDataSetChanged.
 */
package com.evmevik.macauprice.quicksearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.SpTextSearchItemDetail;
import com.evmevik.macauprice.json.SpTextSearchItemDetailArray;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 超市商品列表
 */
public class QRTextSearchDetailActivity2 extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private View pbProgress;
	public static Map<String, String> cartMap = new HashMap<String, String>();
	/**
	 * Rows in the order received. downloadData appends to it and the adapter reads it by position,
	 * so list positions are the same indexes that iddflaglist stores.
	 */
	private List<SpTextSearchItemDetail> iplist = new LinkedList<SpTextSearchItemDetail>();
	CustomListAdapter customadapter = null;
	private String addresstype;
	private TextView regiondatetv;
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Indexes into iplist of every row with the lowest price. Each successful parse assigns it
	 * before adding any row, and getView only runs when iplist has rows, so getView never finds it
	 * null.
	 */
	private ArrayList<Integer> iddflaglist;
	private Map<String, Integer> typeImageMap = new HashMap<String, Integer>();
	/**
	 * Item id passed in by the caller under the key "idtail". Bundle.getInt yields 0 when that key
	 * is absent.
	 */
	int idtemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_quicktext_search_detail);
		this.findViewById(R.id.ivTitleBtnLeft).setOnClickListener(this);

		mListView = (ListView) this.findViewById(R.id.listView);
		// The adapter must exist before downloadData runs, because the response handler calls
		// notifyDataSetChanged on it.
		customadapter = new CustomListAdapter(this);
		mListView.setAdapter(customadapter);
		mListView.setOnItemClickListener(this);
		// 加载数据
		Bundle bundle = this.getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so this screen expects to be
		// started with a bundle.
		idtemp = bundle.getInt("idtail");
		downloadData(idtemp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeft:
			finish();
			break;
		}
	}

	/**
	 * 加载网络数据
	 * 
	 * @param id
	 */
	public void downloadData(int id) {
		HttpUtil.get("http://api02.consumer.gov.mo/api/supermarket/getpricewithitem/" + SysApplication.SysLan
				+ "?sid=YOUR_SID&iid=" + id, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							// A body under 30 characters only raises the no-data toast and parsing
							// still runs. An empty data array just leaves the list empty, while a
							// body Jackson cannot read ends in the catch block.
							if (content.length() < 30) {
								Toast.makeText(QRTextSearchDetailActivity2.this,
										QRTextSearchDetailActivity2.this.getString(R.string.nodataerror), Toast.LENGTH_LONG).show();
							}
							// 解析数据返回的列表，并记录依次出现的最低价位置
							ObjectMapper objectmapper = new ObjectMapper();
							SpTextSearchItemDetailArray items = objectmapper.readValue(content, SpTextSearchItemDetailArray.class);
							// The running minimum starts at the first price.
							float price = 0;
							iddflaglist = new ArrayList<Integer>();
							// With no rows, price stays 0 and the loop below never runs, so
							// iddflaglist stays empty.
							if (items.getData().length > 0) {
								price = Float.parseFloat(items.getData()[0].getPrice());
							}
							for (int i = 0; i < items.getData().length; i++) {
								// Rows are appended to whatever iplist already holds, since
								// nothing clears it before this loop.
								iplist.add(items.getData()[i]);
								// This keeps a running minimum in server order, and ties count
								// because of >=. A lower price clears the earlier marks, so prices
								// 5, 3, 4, 3, 2 mark index 4 only.
								if (price >= Float.parseFloat(items.getData()[i].getPrice())) {
									if (price > Float.parseFloat(items.getData()[i].getPrice())) {
										iddflaglist.clear();
									}
									iddflaglist.add(i);
									price = Float.parseFloat(items.getData()[i].getPrice());
								}
							}
							// Both branches refresh the list view; the else branch clears a list
							// that is already empty.
							if (iplist.size() > 0) {
								customadapter.notifyDataSetChanged();
							} else {
								iplist.clear();
								customadapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// A parse error or a non-numeric price lands here. Rows added before
							// the failure stay in iplist and are shown.
							customadapter.notifyDataSetChanged();
							Toast.makeText(QRTextSearchDetailActivity2.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(QRTextSearchDetailActivity2.this, getString(R.string.neterror), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * ListView datatable适配器
	 */
	class CustomListAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mInflater;
		/**
		 * A single holder field, reassigned on every getView call to the holder of the row being
		 * bound.
		 */
		ItemViewHolder holder = null;
		MainActivity mainActivity = new MainActivity();

		public CustomListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
			// This sets the outer activity's map. The adapter is built before any download, so
			// initData finds iplist empty and adds nothing.
			isSelected = new HashMap<Integer, Boolean>();
			initData();
		}

		// 初始化isSelected的数据
		private void initData() {
			for (int i = 0; i < iplist.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		public int getCount() {
			return iplist.size();
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return iplist.get(position);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final SpTextSearchItemDetail model = iplist.get(position);

			// A null convertView means a fresh row, so its views are looked up once and cached in
			// a holder set as the tag. Otherwise the holder stored on the recycled view is reused.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(R.layout.qrtext_search_listitem_detail, null);
				holder.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
				holder.goodstitle = (TextView) convertView.findViewById(R.id.goodstitle);
				holder.goodsNametv = (TextView) convertView.findViewById(R.id.goodsNametv);
				holder.itemIdtv = (TextView) convertView.findViewById(R.id.itemIdtv);
				holder.address = (TextView) convertView.findViewById(R.id.addresstv);
				holder.reMarkLowest = (TextView) convertView.findViewById(R.id.lowestremark);
				holder.Purchaselocation = (TextView) convertView.findViewById(R.id.Purchaselocation);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

				if ("cn".equals(SysApplication.SysLan)) {
					addresstype = model.getAddress_cn();
				} else if ("en".equals(SysApplication.SysLan)) {
					addresstype = model.getAddress_en();
				} else if ("pt".equals(SysApplication.SysLan)) {
					addresstype = model.getAddress_pt();
				}
				// Visibility is set both ways because a recycled row keeps the label state of the
				// row it last showed. Example: with iddflaglist [1, 3], position 3 shows the label
				// and position 2 hides it.
				if (iddflaglist.size() > 0) {
					boolean focusflag = false;
					for (int i = 0; i < iddflaglist.size(); i++) {
						if (position == iddflaglist.get(i)) {
							focusflag = true;
							break;
						}
					}
					if (focusflag) {
						holder.reMarkLowest.setVisibility(View.VISIBLE);
					} else {
						holder.reMarkLowest.setVisibility(View.GONE);
					}
				}
				// The price text is shown as received, with a "$" in front.
				holder.pricetv.setText("$" + model.getPrice());
				holder.goodsNametv.setText(model.getItem());
				holder.goodstitle.setText(model.getItem() + " - (" + model.getQuantity() + ")");
				holder.itemIdtv.setText(String.valueOf(model.getItems_id()));
				holder.goodstitle.setId(position);
				holder.Purchaselocation.setText(model.getMarket());// 采购地址

			return convertView;
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			QRTextSearchDetailActivity2.this.isSelected = isSelected;
		}
	}

	/**
	 * ListView内存对象
	 * 
	 */
	class ItemViewHolder {

		public TextView address;
		public TextView reMarkLowest;
		public TextView Purchaselocation;
		public TextView goodstitle;
		public TextView goodsNametv;
		public TextView itemIdtv;
		public TextView pricetv;
	}

	/**
	 * Row taps are registered in onCreate but have no effect on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
