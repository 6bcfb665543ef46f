/*
 * Lists stations downloaded as JSON, each with a name, icon and link, and opens
 * OtherStationDetailActivity for a tapped row. onCreateView attaches the adapter and starts
 * downloadData, whose async callback refills iplist in place and notifies the adapter, which
 * builds each row from iplist. onItemClick reads the title, icon URL and link back from the tapped
 * row's views, takes the description and package from iplist at the same position, and passes them
 * all in a Bundle.
 */
package com.evmevik.macauprice.otherstation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.activity.OtherStationDetailActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.images.ImageCacheManager;
import com.evmevik.macauprice.json.OtherStationItems;
import com.evmevik.macauprice.json.OtherStationItemsArray;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class OtherStationMainFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Kept as one instance that downloadData clears and refills, so the adapter always reads the
	 * same list object.
	 */
	private List<OtherStationItems> iplist = new LinkedList<OtherStationItems>();
	private View pbProgress;
	private ListView mListView;
	private CustomListAdapter customadapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.otherstation_main_alyout,
				container, false);
		pbProgress = view.findViewById(R.id.pbProgress);
		mListView = (ListView) view.findViewById(R.id.listView);

		// The constructor calls getActivity, so the adapter is built here, while the fragment is
		// attached.
		customadapter = new CustomListAdapter(this.getActivity());
		mListView.setAdapter(customadapter);

		downloadData();

		mListView.setOnItemClickListener(this);

		return view;

	}

	private String appdescription;

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// The tag is the holder that getView stored, so its text views hold the values bound for
		// this row.
		ItemViewHolder holder = (ItemViewHolder) v.getTag();

		Intent intent = new Intent(getActivity(),
				OtherStationDetailActivity.class);

		Bundle bundle = new Bundle();
		// The extras use plain string keys, so renaming one means changing it wherever these
		// extras are read.
		bundle.putString("stationtitle", holder.stationtitle.getText()
				.toString());
		// getView does not bind the description or package to any view, so both are read from
		// iplist at the tapped position.
		bundle.putString("appdescription", iplist.get(position)
				.getDescription());
		bundle.putString("iconurl", holder.iconurl.getText().toString());
		bundle.putString("browerurl", holder.browerurl.getText().toString());
		bundle.putString("packagename", iplist.get(position).getPackage());
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Each download replaces the stations in iplist.
	 */
	public void downloadData() {

		// The path ends in the SysLan language code, so station names come back in the chosen
		// language.
		HttpUtil.get("http://api.pricewatch.example/api/hash/getstationlist/" + SysApplication.SysLan
				+ "?sid=YOUR_SID", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				try {
					// Logs the whole response body at info level under the tag "test".
					Log.i("test", "get data:"+content);
					ObjectMapper objectMapper = new ObjectMapper();
					OtherStationItemsArray stations = objectMapper.readValue(
							content, OtherStationItemsArray.class);

					// Only Jackson and IO exceptions are caught below; they are logged and the
					// spinner is hidden. A null data array lists no station.
					iplist.clear();
					// The null check runs on every pass, so a missing data array simply skips the
					// loop.
					for (int i = 0; stations.getData() != null && i < stations.getData().length; i++) {
					
						iplist.add(stations.getData()[i]);
					}

					// Both branches notify the adapter and hide the spinner, so an empty response
					// also clears rows left by an earlier download.
					if (iplist.size() > 0) {

						customadapter.notifyDataSetChanged();
						pbProgress.setVisibility(View.GONE);
					} else {

						iplist.clear();
						customadapter.notifyDataSetChanged();
						pbProgress.setVisibility(View.GONE);

					}

				} catch (JsonParseException e) {
					e.printStackTrace();
					pbProgress.setVisibility(View.GONE);

				} catch (JsonMappingException e) {
					e.printStackTrace();
					pbProgress.setVisibility(View.GONE);

				} catch (IOException e) {
					e.printStackTrace();
					pbProgress.setVisibility(View.GONE);

				}

			}

			@Override
			public void onFailure(Throwable error) {
				// On a network failure only the spinner is hidden, and iplist keeps whatever the
				// last successful download left.
				pbProgress.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Views found once per inflated row; onItemClick reads iconurl and browerurl back from it to
	 * fill the detail extras.
	 */
	class ItemViewHolder {

		public TextView stationtitle;
		public TextView button;
		public TextView description;
		public NetworkImageView photoIV;
		public NetworkImageView photoIV2;
		public TextView iconurl;
		public TextView browerurl;

	}

	/**
	 * Keyed by list position and filled by initData with false values; the adapter's getter and
	 * setter read and replace this field.
	 */
	private HashMap<Integer, Boolean> isSelected;
	private ImageView imView;

	class CustomListAdapter extends BaseAdapter {
		private Context mContext = null;
		ItemViewHolder holder = null;
		private LayoutInflater mInflater;
		/**
		 * Cast when the adapter is built, so a host activity that is not a MainActivity throws a
		 * ClassCastException at construction.
		 */
		MainActivity mainActivity;

		public CustomListAdapter(Context context) {

			mContext = context;
			this.mInflater = LayoutInflater.from(context);

			// initData puts one false per current entry. On first creation iplist is still empty,
			// so the map stays empty.
			isSelected = new HashMap<Integer, Boolean>();

			initData();
			mainActivity = (MainActivity) getActivity();

		}

		private void initData() {
			for (int i = 0; i < iplist.size(); i++) {
				getIsSelected().put(i, false);
			}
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

		public View getView(int position, View convertView, ViewGroup parent) {

			// Read before the row view is prepared, so position must be below iplist.size().
			OtherStationItems nsitem = iplist
					.get(position);

			// A fresh row is inflated with a null parent, its five views are looked up and the
			// holder is stored in the tag for reuse.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(
						R.layout.other_station_listitem, null);

				holder.stationtitle = (TextView) convertView
						.findViewById(R.id.otherstationtitle);
				holder.button = (TextView) convertView
						.findViewById(R.id.buttonNametv);
				holder.photoIV = (NetworkImageView) convertView
						.findViewById(R.id.photoIV);

				holder.iconurl = (TextView) convertView
						.findViewById(R.id.iconurl);
				holder.browerurl = (TextView) convertView
						.findViewById(R.id.browerurl);

				convertView.setTag(holder);

			} else {

				holder = (ItemViewHolder) convertView.getTag();

			}
			
			holder.stationtitle.setText(nsitem.getName());
			// The icon URL is kept in a row text view so onItemClick can read it back without
			// rebuilding it.
			holder.iconurl
					.setText("http://api.pricewatch.example/property/All/icon/"
							+ nsitem.getIcon() + "?sid=YOUR_SID");
			// The sid is left out of the log
			Log.i("test", "set icon urlhttp://api.pricewatch.example/property/All/icon/"
					+ nsitem.getIcon());
			holder.browerurl.setText(nsitem.getLink());
			// Loads the same icon URL through the shared ImageLoader from ImageCacheManager.
			holder.photoIV.setImageUrl("http://api.pricewatch.example/property/All/icon/"
					+ nsitem.getIcon() + "?sid=YOUR_SID",ImageCacheManager.getInstance()
					.getImageLoader());

			// This holds the description of the row bound most recently, not the row that was
			// tapped.
			appdescription = nsitem.getDescription();

			return convertView;
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		/**
		 * Replaces the fragment's map, which is the same field that getIsSelected returns.
		 */
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			OtherStationMainFragment.this.isSelected = isSelected;
		}
	}

}
