/*
 * Shows one of three terms pages in a WebView and closes when OK is pressed; the OK button appears
 * only after the page has finished loading. The integer extra "terms" picks page 1, 2 or 3; a
 * missing extra or any other number keeps the first page.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class Activity_Terms extends Activity {

    private WebView m_WebView;
    private Button m_btnOK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_terms);

        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)) );

        String Url = "http://203.0.113.10:8081/private_terms/terms_1.html";

        Bundle b = getIntent().getExtras();
        if(b != null){
            // getInt returns 0 when the key is absent, which matches no case and leaves the
            // default URL.
            switch (b.getInt("terms")){
                case 1:
                    Url = "http://203.0.113.10:8081/private_terms/terms_1.html";
                    break;
                case 2:
                    Url = "http://203.0.113.10:8081/private_terms/terms_2.html";
                    break;
                case 3:
                    Url = "http://203.0.113.10:8081/private_terms/terms_3.html";
                    break;
            }
        }

        // When the system property beldatro.web is set, its value replaces the host and port;
        // without it the URL is unchanged.
        Url = Url.replace("203.0.113.10:8081", System.getProperty("beldatro.web", "203.0.113.10:8081"));
        m_WebView = (WebView) findViewById(R.id.webview_terms);
        m_WebView.loadUrl(Url);
        // The client is attached after loadUrl, but its callback runs later on the main thread, by
        // which time m_btnOK has been assigned below.
        m_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                m_btnOK.setVisibility(View.VISIBLE);
            }
        });

        m_btnOK = (Button) findViewById(R.id.btnOK);
        // Stays hidden until onPageFinished makes it visible.
        m_btnOK.setVisibility(View.GONE);

        m_btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
}
