/*
 * Opens the "browerurl" extra in whatever app handles an ACTION_VIEW intent for it, then closes
 * itself. Because onResume calls finish, the activity ends on its first resume right after
 * onCreate, so its layout and back button are barely seen.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talmetec.ui.R;

/**
 * 打开apk网页item
 *
 */
public class OtherStationBrowerActivity extends Activity implements View.OnClickListener {

    private String browerurl;
    private String  stationtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_station_brower);

        android.widget.ImageButton back = (android.widget.ImageButton) findViewById(R.id.ivTitleBtnLeft);
        // 返回图标
        back.setOnClickListener(this);
        Intent intent = this.getIntent();

        Bundle bundle = intent.getExtras();
        // 获取值
        browerurl = bundle.getString("browerurl");
        // The title is read under the "statitle" key, which is the key OtherStationDetailActivity
        // uses when forwarding.
        stationtitle = bundle.getString("statitle");

        // An implicit VIEW intent lets the system pick the browser or app for the URL.
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(browerurl));
        startActivity(browserIntent);

    }


    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivTitleBtnLeft:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * Also runs when the user comes back from the browser, so returning never stops on this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        finish();
    }


}
