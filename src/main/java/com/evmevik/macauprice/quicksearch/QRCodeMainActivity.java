/*
 * Scans a barcode or QR code and returns its text to the calling activity. onCreate asks for
 * camera permission if needed, then opens MipcaActivityCapture for a result. onActivityResult
 * passes the scanned text back under "barcode" and finishes. The class also holds a list of items
 * looked up by code, filled by downloadData. Each row's checkbox keeps the selection map and a
 * cart map in step. Tapping a row opens QRTextSearchDetailActivity for that item's id.
 */
package com.evmevik.macauprice.quicksearch;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.evmevik.macauprice.json.SpMarketLowestItemsQRSArray;
import com.evmevik.macauprice.json.SpMarketLowestItemsQRSearch;
import com.evmevik.macauprize.db.table.RegionTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class QRCodeMainActivity extends Activity implements AdapterView.OnItemClickListener {

    private TextView mTextView;
    private ImageView mImageView;
    private ListView mListView;
    private View pbProgress;
    /**
     * Shares the value 1 with MY_PERMISSIONS_REQUEST_CAMERA without clashing, because one
     * arrives in onActivityResult and the other in onRequestPermissionsResult.
     */
    private static final int SCANNING_REQUEST_CODE = 1;
    /**
     * Sent back to the caller as the result code after a successful scan. Its value 1 equals
     * Activity.RESULT_FIRST_USER and differs from RESULT_OK (-1), so a caller must compare against
     * this field.
     */
    public static int RESULT_CODE_QRCODEMAIN = 1;
    public static Map<String, String> cartMap = new HashMap<String, String>();
    /**
     * Holds checkbox state for each row. getView and the checkbox listener key it by the item's
     * getId(), while initData keys it by list position.
     */
    private HashMap<Integer, Boolean> isSelected;
    private RegionTable regionTable = RegionTable.getInstance();
    /**
     * Backs the adapter. downloadData appends to this list without clearing it, so a second
     * download adds to the rows already shown.
     */
    private List<SpMarketLowestItemsQRSearch> iplist = new LinkedList<SpMarketLowestItemsQRSearch>();
    CustomListAdapter customadapter = null;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;


    private Map<String, Integer> typeImageMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_quicksearch);
        mTextView = (TextView) findViewById(R.id.result);
        mImageView = (ImageView) findViewById(R.id.qrcode_bitmap);
        mListView = (ListView) findViewById(R.id.listView);
        customadapter = new CustomListAdapter(QRCodeMainActivity.this);
        mListView.setAdapter(customadapter);
        mListView.setOnItemClickListener(this);

        // If the permission has to be requested, the scanner is opened from
        // onRequestPermissionsResult instead of here.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //please grant the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            openQRCodeScanner();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the camera request code is handled; any other code falls through and nothing
        // happens.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // the result arrays are empty when the request is cancelled
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openQRCodeScanner();
                } else {
                    // permission denied
                   finish();
                }
                return;
            }
        }
    }

    /**
     * Reads rows straight from the activity's iplist. It shares the isSelected map with the
     * activity, so the adapter and the activity see the same selection state.
     */
    class CustomListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * isSelected is created here, so the adapter must exist before any row is bound. iplist is
         * still empty at this point, so initData adds no entries.
         */
        public CustomListAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(this.mContext);
            isSelected = new HashMap<Integer, Boolean>();
            initData();
            mainactivity = new MainActivity();
        }

        private void initData() {
            for (int i = 0; i < iplist.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        private Context mContext = null;
        ItemViewHolder holder = null;
        MainActivity mainactivity;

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
            final SpMarketLowestItemsQRSearch model = iplist.get(position);
            // Inflates the row and caches its child views in a holder on first use. A recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                this.holder = new ItemViewHolder();
                convertView = this.mInflater.inflate(R.layout.qrcode_price_goods_search_listitem, null);
                this.holder.goodstitle = (TextView) convertView.findViewById(R.id.goodstitle);
                this.holder.goodsNametv = (TextView) convertView.findViewById(R.id.goodsNametv);
                this.holder.itemIdtv = (TextView) convertView.findViewById(R.id.itemIdtv);
                this.holder.address = (TextView) convertView.findViewById(R.id.addresstv);
                this.holder.mimagebtn = (ImageButton) convertView.findViewById(R.id.qrsivTitleBtnLeft);
                this.holder.photoIV = (NetworkImageView) convertView.findViewById(R.id.photoIV);
                this.holder.itemidcb = (CheckBox) convertView.findViewById(R.id.itemidcb);
                convertView.setTag(holder);
            } else {
                this.holder = (ItemViewHolder) convertView.getTag();
            }

            // The checkbox id is replaced with the row position each time the row is bound.
            holder.itemidcb.setId(position);
            // The new listener is attached before the setChecked calls below. Those programmatic
            // changes therefore fire it with this row's model, not with the model of whatever row
            // the recycled view showed before.
            holder.itemidcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    //在用于多选的时候，一定要把当前的状态保存起来
                    //不然会出现异常。存储当前控件的状态，防止错乱。
                    isSelected.put(model.getId(), isChecked);

                    if (null != mainactivity) {
                        if (isChecked) {
                            // The cart key is the item id as text and the value is the display
                            // label. For example, id 42 with item "Rice" and quantity "1kg" stores
                            // "42" -> "Rice - (1kg)".
                            mainactivity.cartMap.put(String.valueOf(model.getId()), model.getItem() + " - (" + model.getQuantity() + ")");
                        } else {
                            mainactivity.cartMap.remove(String.valueOf(model.getId()));
                        }
                    }
                }
            });


            // The cart map decides the checked state: an item already in the cart is shown
            // checked, and its label is rewritten from the current model.
            if (null != mainactivity) {
                if (mainactivity.cartMap.get(String.valueOf(model.getId())) != null) {
                    mainactivity.cartMap.put(String.valueOf(model.getId()), model.getItem() + " - (" + model.getQuantity() + ")");
                    holder.itemidcb.setChecked(true);
                    //在用于多选的时候，一定要把当前的状态保存起来
                    //不然会出现异常。存储当前控件的状态，防止错乱。
                    getIsSelected().put(model.getId(), true);
                } else {
                    holder.itemidcb.setChecked(false);
                    getIsSelected().put(model.getId(), false);
                }
            }

            // Reads back the value stored just above, so the checkbox ends up matching the cart.
            holder.itemidcb.setChecked(isSelected.get(model.getId()));
            holder.goodsNametv.setText(model.getItem());
            holder.goodstitle.setText(model.getItem() + " - (" + model.getQuantity() + ")");

            holder.itemIdtv.setText(String.valueOf(model.getId()));
            holder.goodstitle.setId(position);

            // The image name from the model is appended to a fixed base path. Volley's
            // NetworkImageView then loads it through the shared loader from ImageCacheManager.
            holder.photoIV.setImageUrl("http://api02.consumer.gov.mo/property/supermarket/items/" + model.getImage(), ImageCacheManager.getInstance().getImageLoader());
            // Only the first row shows the header block with the back button. Other rows hide it
            // explicitly, because a recycled view may previously have been row 0.
            if (position == 0) {
                convertView.findViewById(R.id.qrsearchresult).setVisibility(View.VISIBLE);
                holder.mimagebtn.setOnClickListener(new mImagebtnListener(position));
            } else {
                convertView.findViewById(R.id.qrsearchresult).setVisibility(View.GONE);
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            QRCodeMainActivity.this.isSelected = isSelected;
        }

        /**
         * Finishes the activity when the header's back button is tapped. The stored position is
         * kept but not read in onClick.
         */
        class mImagebtnListener implements View.OnClickListener {
            private int position;

            mImagebtnListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Every row inflates the same layout, so a button from any row has the same id as
                // the one in the holder bound most recently.
                if (v.getId() == holder.mimagebtn.getId()) {
                    finish();
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions. onItemClick reads the real item id from iplist instead.
            return position;
        }
    }

    class ItemViewHolder {
        public TextView pricetv, address;
        public TextView goodsNametv, itemIdtv, goodstitle;
        public ImageButton mimagebtn;
        public NetworkImageView photoIV;
        public CheckBox itemidcb;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == SCANNING_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The scanner activity returns the decoded text in its extras under the key
                // "result".
                Bundle bundle = data.getExtras();
                // 显示扫描到的内容
                mTextView.setText(bundle.getString("result"));
                // pass the scanned code back to the caller
                String result = bundle.getString("result");
                Intent intent = new Intent();
                // The caller reads the scanned text from the "barcode" extra.
                intent.putExtra("barcode", result);
                setResult(RESULT_CODE_QRCODEMAIN, intent);
                finish();
            } else {
                // A cancelled or failed scan finishes without setting a result, so the caller sees
                // RESULT_CANCELED.
                finish();
            }

        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item's own id, not the row position, is sent as "idtail". QRTextSearchDetailActivity
        // reads that key in onCreate to load the prices for this item.
        Integer itemId = iplist.get(position).getId();

        Intent intent = new Intent(QRCodeMainActivity.this, QRTextSearchDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("idtail", itemId);
        intent.putExtras(bundle);

        startActivity(intent);
    }


    public void openQRCodeScanner() {

        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse the scanner activity if it is already in
        // this task's stack, closing any activities above it.
        intent.setClass(QRCodeMainActivity.this, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNING_REQUEST_CODE);
    }

    /**
     * Looks up items for a scanned code over HTTP and appends them to the list shown by the
     * adapter.
     */
    public void downloadData(String qrcode) {


        // SysApplication.SysLan is the language path segment. The scanned code is appended, encoded,
        // as the "code" query value.
        String goUrl = "http://api02.consumer.gov.mo/api/supermarket/getpricebycode/" + SysApplication.SysLan + "?sid=YOUR_API_SID&code=" + Uri.encode(qrcode);
        System.out.println("URL:    " + goUrl);

        // Bridge runs the request and then calls this callback. On a transport error it only logs
        // the message and returns, so the list stays as it was.
        Bridge.get(goUrl).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {

                if (e != null) {
                    Log.d("response", e.getMessage());
                    return;
                }
                String result = response.asString();
                try {
                    // A body shorter than 30 characters counts as no data. The user gets a toast
                    // and a dialog whose OK button finishes the activity. The code does not return
                    // here, so parsing below is still attempted.
                    if (result.length() < 30) {
                        Toast.makeText(QRCodeMainActivity.this, getString(R.string.scannodataerror), Toast.LENGTH_LONG).show();
                        openDialog(getString(R.string.hint_text), getString(R.string.scannodataerror));

                    }

                    ObjectMapper mapper = new ObjectMapper();
                    // Jackson maps the JSON body onto the array wrapper, and every entry of its
                    // data array is appended to iplist.
                    SpMarketLowestItemsQRSArray list = mapper.readValue(result, SpMarketLowestItemsQRSArray.class);
                    for (int i = 0; i < list.getData().length; i++) {

                        iplist.add(list.getData()[i]);
                    }
                    // Both branches refresh the list; the else branch clears a list that is
                    // already empty.
                    if (iplist.size() > 0) {
                        customadapter.notifyDataSetChanged();
                    } else {
                        iplist.clear();
                        customadapter.notifyDataSetChanged();
                    }
                } catch (Exception e1) {
                    // Any parse or mapping error lands here. Rows appended before the exception
                    // stay in iplist.
                    Toast.makeText(QRCodeMainActivity.this, getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }
        });


    }


    /**
     * Shows a dialog with a title and message. Its OK button ends the activity, not just the
     * dialog.
     */
    private void openDialog(String title, String content) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitdialogtwo);
        TextView commontitle = (TextView) dialog.findViewById(R.id.commontitle);
        TextView commonmessage = (TextView) dialog.findViewById(R.id.commonmessage);
        // Concatenating with "" turns a null argument into the text "null" instead of throwing.
        commontitle.setText("" + title);
        commonmessage.setText("" + content);

        Button dialogOK = (Button) dialog.findViewById(R.id.dialogok);
        dialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();

            }
        });
        dialog.show();
    }
}
