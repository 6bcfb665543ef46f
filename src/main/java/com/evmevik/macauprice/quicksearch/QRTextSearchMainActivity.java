/*
 * Searches supermarket items by text, lets the user tick items into cartMap and opens an item's
 * price screen. An editor action in the search box calls downloadData. downloadData URL-encodes
 * the text, requests matching items for the current app language and parses the JSON into iplist,
 * replacing the earlier results. The inner adapter draws each item's localized name, quantity and
 * photo, and keeps each row's checkbox in step with the cartMap reached through mainactivity,
 * keyed by item id. Tapping a row starts the detail screen with that item's id.
 */
package com.evmevik.macauprice.quicksearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Callback;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.images.ImageCacheManager;
import com.evmevik.macauprice.json.SpTextSearchItem;
import com.evmevik.macauprice.json.SpTextSearchItemArray;
import com.evmevik.macauprice.util.ITAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 一级列表
 */
public class QRTextSearchMainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title;
    private ListView mListView;
    /**
     * nametype and quantitytype hold the localized name and quantity of the row getView last
     * bound. They are fields, so a row drawn while SysLan is none of cn, en or pt shows the
     * previous row's values, or "null" before any row is bound.
     */
    private String nametype;
    private View pbProgress;
    /**
     * Checked state per item id, rewritten from cartMap each time a row is drawn.
     */
    private HashMap<Integer, Boolean> isSelected;
    private String quantitytype;
    public static Map<String, String> cartMap = new HashMap<String, String>();
    /**
     * Current search results in the order received. List positions index straight into it, which
     * onItemClick relies on.
     */
    private List<SpTextSearchItem> iplist = new LinkedList<SpTextSearchItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_quicktext_search);
        this.findViewById(R.id.ivTitleBtnLeft).setOnClickListener(this);
        mListView = (ListView) this.findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.ivTitleName);
        customadapter = new CustomListAdapter(this);
        mListView.setAdapter(customadapter);
        mListView.setOnItemClickListener(this);
        final EditText searchET = (EditText) findViewById(R.id.searchET);
        // The listener ignores the action id and key event, so any editor action in the box runs a
        // search. Returning true consumes the event.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent k) {

                title.setText(getString(R.string.qrcode_search_result));
                // The raw text is passed on and downloadData does the URL encoding.
                downloadData(v.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
                return true;
            }
        });
        // Tracked once per onCreate, not once per search.
        ITAnalytics.getInstance().SetTrack("S15", "QuickSearch");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBtnLeft:
                finish();
                break;
        }
    }

    CustomListAdapter customadapter = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes iplist directly, which holds because the adapter's rows are iplist in
        // order.
        final Integer itemId = iplist.get(position).getId();

        Intent intent = new Intent(QRTextSearchMainActivity.this, QRTextSearchDetailActivity.class);

        Bundle bundle = new Bundle();
        // The id goes under "idtail", the key QRTextSearchDetailActivity2 reads with getInt.
        bundle.putInt("idtail", itemId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 加载网络数据
     */
    public void downloadData(String str) {
        String input;
        try {
            // Form encoding turns "milk tea" into "milk+tea" and turns non-ASCII text into UTF-8
            // percent escapes.
            input = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            input = str;
        }
        Bridge.get("http://api02.consumer.gov.mo/api/supermarket/getsearch/" + SysApplication.SysLan
                + "?sid=YOUR_SID&input=" + input).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                // A failed request is only logged here, and the results stay as they are.
                if (e != null) {
                    Log.d("response", e.getMessage());
                    return;
                }
                String responseData = response.asString();
                try {
                    // The list is cleared first so each search replaces the last results. If
                    // parsing then fails, the cleared list stays cleared and is redrawn.
                    iplist.clear();
                    // A short body shows a toast and also a dialog whose OK button closes this
                    // screen. Parsing still goes ahead, so an empty result is drawn as an empty
                    // list.
                    if (responseData.length() < 30) {
                        Toast.makeText(QRTextSearchMainActivity.this, getString(R.string.scannodataerror), Toast.LENGTH_LONG).show();
                        openDialog(getString(R.string.hint_text), getString(R.string.textnodataerror));
                    }
                    ObjectMapper objectmapper = new ObjectMapper();
                    SpTextSearchItemArray items = objectmapper.readValue(
                            responseData, SpTextSearchItemArray.class);
                    // Each parsed item is appended in the order received. The list was emptied
                    // above, so only this response's items remain.
                    for (int i = 0; i < items.getData().length; i++) {
                        iplist.add(items.getData()[i]);
                    }
                    // Both branches only redraw, and an empty result leaves no rows.
                    if (iplist.size() > 0) {
                        customadapter.notifyDataSetChanged();
                    } else {
                        customadapter.notifyDataSetChanged();
                    }
                } catch (Exception exception) {
                    customadapter.notifyDataSetChanged();
                    Toast.makeText(QRTextSearchMainActivity.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Appending "" makes a null title or message show as the text "null". Tapping OK finishes the
     * activity and then dismisses the dialog, so the user leaves the search screen instead of
     * returning to it.
     */
    private void openDialog(String title, String msg) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitdialogtwo);

        TextView commontitle = (TextView) dialog.findViewById(R.id.commontitle);
        TextView commonmessage = (TextView) dialog.findViewById(R.id.commonmessage);
        commontitle.setText(title + "");
        commonmessage.setText(msg + "");

        Button dialogOK = (Button) dialog.findViewById(R.id.dialogok);
        dialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QRTextSearchMainActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ListView datatable适配器
     */
    class CustomListAdapter extends BaseAdapter {
        private Context mContext = null;
        private LayoutInflater mInflater;
        ItemViewHolder holder = null;
        /**
         * Used only to reach cartMap, which maps an item id as a string to that row's title.
         */
        MainActivity mainactivity;

        public CustomListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
            // When rows are bound, getView keys this map by item id, not by position. initData
            // runs while iplist is still empty, so it adds nothing.
            isSelected = new HashMap<Integer, Boolean>();
            initData();
            mainactivity = new MainActivity();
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
            final SpTextSearchItem model = iplist.get(position);
            if (convertView == null) {
                holder = new ItemViewHolder();
                // Inflating with a null parent drops the root element's layout_ attributes, so the
                // list view supplies default row layout parameters.
                convertView = mInflater.inflate(R.layout.qrtext_price_goods_search_listitem, null);
                holder.goodstitle = (TextView) convertView.findViewById(R.id.goodstitle);
                holder.goodsNametv = (TextView) convertView.findViewById(R.id.goodsNametv);
                holder.itemidcb = (CheckBox) convertView.findViewById(R.id.itemidcb);
                holder.itemIdtv = (TextView) convertView.findViewById(R.id.itemIdtv);
                holder.photoIV = (NetworkImageView) convertView.findViewById(R.id.photoIV);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

                    if ("cn".equals(SysApplication.SysLan)) {
                        nametype = model.getName_cn();
                        quantitytype = model.getQuantity_cn();
                    } else if ("en".equals(SysApplication.SysLan)) {
                        nametype = model.getName_en();
                        quantitytype = model.getQuantity_en();
                    } else if ("pt".equals(SysApplication.SysLan)) {
                        nametype = model.getName_pt();
                        quantitytype = model.getQuantity_pt();
                    }
                    // 本行的名称，供勾选时写入购物车
                    final String rowTitle = nametype + " - (" + quantitytype + ")";
                    // The new listener must be attached before the setChecked calls below. A
                    // recycled checkbox still carries the previous row's listener, and setChecked
                    // fires whatever listener is attached when the state changes. In this order, a
                    // state change made while drawing writes this row's own id into isSelected and
                    // cartMap, and that write matches what cartMap already says.
                    holder.itemidcb.setId(position);
                    // 监听checkBox并根据原来的状态来设置新的状态
                    holder.itemidcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        // Each toggle records the state under this item's id, then adds or removes
                        // its cartMap entry. The value is rowTitle, the localized title captured
                        // when this row was bound.
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            isSelected.put(model.getId(), isChecked);
                            if (mainactivity != null) {
                                if (isChecked) {
                                    mainactivity.cartMap.put(String.valueOf(model.getId()), rowTitle);
                                } else {
                                    mainactivity.cartMap.remove(String.valueOf(model.getId()));
                                }

                            }
                        }
                    });
                    // 根据cartMap来设置checkbox的选中状况
                    if (mainactivity != null) {

                        // An item already in cartMap gets its stored title rewritten in the
                        // current language each time its row is drawn. Example: id 12 saved with
                        // its English title is rewritten with the Chinese title once SysLan is cn.
                        if (mainactivity.cartMap.get(String.valueOf(model.getId())) != null) {
                            mainactivity.cartMap.put(String.valueOf(model.getId()), nametype + " - (" + quantitytype + ")");
                            holder.itemidcb.setChecked(true);
                            getIsSelected().put(model.getId(), true);
                        } else {
                            holder.itemidcb.setChecked(false);
                            getIsSelected().put(model.getId(), false);
                        }
                    }
                    // Both branches above put a value for this id, so the unboxing finds one, and
                    // the call repeats the state just set.
                    holder.itemidcb.setChecked((getIsSelected().get(model.getId())));
                    holder.goodsNametv.setText(nametype);
                    holder.goodstitle.setText(nametype + " - (" + quantitytype + ")");
                    holder.itemIdtv.setText(String.valueOf(model.getId()));
                    holder.goodstitle.setId(position);
                    // The item's image path is appended to the server's item image folder, and the
                    // shared ImageCacheManager loader fetches and caches the picture.
                    holder.photoIV.setImageUrl("http://api02.consumer.gov.mo/property/supermarket/items/" + model.getImage(),
                            ImageCacheManager.getInstance().getImageLoader());

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            QRTextSearchMainActivity.this.isSelected = isSelected;
        }
    }

    /**
     * ListView内存对象
     */
    class ItemViewHolder {
        public CheckBox itemidcb;

        public NetworkImageView photoIV;
        public TextView address;
        public TextView goodstitle;
        public TextView goodsNametv;
        public TextView itemIdtv;
        public TextView pricetv;
    }
}
