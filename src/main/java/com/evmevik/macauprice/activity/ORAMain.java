/*
 * Activity whose only override, onActivityResult, ignores every result.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;
import android.content.Intent;

public class ORAMain extends Activity {
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}



}
