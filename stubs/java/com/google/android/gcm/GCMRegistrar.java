// Stand-in for the GCM client library, whose messages come from Google's servers: whether the
// app's push server holds this device, as kept in the library's own settings file.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    public static boolean isRegisteredOnServer(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
                .getBoolean("onServer", false);
    }
}
