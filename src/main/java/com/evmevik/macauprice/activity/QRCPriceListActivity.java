/*
 * Reads the "iid" extra, fetches that item's prices from the supermarket API in the current
 * language, and parses the JSON with Jackson into QRSearchPriceListArray. Each row is appended to
 * iplist, and the indices of rows at the lowest price go into iddflaglist. The inner
 * CustomListAdapter reads both lists from the activity and shows a lowest-price remark on the
 * marked rows. Errors and short responses are reported through toasts.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.evmevik.macauprice.json.QRSearchPriceList;
import com.evmevik.macauprice.json.QRSearchPriceListArray;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 根据商品 iid 查询 返回相关的 价格信息 样式布局： quicksearch_qrcode_pricelist.xml
 * 
 */
public class QRCPriceListActivity extends Activity {

	private HashMap<String, Integer> lowestFlag;

	/**
	 * Created by the adapter constructor. It stays empty here, because initData runs before any
	 * rows arrive.
	 */
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Rows are appended on each successful download and never cleared first, so a second call
	 * would add its rows after the existing ones.
	 */
	private List<QRSearchPriceList> iplist = new LinkedList<QRSearchPriceList>();
	CustomListAdapter customadapter = null;
	private ListView mListView;
	private Integer iidflag;
	/**
	 * Indices of rows at the lowest price. getView runs only once iplist has rows, and that
	 * happens after this list is set in the same callback.
	 */
	private List iddflaglist;
	private View pbProgress;
	private int iid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicksearch_qrcode_pricelist);


		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// A missing "iid" key reads as 0, which is still sent to the server.
		iid = bundle.getInt("iid");

		mListView = (ListView) findViewById(R.id.listView);
		customadapter = new CustomListAdapter(this);
		mListView.setAdapter(customadapter);

		downloadData(iid);
	}

	public void downloadData(Integer iid) {

		// The language goes in as a path segment; sid and iid go in the query string.
		String openApiURL = "http://api.pricewatch.example/api/supermarket/getpricebycode/"
				+ SysApplication.SysLan
				+ "?sid="
				+ "YOUR_SUPERMARKET_SID"+"&iid="+iid;

		HttpUtil.get(openApiURL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// A body shorter than 30 characters counts as no data. The toast is shown, but
					// parsing still runs, and a failed parse adds the data-error toast from the
					// catch block.
					if (content.length() < 30) {
						Toast.makeText(QRCPriceListActivity.this, getString(R.string.nodataerror), Toast.LENGTH_LONG).show();
					}

					ObjectMapper om = new ObjectMapper();
					QRSearchPriceListArray parsedcontent = om.readValue(content,
							QRSearchPriceListArray.class);
					QRSearchPriceList item;
					float lowestprice = 0;
					iddflaglist = new ArrayList();
					// The running lowest starts at the first price. A row below it clears the
					// marks, and each row at the lowest is marked. For example, prices 5, 3, 4, 3
					// mark rows 1 and 3.
					if (parsedcontent.getData().length > 0) {
						// With no rows, lowestprice stays 0 and the loop below does not run, so
						// iddflaglist stays empty.
						lowestprice = Float.parseFloat(parsedcontent.getData()[0].getPrice());
					}
					for (int j = 0; j < parsedcontent.getData().length; j++) {
						item = parsedcontent.getData()[j];
						iplist.add(item);
						// A price that is not a number throws NumberFormatException. Rows added
						// before it stay in iplist, but the adapter is not notified.
						float listvalue = Float.parseFloat(parsedcontent.getData()[j].getPrice());
						if (lowestprice >= listvalue) {
							if (lowestprice > listvalue) {
								iddflaglist.clear();
							}
							iddflaglist.add(j);
							lowestprice = listvalue;
						}
					}

					if (iplist.size() > 0) {
						customadapter.notifyDataSetChanged();
					} else {
						iplist.clear();
						customadapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					// Catches both Jackson parse errors and bad price strings.
					Toast.makeText(QRCPriceListActivity.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();

					e.printStackTrace();
				}

			};

			@Override
			public void onFailure(Throwable error) {
				// pbProgress is never assigned in this class, so the null check is what keeps this
				// line from throwing.
				if (pbProgress != null) {
					pbProgress.setVisibility(View.GONE);
				}
				Toast.makeText(QRCPriceListActivity.this, getString(R.string.neterror), Toast.LENGTH_SHORT).show();
			};

		});
	}

	/**
	 * Inner class, so it reads and writes the activity's iplist, iddflaglist and isSelected
	 * directly.
	 */
	class CustomListAdapter extends BaseAdapter {

		private Context mContext = null;
		private LayoutInflater mInflater;
		QRCPriceListActivity mainActivity;
		/**
		 * One holder field is reused across getView calls and reassigned on every call, not kept
		 * per row.
		 */
		ItemViewHolder holder = null;

		/**
		 * initData runs while iplist is still empty, so isSelected starts empty.
		 */
		public CustomListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			isSelected = new HashMap<Integer, Boolean>();
			initData();
			mainActivity = new QRCPriceListActivity();
		}

		private void initData() {
			for (int i = 0; i < iplist.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return iplist.size();
		}

		@Override
		public Object getItem(int position) {
			return iplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ItemViewHolder tag. Rows whose position is in iddflaglist
		 * show the lowest remark. For example, prices 5, 3, 4, 3 give [1, 3], so positions 1 and 3
		 * show it and 0 and 2 hide it.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final QRSearchPriceList iv = iplist.get(position);

			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(R.layout.quicksearch_pricelist_item, null);
				holder.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
				holder.goodstitle = (TextView) convertView.findViewById(R.id.goodstitle);
				holder.goodsNametv = (TextView) convertView.findViewById(R.id.goodsNametv);

				holder.itemIdtv = (TextView) convertView.findViewById(R.id.itemIdtv);
				holder.lowestremark = (TextView) convertView.findViewById(R.id.lowestremark);
				holder.Purchaselocation = (TextView) convertView.findViewById(R.id.Purchaselocation);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			boolean iddflaghas = false;
			// Whenever there is at least one row this list holds at least one index, because row 0
			// equals the starting lowest. So the remark's visibility is always reset on a recycled
			// view.
			if (iddflaglist.size() > 0) {
				for (int i = 0; i < iddflaglist.size(); i++) {

					if (position == ((Integer) iddflaglist.get(i)).intValue()) {
						iddflaghas = true;
						break;
					} else {
						iddflaghas = false;
					}
				}

				if (iddflaghas != false) {
					holder.lowestremark.setVisibility(View.VISIBLE);
				} else
					holder.lowestremark.setVisibility(View.GONE);
			}

			// The price string is shown as received, with "$" in front.
			holder.pricetv.setText("$" + iv.getPrice());
			holder.goodsNametv.setText(iv.getItem());
			holder.goodstitle.setText(iv.getItem() + " - " + "(" + iv.getQuantity() + ")");
			holder.itemIdtv.setText(String.valueOf(iv.getItems_id()));
			holder.Purchaselocation.setText(iv.getMarket());
			// Recycled rows reach the title through the holder, not findViewById, so replacing its
			// id with the position does not break rebinding.
			holder.goodstitle.setId(position);

			return convertView;
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		/**
		 * Replaces the activity's map, which getIsSelected then returns.
		 */
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			QRCPriceListActivity.this.isSelected = isSelected;
		}

	}


	/**
	 * Caches the row's text views so a recycled row needs no findViewById calls.
	 */
	class ItemViewHolder {
		public TextView pricetv;
		public TextView Purchaselocation;
		public TextView goodsNametv;
		public TextView itemIdtv;
		public TextView lowestremark;
		public TextView goodstitle;
	}
}
