/*
 * Hosts the main screen: a title bar, a content frame and a left menu frame. onCreate puts
 * AreaSelectFragment in the content frame and LeftSlidingMenuFragment in the left frame, then
 * reads the "show" extra to pick the content through switchView. switchContent swaps the content
 * and its title, and records it in mContent so the back key can tell whether area selection is on
 * screen. The static cartMap and cartcounttv are shared: initView loads saved favorites into
 * cartMap, and the badge shows its size, refreshed again in onResume. Back or search from area
 * selection asks before closing; from any other screen it returns to area selection.
 */
package com.evmevik.macauprice.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.lowestprices.LowestPricesMainFragment;
import com.evmevik.macauprice.macautwentygoods.TwentyGoodsMainFragment;
import com.evmevik.macauprice.otherstation.OtherStationMainFragment;
import com.evmevik.macauprice.settings.SettingsFragment;
import com.evmevik.macauprice.smspush.ServerUtilities;
import com.evmevik.macauprice.specializedprice.SpecializeMainFragment;
import com.evmevik.macauprice.supermarketallprice.AreaSelectFragment;
import com.evmevik.macauprice.supermarketallprice.LeftSlidingMenuFragment;
import com.evmevik.macauprice.twentydrop.twentyDropFragment;
import com.evmevik.macauprice.util.AppUtil;
import com.evmevik.macauprice.util.ITAnalytics;
import com.google.android.gcm.GCMRegistrar;
import com.tech.IT.ITSettingHelper;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Kept as a plain Fragment, but onKeyDown casts it to LeftSlidingMenuFragment to highlight
     * menu item 1 again.
     */
    private Fragment leftFrag;

    // 标题的各个控件
    private ImageButton ivTitleBtnLeft;
    private TextView ivTitleName;
    private ImageButton ivTitleBtnRight;
    private ImageButton ivTitleBtnRightShare;

    /**
     * Overwritten in onCreate by the "show" extra, and its value picks the case in switchView.
     */
    public int FirstShow = 1;
    public int ShareFrag = 0;
    /**
     * Static badge view, bound in initView, holding the size of cartMap; showHeadCart hides and
     * shows it together with the cart button.
     */
    public static TextView cartcounttv;

    /**
     * Static and replaced in initView by the favorites from ITSettingHelper, so only its size
     * reaches the screen, through cartcounttv.
     */
    public static Map<String, String> cartMap = new HashMap<String, String>();

    // Contains the fragment to be shown currently
    private Fragment mContent;

    /**
     * The fragment transactions are committed before setContentView. commit only schedules them,
     * so the container views from activity_main exist by the time they run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLeftRightSlidingMenu();
        setContentView(R.layout.activity_main);
        initView();
        ITAnalytics.getInstance().SetTrack("S10", "SupermarketMain");

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // A missing "show" key reads as 0, which switchView ignores, so area selection stays as
        // the content.
        FirstShow = bundle.getInt("show");

        // Values 1 and any value without a case leave the AreaSelectFragment installed by
        // initLeftRightSlidingMenu.
        switchView(FirstShow);

    }

    private void initView() {
        ivTitleBtnLeft = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
        ivTitleBtnLeft.setOnClickListener(this);
        ivTitleBtnRight = (ImageButton) findViewById(R.id.ivTitleBtnRight);
        ivTitleBtnRight.setOnClickListener(this);
        ivTitleBtnRightShare = (ImageButton) findViewById(R.id.ivTitleBtnRightshare);
        ivTitleBtnRightShare.setOnClickListener(this);
        ivTitleName = (TextView) findViewById(R.id.ivTitleName);
        cartcounttv = (TextView) findViewById(R.id.cartcounttv);
        // The badge starts at the number of entries in the saved favorites map.
        cartMap = ITSettingHelper.getFavorite(MainActivity.this);
        cartcounttv.setText(String.valueOf(cartMap.size()));
    }

    /**
     * On a new instance mContent is still null, so area selection is always the first content
     * shown.
     */
    private void initLeftRightSlidingMenu() {
        // set the Above View
        // 设置左、右滑动菜单
        if (mContent == null) {
            mContent = new AreaSelectFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

        // set the Left View
        FragmentTransaction fragmentTransactionSlidingMenu = getSupportFragmentManager().beginTransaction();
        leftFrag = new LeftSlidingMenuFragment();
        fragmentTransactionSlidingMenu.replace(R.id.main_left_fragment, leftFrag);
        fragmentTransactionSlidingMenu.commit();

    }


    /**
     * The left title button is registered in initView but has no case here, so its clicks do
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivTitleBtnRight:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.ivTitleBtnRightshare:
                AppUtil.showShare(this);

            default:
                break;
        }
    }

    /**
     * Maps a menu number to a content fragment and its title string. For example, 3 shows
     * SpecializeMainFragment under menu_item4 with the cart hidden.
     */
    private void switchView(int sliding_menu_num) {
        switch (sliding_menu_num) {

            case 1:

                break;

            case 2:
                // Only this case shows the share button, and it does not call showHeadCart, so the
                // cart stays as it was.
                showHeadShare(true);
                Fragment priceFragment = new LowestPricesMainFragment();
                this.switchContent(priceFragment, getResources().getString(R.string.menu_item2)); // 最低价格查询
                break;
            case 6:

                showHeadCart(false);
                Fragment fragment = new com.evmevik.macauprice.quicksearch.QuickSearchFragment();
                this.switchContent(fragment, getResources().getString(R.string.menu_item_ex2)); // 快速查询

                break;
            case 7:

                showHeadCart(false);
                Fragment otherStationFragment = new OtherStationMainFragment();
                this.switchContent(otherStationFragment, getResources().getString(R.string.menu_item_ex1)); // 澳门政府网站

                break;

            case 5:

                showHeadCart(false);
                twentyDropFragment twentyDrop = new twentyDropFragment();
                this.switchContent(twentyDrop, getResources().getString(R.string.menu_item_twenty_drop)); // 二十元（五）系列

                break;

            case 4:

                showHeadCart(false);
                TwentyGoodsMainFragment twentyGoods = new TwentyGoodsMainFragment();
                this.switchContent(twentyGoods, getResources().getString(R.string.menu_item_fifty_percent)); // 五折（五）系列

                break;

            case 3:

                showHeadCart(false);
                Fragment fragmentSpec = new SpecializeMainFragment();
                this.switchContent(fragmentSpec, getResources().getString(R.string.menu_item4)); // 特价
                break;

            case 9:

                showHeadCart(false);
                SettingsFragment settingsFragment = new SettingsFragment();
                this.switchContent(settingsFragment, getResources().getString(R.string.menu_item_set)); // 设置
                break;

            default:

                break;
        }

    }

    public void showHeadShare5dip(boolean setting) {

    }

    /**
     * GONE also removes the space, so the title bar closes the gap; the cart button and its count
     * always change together.
     */
    public void showHeadCart(boolean setting) {
        if (setting) {
            ivTitleBtnRight.setVisibility(View.VISIBLE);
            cartcounttv.setVisibility(View.VISIBLE);
        } else {
            ivTitleBtnRight.setVisibility(View.GONE);
            cartcounttv.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the share button's space, so the title layout does not shift when it is
     * hidden.
     */
    public void showHeadShare(boolean setting) {
        if (setting) {
            ivTitleBtnRightShare.setVisibility(View.VISIBLE);
        } else {
            ivTitleBtnRightShare.setVisibility(View.INVISIBLE);
        }
    }

    public void switchContent(Fragment fragment, String title) {
        // Language 1 gets a 20sp title; language 2 and all other values get 16sp.
        if (SysApplication.SysLanguage == 1) {
            ivTitleName.setTextSize(20);
        } else if (SysApplication.SysLanguage == 2) {
            ivTitleName.setTextSize(16);
        } else {
            ivTitleName.setTextSize(16);
        }
        ivTitleName.setText(title);

        // Stored so onKeyDown can test which fragment is current. The replace is not added to a
        // back stack, so the back key is handled only by onKeyDown.
        mContent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Same as the two-argument form, but the title text size is left as it is and update is never
     * read.
     */
    public void switchContent(Fragment fragment, String title, int update) {
        ivTitleName.setText(title);
        mContent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

    }

    /**
     * The count is read again each time the activity returns, so changes made to the shared
     * cartMap while another screen was on top show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        SysApplication sysAPP = (SysApplication) getApplication();
        sysAPP.setSyslanguage();

        cartcounttv.setText(String.valueOf(cartMap.size()));
    }

    /**
     * Returns true for back and search so the default handling, which would close the activity,
     * does not run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
            // Only on the area selection screen does back lead to the exit prompt; any other
            // screen first returns there.
            if (mContent instanceof AreaSelectFragment) {
                openDialog(getString(R.string.hint_text), getString(R.string.comfirt_info_text));
            } else {
                ivTitleName.setText(getResources().getString(R.string.menu_item1));
                mContent = new AreaSelectFragment();
                switchContent(mContent, getResources().getString(R.string.menu_item1));
                ((LeftSlidingMenuFragment) leftFrag).selectItem(1);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a dialog from the exitdialog layout. OK closes this activity and then dismisses the
     * dialog, while cancel only dismisses it.
     */
    private void openDialog(String title, String content) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitdialog);

        TextView commontitle = (TextView) dialog.findViewById(R.id.commontitle);
        TextView commonmessage = (TextView) dialog.findViewById(R.id.commonmessage);
        // Concatenating with "" turns a null argument into the text "null" rather than passing
        // null to setText.
        commontitle.setText("" + title);
        commonmessage.setText("" + content);
        Button ok = (Button) dialog.findViewById(R.id.dialogok);
        Button cancel = (Button) dialog.findViewById(R.id.dialogcancel);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.finish();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Holds the server registration task while it runs; onPostExecute sets it back to null.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Checks the device and manifest for GCM support. With no registration id it asks GCM to
     * register. With an id the server does not yet know, it posts that id to the server on a
     * background thread. Otherwise it only logs.
     */
    private void checkGcmRegistrar() {
        checkNotNull("http://api.pricewatch.example/api/GCM", "SERVER_URL");
        checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);

        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);

        final String regId = GCMRegistrar.getRegistrationId(this);
        // An empty registration id means the device has not registered with GCM yet.
        if (regId.equals("")) {
            // Automatically registers application on startup.
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                System.out.println("jeven push already registered");
                // Skips registration.
            } else {
                // Try to register again, but not on the UI thread.
                final Context context = this;
                // ServerUtilities.register does network work, which Android does not allow on the
                // main thread, so it runs in doInBackground.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        ServerUtilities.register(context, regId);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        }
    }

    /**
     * Only prints a message when the reference is null; it does not throw, so the caller carries
     * on.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            System.out.println("Please set the %1$s constant and recompile the app");
        }
    }

}
