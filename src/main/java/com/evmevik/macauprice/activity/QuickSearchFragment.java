/*
 * Quick search entry screen with two choices: the QR code view opens QRCodeMainActivity and the
 * text code view opens QRTextSearchMainActivity. onCreateView registers this fragment as the click
 * listener on those two views only.
 */
package com.evmevik.macauprice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.ui.R;
import com.evmevik.macauprice.quicksearch.QRCodeMainActivity;
import com.evmevik.macauprice.quicksearch.QRTextSearchMainActivity;

/**
 * 快速查询 相关的 Fragment ,样式布局样式见：quicksearch_alyout.xml
 * 
 */
public class QuickSearchFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.quicksearch_alyout, container, false);


		View qrcodeView = view.findViewById(R.id.qrcode);
		View textcodeView = view.findViewById(R.id.textcode);


		qrcodeView.setOnClickListener(this);
		textcodeView.setOnClickListener(this);


		return view;
	}



	public void onClick(View v) {

		switch (v.getId()) {

		// No view in this fragment's layout is given this listener for ivTitleBtnLeft, so this
		// case runs only if that button is wired to it.
		case R.id.ivTitleBtnLeft:
			startActivity(new Intent(getActivity(), WelcomeActivity.class));
			break;

		case R.id.qrcode:

			startActivity(new Intent(getActivity(), QRCodeMainActivity.class));

			break;
		case R.id.textcode:

			startActivity(new Intent(getActivity(), QRTextSearchMainActivity.class));

			break;

		default:

			break;
		}
	}

}
