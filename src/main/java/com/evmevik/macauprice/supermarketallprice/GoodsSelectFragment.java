/*
 * Shows supermarket product categories as a list of three-slot rows and hands the chosen category
 * to the search screen. When the view is created, it reads the area from its arguments, binds an
 * adapter to the category table, starts a network download of categories and at once shows
 * whatever the table already holds. A successful download is parsed with Jackson, stored in the
 * table, turned into per-category "new" flags in new_post, and followed by a reload. onFinish then
 * sets finish, which the adapter needs before it shows any new badge. Tapping a slot opens
 * SearchRSFragment, while either back control returns to AreaSelectFragment.
 */
package com.evmevik.macauprice.supermarketallprice;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.images.ImageCacheManager;
import com.evmevik.macauprice.json.CategoryArray;
import com.evmevik.macauprice.json.CategoryBean;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprize.db.SysDBHelper;
import com.evmevik.macauprize.db.model.CategoryViewModel;
import com.evmevik.macauprize.db.table.CategoryTable;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class GoodsSelectFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared table singleton; every read and the download's insert go through the database handle
     * held by SysDBHelper.
     */
    private CategoryTable ctable = CategoryTable.getInstance();
    private ListView mListView;
    private View pbProgress;
    /**
     * Rows backing the adapter. reloadData replaces this reference, and the adapter reads the
     * field on each call, so it sees the new list without being rebuilt.
     */
    private List<CategoryViewModel> viewlist = new LinkedList<>();
    CustomListAdapter customadapter;
    private TextView areatv;
    private TextView goodstv;
    private String area;
    private String areaCode;

    /**
     * Set only in the download's onFinish; until then check_if_update reports no new items, even
     * when new_post already holds flags.
     */
    private boolean finish = false;

    // One "new" flag per downloaded category, in download order, followed by a trailing false
    public List<Boolean> new_post = new ArrayList<Boolean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.supermarket_price_goods, container,false);
        Log.i("test", "GoodsSelectFragment oncreateview");
        pbProgress = contentView.findViewById(R.id.pbProgress);
        areatv = (TextView) contentView.findViewById(R.id.areatv);
        goodstv = (TextView) contentView.findViewById(R.id.goodstv);
        View back_button = contentView.findViewById(R.id.backselectareall);
        back_button.setOnClickListener(this);
        View back_button2 = contentView.findViewById(R.id.reselectareabnone);
        back_button2.setOnClickListener(this);


        // The caller must supply arguments, because a null Bundle makes the next line throw. Area
        // name and code are kept so they can be forwarded unchanged to SearchRSFragment.
        Bundle args = getArguments();
        area = args.getString("area");
        areaCode = args.getString("areadCode");
        areatv.setText(area);

        mListView = (ListView) contentView.findViewById(R.id.listView);
        customadapter = new CustomListAdapter(this.getActivity());
        mListView.setAdapter(customadapter);
        List<CategoryViewModel> categoryList = ctable.getCategoryList(SysDBHelper.getInstance().db);
        ITAnalytics.getInstance().SetTrack("S11","SupermarketPrice");
        // The download runs asynchronously, so the reload below first shows the cached table
        // contents and the success callback reloads again once fresh data is stored.
        downloadCategory();
        if(categoryList.size()>=0){
            reloadData();
        }

        return contentView;
    }

    /**
     * Closes a cursor only when it is non-null and still open, so a second call or a null argument
     * does nothing.
     */
    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Both back controls registered in onCreateView land here and behave the same: show the head
     * cart and swap in a fresh AreaSelectFragment. It returns early when the fragment is detached,
     * since getActivity() is then null.
     */
    @Override
    public void onClick(View v) {
        Log.i("test", "onclick");
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        Fragment fragment = new AreaSelectFragment();
        activity.showHeadCart(true);
        activity.switchContent(fragment, getString(R.string.menu_item1));
    }

    /**
     * Opens the search screen for one tapped category, passing this fragment's area name and code
     * plus the category name and its numeric id as a string; the name is also shown in goodstv
     * before switching.
     */
    private void onclick(final CategoryBean bean){
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        goodstv.setText(bean.getName());
        Fragment fragment = new SearchRSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("area",area);
        bundle.putString("areaCode",areaCode);
        bundle.putString("goods",  bean.getName());
        bundle.putString("goodsCode", String.valueOf(bean.getId()));
        fragment.setArguments(bundle);
        activity.switchContent(fragment, getString(R.string.menu_item1));
    }

    /**
     * Fetches the category list for the current SysApplication.SysLan language; its callbacks
     * update views and the fragment's shared fields directly.
     */
    public void downloadCategory() {


        HttpUtil.get(
                "http://api02.consumer.gov.mo/api/Supermarket/getcategory/" + SysApplication.SysLan +"?sid=YOUR_SERVICE_ID", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        try{
                            ObjectMapper objMap = new ObjectMapper();
                            // Any parse or insert error drops to the catch below, which hides the
                            // progress view, shows the data-error toast and leaves the list as
                            // last loaded.
                            CategoryArray categories = objMap.readValue(response, CategoryArray.class);
                            ctable.insertList(SysDBHelper.getInstance().db, categories.getData());
                            // The BgService marker is stored under sp_cat_key only after the
                            // insert succeeds, so a failed parse or insert leaves the stored value
                            // unchanged.
                            PreferencesUtils.putString("sp_cat_key", BgService.SP_CAT_UPDATE);
                            // Flags are rebuilt from the array in server order before reloadData,
                            // so the redrawn rows can read them.
                            update_table(categories.getData());
                            reloadData();
                        }catch (Exception e) {
                            pbProgress.setVisibility(View.GONE);
                            e.printStackTrace();
                            // getString and Toast need an attached fragment; when it has been
                            // detached the error is only printed.
                            if(isAdded()){
                                Toast.makeText(getActivity(), getString(R.string.dataerror), Toast.LENGTH_SHORT).show();
                            }

                        }

                        }
                    @Override
                    public void onFailure(Throwable error) {
                        if(isAdded()){
                            Toast.makeText(getActivity(), getString(R.string.neterror), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and failure alike, so badges may appear once any
                        // request has ended; after a failure new_post keeps its earlier contents.
                        finish = true;
                        pbProgress.setVisibility(View.GONE);
                    }
                });


    }


    /**
     * Hides the progress view and re-reads every row from the table, then notifies the adapter,
     * which picks up the new list through the viewlist field.
     */
    private void reloadData(){
        pbProgress.setVisibility(View.GONE);
        viewlist.clear();
        viewlist = ctable.getCategoryList(SysDBHelper.getInstance().db);
        customadapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds new_post from scratch: one entry per downloaded category, true only when its
     * new_add text is exactly "true". For example, values "true", "false" and "yes" give [true,
     * false, false] plus the trailing false.
     */
    private void update_table(CategoryBean[] data)
    {
        new_post.clear();
        for(int i = 0; i < data.length; i++){
            if(data[i].getNew_add().equals("true")){
                new_post.add(true);
            }else{
                new_post.add(false);
            }
        }
        new_post.add(false);
    }

    /**
     * Supplies one list row per CategoryViewModel, each row drawing up to three category slots.
     */
    class CustomListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext = null;
        ItemViewHolder holder = null;


        public CustomListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public Object getItem(int position) {
            return viewlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Takes a flat category index, not a row position. It returns false before finish is set
         * or when the index lies past new_post; for example, with 4 categories new_post has 5
         * entries, so index 5 or more gives false.
         */
        private boolean check_if_update(int id){
            if (!finish || id >= new_post.size()){
                return false;
            }else{
                return new_post.get(id);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row and caches its fifteen slot views only for a fresh view; recycled
            // views reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.supermarket_price_goods_item, null);
                holder.re1Layout = convertView.findViewById(R.id.re1Layout);
                holder.photo1IV = (NetworkImageView) convertView.findViewById(R.id.photo1IV);
                holder.update_post_g1 = (ImageView)convertView.findViewById(R.id.update_post_g1);
                holder.text1id = (TextView) convertView.findViewById(R.id.text1id);
                holder.cid1tv = (TextView) convertView.findViewById(R.id.cid1tv);
                holder.re2Layout = convertView.findViewById(R.id.re2Layout);
                holder.photo2IV = (NetworkImageView) convertView.findViewById(R.id.photo2IV);
                holder.update_post_g2 = (ImageView) convertView.findViewById(R.id.update_post_g2);
                holder.text2id = (TextView) convertView.findViewById(R.id.text2id);
                holder.cid2tv = (TextView) convertView.findViewById(R.id.cid2tv);
                holder.re3Layout = convertView.findViewById(R.id.re3Layout);
                holder.photo3IV = (NetworkImageView) convertView.findViewById(R.id.photo3IV);
                holder.update_post_g3 = (ImageView) convertView.findViewById(R.id.update_post_g3);
                holder.text3id = (TextView) convertView.findViewById(R.id.text3id);
                holder.cid3tv = (TextView) convertView.findViewById(R.id.cid3tv);

                // Language 1 keeps the layout's text size; every other value sets the three slot
                // labels to 10, in the scaled-pixel unit that setTextSize uses by default.
                switch (SysApplication.SysLanguage)
                {
                    case 1:

                        break;
                    case 2:
                        holder.text1id.setTextSize(10);
                        holder.text2id.setTextSize(10);
                        holder.text3id.setTextSize(10);
                        break;
                    default:
                        holder.text1id.setTextSize(10);
                        holder.text2id.setTextSize(10);
                        holder.text3id.setTextSize(10);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final CategoryViewModel viewModel = viewlist.get(position);
            // The first slot reads flag index position*3, so row 2's three slots read new_post
            // entries 6, 7 and 8.
            if(viewModel.getFirstBean() != null) {
                final CategoryBean bean = viewModel.getFirstBean();
                // The image name is appended to a fixed category image path; the shared
                // ImageCacheManager loader fetches and caches it.
                holder.photo1IV.setImageUrl("http://api02.consumer.gov.mo/property/supermarket/cat/"+bean.getImg_name(),ImageCacheManager.getInstance().getImageLoader());
                holder.text1id.setText(bean.getName());
                holder.cid1tv.setText(String.valueOf(bean.getId()));
                if(check_if_update(position * 3)){
                    holder.update_post_g1.setVisibility(View.VISIBLE);
                } else {
                    holder.update_post_g1.setVisibility(View.GONE);
                }
                // The listener is replaced on each bind, so a recycled row opens the category it
                // now shows, not the one it showed before.
                holder.re1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclick(bean);
                    }
                });
            }
            // A recycled row may show slots that this row lacks, so each slot is shown or hidden.
            holder.re2Layout.setVisibility(viewModel.getSecondBean() != null ? View.VISIBLE : View.INVISIBLE);
            holder.re3Layout.setVisibility(viewModel.getThreeBean() != null ? View.VISIBLE : View.INVISIBLE);
            // The second slot reads flag index position*3+1 and is otherwise filled like the
            // first.
            if(viewModel.getSecondBean() != null) {
                final CategoryBean bean = viewModel.getSecondBean();
                holder.photo2IV.setImageUrl("http://api02.consumer.gov.mo/property/supermarket/cat/"+bean.getImg_name(),ImageCacheManager.getInstance().getImageLoader());
                holder.text2id.setText(bean.getName());
                holder.cid2tv.setText(String.valueOf(bean.getId()));
                if(check_if_update(position * 3 + 1)){
                    holder.update_post_g2.setVisibility(View.VISIBLE);
                } else {
                    holder.update_post_g2.setVisibility(View.GONE);
                }
                holder.re2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclick(bean);
                    }
                });
            }
            // The third slot reads flag index position*3+2; a row whose third bean is null keeps
            // that slot invisible from the lines above.
            if(viewModel.getThreeBean() != null) {
                final CategoryBean bean = viewModel.getThreeBean();
                holder.photo3IV.setImageUrl("http://api02.consumer.gov.mo/property/supermarket/cat/"+bean.getImg_name(),ImageCacheManager.getInstance().getImageLoader());
                holder.text3id.setText(bean.getName());
                holder.cid3tv.setText(String.valueOf(bean.getId()));
                if(check_if_update(position * 3 + 2)){
                    holder.update_post_g3.setVisibility(View.VISIBLE);
                } else {
                    holder.update_post_g3.setVisibility(View.GONE);
                }
                holder.re3Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclick(bean);
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Holds the views for the three slots of one row, grouped by slot number so that getView fills
     * slot n from the view model's nth bean.
     */
    class ItemViewHolder {
        public View re1Layout;
        public NetworkImageView photo1IV;
        public ImageView update_post_g1;
        public TextView text1id;
        public TextView cid1tv;

        public View re2Layout;
        public NetworkImageView photo2IV;
        public ImageView update_post_g2;
        public TextView text2id;
        public TextView cid2tv;

        public View re3Layout;
        public NetworkImageView photo3IV;
        public ImageView update_post_g3;
        public TextView text3id;
        public TextView cid3tv;
    }

}
