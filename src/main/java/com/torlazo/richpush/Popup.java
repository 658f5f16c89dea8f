/*
 * Shows a rich-push message as an alert dialog built from intent extras, or opens its target
 * directly when "ispop" is false. The numeric "type" extra picks the icon asset and the positive
 * button label, localized for en_US, zh_TW and zh_CN with English otherwise. In openTarget it also
 * picks the action: types 1 to 3 view the "param" URI, and type 5 opens it in richContentTypeView.
 * Every display records event 5 for the ad id and sequence, and every URI view records event 2,
 * each followed by a broadcast. onCreate and onNewIntent both rerun the setup, so a new intent
 * replaces the shown content.
 */
package com.torlazo.richpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import unnamed.HpnsUtils;
import unnamed.HpnsLog;
import unnamed.PopupPositiveListener;
import unnamed.PopupNegativeListener;
import unnamed.RichPushManager;

public class Popup extends Activity {
    /**
     * Default label; every branch of initFromIntent overwrites it.
     */
    private String buttonText = "OK";
    private CharSequence content;
    private Bitmap iconBitmap;
    private int mAdId = 0;
    private int mIndex = 0;
    private Uri paramUri;
    private int type;
    private String title;

    private void initFromIntent() {
        Intent i1 = getIntent();
        this.mAdId = i1.getIntExtra("adid", 0);
        this.mIndex = i1.getIntExtra("seq", 0);
        this.type = i1.getIntExtra("type", 0);
        i1.getStringExtra("param");
        this.title = i1.getStringExtra("title");
        this.content = i1.getStringExtra("content");
        String iconName = "";
        // Types 1 and 5 share the url icon and the same localized open text.
        if (1 == this.type) {
            iconName = "url.png";
            this.buttonText = HpnsUtils.getLocalizedOpenText();
        } else if (2 == this.type) {
            iconName = "download.png";
            if ("en_US".compareTo(HpnsUtils.locale) == 0) {
                this.buttonText = "download";
            } else if ("zh_TW".compareTo(HpnsUtils.locale) == 0) {
                this.buttonText = "下載";
            } else if ("zh_CN".compareTo(HpnsUtils.locale) == 0) {
                this.buttonText = "下载";
            } else {
                this.buttonText = "download";
            }
        } else if (3 == this.type) {
            iconName = "call.png";
            if ("en_US".compareTo(HpnsUtils.locale) == 0) {
                this.buttonText = "call";
            } else if ("zh_TW".compareTo(HpnsUtils.locale) == 0) {
                this.buttonText = "撥號";
            } else if ("zh_CN".compareTo(HpnsUtils.locale) == 0) {
                this.buttonText = "拨号";
            } else {
                this.buttonText = "call";
            }
        } else if (5 == this.type) {
            iconName = "url.png";
            this.buttonText = HpnsUtils.getLocalizedOpenText();
        } else if ("en_US".compareTo(HpnsUtils.locale) == 0) {
            this.buttonText = "OK";
        } else if ("zh_TW".compareTo(HpnsUtils.locale) == 0) {
            this.buttonText = "確定";
        } else if ("zh_CN".compareTo(HpnsUtils.locale) == 0) {
            this.buttonText = "确定";
        } else {
            this.buttonText = "OK";
        }
        // Only these four types load an icon; for the others the BitmapDrawable below gets a null
        // bitmap.
        if (2 == this.type || 3 == this.type || 1 == this.type || 5 == this.type) {
            this.iconBitmap = HpnsUtils.loadAssetBitmap(this, iconName);
        } else {
            this.iconBitmap = null;
        }
        // Event 5 is stored for every message handled here, before the dialog is shown or the
        // target opened.
        RichPushManager.storeEvent(this, this.mAdId, this.mIndex, 5);
        RichPushManager.broadcastEvent(this, false);
        // Defaults to true, so a missing extra shows the dialog; both button listeners receive
        // this activity.
        if (i1.getBooleanExtra("ispop", true)) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setIcon(new BitmapDrawable(this.iconBitmap));
            ab.setTitle(this.title);
            ab.setMessage(this.content);
            ab.setPositiveButton(this.buttonText, new PopupPositiveListener(this));
            if ("en_US".compareTo(HpnsUtils.locale) == 0) {
                ab.setNegativeButton("cancel", new PopupNegativeListener(this));
            } else if ("zh_TW".compareTo(HpnsUtils.locale) == 0) {
                ab.setNegativeButton("取消", new PopupNegativeListener(this));
            } else if ("zh_CN".compareTo(HpnsUtils.locale) == 0) {
                ab.setNegativeButton("取消", new PopupNegativeListener(this));
            } else {
                ab.setNegativeButton("cancel", new PopupNegativeListener(this));
            }
            ab.create().show();
            // Returns without finishing, so the activity stays open under the dialog.
            return;
        }
        // Here finish() also closes the activity for types 4 and 5, which openTarget leaves open.
        openTarget();
        finish();
    }

    public final void openTarget() {
        switch (this.type) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 differ only in icon and label; all hand the param URI to an
                // ACTION_VIEW intent after recording event 2.
                this.paramUri = Uri.parse(getIntent().getStringExtra("param"));
                Intent i1 = new Intent("android.intent.action.VIEW", this.paramUri);
                RichPushManager.storeEvent(this, this.mAdId, this.mIndex, 2);
                RichPushManager.broadcastEvent(this, false);
                startActivity(i1);
                finish();
                return;
            case 4:
            default:
                HpnsLog.debug("Popup", "no url or MAP");
                return;
            case 5:
                // Type 5 passes param and title on to the web-view activity without recording an
                // event.
                startActivity(new Intent(this, richContentTypeView.class).putExtra("param", getIntent().getStringExtra("param")).putExtra("title", this.title));
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HpnsUtils.initLocale();
        initFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initFromIntent and openTarget read getIntent(), so without setIntent they would keep
        // using the first intent.
        setIntent(intent);
        HpnsLog.debug("Popup", "new intent at ui alert dialog");
        initFromIntent();
    }
}
