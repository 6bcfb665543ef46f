/*
 * Shows one of four informational HTML pages (features, about us, contact, complaints) inside a
 * TextView. init_url turns the itdc_type extra and SysApplication.SysLanguage into a page URL and
 * a title; onCreate then shows a spinner and calls download. The response has its style block cut
 * before Html.fromHtml renders it with links enabled. Inline images are never fetched: imgGetter
 * matches each image path against known names and substitutes bundled drawables.
 */
package com.evmevik.macauprice.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class Settings_Features_ItdcActivity extends Activity implements
		View.OnClickListener {
	private View pbProgress, itdc_goback_Layout;
	private TextView contentTv, abtus_title;
	private final String FunctionCN_URL = "http://api02.consumer.gov.mo/property/html/function_cn.html",
			FunctionPT_URL = "http://api02.consumer.gov.mo/property/html/function_pt.html",
			FunctionEN_URL = "http://api02.consumer.gov.mo/property/html/function_en.html";
			private final String ContactCN_URL = "http://api02.consumer.gov.mo/property/html/contact_cn.html",
			ContactPT_URL = "http://api02.consumer.gov.mo/property/html/contact_pt.html",
			ContactEN_URL = "http://api02.consumer.gov.mo/property/html/contact_en.html";
			private final String ComplaintCN_URL = "http://api02.consumer.gov.mo/property/html/complaint_cn.html",
			ComplaintPT_URL = "http://api02.consumer.gov.mo/property/html/complaint_pt.html",
			ComplaintEN_URL = "http://api02.consumer.gov.mo/property/html/complaint_en.html";
			private final String introductionCN_URL = "http://api02.consumer.gov.mo/property/html/aboutus_cn.html",
			introductionPT_URL = "http://api02.consumer.gov.mo/property/html/aboutus_pt.html",
			introductionEN_URL = "http://api02.consumer.gov.mo/property/html/aboutus_en.html";
	
	
	
	/**
	 * Default page, used when itdc_type matches no case in init_url.
	 */
	private String url = FunctionCN_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_features_itdc);

		itdc_goback_Layout = findViewById(R.id.settings_gobackbn);
		itdc_goback_Layout.setOnClickListener(this);
		pbProgress = findViewById(R.id.set_ftr_progress);

		contentTv = (TextView) findViewById(R.id.set_ftr_contonttv);
		abtus_title = (TextView) findViewById(R.id.set_ftr_title);
		contentTv.setGravity(Gravity.CENTER_VERTICAL);

		init_url();
		pbProgress.setVisibility(View.VISIBLE);
		download(url);
	}

	private void init_url() {
		Bundle b = getIntent().getExtras();
		// The extras must contain itdc_type, because a switch on a null String throws
		// NullPointerException.
		String itdc_type = b.getString("itdc_type");
		int type = -1;
		switch (itdc_type) {
		case "feature":
			type = 0;
			break;
		case "association":
			type = 1;
			break;
		case "contactus":
			type = 2;
			break;
		case "complaints":
			type = 3;
			break;
		}

		// Language 1 selects the Chinese page, 2 the Portuguese one, and any other value English;
		// type 1 ("association") maps to the about-us pages.
		switch (type) {
		case 0:// 功能
			if (SysApplication.SysLanguage == 1) {
				url = FunctionCN_URL;
			} else if (SysApplication.SysLanguage == 2) {
				url = FunctionPT_URL;
			} else {
				url = FunctionEN_URL;
			}
			abtus_title.setText(R.string.Functions_text);
			break;
		case 1:// 关于我们
			if (SysApplication.SysLanguage == 1) {
				url = introductionCN_URL;
			} else if (SysApplication.SysLanguage == 2) {
				url = introductionPT_URL;
			} else {
				url = introductionEN_URL;
			}
			abtus_title.setText(R.string.About_us_text);
			break;
		case 2:// 联系我们
			if (SysApplication.SysLanguage == 1) {
				url = ContactCN_URL;
			} else if (SysApplication.SysLanguage == 2) {
				url = ContactPT_URL;
			} else {
				url = ContactEN_URL;
			}
			abtus_title.setText(R.string.Contact_us_text);
			break;

		case 3:// 在线投诉
			if (SysApplication.SysLanguage == 1) {
				url = ComplaintCN_URL;
			} else if (SysApplication.SysLanguage == 2) {
				url = ComplaintPT_URL;
			} else {
				url = ComplaintEN_URL;
			}
			abtus_title.setText(R.string.Online_Complaint_text);
			break;
		}
	}

	Html.ImageGetter imgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {

			// The built path is only matched against names below. For example, source
			// ./img/wcm.png contributes /img/wcm.png, which contains wcm and so maps to
			// R.drawable.wcm.
			String imgHtml = "http://api02.consumer.gov.mo/property/html"
					+ source.substring(1, source.length());
			Drawable drawable = null;
			try {
				// Names are tested in this order: c_outside, then wcm or datacm, then cps_button.
				// A path that matches none of them returns a null drawable.
				if (imgHtml.contains("c_outside")) {
					drawable = getResources()
							.getDrawable(R.drawable.cc_outside);
				} else if (imgHtml.contains("wcm") || imgHtml.contains("datacm")) {
					drawable = getResources().getDrawable(R.drawable.wcm);
				} else if (imgHtml.contains("cps_button")) {
					drawable = getResources().getDrawable(R.drawable.cps_button);
				}
			} catch (Exception e) {
				String message = e.getMessage();
				System.out.println(message);
				e.printStackTrace();
				return null;
			}
			// cps_button keeps its intrinsic size, while the other known images are drawn at two
			// thirds, so 90x60 becomes 60x40. Bounds must be set here because a Drawable's default
			// bounds are empty.
			if (imgHtml.contains("cps_button")) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			} else if (imgHtml.contains("c_outside") || imgHtml.contains("wcm") || imgHtml.contains("datacm")) {
				drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.5),
						(int) (drawable.getIntrinsicHeight() / 1.5));
			}
			return drawable;
		}
	};

	public void download(String url) {
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {

				// Only the first <style> and the first </style> are found, and the cut runs from
				// the opening tag up to but not including the closing one: x<style>p{}</style>y
				// becomes x</style>y. If either tag is missing, the page is left whole.
				int startStr = result.indexOf("<style>");
				int endStr = result.indexOf("</style>");
				String a = result, b = "";

				// 去掉<style>样式部分
				if (startStr != -1 && endStr != -1) {
					a = result.substring(0, startStr);
					b = result.substring(endStr, result.length());
				}
				result = a + b;

				pbProgress.setVisibility(View.GONE);
				// Text and scroll position are reset before the new page is set, so the content
				// starts at the top.
				contentTv.setText("");
				contentTv.moveCursorToVisibleOffset();
				contentTv.setScrollY(0);
				// LinkMovementMethod makes the anchor links in the rendered HTML tappable.
				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				contentTv.setText(Html.fromHtml(result, imgGetter, null));
			}

			@Override
			public void onFailure(Throwable t) {

				// On failure the spinner is hidden and a network-error toast is shown; no content
				// is rendered.
				pbProgress.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						getString(R.string.neterror),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.settings_gobackbn) {
			finish();
		}
	}
}
