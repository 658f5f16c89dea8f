/*
 * Shows rich-push web content: the "param" extra is loaded into a WebView with JavaScript, zoom
 * and a wide viewport enabled, and the "title" extra fills a title view. The latest created
 * instance and a shared Handler are published through static fields. A single static progress
 * dialog is shown and dismissed by static helpers. The back key moves the task to the background
 * instead of closing the activity. A new intent that carries an action reloads both URL and title.
 */
package com.torlazo.richpush;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.ViewIds;
import unnamed.Layouts;
import unnamed.HpnsLog;
import unnamed.RichContentHandler;
import unnamed.RichContentWebViewClient;

public class richContentTypeView extends Activity {
    /**
     * Set to the most recently created activity in onCreate.
     */
    public static richContentTypeView instance = null;
    public static Handler handler;
    /**
     * One dialog for the whole process; startProgressDialog replaces it only when none is showing.
     */
    private static ProgressDialog progressDialog;

    static {
        new FrameLayout.LayoutParams(-1, -2, 80);
        handler = new RichContentHandler();
        progressDialog = null;
    }

    public static void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void startProgressDialog(Context context) {
        if (context == null) {
            HpnsLog.error("richContentTypeView", "startProgressDialog | context is null");
            return;
        }
        try {
            // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading");
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        } catch (Exception ex) {
            Log.e("RichPush", new StringBuilder("start progress dialog error:").append(ex.getMessage()).toString());
        }
    }

    private void loadContentFromIntent() {
        Intent i1 = getIntent();
        String url = i1.getStringExtra("param");
        ((WebView) findViewById(ViewIds.wv_url)).loadUrl(url);
        ((TextView) findViewById(ViewIds.rp_tv_title)).setText(i1.getStringExtra("title"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is the no-title window feature, and it has to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(Layouts.richpush);
        instance = this;
        HpnsLog.debug("richContentTypeView", "onCreate");
        WebView webView = (WebView) findViewById(ViewIds.wv_url);
        WebSettings webSet = webView.getSettings();
        webSet.setSupportZoom(true);
        webSet.setJavaScriptEnabled(true);
        webSet.setBuiltInZoomControls(true);
        webSet.setLoadWithOverviewMode(true);
        webSet.setUseWideViewPort(true);
        webView.setScrollBarStyle(33554432);
        // Page navigation is handled by RichContentWebViewClient, which receives this activity.
        webView.setWebViewClient(new RichContentWebViewClient(this));
        // Must follow setContentView, because it looks up the WebView and the title view by id.
        loadContentFromIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keycode 4 is the back key; all other keys keep the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Moving the task back keeps the activity and its WebView alive, so returning shows the
        // same page.
        moveTaskToBack(true);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without an action are ignored and the current page stays, so a new intent needs
        // an action to reload.
        if (intent == null || intent.getAction() == null) {
            HpnsLog.error("richContentTypeView", "onNewIntent|intent is null");
            return;
        }
        setIntent(intent);
        loadContentFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
