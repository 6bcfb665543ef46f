/*
 * Shows a ranked list of supermarket items, each with its highest and lowest price and a
 * percentage taken from getPer, downloaded as JSON when the view is created. onCreateView writes
 * this screen's share text into SysConstant, attaches the adapter to the ListView and starts
 * downloadData. The async callback parses the response with Jackson, and reloadData numbers the
 * items through sortData and swaps them into iplist. The adapter reads iplist on every redraw. The
 * spinner is hidden on success, on a parse error and on a network failure, and error toasts appear
 * only while the fragment is attached.
 */
package com.evmevik.macauprice.macautwentygoods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.evmevik.macauprice.json.DiffPriceItemsArray;
import com.evmevik.macauprice.json.DiffPriceItemsBean;
import com.evmevik.macauprice.util.ArrayToList;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.SysConstant;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class TwentyGoodsMainFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds DiffPriceItemsBean objects typed as Object, so the adapter casts each element back;
	 * reloadData replaces the whole list rather than editing it.
	 */
	private List<Object> iplist = new LinkedList<Object>();
	private View pbProgress;
	private ListView mListView;
	CustomListAdapter customadapter = null;

	/**
	 * Pattern with one decimal place, so a per of 52.36 is shown as "52.4".
	 */
	private DecimalFormat format = new DecimalFormat("0.0");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.twentygoodsmain, container, false);
		pbProgress = view.findViewById(R.id.pbProgress);
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.showHeadShare(true);
		// Overwrites the static share fields in SysConstant, so they hold this screen's values
		// until some other code sets them again.
		getShareUrl();
		mListView = (ListView) view.findViewById(R.id.listView);
		// The adapter is attached while iplist is still empty, so getCount returns 0 and no rows
		// show until reloadData publishes items.
		customadapter = new CustomListAdapter(this.getActivity());
		mListView.setAdapter(customadapter);
		mListView.setOnItemClickListener(this);

		// The response arrives asynchronously, and its callbacks use pbProgress and customadapter,
		// so both must already be set above.
		downloadData();

		ITAnalytics.getInstance().SetTrack("S13", "fifhteethPercent");

		return view;

	}

	private void getShareUrl() {
		SysConstant.share_url = "http://api.pricewatch.example/S_DiffPrice.aspx?sid=YOUR_SID&lan="
				+ SysApplication.SysLan;
		SysConstant.share_imgurl = SysConstant.share_imgurl_start
				+ "6.png";
		// Language 1 builds the text from string resources, 2 uses a fixed Portuguese sentence,
		// and any other value uses the English one; the share URL above carries the SysLan code.
		if (SysApplication.SysLanguage == 1)
			SysConstant.share_str = getString(R.string.sharestr_start)
					+ getString(R.string.menu_item3);
		else if (SysApplication.SysLanguage == 2)
			SysConstant.share_str = "Partilhar o ranking de produtos com diferenciação de preços superior a 50% a partir do posto das informações.";
		else
			SysConstant.share_str = "Share list of items with over 50% price differences from Supermarket Price Information Platform";
	}

	public void downloadData() {

		// The path ends in the SysLan language code, so the server answers for the chosen
		// language.
		HttpUtil.get("http://api.pricewatch.example/api/supermarket/GetDiffPriceItems/" + SysApplication.SysLan
				+ "?sid=YOUR_SID", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				try {
					ObjectMapper objectMapper = new ObjectMapper();
					// Any exception from parsing or from reloadData lands in the catch below and
					// leaves iplist unchanged.
					DiffPriceItemsArray items = objectMapper.readValue(
							content, DiffPriceItemsArray.class);
					reloadData(items.getData());
				} catch (Exception e) {
					pbProgress.setVisibility(View.GONE);
					e.printStackTrace();
					// getString needs an attached fragment, so the toast is skipped when the
					// response comes back after the fragment has left its activity.
					if (isAdded())
						Toast.makeText(getActivity(),
								getString(R.string.dataerror),
								Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(Throwable error) {
				pbProgress.setVisibility(View.GONE);
				if (isAdded())
					Toast.makeText(getActivity(), getString(R.string.neterror),
							Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * The spinner is hidden; if the array is empty, the previous list stays on screen.
	 */
	private void reloadData(DiffPriceItemsBean[] data) {

		List<Object> itemlist = ArrayToList.chang(data);
		// Indexes are set before the list is published, so getView never draws a row without its
		// number.
		sortData(itemlist);

		pbProgress.setVisibility(View.GONE);
		if (itemlist.size() > 0) {
			// Assigning the field and then notifying makes getCount and getView read the new items
			// on the next layout pass.
			iplist = itemlist;
			customadapter.notifyDataSetChanged();
		}
	}

	// Numbers the items 1..n in list order
	private void sortData(List<Object> iplist) {
		// The parameter hides the field of the same name, so only the new list is numbered. For
		// three items, the first gets 1 here, then the loop sets i=1 to 2 and i=2 to 3; an empty
		// list is left untouched.
		if (iplist.size() > 0) {
			((DiffPriceItemsBean) iplist.get(0)).setIndex(1);
		}

		int number = 1;
		for (int i = 1; i < iplist.size(); i++) {
			number++;
			((DiffPriceItemsBean) iplist.get(i)).setIndex(number);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
	}

	/**
	 * Caches a row's six TextViews so findViewById runs only when a row view is first inflated.
	 */
	class ItemViewHolder {
		public TextView maxpricetv;
		public TextView minpricetv;
		public TextView percenttv;
		public TextView indextv;
		public TextView goodsNametv;
		public TextView itemIdtv;

	}

	class CustomListAdapter extends BaseAdapter {
		private Context mContext = null;
		/**
		 * Shared across getView calls and reassigned at the start of each one before any use.
		 */
		ItemViewHolder holder = null;
		private LayoutInflater mInflater;

		public CustomListAdapter(Context context) {
			mContext = context;
			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public Object getItem(int position) {
			return iplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return iplist.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated with a null parent and its views are looked up once. A
			// recycled row gets its holder back from the tag.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(R.layout.twentgoodsmain_item,
						null);

				holder.maxpricetv = (TextView) convertView
						.findViewById(R.id.maxpricetv);
				holder.minpricetv = (TextView) convertView
						.findViewById(R.id.minpricetv);
				holder.percenttv = (TextView) convertView
						.findViewById(R.id.percenttv);
				holder.indextv = (TextView) convertView
						.findViewById(R.id.indextv);
				holder.goodsNametv = (TextView) convertView
						.findViewById(R.id.goodsNametv);
				holder.itemIdtv = (TextView) convertView
						.findViewById(R.id.itemIdtv);
				TextView extextView = (TextView) convertView
						.findViewById(R.id.extext);
				TextView chtextView = (TextView) convertView
						.findViewById(R.id.chtext);

				// Language 1 keeps the layout sizes, and every other value shrinks both labels to
				// 8 and enlarges the percentage to 18. These sizes are applied only when a row is
				// inflated, so recycled rows keep them.
				if (SysApplication.SysLanguage == 1) {

				} else if (SysApplication.SysLanguage == 2) {

					extextView.setTextSize(8);
					chtextView.setTextSize(8);
					holder.percenttv.setTextSize(18.0f);

				} else {

					extextView.setTextSize(8);
					chtextView.setTextSize(8);
					holder.percenttv.setTextSize(18.0f);

				}
				convertView.setTag(holder);
			} else {

				holder = (ItemViewHolder) convertView.getTag();

			}

			DiffPriceItemsBean diffitem = (DiffPriceItemsBean) iplist
					.get(position);

			// Prices are printed with String.valueOf after a dollar sign, and the percentage goes
			// through format, so a per of 50 shows as "50.0%".
			holder.maxpricetv.setText("$" + String.valueOf(diffitem.getHighest()));
			holder.minpricetv.setText("$" + String.valueOf(diffitem.getLowest()));
			holder.percenttv.setText(format.format(diffitem.getPer()) + "%");
			holder.indextv.setText(String.valueOf(diffitem.getIndex()));

			holder.goodsNametv.setText(diffitem.getName() + " - ("
					+ diffitem.getQuantity() + ")");

			// Unlike the sizes set at inflation, the name size is set on every bind: 14 for
			// language 1, 12 for any other.
			if (SysApplication.SysLanguage == 1) {
				holder.goodsNametv.setTextSize(14);
			} else if (SysApplication.SysLanguage == 2) {
				holder.goodsNametv.setTextSize(12);

			} else {
				holder.goodsNametv.setTextSize(12);

			}
			holder.itemIdtv.setText(String.valueOf(diffitem.getItems_id()));
			return convertView;
		}

	}

}
