/*
 * Opens the URL from the launching intent's "browerurl" extra in whichever app handles
 * ACTION_VIEW. It then finishes itself as soon as it resumes.
 */
package com.talmetec.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class OtherStationBrowerActivity extends Activity implements
		View.OnClickListener {
	private String browerurl;
	private String stationtitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_station_brower);

		findViewById(R.id.ivTitleBtnLeft).setOnClickListener(this);

		// Assumes the caller supplied extras and a "browerurl" value.
		Bundle bdl = getIntent().getExtras();
		browerurl = bdl.getString("browerurl");
		stationtitle = bdl.getString("statitle");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(browerurl);
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this finishes on its first resume rather than waiting
		// for the user to return.
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.ivTitleBtnLeft ) {
			finish();
		}
	}
}
