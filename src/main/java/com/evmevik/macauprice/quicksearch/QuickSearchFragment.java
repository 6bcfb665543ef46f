/*
 * Shows the quick search menu, where one view opens the QR code search screen and the other opens
 * the text search screen. The fragment handles the clicks on both views itself and starts the
 * chosen activity.
 */
package com.evmevik.macauprice.quicksearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.ui.R;
import com.evmevik.macauprice.activity.WelcomeActivity;

public class QuickSearchFragment extends Fragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = inflater.inflate(R.layout.quicksearch_alyout, container, false);
		View qrBtn  = mView.findViewById(R.id.qrcode);
		View textBtn  = mView.findViewById(R.id.textcode);
		qrBtn.setOnClickListener(this);
		textBtn.setOnClickListener(this);
		
		return  mView;
	}

	@Override
	public void onClick(View v) {
		// Picks the activity to start by the clicked view's id. In this fragment only the qrcode
		// and textcode views get this listener.
		switch (v.getId()) {
		case R.id.ivTitleBtnLeft:
			startActivity(new Intent(getActivity(), WelcomeActivity.class));
			break;
		case R.id.qrcode:
			startActivity(new Intent(getActivity(), QRCodeMainActivity.class));
			break;
		case R.id.textcode:
			startActivity(new Intent(getActivity(), QRTextSearchMainActivity.class));
			break;
		}
	}

}
