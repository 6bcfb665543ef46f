/*
 * Shows the prices of one item across markets, for the item id passed in the "idtail" extra.
 * onCreate reads that id and calls downloadData at once. downloadData fetches the rows, appends
 * them to iplist and records the indices of the lowest price in iddflaglist. The adapter then
 * renders each row's price, market and either a percentage or a lowest-price remark. While
 * binding, it also sets the title bar to the item name and quantity. Tapping a row only logs it;
 * the title bar's back button closes the activity.
 */
package com.evmevik.macauprice.quicksearch;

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
 * @Description: 》》》》》》》》》》》》》》》》》按文本搜索的商品详情页面》》》》》》》》》》》》》
 */
public class QRTextSearchDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title;
    private ListView mListView;
    private View pbProgress;
    private TextView regiondatetv;
    public static Map<String, String> cartMap = new HashMap<String, String>();
    private HashMap<Integer, Boolean> isSelected;

    private List<SpTextSearchItemDetail> iplist = new LinkedList<SpTextSearchItemDetail>();
    CustomListAdapter customadapter = null;
    /**
     * Indices in the downloaded data whose price equals the lowest one. A new list is made on each
     * successful response.
     */
    private ArrayList<Integer> iddflaglist;
    /**
     * The item id received from the extras, kept for the download.
     */
    int idtemp;
    private Map<String, Integer> typeImageMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_quicktext_search_detail);
        findViewById(R.id.ivTitleBtnLeft).setOnClickListener(this);
        title = (TextView) findViewById(R.id.ivTitleName);
        mListView = (ListView) findViewById(R.id.listView);
        customadapter = new CustomListAdapter(QRTextSearchDetailActivity.this);
        mListView.setAdapter(customadapter);
        mListView.setOnItemClickListener(this);
        // getExtras() must not be null here. getInt returns 0 if "idtail" is missing, and that 0
        // would be sent as the item id.
        idtemp = getIntent().getExtras().getInt("idtail");
        // The list stays empty until the asynchronous response arrives and notifies the adapter.
        downloadData(idtemp);
    }

    class CustomListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CustomListAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(this.mContext);
            isSelected = new HashMap<Integer, Boolean>();
            initData();
        }

        private void initData() {
            for (int i = 0; i < iplist.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        private Context mContext = null;
        ItemViewHolder holder = null;
        MainActivity mainActivity = new MainActivity();

        @Override
        public Object getItem(int position) {
            return iplist.get(position);
        }

        /**
         * Returns the size of the list
         */
        @Override
        public int getCount() {
            return iplist.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SpTextSearchItemDetail model = iplist.get(position);
            if (convertView == null) {
                this.holder = new ItemViewHolder();
                convertView = this.mInflater.inflate(R.layout.qrtext_search_listitem_detail, null);
                this.holder.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
                this.holder.reMarkLowest = (TextView) convertView.findViewById(R.id.lowestremark);
                this.holder.percent = (TextView) convertView.findViewById(R.id.percenttv);
                this.holder.Purchaselocation = (TextView) convertView.findViewById(R.id.Purchaselocation);
                convertView.setTag(holder);
            } else {
                this.holder = (ItemViewHolder) convertView.getTag();
            }

            // Picks the address in the current UI language. For a language other than cn, en or
            // pt, the value from the previous bound row remains.
            if ("cn".equals(SysApplication.SysLan)) {
                addresstype = model.getAddress_cn();
            } else if ("en".equals(SysApplication.SysLan)) {
                addresstype = model.getAddress_en();
            } else if ("pt".equals(SysApplication.SysLan)) {
                addresstype = model.getAddress_pt();
            }
            holder.pricetv.setText("$" + model.getPrice());
            // Every row of one item yields the same text, so the title is only rewritten when it
            // differs. This avoids a setText on each bind.
            if (!title.getText().toString().equals(model.getItem() + " - (" + model.getQuantity() + ")")) {
                Log.i("test", "set title");
                title.setText(model.getItem() + " - (" + model.getQuantity() + ")");
            }

            String percent = model.getPer();
            // A percentage shorter than 2 characters, such as "0" or "", shows the lowest-price
            // remark. A value like "5%" shows the percentage view instead.
            if (percent == "0" || percent.length() < 2) {
                holder.reMarkLowest.setVisibility(View.VISIBLE);
                holder.percent.setVisibility(View.GONE);
            } else {
                holder.percent.setText(model.getPer());
                holder.percent.setVisibility(View.VISIBLE);
                holder.reMarkLowest.setVisibility(View.GONE);
            }

            // This repeats the test above, so the remark's text is the lowest-price string
            // whenever the remark is visible.
            holder.reMarkLowest.setText(model.getPer() != "0" && model.getPer().length() >= 2 ? model.getPer() : getString(R.string.Loweset_text));
            holder.Purchaselocation.setText(model.getMarket());
            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            QRTextSearchDetailActivity.this.isSelected = isSelected;
        }

        /**
         * Returns the position of the item
         */
        @Override
        public long getItemId(int position) {
            // Row ids are positions; onItemClick reads the model from iplist.
            return position;
        }
    }

    class ItemViewHolder {
        public TextView pricetv, reMarkLowest, percent, Purchaselocation;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the market id and name of the tapped row; no screen is opened.
        SpTextSearchItemDetail model = iplist.get(position);

        Log.i("test", " itemdetail onItemClick + itemId+" + model.getMarketid() + "name" + model.getMarket());
    }

    @Override
    public void onClick(View view) {
        // The title bar's back button is the only view registered here.
        switch (view.getId()) {
            case R.id.ivTitleBtnLeft:
                finish();
                break;
        }
    }

    /**
     * Requests every market price for the item id, with the UI language as a path segment and the
     * id as the "iid" query value.
     */
    public void downloadData(int itemId) {


        String goUrl = "http://api02.consumer.gov.mo/api/supermarket/getpricewithitem/" + SysApplication.SysLan + "?sid=YOUR_API_SID&iid=" + itemId;
        Log.i("test", "go url:" + goUrl);
        HttpUtil.get(goUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    // A body under 30 characters shows a no-data toast, but parsing still
                    // continues below.
                    if (response.length() < 30) {
                        Toast.makeText(QRTextSearchDetailActivity.this, getString(R.string.nodataerror), Toast.LENGTH_LONG).show();

                    }
                    Log.i("test", "got data:" + response);
                    ObjectMapper mapper = new ObjectMapper();
                    SpTextSearchItemDetailArray list = mapper.readValue(response, SpTextSearchItemDetailArray.class);
                    // Tracks a running minimum that starts at the first price. A price below it
                    // clears iddflaglist, which gets each index at the minimum. Prices 5.0, 4.0,
                    // 6.0, 4.0 give indices 1 and 3.
                    float pricetemp = 0;
                    iddflaglist = new ArrayList<Integer>();
                    if (list.getData().length > 0) {
                        // The first price seeds the running minimum. With an empty data array it
                        // stays 0 and the loop below does not run.
                        pricetemp = Float.parseFloat(list.getData()[0].getPrice());
                    }
                    for (int i = 0; i < list.getData().length; i++) {
                        // Each item is added before its price is parsed. A non-numeric price
                        // throws into the catch below, and the items added before it stay in
                        // iplist and are shown.
                        iplist.add(list.getData()[i]);
                        if (pricetemp >= Float.parseFloat(list.getData()[i].getPrice())) {
                            if (pricetemp > Float.parseFloat(list.getData()[i].getPrice())) {
                                iddflaglist.clear();
                            }
                            pricetemp = Float.parseFloat(list.getData()[i].getPrice());
                            iddflaglist.add(i);
                        }
                    }

                    // Both branches refresh the adapter; with no rows the list is cleared and
                    // shown empty.
                    if (iplist.size() > 0) {
                        customadapter.notifyDataSetChanged();
                    } else {
                        iplist.clear();
                        customadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Refreshes even on error, so the rows added before a bad price are still
                    // displayed.
                    customadapter.notifyDataSetChanged();
                    Toast.makeText(QRTextSearchDetailActivity.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {

                // Called when the request itself fails, such as a network error or a non-success
                // status; iplist is left unchanged.
                Toast.makeText(QRTextSearchDetailActivity.this, getString(R.string.neterror), Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Written by getView with the language-specific address of the row being bound.
     */
    private String addresstype;
}
