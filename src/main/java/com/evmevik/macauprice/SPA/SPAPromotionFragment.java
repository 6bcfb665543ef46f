/*
 * Shows a promotion page in a WebView and turns four special URLs into calls on a delegate
 * supplied by the host. On each navigation, the four action URLs are read from DataManager and the
 * target is compared against them in a fixed order. A match calls the matching delegate method and
 * cancels the load; any other URL is loaded in place. checkPermission calls delegate.openActivity
 * only when camera and both storage permissions are held, and otherwise requests all three at
 * once. The delegate is used without a null check, so the host must set it before the page can
 * navigate or checkPermission is called.
 */
package com.evmevik.macauprice.SPA;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talmetec.ui.R;
import com.evmevik.macauprice.util.DataManager;

public class SPAPromotionFragment extends Fragment implements View.OnClickListener {

    public static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 1;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;
    private int permission_count = 0;


    public SPAPromotionFragmentDelegate delegate;

    /**
     * Implemented by the host. Each method answers one action URL, and openActivity also answers a
     * full grant in checkPermission.
     */
    public interface SPAPromotionFragmentDelegate{
        void openActivity();
        void openDetail();
        void openMyTicket();
        void closeActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.spa_promotion_fragment, container, false);

        WebView promotWebView = (WebView)view.findViewById(R.id.promot_view);

        WebViewClient mClient = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // The four values are read on every navigation, so a changed property takes effect
                // without rebuilding the view.
                String actionOpenDetail = DataManager.getInstance().getProperty("spa-action-open-detail");

                String actionOpenGame = DataManager.getInstance().getProperty("spa-action-open-game");

                String actionOpenMyTicket = DataManager.getInstance().getProperty("spa-action-open-myticket");

                String actionClosePromote = DataManager.getInstance().getProperty("spa-action-close-promote");

                // The checks run in this order and the first match wins; if two properties held
                // the same URL, only the earlier delegate method would run.
                if (url.equals(actionOpenDetail)) {
                    delegate.openDetail();

                    return true;
                }

                if (url.equals(actionOpenGame)) {
                    delegate.openActivity();
                    return true;
                }

                if (url.equals(actionOpenMyTicket)) {


                    delegate.openMyTicket();
                    return true;
                }

                if (url.equals(actionClosePromote)) {

                    delegate.closeActivity();

                    return true;
                }

                // Any other URL is loaded in this WebView rather than handed to another app.
                view.loadUrl(url);

                return  false;
            }
        };

        promotWebView.setWebViewClient(mClient);
        // The cache is cleared, disk files included, before the first load.
        promotWebView.clearCache(true);

        // No settings are changed here, so JavaScript stays at the WebView default, which is off.
        String url = DataManager.getInstance().getProperty("spa-promote-page");
        promotWebView.loadUrl(url);


        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * openActivity is called only when camera, write and read storage are all granted. Otherwise
     * the three are asked for in one request, with code 3. The results go to the host activity,
     * and openActivity is not called from here after a grant.
     */
    public void checkPermission(){


        // All three checks must pass. For example, with camera and write granted but read missing,
        // the code still takes the request branch below.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED  ) {

            delegate.openActivity();

        }
        else{

            // One request asks for all three, so none is issued while another is pending, and
            // it is made again after an earlier denial.
            this.permission_count ++;

            // The request goes through the host activity, so that activity's
            // onRequestPermissionsResult receives code 3 with three results in the order listed.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);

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
        // Same check as in SPAMainActivity: no active network gives a toast and false.
        if (networkInfo == null) {
            Toast.makeText(context, context.getResources().getString(R.string.MSG_CONNECTION_ERROR), Toast.LENGTH_SHORT).show();
            hasNetwork = false;
        } else {
            // A connecting network counts as available and returns true without a toast.
            hasNetwork = networkInfo.isConnectedOrConnecting();
            if(!hasNetwork){
                Toast.makeText(context, context.getResources().getString(R.string.MSG_CONNECTION_ERROR), Toast.LENGTH_SHORT).show();
            }
        }

        return hasNetwork;
    }

}
