/*
 * Detail screen for one government-site entry, filled from intent extras: title, description, icon
 * URL, link URL and package name. The icon URL is loaded into both the small and the big image
 * through the shared Volley ImageLoader. Tapping the link area launches the installed app for the
 * package if there is one. Otherwise it opens OtherStationBrowerActivity with the URL and title,
 * which passes the URL on to a browser.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talmetec.ui.R;
import com.evmevik.macauprice.images.ImageCacheManager;

/**
 * 政府网站详情 相关的 Activity ,样式布局样式见：other_station_listitem_detail.xml
 * 
 */
public class OtherStationDetailActivity extends Activity implements View.OnClickListener {

	private NetworkImageView smallphoto;
	private NetworkImageView bigphotoIV;

	private String imageUrl;
	private String browerurl;
	private String packagename;
	private String statitle;
	private String bigimageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_station_listitem_detail);
		smallphoto = (NetworkImageView) findViewById(R.id.photoIV);
		bigphotoIV = (NetworkImageView) findViewById(R.id.bigphotoIV);

		TextView title = (TextView) findViewById(R.id.otherstationtitle);
		TextView detailtitle = (TextView) findViewById(R.id.detaildecription);
		View openLinkView = findViewById(R.id.backselectareall);

		Intent intent = this.getIntent();

		Bundle bundle = intent.getExtras();
		// 获取值
		statitle = bundle.getString("stationtitle");
		title.setText(statitle);
		detailtitle.setText(bundle.getString("appdescription"));
		imageUrl = bundle.getString("iconurl");
		browerurl = bundle.getString("browerurl");
		packagename = bundle.getString("packagename");
		Log.i("test", "got  packagename:" + packagename);
		smallphoto.setImageUrl(imageUrl, ImageCacheManager.getInstance().getImageLoader());
		// The big image uses the same icon URL as the small one; bigimageUrl is never assigned.
		bigphotoIV.setImageUrl(imageUrl, ImageCacheManager.getInstance().getImageLoader());

		ImageButton back = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
		// 返回图标
		back.setOnClickListener(this);
		// 打开链接
		openLinkView.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivTitleBtnLeft:
			finish();
			break;

		case R.id.backselectareall:
			Bundle browserBundle = new Bundle();

			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity, so the browser path is the fallback.
			Intent intent = getPackageManager().getLaunchIntentForPackage(packagename);
			if (intent != null) {
				startActivity(intent);
			} else {
				browserBundle.putString("browerurl", browerurl);
				browserBundle.putString("statitle", statitle);

				Intent browserIntent = new Intent(this, OtherStationBrowerActivity.class);
				browserIntent.putExtras(browserBundle);
				startActivity(browserIntent);
			}
			break;
		default:

			break;
		}
	}

}
