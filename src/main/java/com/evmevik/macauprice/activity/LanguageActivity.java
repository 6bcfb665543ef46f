/*
 * Offers a choice among Chinese, Portuguese and English, stores it as the integer preference
 * "language" and closes; each of the three buttons sets RESULT_FIRST_USER. The back key is
 * swallowed, so it cannot close this screen.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.talmetec.ui.R;
import com.evmevik.macauprice.util.PreferencesUtils;

public class LanguageActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.language);

		View cntn = findViewById(R.id.cntn);
		View enbn = findViewById(R.id.enbn);
		View ptbn = findViewById(R.id.ptbn);

		cntn.setOnClickListener(this);
		enbn.setOnClickListener(this);
		ptbn.setOnClickListener(this);
	}

	@Override
	public void onClick(View paramView) {
		
		// The codes follow the ones other screens test SysLanguage against: 1 for Chinese, 2 for
		// Portuguese and 3 for English.
		int language = 1;
		
		switch (paramView.getId()) {
		case R.id.cntn:
			language = 1;
			setResult(RESULT_FIRST_USER); 
			break;
		case R.id.enbn:
			language = 3;
			setResult(RESULT_FIRST_USER); 
			break;
		case R.id.ptbn:
			language = 2;
			setResult(RESULT_FIRST_USER); 
			break;
		default:
			setResult(RESULT_CANCELED);
			break;
		}

		// Saved before finish, whichever branch ran.
		PreferencesUtils.putInt("language", language);

		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning true consumes the back key so it does not close the screen; all other keys
			// get the default handling.
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
