/*
 * Runs the app's left sliding menu: each row either swaps the main content fragment inside
 * MainActivity or opens another activity. onCreateView inflates the menu, makes this fragment the
 * click listener for every row, adjusts text sizes by language and highlights the row
 * MainActivity.FirstShow names. onClick picks a fragment, title and header flags for the clicked
 * row, then calls selectItem to repaint the highlight. switchFragment hands these to the host
 * MainActivity. The host must be a MainActivity, because both onCreateView and switchFragment cast
 * getActivity() to that type.
 */
package com.evmevik.macauprice.supermarketallprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.CartActivity;
import com.evmevik.macauprice.activity.MainActivity;
import com.evmevik.macauprice.activity.WelcomeActivity;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.lowestprices.LowestPricesMainFragment;
import com.evmevik.macauprice.macautwentygoods.TwentyGoodsMainFragment;
import com.evmevik.macauprice.quicksearch.QuickSearchFragment;
import com.evmevik.macauprice.specializedprice.SpecializeMainFragment;
import com.evmevik.macauprice.twentydrop.twentyDropFragment;

public class LeftSlidingMenuFragment  extends Fragment implements View.OnClickListener {
	private int download = -1;
	private boolean autoCheck = true;
	private View leftmenubgll;
	
	private View supermarketPriceBtnLayout;
	private View supermarketLowPriceBtnLayout;
	private View macauTwentyGoodsBtnLayout;
	private View specializedPriceBtnLayout;
	private View shoppingcartBtnLayout;
	private View goodssearchBtnLayout;
	private View twentyDropBtnLayout;
	private ImageView mImage0, mImage1, mImage2, mImage3, mImage4, mImage6,mImageex2,mImageex3;
	private TextView  mTitle0, mTitle1, mTitle2, mTitle3, mTitle4, mTitle6,mTitleex2,mTitleex3;
	/**
	 * Share code handed to MainActivity.ShareFrag on each content switch; it starts at 0 and only
	 * the lowest-price (2) and twenty-goods (4) rows change it.
	 */
	private int shareFragLeftSliding = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The third argument false leaves attaching to the framework, which adds the returned view
		// to container itself.
		View view = inflater.inflate(R.layout.main_left_fragment, container,
				false);

		leftmenubgll = view.findViewById(R.id.leftmenubgll);
		// The index row gets this fragment as its listener through this field, and then the field
		// is reused for the price row. From here on, setSelected calls on
		// supermarketPriceBtnLayout reach only the price row, while the index row keeps its
		// listener.
		supermarketPriceBtnLayout = view
				.findViewById(R.id.supermarket_index_BtnLayout);
		supermarketPriceBtnLayout.setOnClickListener(this);
		supermarketPriceBtnLayout = view.findViewById(R.id.supermarket_price_BtnLayout);
		supermarketPriceBtnLayout.setOnClickListener(this);

		supermarketLowPriceBtnLayout = view
				.findViewById(R.id.supermarket_low_price_BtnLayout);
		supermarketLowPriceBtnLayout.setOnClickListener(this);

		macauTwentyGoodsBtnLayout = view
				.findViewById(R.id.macau_twenty_goods_BtnLayout);
		macauTwentyGoodsBtnLayout.setOnClickListener(this);

		specializedPriceBtnLayout = view
				.findViewById(R.id.specialized_price_BtnLayout);
		specializedPriceBtnLayout.setOnClickListener(this);

		shoppingcartBtnLayout = view
				.findViewById(R.id.shoppingcart_BtnLayout);
		shoppingcartBtnLayout.setOnClickListener(this);

		goodssearchBtnLayout = view
				.findViewById(R.id.quicklysearch_BtnLayout);
		goodssearchBtnLayout.setOnClickListener(this);
		
		twentyDropBtnLayout = view
				.findViewById(R.id.twenty_drop_BtnLayout);
		twentyDropBtnLayout.setOnClickListener(this);
		
		
		
		// These views are looked up after every row listener is set, and before the text sizes and
		// selectItem, which read them.
		mImage0 = (ImageView) view.findViewById(R.id.mimage0);
		mImage1 = (ImageView) view.findViewById(R.id.mimage1);
		mImage2 = (ImageView) view.findViewById(R.id.mimage2);
		mImage3 = (ImageView) view.findViewById(R.id.mimage3);
		mImage4 = (ImageView) view.findViewById(R.id.mimage4);
		mImage6 = (ImageView) view.findViewById(R.id.mimage6);

		mImageex2 = (ImageView) view.findViewById(R.id.mimageex2);
		mImageex3 = (ImageView) view.findViewById(R.id.mimageex3);

		mTitle0 = (TextView) view.findViewById(R.id.mtitle0);
		mTitle1 = (TextView) view.findViewById(R.id.mtitle1);
		mTitle2 = (TextView) view.findViewById(R.id.mtitle2);
		mTitle3 = (TextView) view.findViewById(R.id.mtitle3);
		mTitle4 = (TextView) view.findViewById(R.id.mtitle4);
		mTitle6 = (TextView) view.findViewById(R.id.mtitle6);
		mTitleex2 = (TextView) view.findViewById(R.id.mtitleex2);
		mTitleex3 = (TextView) view.findViewById(R.id.mtitleex3);

		// mTitle0 is left out of both resize branches below, so it keeps its layout size in every
		// language.
		TextView mLeftTopTitle = (TextView) view.findViewById(R.id.left_top_title);
		if(SysApplication.SysLanguage==1){
			// language 1 keeps the layout's default text sizes
		}else if(SysApplication.SysLanguage==2){
			mTitle1.setTextSize(13); 
			mTitle2.setTextSize(13); 
			mTitle3.setTextSize(13);
			mTitle4.setTextSize(13);
			mTitle6.setTextSize(13);
			mTitleex2.setTextSize(13);
			mTitleex3.setTextSize(13);
			mLeftTopTitle.setTextSize(14);
		}else{
			mTitle1.setTextSize(13);
			mTitle2.setTextSize(13); 
			mTitle3.setTextSize(13); 
			mTitle4.setTextSize(13); 
			mTitle6.setTextSize(13);
			mTitleex2.setTextSize(13);
			mTitleex3.setTextSize(13);
			mLeftTopTitle.setTextSize(14);
		}

		// The highlight comes from MainActivity.FirstShow, so the menu opens with that entry lit.
		// Example: FirstShow 2 paints background leftmitembbg2 and lights mImage2 and mTitle2.
		MainActivity mainActivity=(MainActivity) getActivity();
		if(mainActivity!=null){
			selectItem(mainActivity.FirstShow);
		}

		// update_tip is static, so the first view created in the process turns it true and every
		// later instance finds it already set.
		if(!update_tip){
			update_tip = true;
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Defaults for rows that set nothing themselves: no cart or share icon in the header, and
		// the menu_item1 title.
		Fragment newContent = null;
		boolean showHeadCart = false;
		boolean showHeadShare = false;
		boolean showHeadShare5dip = false;
		String headTitle = getResources().getString(R.string.menu_item1);

		switch (v.getId()) {
			// Each fragment row clears the selected state of the other rows, then calls selectItem
			// with a position whose highlight may differ from its own order. Specialized uses 3,
			// which paints mImage4, and twenty-goods uses 4, which paints mImage3.
			case R.id.supermarket_price_BtnLayout:
				newContent = new AreaSelectFragment();
				headTitle = getResources().getString(R.string.menu_item1);
				supermarketPriceBtnLayout.setSelected(true);
				supermarketLowPriceBtnLayout.setSelected(false);
				macauTwentyGoodsBtnLayout.setSelected(false);
				specializedPriceBtnLayout.setSelected(false);
				shoppingcartBtnLayout.setSelected(false);
				twentyDropBtnLayout.setSelected(false);
				selectItem(1);
				showHeadCart = true;
				showHeadShare5dip = true;
				break;
			case R.id.supermarket_low_price_BtnLayout:
				newContent = new LowestPricesMainFragment();
				headTitle = getResources().getString(R.string.menu_item2);
				// Only this item (2) and the twenty-goods item (4) assign shareFragLeftSliding.
				// Every other item passes on whatever value was set last.
				shareFragLeftSliding = 2;
				supermarketPriceBtnLayout.setSelected(false);
				supermarketLowPriceBtnLayout.setSelected(true);
				macauTwentyGoodsBtnLayout.setSelected(false);
				specializedPriceBtnLayout.setSelected(false);
				shoppingcartBtnLayout.setSelected(false);
				twentyDropBtnLayout.setSelected(false);
				selectItem(2);
				showHeadCart = true;
				showHeadShare5dip = true;
				break;
			case R.id.specialized_price_BtnLayout:
				newContent = new SpecializeMainFragment();
				headTitle = getResources().getString(R.string.menu_item4);
				supermarketPriceBtnLayout.setSelected(false);
				supermarketLowPriceBtnLayout.setSelected(false);
				macauTwentyGoodsBtnLayout.setSelected(false);
				specializedPriceBtnLayout.setSelected(true);
				shoppingcartBtnLayout.setSelected(false);
				twentyDropBtnLayout.setSelected(false);
				selectItem(3);
				break;
			case R.id.macau_twenty_goods_BtnLayout:
				newContent = new TwentyGoodsMainFragment();
				headTitle = getResources().getString(R.string.menu_item3);
				shareFragLeftSliding = 4;
				supermarketPriceBtnLayout.setSelected(false);
				supermarketLowPriceBtnLayout.setSelected(false);
				macauTwentyGoodsBtnLayout.setSelected(true);
				specializedPriceBtnLayout.setSelected(false);
				shoppingcartBtnLayout.setSelected(false);
				twentyDropBtnLayout.setSelected(false);
				selectItem(4);
				// Twenty-goods turns on only the 5dip share icon and keeps the cart icon off,
				// unlike the two price rows above.
				showHeadShare5dip = true;
				break;
			// The quick-search row never sets its own layout selected and leaves twentyDrop
			// cleared. Its highlight comes only from selectItem(6), which paints mImageex2.
			case R.id.quicklysearch_BtnLayout:
				newContent = new QuickSearchFragment();
				headTitle = getResources().getString(R.string.menu_item_ex2);
				supermarketPriceBtnLayout.setSelected(false);
				supermarketLowPriceBtnLayout.setSelected(false);
				macauTwentyGoodsBtnLayout.setSelected(false);
				specializedPriceBtnLayout.setSelected(false);
				shoppingcartBtnLayout.setSelected(false);
				twentyDropBtnLayout.setSelected(false);
				selectItem(6);
				break;
			case R.id.twenty_drop_BtnLayout:
				newContent = new twentyDropFragment();
				headTitle = getResources().getString(R.string.menu_item_twenty_drop);
				supermarketPriceBtnLayout.setSelected(false);
				supermarketLowPriceBtnLayout.setSelected(false);
				macauTwentyGoodsBtnLayout.setSelected(false);
				specializedPriceBtnLayout.setSelected(false);
				shoppingcartBtnLayout.setSelected(false);
				twentyDropBtnLayout.setSelected(true);
				selectItem(5);
				break;
			// Cart and index leave newContent null, so no fragment switch happens and the menu
			// highlight stays as it was.
			case R.id.shoppingcart_BtnLayout:
				Intent cartIntent = new Intent(getActivity(),
						CartActivity.class);
				startActivity(cartIntent);
				break;
			case R.id.supermarket_index_BtnLayout:
				// getActivity() still returns the finishing activity here, because finish() only
				// schedules the close. That lets the next line build and start the welcome intent
				// from it.
				getActivity().finish();
				Intent welcomeIntent = new Intent(getActivity(),
						WelcomeActivity.class);
				startActivity(welcomeIntent);
				break;
		}

		// showHeadShare is false in every case above, so the plain share icon is always hidden by
		// a switch from this menu.
		if (newContent != null) {
			// 切换fragment
			switchFragment(newContent, headTitle, showHeadCart,
					showHeadShare,showHeadShare5dip);
		}

	}

	/**
	 * Returns quietly when the fragment is detached. Otherwise it writes ShareFrag first, then the
	 * three header flags, and last calls switchContent. So the host holds the new share code and
	 * header state before the new fragment is installed.
	 */
	private void switchFragment(Fragment fragment, String headTitle,
			boolean showHeadCart, boolean showHeadShare,boolean showHeadShare5dip) {

		if (getActivity() == null)
			return;
		MainActivity mainAct = (MainActivity) getActivity();
		mainAct.ShareFrag = shareFragLeftSliding;
		mainAct.showHeadCart(showHeadCart);
		mainAct.showHeadShare(showHeadShare);
		mainAct.showHeadShare5dip(showHeadShare5dip);
		mainAct.switchContent(fragment, headTitle);
	}

	/**
	 * Resets every icon to its normal drawable, and every title except mTitle0 to the unselected
	 * colour, then highlights the one entry for position. leftmenubgll is not reset. Position 0,
	 * and any value outside 0 to 10, keep the previous background. Positions 7, 9 and 10 change
	 * only that background and light no icon or title.
	 */
	public void selectItem(int position) {
		mImage0.setBackgroundResource(R.drawable.mimage0);
		mImage1.setBackgroundResource(R.drawable.mimage1);
		mImage2.setBackgroundResource(R.drawable.mimage2);
		mImage3.setBackgroundResource(R.drawable.mimage3);
		mImage4.setBackgroundResource(R.drawable.mimage4);
		mImage6.setBackgroundResource(R.drawable.mimage6);
		mImageex2.setBackgroundResource(R.drawable.mimageex1);
		mImageex3.setBackgroundResource(R.drawable.mimage5);

		mTitle1.setTextColor(getResources().getColor(R.color.menu_title_unselect));
		mTitle2.setTextColor(getResources().getColor(
				R.color.menu_title_unselect));
		mTitle3.setTextColor(getResources().getColor(
				R.color.menu_title_unselect));
		mTitle4.setTextColor(getResources().getColor(
				R.color.menu_title_unselect));
		mTitle6.setTextColor(getResources().getColor(
				R.color.menu_title_unselect));
		mTitleex2.setTextColor(getResources().getColor(
				R.color.menu_title_unselect));
		mTitleex3.setTextColor(getResources().getColor(
				R.color.menu_title_unselect));

		// Example: selectItem(5) first resets all icons, then sets background leftmitembbgex3,
		// shows mImageex3 as mimage55 and colours mTitleex3 selected. Every other title stays
		// unselected.
		switch (position) {

			case 0:

				// Case 0 never touches leftmenubgll. mTitle0 keeps the selected colour after later
				// calls, because the reset above skips it.
				mImage0.setBackgroundResource(R.drawable.mimage00);
				mTitle0.setTextColor(getResources().getColor(
						R.color.menu_title_selected));
				break;
			case 1:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg1);
				mImage1.setBackgroundResource(R.drawable.mimage11);
				mTitle1.setTextColor(getResources().getColor(
						R.color.menu_title_selected));
				break;
			case 2:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg2);
				mImage2.setBackgroundResource(R.drawable.mimage22);
				mTitle2.setTextColor(getResources().getColor(
						R.color.menu_title_selected));
				break;
			case 3:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg4);
				mImage4.setBackgroundResource(R.drawable.mimage44);
				mTitle4.setTextColor(getResources().getColor(
						R.color.menu_title_selected));
				break;
			case 4:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg3);
				mImage3.setBackgroundResource(R.drawable.mimage33);
				mTitle3.setTextColor(getResources().getColor(
						R.color.menu_title_selected));
				break;
			case 5:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbgex3);
				mImageex3.setBackgroundResource(R.drawable.mimage55);
				mTitleex3.setTextColor(getResources().getColor(R.color.menu_title_selected));
				break;
			case 6:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbgex2);
				mImageex2.setBackgroundResource(R.drawable.mimageex2);
				mTitleex2.setTextColor(getResources().getColor(R.color.menu_title_selected));
				break;
			case 7:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbgex1);
				break;
			case 8:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg6);
				mImage6.setBackgroundResource(R.drawable.mimage66);
				mTitle6.setTextColor(getResources().getColor(
						R.color.menu_title_selected));
				break;
			case 9:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg5);
				break;


			case 10:
				leftmenubgll.setBackgroundResource(R.drawable.leftmitembbg7);
				break;

			// After the reset, an unmatched position leaves every icon and title (except mTitle0)
			// unselected, with leftmenubgll unchanged.
			default:
				break;
		}
	}

	/**
	 * Static, so it is shared by every instance of this menu and survives a fragment being
	 * recreated. onCreateView only ever changes it from false to true.
	 */
	private static boolean update_tip;

}
