/*
 * Keeps link navigation inside the WebView and relays page progress to richContentTypeView's
 * static members: a page start sends message 1 to its handler, and a finish dismisses its progress
 * dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlazo.richpush.richContentTypeView;

//WebViewClient主要是帮助WebView处理各种通知、请求事件的  
public final class RichContentWebViewClient extends WebViewClient
{
    public RichContentWebViewClient(richContentTypeView view)
    {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	HpnsLog.debug("richContentTypeView", "open url:" + url);
        view.loadUrl(url);                
        // Returning true after loadUrl keeps the link in this WebView instead of passing it to
        // another app.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String param)
    {
    	richContentTypeView.dismissProgressDialog();
    }

    @Override
    public final void onPageStarted(WebView view, String param, Bitmap bitmap)
    {
    	Message msg = new Message();
    	msg.what = 1;
    	richContentTypeView.handler.sendMessage(msg);
    }
   
};
