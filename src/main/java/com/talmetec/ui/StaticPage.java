/*
 * Shows a document whose address arrives in the "link" extra, which StartPage sends for PDF links,
 * by loading it in a WebView through an online document viewer.
 */
package com.talmetec.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

     public class StaticPage extends Activity implements
            View.OnClickListener {

        public WebView main;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.static_page);


            main = findViewById(R.id.main);
            String link = getIntent().getStringExtra("link");


                // Uri.encode escapes the link, so its own query stays inside the single url
                // parameter.
                main.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(link) );

        }



        @Override
        public void onClick(View paramView) {

        }
    }
