/*
 * Shows the special-price categories as rows of up to three cells, read from SpecificCategoryTable
 * as SpeItemListViewModel entries. onCreateView starts a download and at once shows whatever the
 * table already holds. When the reply arrives, it is parsed with Jackson and stored, a marker
 * preference is saved, one new-item flag per item is recorded in new_post, and the list is
 * reloaded. onFinish sets finish, which the adapter checks before showing any new-item badge.
 * Tapping a cell calls onclick, which hands MainActivity either a static content fragment or a
 * search result fragment built from that category's fields.
 */
package com.evmevik.macauprice.specializedprice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.evmevik.macauprice.json.SpeItemListArray;
import com.evmevik.macauprice.json.SpeItemListBean;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.ITAnalytics;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprize.db.SysDBHelper;
import com.evmevik.macauprize.db.model.SpeItemListViewModel;
import com.evmevik.macauprize.db.table.SpecificCategoryTable;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class SpecializeMainFragment extends Fragment{
	private ListView mListView;
	private TextView kindtv;
	private View pbProgress;
    CustomListAdapter customadapter;

    private SpecificCategoryTable sctable=SpecificCategoryTable.getInstance();
	/**
	 * Replaced as a whole by reloadData; each entry bundles up to three categories, one per cell.
	 */
	private List<SpeItemListViewModel> viewlist=new LinkedList<SpeItemListViewModel>();
    /**
     * Set by onFinish after either success or failure, and never reset.
     */
    private boolean finish=false;
    /**
     * One flag per downloaded item, in reply order. The adapter reads cell s of row r at index
     * r*3+s, so the table is expected to return items in that same order.
     */
    public List<Boolean> new_post=new ArrayList<Boolean>();
    
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.specializedprice_main, container, false);
		
        pbProgress=view.findViewById(R.id.pbProgress);
        kindtv = (TextView)view.findViewById(R.id.kindtv);
        
        TextView ssgoodstexttv = (TextView)view.findViewById(R.id.ssgoodstexttv);
		// Header text size is 18 for language 1, 14 for language 2 and 12 otherwise.
		if (SysApplication.SysLanguage==1) {
			ssgoodstexttv.setTextSize(18);
		}else if(SysApplication.SysLanguage==2){
			ssgoodstexttv.setTextSize(14);
		}else {
			ssgoodstexttv.setTextSize(12);
		}       
        
        mListView = (ListView)view.findViewById(R.id.listView);		
        customadapter=new CustomListAdapter(getActivity());
        mListView.setAdapter(customadapter);
        

    	List<SpeItemListViewModel> list =	sctable.getSpeItemList(SysDBHelper.getInstance().db);
    	
		 // The request is asynchronous, so the reloadData below shows the stored rows first, and
		 // onSuccess reloads again with the new data.
		 downloadData();
		 if(list.size()>=0){
             reloadData();
         }
		 
		 // Sends an analytics track event with a fixed code and label.
		 ITAnalytics.getInstance().SetTrack("S14", "Special");
       
        return view;
    }
	
	private void onclick(SpeItemListBean bean){
		 // The title is set before the attachment check, so it changes even when navigation is
		 // skipped.
		 kindtv.setText(bean.getName());			
		 if(getActivity()==null){
			 return;
		 }
		 
		// Type "1" opens static content, others open the category search result
		if(bean.getSpe_type().equals("1")){
			Fragment fragment= new SpecializeStaticContentFragment();
	        MainActivity mainActivity = ((MainActivity) getActivity());
	    
		    Bundle bundle = new Bundle();
        	// Static content only needs the link.
        	bundle.putString("link", bean.getLink());
            fragment.setArguments(bundle);
			mainActivity.switchContent(fragment,getString(R.string.menu_item4));
		}else{
			Fragment fragment= new SpecializeSearchRSFragment();
	    	MainActivity mainActivity = ((MainActivity) getActivity());
	    
		    Bundle bundle = new Bundle();
		    // The search fragment receives the name, category id and date under the keys "kind",
		    // "kindCode" and "date".
		    bundle.putString("kind", bean.getName());
		    bundle.putString("kindCode", bean.getCategory_id());
		    bundle.putString("date", bean.getDate());
        	fragment.setArguments(bundle);
			mainActivity.switchContent(fragment,getString(R.string.menu_item4));
		}
	}

	
	
	
	public void downloadData(){
		
	    String itemListUrl = "http://api.pricewatch.example/api/special/GetItemList/"+SysApplication.SysLan+"?sid=SERVICE_ID_PLACEHOLDER";

	     // The handler calls onSuccess or onFailure and then onFinish, so the progress view ends
	     // up hidden in every case.
	     HttpUtil.get(itemListUrl, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(String content) {
	        	try{
	        		ObjectMapper mapper = new ObjectMapper();
	        		SpeItemListArray items = mapper.readValue(content, SpeItemListArray.class);	
	        		
	        		// Storing runs before the marker is saved, so a failed insert leaves the old
	        		// marker in place.
	        		sctable.insertList(SysDBHelper.getInstance().db, items.getData());
	        		PreferencesUtils.putString("spe_cat_key", BgService.SPE_CAT_UPDATE);
	        		
	        		// Flags are recorded before reloadData so they exist when the rows are
	        		// rebound; they still stay hidden until onFinish sets finish.
	        		update_table(items.getData());
	        		reloadData();
					
	        	}catch(Exception e){
	        		pbProgress.setVisibility(View.GONE); 
	        		e.printStackTrace();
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
	        
	        @Override
	        public void onFinish(){
	        	finish=true;
	        	pbProgress.setVisibility(View.GONE);
	        }
	     });
		
	}
	
	private void reloadData(){
		// Hides the progress view even when the table is empty.
		pbProgress.setVisibility(View.GONE);
		viewlist=sctable.getSpeItemList(SysDBHelper.getInstance().db);
		customadapter.notifyDataSetChanged();
	}
	
	private void update_table(SpeItemListBean[] bean){
		for(int i=0;i<bean.length;i++){
			// Only the exact string "true" marks an item as new; any other value counts as not
			// new.
			if(bean[i].getNew_add().equals("true"))
				  new_post.add(true);
			  else
				  new_post.add(false);
		}

  }

	
   class CustomListAdapter extends BaseAdapter
   {
		private Context mContext = null;
		ItemViewHolder holder = null;
		private LayoutInflater mInflater;   
		public CustomListAdapter(Context context)
		{
	  	  this.mContext = context;
	  	  mInflater = LayoutInflater.from(mContext);
		}
		public Object getItem(int position)
		{
			return viewlist.get(position);
		}
		public int getCount()
		{
			return viewlist.size();
		}
		
		// New-item flags are only valid once the download has finished, and a failed one has none
		private boolean check_if_update(int i){
			// Example: row 2, cell 1 reads index 7. With only five flags recorded, or before the
			// download has finished, that badge stays hidden.
			if(!finish || i >= new_post.size())
				return false;
			else
				return new_post.get(i);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
		      if (convertView == null) {
		    	  holder = new ItemViewHolder();
		          convertView = mInflater.inflate(R.layout.specializedprice_main_item, null);

		         
		         holder.re1Layout = convertView.findViewById(R.id.re1Layout);
		         holder.photo1IV  = (NetworkImageView ) convertView.findViewById(R.id.photo1IV);
		         holder.cat1Text  = (TextView ) convertView.findViewById(R.id.cat1Text);
		         holder.date1tv =  (TextView) convertView.findViewById(R.id.date1tv);
		         holder.cat1idtv =  (TextView) convertView.findViewById(R.id.cat1idtv);

		         holder.re2Layout = convertView.findViewById(R.id.re2Layout);
		         holder.photo2IV  = (NetworkImageView ) convertView.findViewById(R.id.photo2IV);
		         holder.cat2Text  = (TextView ) convertView.findViewById(R.id.cat2Text);
		         holder.date2tv =  (TextView) convertView.findViewById(R.id.date2tv);
		         holder.cat2idtv =  (TextView) convertView.findViewById(R.id.cat2idtv);
		         
		         holder.re3Layout = convertView.findViewById(R.id.re3Layout);
		         holder.photo3IV  = (NetworkImageView ) convertView.findViewById(R.id.photo3IV);
		         holder.cat3Text  = (TextView ) convertView.findViewById(R.id.cat3Text);
		         holder.date3tv =  (TextView) convertView.findViewById(R.id.date3tv);
		         holder.cat3idtv =  (TextView) convertView.findViewById(R.id.cat3idtv);
		         
		         holder.update_post_s1=(ImageView) convertView.findViewById(R.id.update_post_s1);
		         holder.update_post_s2=(ImageView) convertView.findViewById(R.id.update_post_s2);
		         holder.update_post_s3=(ImageView) convertView.findViewById(R.id.update_post_s3);
		         
		         // Smaller cell text for languages 2 and 3 is set only when a row is inflated,
		         // which is enough because every row uses the same language setting.
		         if (SysApplication.SysLanguage==2||SysApplication.SysLanguage==3) {
					 
					 holder.cat1Text.setTextSize(10);
					 holder.cat2Text.setTextSize(10);
					 holder.cat3Text.setTextSize(10);
		         }
		         


		          convertView.setTag(holder);
		      }else{
		    	  holder = (ItemViewHolder) convertView.getTag();
		      }
		      final SpeItemListViewModel viewmodel = viewlist.get(position);

		      // Each row shows up to three categories
		      if(viewmodel.getFirstBean()!=null){
		    	  final SpeItemListBean bean = viewmodel.getFirstBean();
		    	  holder.photo1IV.setImageUrl("http://api.pricewatch.example/property/special/cat/"+bean.getCategory_id()+".png", ImageCacheManager.getInstance().getImageLoader());
		    	  holder.cat1Text.setText(bean.getName());
		    	  holder.date1tv.setText(bean.getDate());
		    	  holder.cat1idtv.setText(bean.getCategory_id());
		    	  
		    	  // The first cell of row r uses flag r*3; for example, row 4 reads flag 12.
		    	  if(check_if_update(position*3))
		    		  holder.update_post_s1.setVisibility(View.VISIBLE);
		    	  else
		    		  holder.update_post_s1.setVisibility(View.GONE);
		    	  
		    	  
		    	  
		    	  
		    	  // Listeners are set again on every bind, so a recycled row opens its current
		    	  // category and not the one it showed before.
		    	  holder.re1Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {onclick(bean);}
				      });  	    	  
		     }
		      
		      
		      // A recycled row may show slots that this row lacks, so each slot is shown or hidden.
		      holder.re2Layout.setVisibility(viewmodel.getSecondBean()!=null ? View.VISIBLE : View.INVISIBLE);
		      // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells keep
		      // their column widths in a short last row.
		      holder.re3Layout.setVisibility(viewmodel.getThreeBean()!=null ? View.VISIBLE : View.INVISIBLE);
		      if(viewmodel.getSecondBean()!=null){
		    	  final SpeItemListBean bean = viewmodel.getSecondBean();
		    	  holder.photo2IV.setImageUrl("http://api.pricewatch.example/property/special/cat/"+bean.getCategory_id()+".png", ImageCacheManager.getInstance().getImageLoader());
		    	  holder.cat2Text.setText(bean.getName());
		    	  holder.date2tv.setText(bean.getDate());
		    	  holder.cat2idtv.setText(bean.getCategory_id());
		    	  
		    	  // The second cell reads flag r*3+1.
		    	  if(check_if_update(position*3+1))
		    		  holder.update_post_s2.setVisibility(View.VISIBLE);
		    	  else
		    		  holder.update_post_s2.setVisibility(View.GONE);
		    	  
		    	  holder.re2Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {onclick(bean);}
				      });  	      
		          
		      }
		      
		      if(viewmodel.getThreeBean()!=null){
		    	  final SpeItemListBean bean = viewmodel.getThreeBean();
		    	  holder.photo3IV.setImageUrl("http://api.pricewatch.example/property/special/cat/"+bean.getCategory_id()+".png", ImageCacheManager.getInstance().getImageLoader());
		    	  holder.cat3Text.setText(bean.getName());
		    	  holder.date3tv.setText(bean.getDate());
		    	  holder.cat3idtv.setText(bean.getCategory_id());
		    	  
		    	  // The third cell reads flag r*3+2; for row 0 that is flag 2.
		    	  if(check_if_update(position*3+2))
		    		  holder.update_post_s3.setVisibility(View.VISIBLE);
		    	  else
		    		  holder.update_post_s3.setVisibility(View.GONE);
		    	  
		    	  holder.re3Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {onclick(bean);}
				      });
		          
		      }

		      return convertView;
		}
		
		@Override
		public long getItemId(int position) 
		{
		  // The list position doubles as the item id.
		  return position;
		}
	}
   /**
    * Holds the views of a row's three cells, numbered 1 to 3 by suffix, plus each cell's new-item
    * badge.
    */
   class ItemViewHolder {
	 	public TextView cat1Text ,cat2Text,cat3Text,date1tv,date2tv,date3tv,cat1idtv,cat2idtv,cat3idtv;
		public NetworkImageView photo1IV	,photo2IV	,photo3IV;
		public View re1Layout	,re2Layout	,re3Layout;
		
		public ImageView update_post_s1,update_post_s2,update_post_s3;
   }

}
