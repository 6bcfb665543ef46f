/*
 * Shows the document named by the "link" extra in a WebView, by loading an embedded online viewer
 * page that receives the link as a URL-encoded parameter.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.talmetec.ui.R;

public class StaticPage extends Activity implements OnClickListener {

	public WebView main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.static_page);

		main = (WebView) findViewById(R.id.main);

		Intent intent = getIntent();

		String link = intent.getStringExtra("link");
		// Encoding keeps the link's own query characters from breaking the viewer URL.
		String url = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(link);

		main.loadUrl(url);

	}

	@Override
	public void onClick(View v) {
	}
}
