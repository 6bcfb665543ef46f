/*
 * Declares an empty Activity with no layout or behaviour of its own.
 */
package com.evmevik.macauprice.activity;

import android.app.Activity;

public class AgreementActivity extends Activity{
}
