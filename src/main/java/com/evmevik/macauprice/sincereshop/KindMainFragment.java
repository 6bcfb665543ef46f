/*
 * Shows a list of shop categories that are kept in a local table and refreshed from the server.
 * When the view is created, an empty table or a stored marker that differs from
 * BgService.SHOP_CAT_UPDATE starts a download. The JSON reply is parsed with Jackson and written
 * to the table, the marker is saved, and reloadData reads the table back into iplist. Otherwise
 * reloadData runs straight away. The inner adapter renders iplist and draws each row either as a
 * top-level category or as a sub-category.
 */
package com.evmevik.macauprice.sincereshop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.evmevik.macauprice.images.ImageCacheManager;
import com.evmevik.macauprice.json.ShopCatArray;
import com.evmevik.macauprice.json.ShopCatBean;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprize.db.SysDBHelper;
import com.evmevik.macauprize.db.table.ShopKindTable;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class KindMainFragment extends Fragment implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private View pbProgress;
	private ShopKindTable shopKindTable = ShopKindTable.getInstance();
    /**
     * Created in onCreateView, so reloadData and the download callbacks depend on the view having
     * been created first.
     */
    CustomListAdapter customadapter = null;

	/**
	 * Backing list for the adapter. reloadData replaces the whole reference instead of filling it,
	 * which works because getCount, getItem and getView read the field on every call.
	 */
	private List<ShopCatBean> iplist = new LinkedList<ShopCatBean>();
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.sinceres_king, container, false);


		pbProgress = view.findViewById(R.id.pbProgress);
        mListView = (ListView) view.findViewById(R.id.listView);
		customadapter = new CustomListAdapter(getActivity());
        mListView.setAdapter(customadapter);

        mListView.setOnItemClickListener(this);

        // Holds the marker saved after the last successful download; comparing it with
        // BgService.SHOP_CAT_UPDATE forces a fresh download when that marker changes.
        String valueString = PreferencesUtils.getString("shop_cat_key");

        // Download only when the local table is empty or the cached categories are outdated
        if(shopKindTable.getListCount(SysDBHelper.getInstance().db)==0 || !valueString.equals(BgService.SHOP_CAT_UPDATE)){	              
        	downloadShopListInfo();
        }else{
        	reloadData();
        }
       
        return view;
    }
    
    

    public void downloadShopListInfo(){
	      String shopListUrl = "http://api.pricewatch.example/api/shop/shopcat/"+SysApplication.SysLan+"?sid=SERVICE_ID_PLACEHOLDER";

	     // The callback runs when the request completes, possibly after the user has left this
	     // screen. pbProgress stays visible until reloadData finds rows or one of the error paths
	     // hides it.
	     HttpUtil.get(shopListUrl, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(String content) {
	        	try{
	        		ObjectMapper mapper = new ObjectMapper();
					ShopCatArray shopCats = mapper.readValue(content, ShopCatArray.class);	
					
					// Rows are inserted before the marker is saved, so if parsing or insertion
					// throws, the marker stays old and the next visit downloads again.
					shopKindTable.insertList(SysDBHelper.getInstance().db, shopCats.getData());
					PreferencesUtils.putString("shop_cat_key", BgService.SHOP_CAT_UPDATE);

	        		reloadData();
	        		
	        	}catch(Exception e){
	        		pbProgress.setVisibility(View.GONE); 
	        		e.printStackTrace();
	        		// getString and getActivity need an attached fragment, so the toast is skipped
	        		// when the reply arrives after detachment.
	        		if(isAdded())
	        			Toast.makeText(getActivity(), getString(R.string.dataerror),Toast.LENGTH_SHORT).show();
	        	}
	
	        }
	
	        @Override
	        public void onFailure(Throwable error) {
	            pbProgress.setVisibility(View.GONE);       
	            if(isAdded())
	            	Toast.makeText(getActivity(), getString(R.string.neterror),Toast.LENGTH_SHORT).show();
	        }
	     });
    }
    
    private void reloadData(){
        List<ShopCatBean> list =	shopKindTable.getCategoryList(SysDBHelper.getInstance().db);
        // With no rows, the progress view stays shown and the adapter keeps its current list.
        if(list.size()>0){
        	pbProgress.setVisibility(View.GONE);
			iplist = list;
        	customadapter.notifyDataSetChanged();
        }
    }
   

    



    
    class CustomListAdapter extends BaseAdapter
    {
       private Context mContext = null;
       /**
        * One holder field shared by every getView call; it is reassigned at the top of each call,
        * so it only refers to the row being bound.
        */
       ItemViewHolder holder = null;
       private LayoutInflater mInflater;   
       public CustomListAdapter(Context context)
       {
          this.mContext = context;
          mInflater = LayoutInflater.from(mContext);
       }

       public Object getItem(int position)
       {
    	   return iplist.get(position);
       }

	   public int getCount()
	   {

    	   return iplist.size();
	   }

	   @Override
	   public View getView(final int position, View convertView, ViewGroup parent) {

		   // A null convertView means no recycled row is available, so a new one is inflated and
		   // its child views are looked up once and kept in the tag.
		   if (convertView == null) {
			   holder = new ItemViewHolder();

			   convertView = mInflater.inflate(R.layout.sinceres_king_item, null);

			   holder.fkingtext = (TextView) convertView.findViewById(R.id.fkingtext);
			   holder.ckingtext = (TextView) convertView.findViewById(R.id.ckingtext);
			   holder.tidtv = (TextView) convertView.findViewById(R.id.tidtv);
			   holder.cidtv = (TextView) convertView.findViewById(R.id.cidtv);
			   holder.fatherll = (LinearLayout) convertView.findViewById(R.id.fatherll);
			   holder.childll = (LinearLayout) convertView.findViewById(R.id.childll);
			   holder.kingimage = (NetworkImageView) convertView.findViewById(R.id.kingimage);
			   holder.isshowll = convertView.findViewById(R.id.isshowll);


			   convertView.setTag(holder);
		   }else{
			   holder = (ItemViewHolder) convertView.getTag();
		   }

		   final ShopCatBean bean = iplist.get(position);

		   holder.fkingtext.setText(bean.getC_name());
		   holder.ckingtext.setText(bean.getT_name());
		   
		   // Sub-category text is size 16 for language 1 and 12 for every other value.
		   if (SysApplication.SysLanguage==1) {
			   holder.ckingtext.setTextSize(16);
		   }else if (SysApplication.SysLanguage==2) {
			   holder.ckingtext.setTextSize(12);
		   }else {
			   holder.ckingtext.setTextSize(12);
		   }


		   holder.tidtv.setText(String.valueOf(bean.getTid()));
		   holder.cidtv.setText(String.valueOf(bean.getCid()));

		   // The image path from the bean is appended to a fixed host and loaded through the
		   // shared image loader.
		   String imageurl = "http://www.pricewatch.example"+bean.getC_img();
		   holder.kingimage.setImageUrl(imageurl, ImageCacheManager.getInstance().getImageLoader());

		   // "-" as sub-category name marks a top-level category row
		   if(bean.getT_name().equals("-")){
			   // Both layouts are set on each call, because a recycled row may have been showing
			   // the other form.
			   holder.fatherll.setVisibility(View.VISIBLE);
			   holder.childll.setVisibility(View.GONE);
		   }
		   else{
			   holder.fatherll.setVisibility(View.GONE);
			   holder.childll.setVisibility(View.VISIBLE);
		   }
		


	       return convertView;
	   }

	   @Override
	      public long getItemId(int position) 
	      {
	         // The list position doubles as the item id, so ids do not follow a category across
	         // reloads.
	         return position;
	      }

    }


	/**
	 * Caches a row's child views so getView can rebind without searching the view tree; stored on
	 * the row with setTag.
	 */
	class ItemViewHolder {

	    public TextView fkingtext,ckingtext,tidtv,cidtv;
		public LinearLayout fatherll,childll;
		public NetworkImageView kingimage;
		public View isshowll;
		 
		 
	 }

	   


	@Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
    	long id) {
		// The tag set in getView gives the clicked row's holder without another findViewById.
		ItemViewHolder holder = (ItemViewHolder) itemView.getTag();
		if(holder.ckingtext.getText().equals("")){
			
		}else{
			
		}
		
    
    	
	}
	   
	   
}
