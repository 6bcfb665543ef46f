/*
 * Shows the page named by the "link" argument in an embedded WebView, and its reselect button
 * makes MainActivity switch back to SpecializeMainFragment.
 */
package com.evmevik.macauprice.specializedprice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.MainActivity;

public class SpecializeStaticContentFragment extends Fragment implements
		View.OnClickListener {
	private WebView browser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.specialized_static_content,
				container, false);
		browser = (WebView) v.findViewById(R.id.webView);
		final View reselectbn = v.findViewById(R.id.reselectbn);
		reselectbn.setOnClickListener(this);

		Bundle data = getArguments();
		// The fragment must be created with arguments holding "link"; with no arguments, getString
		// is called on null and throws.
		String link = data.getString("link");

		disableLeftSwipe();

		// Runs after the views are bound, because browseTo uses the browser field set above.
		browseTo(link);
		return v;
	}

	private void disableLeftSwipe() {
	}

	private void browseTo(String site) {

		browser.loadUrl(site);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reselectbn:
			// A click can arrive after the fragment is detached, when the activity cast and
			// getString would fail.
			if (getActivity() == null)
				return;
			Fragment newFragment = new SpecializeMainFragment();
			((MainActivity) getActivity()).switchContent(newFragment,
					getString(R.string.menu_item4));
			break;

		default:
			break;
		}
	}

	public void onStop() {
		super.onStop();

	}
}
