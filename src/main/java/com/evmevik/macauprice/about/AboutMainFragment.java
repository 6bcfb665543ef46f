/*
 * Shows an information screen with four topics (functions, contact, online complaint and
 * introduction), each fetched as an HTML page and rendered into one TextView. A click on either a
 * menu entry or its matching tab goes to onClick, which hides the menu, highlights the tab, picks
 * the page for the current SysApplication.SysLanguage and calls download. download fetches the
 * page through HttpUtil, cuts out the style block and renders the rest with Html.fromHtml. During
 * rendering, imgGetter swaps known image references for bundled drawables. The progress view is
 * shown before each fetch and hidden when it succeeds or fails.
 */
package com.evmevik.macauprice.about;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Acts as the click listener for all eight menu and tab views, so every selection ends up in
 * onClick.
 */
public class AboutMainFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Each topic has a Chinese, a Portuguese and an English page; onClick chooses among them by
	 * SysApplication.SysLanguage, where 1 means Chinese, 2 Portuguese and any other value English.
	 */
	private final String FunctionCN_URL="http://api02.consumer.gov.mo/property/html/function_cn.html";
	private final String FunctionPT_URL="http://api02.consumer.gov.mo/property/html/function_pt.html";
	private final String FunctionEN_URL="http://api02.consumer.gov.mo/property/html/function_en.html";
	
	private final String ContactCN_URL="http://api02.consumer.gov.mo/property/html/contact_cn.html";
	private final String ContactPT_URL="http://api02.consumer.gov.mo/property/html/contact_pt.html";
	private final String ContactEN_URL="http://api02.consumer.gov.mo/property/html/contact_en.html";
	
	private final String ComplaintCN_URL="http://api02.consumer.gov.mo/property/html/complaint_cn.html";
	private final String ComplaintPT_URL="http://api02.consumer.gov.mo/property/html/complaint_pt.html";
	private final String ComplaintEN_URL="http://api02.consumer.gov.mo/property/html/complaint_en.html";
	
	private final String introductionCN_URL="http://api02.consumer.gov.mo/property/html/aboutus_cn.html";
	private final String introductionPT_URL="http://api02.consumer.gov.mo/property/html/aboutus_pt.html";
	private final String introductionEN_URL="http://api02.consumer.gov.mo/property/html/aboutus_en.html";
	
	/**
	 * Holds the rendered page text; download replaces it after each successful fetch.
	 */
	private TextView contentTv;
	private View pbProgress;
	/**
	 * mainll is the topic menu and contentll the page area; the first click hides the menu, and
	 * nothing in this class shows it again.
	 */
	private View mainll,contentll;
	/**
	 * These are the tab views over the content area; onClick resets all four before highlighting
	 * the one for the chosen topic.
	 */
	private View funtionll,contactll,onlinell,inteducell;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.about_main, container, false);
		
		pbProgress=v.findViewById(R.id.pbProgress);
		contentTv = (TextView)v.findViewById(R.id.contonttv);
		contentTv.setGravity(Gravity.CENTER_VERTICAL);
		
		mainll=v.findViewById(R.id.mainll);
		contentll=v.findViewById(R.id.contentll);
		
		// These are the menu entries; each pairs with the tab of the same topic, and onClick
		// treats both ids alike.
		View funtionMainView=v.findViewById(R.id.funtionMainll);
		View contactMainView=v.findViewById(R.id.contactMainll);
		View onlineMainView=v.findViewById(R.id.onlineMainll);
		View inteduceMainView=v.findViewById(R.id.inteduceMainll);
		
		
		funtionMainView.setOnClickListener(this);
		contactMainView.setOnClickListener(this);
		onlineMainView.setOnClickListener(this);
		inteduceMainView.setOnClickListener(this);
		
		funtionll=v.findViewById(R.id.funtionll);
		contactll=v.findViewById(R.id.contactll);
		onlinell=v.findViewById(R.id.onlinell);
		inteducell=v.findViewById(R.id.inteducell);
		
		funtionll.setOnClickListener(this);
		contactll.setOnClickListener(this);
		onlinell.setOnClickListener(this);
		inteducell.setOnClickListener(this);
		
		return v;
	}

	/**
	 * Fetches the page asynchronously and fills contentTv on success; on failure only the progress
	 * view is hidden, and the previously shown text stays.
	 */
	public void download( final String url){
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) {
				
			    // Drop the <style> block before rendering the HTML
			    String contentData =response;
			    // Keeps the text before the first <style> and the text from the first </style>
			    // onward, so the stylesheet rules are left out of the rendered text. A page
			    // without a style block is kept whole.
			    int styleindex1 = contentData.indexOf("<style>");
			    // Example: "a<style>x</style>b" gives first "a" and second "</style>b", so the
			    // closing tag itself is still passed to Html.fromHtml with the rest.
			    String first=response;
			    if( styleindex1 !=-1){
			     first = response.substring(0,styleindex1);
			    }
			    int styleindex2 = contentData.indexOf("</style>");
			    String second ="";
			    if( styleindex2 !=-1){
			     second = response.substring(styleindex2);
			    }
			          
			  pbProgress.setVisibility(View.GONE);
			  // Clearing the text and scrolling to offset 0 makes a newly chosen page start at its
			  // top instead of keeping the previous page's scroll position.
			  contentTv.setText("");
			  contentTv.moveCursorToVisibleOffset();
			  contentTv.setScrollY(0);
			  // LinkMovementMethod makes the links in the rendered HTML respond to taps.
			  contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			  // imgGetter supplies the drawables for img tags, and no custom tag handler is given.
			  contentTv.setText(Html.fromHtml(first+second,imgGetter,null));
			  
			}
			@Override
			public void onFailure(Throwable error) {
				pbProgress.setVisibility(View.GONE);
			}
		});
		
	}
	
	/**
	 * Maps img sources to bundled drawables by substring: c_outside, then wcm or datacm, then
	 * cps_button, and any other source yields null. No image is downloaded; the built address is
	 * used only for these substring tests.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {  
        @Override  
        public Drawable getDrawable(String source) {

            // Drops the first character of source before appending it to the base path, e.g.
            // "./img/wcm.png" becomes base + "/img/wcm.png".
            String imgHtml = "http://api02.consumer.gov.mo/property/html"+source.substring(1);
        	
        	Drawable drawable=null;
            try {
            	
            	// c_outside is tested before wcm and datacm, so a source that matches both gets
            	// cc_outside.
            	if(imgHtml.contains("c_outside")){
            		
            		drawable = getResources().getDrawable(R.drawable.cc_outside); 
                    
            	}else if(imgHtml.contains("wcm")||imgHtml.contains("datacm")){
            		
            		drawable = getResources().getDrawable(R.drawable.wcm);
            		
            	}else if(imgHtml.contains("cps_button")){
            		
            		drawable = getResources().getDrawable(R.drawable.cps_button);
            		
            	}
            				
            			
            } catch (Exception e) { 
            	
                String message = e.getMessage();
                System.out.println(message);
                e.printStackTrace();
                return null;
            }
            
            // A drawable needs bounds to be drawn inside the text. cps_button keeps its intrinsic
            // size, and the other known images are divided by 1.5 and truncated, e.g. 90x60
            // becomes 60x40. When nothing matched, drawable stays null and neither branch runs.
            if(imgHtml.contains("cps_button")){
            	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }else if(imgHtml.contains("c_outside")||imgHtml.contains("wcm")||imgHtml.contains("datacm")){
            	drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()/1.5), (int)(drawable.getIntrinsicHeight()/1.5));
            }
              
            return drawable;  
              
        }  
           
    };
	
	/**
	 * Resets the tab backgrounds, switches from menu to content, picks the language page for the
	 * clicked topic and starts its download.
	 */
	@Override
	public void onClick(View view) {
		
		funtionll.setBackgroundResource(R.drawable.about_bn1);
		contactll.setBackgroundResource(R.drawable.about_bn1);
		onlinell.setBackgroundResource(R.drawable.about_bn1);
		inteducell.setBackgroundResource(R.drawable.about_bn1);
		
		mainll.setVisibility(View.GONE);
		contentll.setVisibility(View.VISIBLE);
		
		// Serves as the fallback when the clicked id matches no case, so download always gets an
		// address.
		String url = FunctionCN_URL;
		switch (view.getId()) {
		// Each tab id falls through to its menu entry's case, so both open the same page.
		case R.id.inteducell:
		
		case R.id.inteduceMainll:
			if(SysApplication.SysLanguage==1){
				url=introductionCN_URL;
			}else if(SysApplication.SysLanguage==2){
				url=introductionPT_URL;
			}else{
				url=introductionEN_URL;
			}
			inteducell.setBackgroundResource(R.drawable.about_bn2);
			break;
		case R.id.onlinell:
		case R.id.onlineMainll:
			if(SysApplication.SysLanguage==1){
				url=ComplaintCN_URL;
			}else if(SysApplication.SysLanguage==2){
				url=ComplaintPT_URL;
			}else{
				url=ComplaintEN_URL;
			}
			onlinell.setBackgroundResource(R.drawable.about_bn2);
			break;
		case R.id.funtionll:
		case R.id.funtionMainll:
			if(SysApplication.SysLanguage==1){
				url=FunctionCN_URL;
			}else if(SysApplication.SysLanguage==2){
				url=FunctionPT_URL;
			}else{
				url=FunctionEN_URL;
			}
			funtionll.setBackgroundResource(R.drawable.about_bn2);
			break;
		case R.id.contactll:
		case R.id.contactMainll:
			if(SysApplication.SysLanguage==1){
				url=ContactCN_URL;
			}else if(SysApplication.SysLanguage==2){
				url=ContactPT_URL;
			}else{
				url=ContactEN_URL;
			}
			contactll.setBackgroundResource(R.drawable.about_bn2);
			break;
		}
		// The progress view is shown before the request starts; the download callbacks hide it.
		pbProgress.setVisibility(View.VISIBLE);
		download(url);
		
	}

}
