/*
 * Opens another installed app by package name and passes it two string extras. When that app
 * cannot be launched, it shows a long warning_not_install toast instead.
 */
package com.talmetec.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.talmetec.ui.R;

public class AppUtil {


    public static void gotoApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity, and that case leads to the toast.
        if (intent != null) {
            intent.putExtra("name", "Alex Sample");
            intent.putExtra("birthday", "1983-7-13");
            context.startActivity(intent);
        } else {
            Toast.makeText(context,context.getString(R.string.warning_not_install), Toast.LENGTH_LONG).show();
        }
    }

    public static void showShare(Context ctx) {

    }


}
