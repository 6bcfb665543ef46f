/*
 * Shows the lowest-price items for one kind chosen on an earlier screen, fetched from a remote
 * JSON service. onCreateView reads the kind arguments and tells MainActivity to show its header
 * share action. It then fills the static SysConstant share fields and starts an async download.
 * The success callback parses the response into SpeItemLowestArray, and reloadData swaps the
 * shared iplist that CustomListAdapter renders. A row tap reads that row's holder and opens
 * SpecificPriceDetailActivity, while the reselect button swaps MainActivity back to
 * SpecializeMainFragment.
 */
package com.evmevik.macauprice.specializedprice;

import android.content.Context;
import android.content.Intent;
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
import com.evmevik.macauprice.activity.SpecificPriceDetailActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.SpeItemLowestArray;
import com.evmevik.macauprice.json.SpeItemLowestBean;
import com.evmevik.macauprice.util.ArrayToList;
import com.evmevik.macauprice.util.SysConstant;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class SpecializeSearchRSFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;

	private CustomListAdapter customadapter = null;

	private String kinds;
	private String dates;
	private String kindCode;

	/**
	 * Stays visible until a non-empty result arrives or the request or parse fails, so an empty
	 * result leaves it showing.
	 */
	private View pbProgress;

	public View onCreateView(
			android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.specializedprice_search_rs,
				container, false);
		TextView kindtv = (TextView) view.findViewById(R.id.kindtv);
		TextView datetv = (TextView) view.findViewById(R.id.datetv);
		View reselectbn = view.findViewById(R.id.reselectbn);
		reselectbn.setOnClickListener(this);
		View twshow = view.findViewById(R.id.twshow);
		// Only language 1 makes twshow visible; any other value leaves it as the layout declares
		// it.
		if (SysApplication.SysLanguage == 1)
			twshow.setVisibility(View.VISIBLE);
		pbProgress = view.findViewById(R.id.pbProgress);
		// Arguments must carry "kind", "date" and "kindCode"; kindCode feeds both the share link
		// and the download URL.
		Bundle data = getArguments();
		kinds = data.getString("kind");
		dates = data.getString("date");
		kindCode = data.getString("kindCode");
		MainActivity mainActivity = ((MainActivity) getActivity());
		// The value 4 is set before showHeadShare, so MainActivity knows which fragment the share
		// action belongs to.
		mainActivity.ShareFrag = 4;
		mainActivity.showHeadShare(true);
		// Runs after the arguments are read, because the share link and text are built from
		// kindCode and kinds.
		getShareUrl();
		kindtv.setText(kinds);
		datetv.setText(dates);

		mListView = (ListView) view.findViewById(R.id.listView);
		customadapter = new CustomListAdapter(getActivity());
		mListView.setAdapter(customadapter);
		mListView.setOnItemClickListener(this);
		downloadData();
		return view;
	}

	// Fills the shared link, image and text for the current kind and language.
	private void getShareUrl() {
		// These share fields are static and shared by every screen, so the last writer wins;
		// onResume calls this again to put this screen's values back.
		SysConstant.share_url = "http://api02.consumer.gov.mo/S_ItemPriceByType.aspx?lan=" + SysApplication.SysLan
				+ "&cid=" + kindCode + "&sid=YOUR_SID_HERE";
		SysConstant.share_imgurl = SysConstant.share_imgurl_start + "8.png";
		// Language 1 builds the text from string resources, 2 uses the Portuguese literal, and
		// every other value falls through to the English one.
		if (SysApplication.SysLanguage == 1) {
			SysConstant.share_str = getString(R.string.sharestr_start) + kinds
					+ getString(R.string.qrspricelist);
		} else if (SysApplication.SysLanguage == 2)
			SysConstant.share_str = "Partilhar o lista de preços de " + kinds
					+ " a partir do posto das informações.";
		else {
			SysConstant.share_str = "Share price list of " + kinds
					+ " from Supermarket Price Information Platform.";
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.reselectbn:
			// A click can arrive after the fragment is detached; without this check the cast and
			// getString would fail.
			if (getActivity() == null)
				return;
			Fragment newFragment = new SpecializeMainFragment();
			((MainActivity) getActivity()).switchContent(newFragment,
					getString(R.string.menu_item4));
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches items for kindCode in the current SysLan; the logged URL leaves out the query
	 * string.
	 */
	public void downloadData() {

		System.out.println("go SpecializeURL=="
				+ "http://api02.consumer.gov.mo/api/Special/GetItemLowest/" + kindCode + "/" + SysApplication.SysLan);
		HttpUtil.get("http://api02.consumer.gov.mo/api/Special/GetItemLowest/" + kindCode + "/" + SysApplication.SysLan
				+ "?sid=YOUR_SID_HERE"
				, new AsyncHttpResponseHandler() {

					// The callback runs later on the handler's thread, possibly after the fragment
					// is gone, so only the toast path checks isAdded.
					public void onSuccess(String response) {
						try {
							SpeItemLowestArray items = new ObjectMapper()
									.readValue(response,
											SpeItemLowestArray.class);

							reloadData(items.getData());
						} catch (Exception e) {
							pbProgress.setVisibility(View.GONE);
							e.printStackTrace();
							if (isAdded())
								Toast.makeText(getActivity(),
									getString(R.string.neterror),
									Toast.LENGTH_SHORT).show();
						}
					}

					public void onFailure(Throwable e) {
						pbProgress.setVisibility(View.GONE);
						// The toast is skipped once the fragment is no longer added, but the
						// progress view is still hidden.
						if (isAdded())
							Toast.makeText(getActivity(),
									getString(R.string.neterror),
									Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void onResume() {
		super.onResume();
		// Another screen may have overwritten the static share fields while this one was paused.
		getShareUrl();
	}

	/**
	 * Starts empty, so the adapter reports zero rows until the first successful load replaces it.
	 */
	private List<Object> iplist = new LinkedList<Object>();

	private void reloadData(SpeItemLowestBean[] ss) {

		List<Object> iplist_temp = ArrayToList.chang(ss);

		// An empty result keeps the previous list and leaves the progress view visible.
		if (iplist_temp.size() > 0) {
			pbProgress.setVisibility(View.GONE);
			// The list is replaced rather than appended to, so each load shows only its own items.
			iplist = iplist_temp;
			customadapter.notifyDataSetChanged();
		}
	}

	class CustomListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext = null;
		/**
		 * Reassigned on every getView call, so it only holds the row currently being bound.
		 */
		ItemViewHolder holder = null;

		public CustomListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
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
			// A recycled row already carries its holder in the tag, so inflating and lookups run
			// once per new row.
			if (convertView == null) {
				holder = new ItemViewHolder();

				convertView = mInflater.inflate(
						R.layout.specializedprice_search_rs_item, null);
				holder.pricetv = (TextView) convertView
						.findViewById(R.id.pricetv);
				holder.itemNametv = (TextView) convertView
						.findViewById(R.id.itemNametv);
				holder.itemIdtv = (TextView) convertView
						.findViewById(R.id.itemIdtv);
				holder.markCNtv = (TextView) convertView
						.findViewById(R.id.markcntv);
				holder.markENtv = (TextView) convertView
						.findViewById(R.id.markentv);
				holder.quantitytv = (TextView) convertView
						.findViewById(R.id.quantitytv);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// Visibility is set on every bind because recycled rows keep the state left by the
			// previous language or item.
			if (SysApplication.SysLanguage == 1)
				holder.markCNtv.setVisibility(View.VISIBLE);
			else
				holder.markCNtv.setVisibility(View.GONE);
			// Language 1 shows only markCN, 2 and 3 show only markEN, and any other value hides
			// both.
			if (SysApplication.SysLanguage == 2 || SysApplication.SysLanguage == 3)
				holder.markENtv.setVisibility(View.VISIBLE);
			else
				holder.markENtv.setVisibility(View.GONE);

			SpeItemLowestBean item = (SpeItemLowestBean) iplist.get(position);
			// Adds ".0" when the price has no dot, so "12" shows as "$12.0" while "12.5" and
			// "12.50" are kept as given.
			if (item.getMin_price().indexOf(".") != -1)
				holder.pricetv.setText("$" + item.getMin_price());
			else
				holder.pricetv.setText("$" + item.getMin_price() + ".0");
			holder.itemNametv.setText(item.getName());
			// Only language 1 gets 14; the other two branches both set 12.
			if (SysApplication.SysLanguage == 1)
				holder.itemNametv.setTextSize(14.0f);
			else if (SysApplication.SysLanguage == 2)
				holder.itemNametv.setTextSize(12.0f);
			else
				holder.itemNametv.setTextSize(12.0f);
			// onItemClick reads the id and the other texts back from these views, so they must
			// hold the raw item values.
			holder.itemIdtv.setText(item.getId());
			holder.quantitytv.setText(item.getQuantity());
			return convertView;
		}

	}

	class ItemViewHolder {
		public TextView pricetv;
		public TextView itemNametv;
		public TextView itemIdtv;
		public TextView quantitytv;
		public TextView markCNtv;
		public TextView markENtv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Uses the tag set in getView rather than iplist, so every row must be inflated by this
		// adapter.
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		Intent intent = new Intent(getActivity(),
				SpecificPriceDetailActivity.class);
		Bundle bd = new Bundle();
		bd.putString("itemName", holder.itemNametv.getText().toString());
		bd.putString("itemId", holder.itemIdtv.getText().toString());
		bd.putString("quantity", holder.quantitytv.getText().toString());
		intent.putExtras(bd);
		startActivity(intent);
	}

}
