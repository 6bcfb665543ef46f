/*
 * Shows a web page in a WebView and turns two events into a save step: the page navigating to the
 * URL stored as "spa-action-save-ticket", or a tap on the exit button while the page is at
 * "spa-submit". Each save path asks for write-storage permission, runs MediaHelper.capture once
 * that permission is held, and then shows a dialog that finishes the activity. The is_save flag,
 * cleared in onCreate, keeps capture from running a second time in the same instance. Camera
 * permission is requested at start, and a denial closes the activity. File-chooser results for
 * request codes 5173 and 129 are handed to MyChromeClient's static callback.
 */
package com.evmevik.macauprice.SPA;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.util.DataManager;
import com.evmevik.macauprice.util.MediaHelper;
import com.evmevik.macauprice.util.MyChromeClient;

import java.io.File;


public class SPAMainActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult; SPAPromotionFragment declares the same two values.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;

    private WebView main;
    private Button exit_btn;
    /**
     * Becomes true once MediaHelper.capture has run in this instance; both save paths skip the
     * permission check and the capture while it is set.
     */
    private boolean is_save;


    /**
     * Public so that onActivityResult can read mCameraFilePath from the same client instance the
     * WebView uses.
     */
    public MyChromeClient myChromeClient ;
    private String screen_imagePath;


    /**
     * Results reach the page through MyChromeClient's static members, not through this instance,
     * so the pending callback is shared by every client instance.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only two request codes are handled; any other result is ignored. For this code, a
        // result that is not RESULT_OK with an intent ends the pending pick with nothing chosen.
        if (requestCode == 5173) {

            if (null != data && resultCode == RESULT_OK) {

                // getData may be null; the one-element array then holds null and is passed on as
                // it is.
                Uri result = data.getData();

                Uri[] results = new Uri[]{result};
                MyChromeClient.update(results);
            } else {
                MyChromeClient.valueCallbacks.onReceiveValue(new Uri[0]);
                MyChromeClient.valueCallbacks = null;
            }

        } else if (requestCode == 129) {
            // For code 129, any result other than RESULT_OK, cancel included, answers the callback
            // with an empty array and returns before the file path is read.
            if (resultCode != RESULT_OK) {
                MyChromeClient.valueCallbacks.onReceiveValue(new Uri[0]);
                MyChromeClient.valueCallbacks = null;
                return;
            }

            // The default result is the file at mCameraFilePath, wrapped as a file URI; a URI
            // returned in the intent replaces it. For example, data carrying a content URI wins
            // over the path.
            File file = new File(myChromeClient.mCameraFilePath);
            Uri result = Uri.fromFile(file);
            if (data != null && data.getData() != null) {
                result = data.getData();
            }

            MyChromeClient.update(new Uri[]{result});
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spa_main_activity);

        // Reset on every create, so a new instance can save once more.
        is_save = false;


        this.main = (WebView) findViewById(R.id.main);

        // The start page comes from the DataManager property "spa-default"; the refresh button
        // reloads the same property.
        String url = DataManager.getInstance().getProperty("spa-default");
        main.loadUrl(url);

        View refresh_btn = findViewById(R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String actionSaveTicket = DataManager.getInstance().getProperty("spa-action-save-ticket");
                // Refresh does nothing while the page's current URL equals the save-action value.
                if( !(main.getUrl().equals(actionSaveTicket)) ){
                    // checkNetwork only shows a toast when offline; its result is not used, so the
                    // reload goes ahead either way.
                    checkNetwork(SPAMainActivity.this);
                    String url = DataManager.getInstance().getProperty("spa-default");
                    main.loadUrl(url);
                }
            }
        });

        this.main.getSettings().setJavaScriptEnabled(true);

        checkNetwork(this);

        this.main.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The property is read on each navigation rather than cached.
                String actionSaveTicket = DataManager.getInstance().getProperty("spa-action-save-ticket");

                // Returning true stops the WebView from loading the action URL, so the URL acts
                // only as a signal from the page.
                if (url.equals(actionSaveTicket)) {

                    // The exit button is hidden while checkStoragePermission runs, which may call
                    // MediaHelper.capture at once, and is shown again after the dialog is built.
                    if(!is_save) {
                        exit_btn.setVisibility(View.INVISIBLE);
                        SPAMainActivity.this.checkStoragePermission();
                    }


                    // The dialog is shown in every case: when capture ran, when it was skipped
                    // because is_save was set, or while a permission request is still pending. Its
                    // only button finishes the activity.
                    SPAMainActivity.this.normalDialogEvent();
                    exit_btn.setVisibility(View.VISIBLE);
                    return true;
                }

                // Every other URL is loaded into this same WebView instead of being handed to
                // another app.
                view.loadUrl(url);

                return  false;
            }

            // Load errors are received and dropped; nothing is shown to the user.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {

            }
        });


        // The instance is also kept in a field so that onActivityResult can read it.
        myChromeClient = new MyChromeClient(this);

        main.setWebChromeClient(myChromeClient);


        // Clears stored form data and, because of true, the disk cache as well, after the first
        // load has been requested.
        this.main.clearFormData();
        this.main.clearCache(true);

        // The WebViewClient above reads exit_btn. It is assigned here, before onCreate returns and
        // so before any navigation callback can run on the main thread.
        exit_btn = (Button) this.findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);

        // Requested on every create; a denial finishes the activity in onRequestPermissionsResult.
        this.checkCameraPermission();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Confirms the save and offers a single button, which shows a toast and finishes the activity;
     * the dialog has no cancel choice.
     */
    private void normalDialogEvent(){

        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("\u6210\u529f\u5132\u5b58\u62bd\u734e\u52b5" )
                .setPositiveButton("退出活動", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                        SPAMainActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Asks before leaving when the page is not at the submit URL.
     */
    private void confirmExitDialogEvent(){

        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("確定退出活動"  )
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                        SPAMainActivity.this.finish();
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dialog closing itself.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    public void onClick(View v){

        // Other view ids fall through with nothing done.
        if( v.getId() == R.id.exit_btn)
        {
            String submitUrl = DataManager.getInstance().getProperty("spa-submit");
            // Runs the same save sequence as the action-URL path, but keyed on the page being at
            // "spa-submit". At the submit page, a first tap captures and shows the success dialog;
            // on any other page, the confirm dialog opens.
            if(this.main.getUrl().equals(submitUrl) ){
                if(!is_save) {
                    exit_btn.setVisibility(View.INVISIBLE);
                    this.checkStoragePermission();

                }
                this.normalDialogEvent();
                exit_btn.setVisibility(View.VISIBLE);
            }
            else {
                this.confirmExitDialogEvent();
            }

            return;
        }

    }

    /**
     * Checks if there is at least one active network.
     */
    public boolean checkNetwork(Context context) {
        ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        // 檢查活動網路是否可連接
        boolean hasNetwork = true;
        // A null NetworkInfo means there is no active network, so a toast is shown and false is
        // returned.
        if (networkInfo == null) {
            Toast.makeText(context, context.getResources().getString(R.string.MSG_CONNECTION_ERROR), Toast.LENGTH_SHORT).show();
            hasNetwork = false;
        } else {
            // A network that is still connecting counts as available, so true can come back before
            // traffic can flow.
            hasNetwork = networkInfo.isConnectedOrConnecting();
            if(!hasNetwork){
                Toast.makeText(context, context.getResources().getString(R.string.MSG_CONNECTION_ERROR), Toast.LENGTH_SHORT).show();
            }
        }

        return hasNetwork;
    }


    public void checkCameraPermission(){


        // If the permission is already granted, only a log line is written. Otherwise a request
        // goes out with code 3, and its result finishes the activity on denial.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            Log.d("debug", "camera is granted");
        }
    }

    public void checkStoragePermission(){


        // If the permission is already granted, capture runs now and is_save is set. Otherwise
        // capture waits for a grant in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

        } else {
            // Permission has already been granted
            MediaHelper.capture(this);
            is_save = true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request codes other than 2 and 3 are ignored.
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_CAMERA : {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                else {
                    // Camera permission is needed to stay open: a denial, or a cancelled request
                    // that gives empty arrays, finishes the activity.
                    this.finish();
                }


                return;
            }
            // Only the first result is checked, since the request from checkStoragePermission asks
            // for a single permission.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE : {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Does the same as the already-granted branch in checkStoragePermission; a
                    // denial closes the activity without capture.
                    MediaHelper.capture(this);
                    is_save = true;
                }
                else {
                    this.finish();
                }


                return;
            }

        }
    }

}
