/*
 * Shows a title-less language picker where each of three buttons stores a language code under the
 * "language" preference, sets result 1 and closes the screen. The back key is swallowed, so the
 * picker can only be left through a button.
 */
package com.talmetec.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.talmetec.ui.util.PreferencesUtils;

public class LanguageActivity extends Activity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.language);

		View cntnButton = findViewById(R.id.cntn);
		View enbnButton = findViewById(R.id.enbn);
		View ptbnButton = findViewById(R.id.ptbn);

		cntnButton.setOnClickListener(this);

		enbnButton.setOnClickListener(this);
		ptbnButton.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The default of 1 is what cntn stores. An unrecognized view also stores 1, though it
		// reports result 0.
		int language=1;
		if (id == R.id.cntn) {

			setResult(1);
		} else if (id == R.id.enbn) {
			language=3;
			setResult(1);
		}else if (id == R.id.ptbn){
			language=2;
			setResult(1);
		} else {
			setResult(0);
		}
		PreferencesUtils.putInt("language", language);
		finish();
	}

	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
       switch (keyCode) {
          // Returning true consumes the back press, so it never reaches the default handler.
          case KeyEvent.KEYCODE_BACK:
             return true;
       }
       return super.onKeyDown(keyCode, event);
    }
}
