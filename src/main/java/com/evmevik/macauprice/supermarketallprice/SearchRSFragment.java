/*
 * Shows the lowest supermarket prices for one region and goods type, with a search box that
 * filters the list and checkboxes that put items in a shared cart. onCreateView reads names and
 * codes from the arguments, sets the share text and starts downloadData. The download parses the
 * JSON reply, stores it through SpLowestItemsTable, records new item ids in newList and calls
 * reloadData. reloadData reads rows back from the database and hands them to the adapter through
 * iplist. The finish flag, set when the request ends, lets the adapter mark new items, and
 * checkbox changes update MainActivity.cartMap, the cart counter and ITSettingHelper favorites.
 */
package com.evmevik.macauprice.supermarketallprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.ItemDetailActivity;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.json.SpMarketLowestItems;
import com.evmevik.macauprice.json.SpMarketLowestItemsArray;
import com.evmevik.macauprice.util.SysConstant;
import com.evmevik.macauprize.db.SysDBHelper;
import com.evmevik.macauprize.db.table.RegionTable;
import com.evmevik.macauprize.db.table.SpLowestItemsTable;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tech.IT.ITSettingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Handles the two reselect buttons and taps on list rows. The fragment needs an arguments bundle
 * with area, goods, areaCode and goodsCode strings, and a MainActivity as its host, since both are
 * cast or read without checks.
 */
public class SearchRSFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View pbProgress;
	private ListView mListView;
	private String area;
	private String goods;
	private String areaCode;
	private String goodsCode;
	private RegionTable regionTable = RegionTable.getInstance();
	private TextView regiondatetv;

	/**
	 * Rows shown by the adapter. reloadData swaps this reference for the list read from the
	 * database, so after the first reload it is no longer the list created here.
	 */
	private List<SpMarketLowestItems> iplist = new LinkedList<SpMarketLowestItems>();
	CustomListAdapter customadapter = null;

	// check box
	private HashMap<Integer, Boolean> isSelected;

	/**
	 * Filled by initKindImage with goods codes "0" to "14" as keys, before the header image is
	 * chosen.
	 */
	private Map<String, Integer> typeImageMap = new HashMap<String, Integer>();

	/**
	 * Ids of items whose new_add field was "true" in the latest download. The adapter reads it to
	 * decide which rows show the update marker.
	 */
	public List<Integer> newList = new ArrayList<Integer>();

	/**
	 * Set when the download request ends, whether it succeeded or failed. Until then
	 * check_if_update returns false, so no row shows the update marker.
	 */
	private boolean finish = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm_price_goods_search, container,
				false);

		// Must run before the header image lookup below, which reads typeImageMap.
		initKindImage();

		Log.i("test", "SearchRSFragment onCreateView");
		Bundle bundle = getArguments();

		// A fragment created without arguments throws here, because bundle is used unchecked.
		area = bundle.getString("area");
		goods = bundle.getString("goods");
		areaCode = bundle.getString("areaCode");
		goodsCode = bundle.getString("goodsCode");
		
		MainActivity mainActivity = (MainActivity) getActivity();
		// The header share control shown here is hidden again in onDestroy.
		mainActivity.ShareFrag = 4;
		mainActivity.showHeadShare(true);
			
		
		//share
		getShareUrl();

		View goodsimage = view.findViewById(R.id.typeiv);
		// A goodsCode that is not a key set in initKindImage, such as null or "-1", shows the
		// trolley, as "0" does.
		goodsimage.setBackgroundResource(typeImageMap.containsKey(goodsCode) ? typeImageMap.get(goodsCode) : R.drawable.trolleybg);

		TextView areatv = (TextView) view.findViewById(R.id.areatv);
		TextView goodstv = (TextView) view.findViewById(R.id.goodstv);

		areatv.setText(area);
		goodstv.setText(goods);

		this.regiondatetv = (TextView) view.findViewById(R.id.regiondatetv);

		// A null, "-1" or "0" goods code shows the trolley text instead of the region's date.
		if (goodsCode == null || goodsCode.equals("-1") || goodsCode.equals("0")) {
			this.regiondatetv.setText(getString(R.string.trolley_text));
		} else {
			// The date comes from the local region table, looked up by the area code.
			this.regiondatetv.setText(regionTable.getDateByRegionId(
					SysDBHelper.getInstance().db, areaCode));
		}
		// --- listview ------
		pbProgress = view.findViewById(R.id.pbProgress);
		View reselectbn = view.findViewById(R.id.reselectbn);
		// Both reselect buttons go through onClick, which tells them apart by view id.
		reselectbn.setOnClickListener(this);

		View reselectbngs = view.findViewById(R.id.reselectbngs);
		reselectbngs.setOnClickListener(this);

		mListView = (ListView) view.findViewById(R.id.listView);
		customadapter = new CustomListAdapter(getActivity());
		mListView.setAdapter(customadapter);

		mListView.setOnItemClickListener(this);
		
		
		final EditText searchET = (EditText) view.findViewById(R.id.searchET);
		// Runs on any editor action from the search box, such as the search or enter key. The
		// typed text becomes the filter for reloadData, then the soft keyboard is hidden.
		// Returning true marks the action as handled.
		final TextView.OnEditorActionListener callback = new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				
				String str = v.getText().toString();
				
				
				reloadData(str);

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
				return true;
			}
		};
		searchET.setOnEditorActionListener(callback);
		
		
		// The list starts empty and fills once the download stores rows. onResume's reloadData
		// also shows any rows already stored.
		downloadData();
		return view;
	}

	/**
	 * Writes the share link, image and message into static fields of SysConstant. The link carries
	 * the language, region code and goods code. The message is chosen by SysLanguage: 1 builds it
	 * from string resources, 2 uses a Portuguese sentence, and any other value uses English.
	 * reloadData calls this again, so the fields point back at this screen.
	 */
	private void getShareUrl() {
		SysConstant.share_url = "http://api02.consumer.gov.mo/ItemPriceByRegion.aspx?lan=" + SysApplication.SysLan + "&rid="+ areaCode + "&cid=" + goodsCode +"&sid=YOUR_SID";
		SysConstant.share_imgurl = SysConstant.share_imgurl_start + "1.png";
	
		if (SysApplication.SysLanguage == 1) {
			SysConstant.share_str = getString(R.string.sharestr_start) + area + goods + getString(R.string.qrspricelist);
		}else if (SysApplication.SysLanguage == 2) {
			SysConstant.share_str = "Partilhar a lista de preços de " + goods + " na " + area +" a partir do posto das informações.";
		} else {

			SysConstant.share_str = "Share " + area + " "
					+ goods
					+ " price list from Supermarket Price Information Platform.";

		}
	}

	@Override
	public void onClick(View v) {

		// reselectbn goes back to region selection. reselectbngs goes to goods selection and
		// passes the current area along. Either returns early if the fragment is no longer
		// attached.
		switch (v.getId()) {
		case R.id.reselectbn:
			if (this.getActivity() == null)
				return;
			AreaSelectFragment area_fragment = new AreaSelectFragment();
			MainActivity mainActivity = (MainActivity) this.getActivity();
			mainActivity.switchContent(area_fragment,
					getString(R.string.menu_item1));
			break;

		case R.id.reselectbngs:
			if (this.getActivity() == null)
				return;

			Bundle bundle = new Bundle();
			bundle.putString("area", this.area);
			bundle.putString("areadCode", this.areaCode);
			GoodsSelectFragment shop_fragment = new GoodsSelectFragment();

			MainActivity searchrs_activity = (MainActivity) this.getActivity();

			shop_fragment.setArguments(bundle);
			searchrs_activity.switchContent(shop_fragment,
					getString(R.string.menu_item1));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Title, name and id are read from the tapped row's cached views, not from iplist. They
		// are sent with the current region code to ItemDetailActivity.
		ItemViewHolder item = (ItemViewHolder) view.getTag();

		Intent intent = new Intent(SearchRSFragment.this.getActivity(),
				ItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", item.goodstitle.getText().toString());
		bundle.putString("name", item.goodsNametv.getText().toString());
		bundle.putString("itemId", item.itemIdtv.getText().toString());
		bundle.putString("regionId", this.areaCode);

		intent.putExtras(bundle);

		Log.i("test", "serchrsfrgmt click itemID "
				+ item.itemIdtv.getText().toString());
		startActivity(intent);

	}

	/**
	 * Caches a row's child views. getView stores it as the row view's tag, and onItemClick reads
	 * it back.
	 */
	class ItemViewHolder {
		public TextView pricetv;
		public TextView goodstitle;
		public TextView goodsNametv;
		public CheckBox itemidcb;
		public TextView itemIdtv;
		public ImageView update_post_sm;
	}

	/***
	 * Downloads the lowest prices for the selected region and goods type,
	 * stores them and reloads the list.
	 */
	public void downloadData() {

		// The request path is the region code, the goods code and the language. With this handler,
		// onSuccess or onFailure runs first, then onFinish.
		HttpUtil.get(
				"http://api02.consumer.gov.mo/api/supermarket/GetLowestItems/"
						+ this.areaCode + "/" + this.goodsCode + "/" + SysApplication.SysLan
						+ "?sid=YOUR_SID", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							// A reply under 30 characters is treated as no data and a toast is
							// shown, but parsing still goes on below. isAdded keeps getString and
							// getActivity from running once the fragment is detached.
							if (response.length()<30 && isAdded()) {
								Toast.makeText(
										SearchRSFragment.this.getActivity(),
										getString(R.string.nodataerror),
										Toast.LENGTH_LONG).show();
							}
							
							
							// Jackson maps the whole reply onto SpMarketLowestItemsArray. Any
							// exception from parsing or storing lands in the catch, which hides
							// the progress bar and shows the data error toast.
							ObjectMapper objectMapper = new ObjectMapper();
							SpMarketLowestItemsArray array = objectMapper
									.readValue(response,
											SpMarketLowestItemsArray.class);
							
							// save confirmed data to database for later usage
							SpLowestItemsTable.getInstance().insertList(SysDBHelper.getInstance().db, array.getData());
							// here begin to check if the item update
							update_table(array.getData());

							// Runs only after the rows are stored and newList is rebuilt, so the
							// redrawn list can see both.
							reloadData("");

						} catch (Exception e) {
							pbProgress.setVisibility(View.GONE);
							if (isAdded())
								Toast.makeText(
									SearchRSFragment.this.getActivity(),
									getString(R.string.dataerror),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						// A network failure leaves the current list as it was and only hides the
						// progress bar.
						pbProgress.setVisibility(View.GONE);
						if (isAdded())
							Toast.makeText(SearchRSFragment.this.getActivity(),
								getString(R.string.neterror),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						// From here on, check_if_update consults newList.
						finish = true;
						pbProgress.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Rebuilds newList from the downloaded array, and only the exact string "true" counts. For
	 * example, item 5 with "true" and item 8 with "false" leave newList as [5].
	 */
	private void update_table(SpMarketLowestItems[] data){
		
		    // newList holds the ids of the new items, so a filtered list finds its rows by id.
		    newList.clear();
		    for (SpMarketLowestItems item : data) {
		
		    	if (item.getNew_add().equals("true")) {
		    		
		    		newList.add(item.getItems_id());
		    	}
			}
		
	}
	
	/**
	 * Renders iplist rows, each showing the price, the name, the name with quantity, the item id
	 * and a checkbox tied to the cart.
	 */
	class CustomListAdapter extends BaseAdapter {
		ItemViewHolder holder = null;
		private Context mContext = null;
		private LayoutInflater mInflater;
		MainActivity mainActivity;
		public CustomListAdapter(Context context) {

			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);

			// Creating the adapter replaces the fragment's isSelected map. iplist is still empty
			// at this point, so initData adds nothing.
			isSelected = new HashMap<Integer, Boolean>();

			initData();
			mainActivity = (MainActivity) getActivity();
		}

		private void initData() {

			for (int i = 0; i < iplist.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		/**
		 * Reads iplist on every call, so the list swapped in by reloadData takes effect after
		 * notifyDataSetChanged.
		 */
		public int getCount() {
			return iplist.size();
		}

		public Object getItem(int position) {
			return iplist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * True only once the download has finished and the row's item id is in newList.
		 */
		private boolean check_if_update(int position) {
			// if all updated.
			if (!finish) {
			return false;
			}			// item is update yes or no
			if (newList.contains(iplist.get(position).getItems_id())) {
				return true;
			}else {
				return false;
			}		
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final SpMarketLowestItems model = iplist.get(position);
			// New rows inflate the item layout and cache their children in a holder, while
			// recycled rows reuse the holder from their tag. holder is an adapter field, so it
			// always refers to the row bound last.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = mInflater.inflate(
						R.layout.sm_price_goods_search_listitem, null);

				holder.pricetv = (TextView) convertView
						.findViewById(R.id.pricetv);
				holder.goodstitle = (TextView) convertView
						.findViewById(R.id.goodstitle);
				holder.goodsNametv = (TextView) convertView
						.findViewById(R.id.goodsNametv);

				holder.itemidcb = (CheckBox) convertView
						.findViewById(R.id.itemidcb);
				holder.itemIdtv = (TextView) convertView
						.findViewById(R.id.itemIdtv);
				holder.update_post_sm = (ImageView) convertView.findViewById(R.id.update_post_sm);

				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			
			if (check_if_update(position)) {
				holder.update_post_sm.setVisibility(View.VISIBLE);
			}else { 
				holder.update_post_sm.setVisibility(View.GONE);
			}

			// The listener is attached before the setChecked calls below. Those calls therefore
			// run it whenever they change the box's state, which re-syncs cartMap and the
			// favorites for the current item, and attaching a fresh listener ties a recycled
			// checkbox to this row's model.
			holder.itemidcb.setId(position);
			// checkbox

			holder.itemidcb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// Stores the choice by item id, then mirrors it into the static cart
							// map and the ITSettingHelper favorites. Both use the item id as a
							// string key.
							isSelected.put(model.getItems_id(), isChecked);

							if (mainActivity == null) {
							} else {
								if (isChecked) {
									// The cart value has the form name - (quantity), such as "Rice
									// - (5kg)".
									MainActivity.cartMap.put(String
											.valueOf(model.getItems_id()), model
											.getName()
											+ " - ("
											+ model.getQuantity() + ")");
									// save into IT setting
									ITSettingHelper
											.addFavorite(
													mainActivity,
													String.valueOf(model
															.getItems_id()),
													model.getName() + " - ("
															+ model.getQuantity()
															+ ")");															
								} else {
									MainActivity.cartMap.remove(String
											.valueOf(model.getItems_id()));
									// remove from IT setting
									ITSettingHelper.removeFavorite(mainActivity,
											String.valueOf(model.getItems_id()));
								}
								// The counter shows the cart's size after the add or remove.
								MainActivity.cartcounttv
										.setText(String
												.valueOf(MainActivity.cartMap
														.size()));
							}

						}
					});
			
			
			// get default check value from the cart
			if (mainActivity == null) {

			} else {
				// do the check in here
				String getsaveData = MainActivity.cartMap.get(String.valueOf((model.getItems_id())));
				
				// The cart decides the box state. An item missing from cartMap is unchecked, and
				// an item present in it is checked and its cart entry rewritten with the current
				// name and quantity.
				if (getsaveData == null) {
					// not in the cart, uncheck product
					holder.itemidcb.setChecked(false);
					getIsSelected().put(model.getItems_id(), false);
				}else {
					MainActivity.cartMap.put(String
							.valueOf(model.getItems_id()), model
							.getName()
							+ " - ("
							+ model.getQuantity() + ")");
					holder.itemidcb.setChecked(true);
					getIsSelected().put(model.getItems_id(), true);
				}
			
			}
			// load checkbox then let it work.
			boolean bisSelected = isSelected.get(model.getItems_id());

			// Applies the state stored for this item id in the branch above.
			holder.itemidcb.setChecked(bisSelected);
			// The price is shown as "$" followed by min_price, for example "$12.5".
			holder.pricetv.setText("$" + model.getMin_price());
			holder.goodsNametv.setText(model.getName());


			holder.goodstitle.setText(model.getName() + " - ("
					+ model.getQuantity() + ")");

			holder.itemIdtv.setText(String.valueOf(model.getItems_id()));

			holder.goodstitle.setId(position);

			return convertView;
		}

		/**
		 * Both accessors act on the fragment's own isSelected field, which the adapter constructor
		 * replaces.
		 */
		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			SearchRSFragment.this.isSelected = isSelected;
		}

	}

	/**
	 * Reads the stored rows that match str. A non-empty result replaces iplist and hides the
	 * progress bar. An empty result clears the current list, so the view empties while the bar
	 * keeps its state. The share fields are refreshed either way.
	 */
	private void reloadData(String str) {
		List<SpMarketLowestItems> datalist = SpLowestItemsTable.getInstance().getList(SysDBHelper.getInstance().db, str);
		
		if (datalist.size() > 0) {
			this.pbProgress.setVisibility(View.GONE);
		
		   iplist = datalist;
			customadapter.notifyDataSetChanged();
		}else {
			iplist.clear();
			customadapter.notifyDataSetChanged();
		}
		
		getShareUrl();
			
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads stored rows whenever the fragment is shown again. The redraw re-reads cartMap,
		// so cart changes made elsewhere show up in the checkboxes.
		reloadData("");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the share control that onCreateView showed.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.showHeadShare(false);

	}

	/**
	 * Codes "1" to "14" map to goods-type backgrounds and "0" to the trolley. The header lookup
	 * falls back to the trolley for any other code.
	 */
	private void initKindImage() {

		typeImageMap.put("1", R.drawable.ricebg);
		typeImageMap.put("2", R.drawable.noodlebg);
		typeImageMap.put("3", R.drawable.oilbg);
		typeImageMap.put("4", R.drawable.tinbg);
		typeImageMap.put("5", R.drawable.spicebg);
		typeImageMap.put("6", R.drawable.beveragebg);
		typeImageMap.put("7", R.drawable.cowbg);
		typeImageMap.put("8", R.drawable.diaperbg);
		typeImageMap.put("9", R.drawable.toiletbg);
		typeImageMap.put("10", R.drawable.brushbg);
		typeImageMap.put("11", R.drawable.snacksbg);
		typeImageMap.put("12", R.drawable.icebg);
		typeImageMap.put("13", R.drawable.freshbg);
		typeImageMap.put("14", R.drawable.livebg);
		typeImageMap.put("0", R.drawable.trolleybg);
	}

}
