package com.talmetec.ui.fcm;

import okhttp3.OkHttpClient;

public class PushClient {

    /** Points ServerUtilities' asynchronous posts at client. */
    public static void use(OkHttpClient client) {
        ServerUtilities.client = client;
    }
}
