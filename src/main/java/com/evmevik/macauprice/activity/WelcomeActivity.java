/*
 * Acts as a menu screen shown before MainActivity. An instance started only to bring the existing
 * task forward closes at once. Otherwise the screen wires the home button and six menu buttons,
 * starts BgService, and resets the database tables through SysDBHelper. A menu click closes this
 * screen and opens MainActivity with a "show" number for the chosen button. setAPKLanguage applies
 * the language stored in preferences and then refreshes the menu labels through reSetText.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.service.BgService;
import com.evmevik.macauprice.util.PreferencesUtils;
import com.evmevik.macauprize.db.SysDBHelper;

import java.io.IOException;
import java.util.Locale;

public class WelcomeActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning before setContentView means none of the setup, service start or table reset
        // below runs again for such an instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 ) {
            // The task is already running: just close this instance
            finish();
            return;
        }

        setContentView(R.layout.welcome);
        findViewById(R.id.home_btn).setOnClickListener(this);

        View lbutton1 = findViewById(R.id.lbutton1);
        View lbutton2 = findViewById(R.id.lbutton2);
        View lbutton4 = findViewById(R.id.lbutton4);
        View rbutton1 = findViewById(R.id.rbutton1);
        View rbutton3 = findViewById(R.id.rbutton3);
        View rbutton4 = findViewById(R.id.rbutton4);

        lbutton1.setOnClickListener(this);
        lbutton2.setOnClickListener(this);
        lbutton4.setOnClickListener(this);
        rbutton1.setOnClickListener(this);
        rbutton3.setOnClickListener(this);
        rbutton4.setOnClickListener(this);

        // Started on each fresh creation; if the service is already running, Android only delivers
        // another start command to it.
        startService(new Intent(this, BgService.class));

// drop table
        try {
            // Runs on each fresh creation, and drop comes before create. Any exception from either
            // call is wrapped in an IOException only so it can be printed, so startup continues.
            SysDBHelper.getInstance().drop_all_table();
            SysDBHelper.getInstance().create_all_table();
        } catch (Exception e) {
            try {
                throw new IOException(e.toString());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }


    /**
     * Maps the stored language value to a locale: 1 to Taiwan Chinese, 2 to Portugal Portuguese, 3
     * to US English. Any other value keeps the current locale.
     */
    private void setAPKLanguage() {
        Configuration config = getResources().getConfiguration();

        //获取用户上次退出时记录的默认语言
        switch (PreferencesUtils.getInt("language")) {
            case 1:  //用户上次退出时使用的语言为中文，则此次使用中文
                config.locale = Locale.TAIWAN;
                break;
            case 2:  //用户上次退出时使用的语言为葡萄牙文，则此次使用葡萄牙文
                config.locale = new Locale("pt", "PT");
                break;
            case 3:  //用户上次退出时使用的语言为英文，则此次使用英文
                config.locale = Locale.US;
                break;
            default: //用户上次退出时使用的语言为系统默认语言，则此次使用系统默认语言
                break;
        }
        // Must come before reSetText so that getString there returns text for the new locale; the
        // application is then told to refresh its own language value.
        this.getBaseContext().getResources().updateConfiguration(config, null);
        ((SysApplication) getApplication()).setSyslanguage();
        reSetText();
    }

    /**
     * Reloads the six menu labels from resources and sizes them all by SysApplication.SysLanguage:
     * 19 for 1, 12 for 2, and 10 for any other value.
     */
    private void reSetText() {
        TextView ltext1 = (TextView) findViewById(R.id.ltext1);
        TextView ltext2 = (TextView) findViewById(R.id.ltext2);
        TextView rtext1 = (TextView) findViewById(R.id.rtext1);
        TextView rtext3 = (TextView) findViewById(R.id.rtext3);

        TextView rtext4 = (TextView) findViewById(R.id.rtext4);
        TextView ltext4 = (TextView) findViewById(R.id.ltext4);

        rtext3.setText(getString(R.string.menu_item_ex2));
        ltext1.setText(getString(R.string.menu_item1));
        ltext2.setText(getString(R.string.menu_item2));
        rtext1.setText(getString(R.string.menu_item4));

        ltext4.setText(getString(R.string.menu_item_fifty_percent));
        rtext4.setText(getString(R.string.menu_item_twenty_drop));
        if (SysApplication.SysLanguage == 1) {
            ltext1.setTextSize(19);
            ltext2.setTextSize(19);
            rtext1.setTextSize(19);
            rtext3.setTextSize(19);
            rtext4.setTextSize(19);
            ltext4.setTextSize(19);

        } else if (SysApplication.SysLanguage == 2) {
            ltext1.setTextSize(12);
            ltext2.setTextSize(12);
            rtext1.setTextSize(12);
            rtext3.setTextSize(12);
            rtext4.setTextSize(12);
            ltext4.setTextSize(12);
        } else {
            ltext1.setTextSize(10);
            ltext2.setTextSize(10);
            rtext1.setTextSize(10);
            rtext3.setTextSize(10);
            rtext4.setTextSize(10);
            ltext4.setTextSize(10);
        }
    }

    @Override
    public void onClick(View v) {
        // The home button only closes this screen and opens nothing.
        if (v.getId() == R.id.home_btn) {
            finish();
            return;
        }

        // finish only marks the screen to close; the rest of this method still runs and starts
        // MainActivity.
        finish();
        Bundle bund = new Bundle();
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and that
        // instance receives the new intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The right-hand buttons start MainActivity inside their cases and the left-hand ones at
        // the end; both paths send the same bundle. lbutton1, lbutton2 and lbutton4 give 1, 2 and
        // 4, while rbutton1, rbutton3 and rbutton4 give 3, 6 and 5.
        switch (v.getId()) {
            case R.id.lbutton1:
                bund.putInt("show", 1);
                break;
            case R.id.lbutton2:
                bund.putInt("show", 2);
                break;
            case R.id.lbutton4:
                bund.putInt("show", 4);
                break;
            case R.id.rbutton1:
                bund.putInt("show", 3);
                intent.putExtras(bund);
                startActivity(intent);
                return;
            case R.id.rbutton3:
                bund.putInt("show", 6);
                intent.putExtras(bund);
                startActivity(intent);
                return;
            case R.id.rbutton4:
                bund.putInt("show", 5);
                intent.putExtras(bund);
                startActivity(intent);
                return;
        }
        intent.putExtras(bund);
        startActivity(intent);
    }
}
