/*
 * Declares an activity that adds no behavior beyond Activity's own.
 */
package com.talmetec.ui;

import android.app.Activity;

public class AgreementActivity extends Activity {
}
