/*
 * Supplies emoticon images to Html for a TextView. getDrawable hands back an empty FaceDrawable at
 * once and, for "flexp" sources, starts a background task that loads the face resource named by
 * the URI host. When the task finishes it fills that placeholder and invalidates the TextView so
 * the text redraws with the image. Sources with any other scheme keep an empty placeholder without
 * bounds.
 */
package com.priveria.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import com.priveria.app.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 表情处理类
 * 
 */
public class ImageGetterUtils implements Html.ImageGetter {
	protected Context mContext=null;
	
	protected int imageSize=0;
	protected TextView tv=null;
	
	final String RALLARA_FACE_SCHEME = "flexp";
	
	public ImageGetterUtils(Context context,TextView tv)
	{
		this.mContext=context;
		this.tv=tv;
		// Faces are square, 21 dp converted to pixels for this device.
		imageSize=AppUtil.dip2px(mContext, 21.0F);
	}
	
	@Override
	public Drawable getDrawable(String source) {

		// A drawable must be returned synchronously, so this placeholder is filled in later by the
		// task.
		FaceDrawable d = new FaceDrawable();
		
		try {
			if(isFace(source)) {
				new ImageGetterAsyncTask(d).execute(source);
				if (d != null) {
					d.setBounds(0, 0, imageSize, imageSize);
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return d;
	}
	
	private boolean isFace(String source) {
		Uri u = Uri.parse(source);
		if(RALLARA_FACE_SCHEME.equals(u.getScheme())) 
			return true;
		else
			return false;
	}
	
	private String getFaceName(String source) {
		Uri u = Uri.parse(source);
		// The host carries the face name, "smile" in the example above.
		return u.getHost();
	}
	
	public class ImageGetterAsyncTask extends AsyncSingleTask<String, Void, Drawable>{
		
		FaceDrawable fd;
		
		public ImageGetterAsyncTask(FaceDrawable d) {
			fd = d;
		}

		@Override
		protected void onPostExecute(Drawable result) {

			// Bounds are set before the drawable is swapped in, so the placeholder is laid out at
			// face size.
			fd.setBounds(0, 0, imageSize, imageSize);
			fd.drawable = result;
			
			tv.invalidate();
			
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			
			Drawable d = null;
			if(isFace(source)) {
				// FacesUtil maps the name to a drawable resource id, which is loaded from the app
				// resources.
				d = mContext.getResources().getDrawable(FacesUtil.getFacesByName(getFaceName(source)));
				if (d != null) {
					d.setBounds(0, 0, imageSize, imageSize);
				}
			}
				
			return d;
		}
		
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable = null;
			try {
				drawable = Drawable.createFromStream(fetch(urlString), "src");
				drawable.setBounds(0, 0, imageSize, imageSize);
			} catch (Exception e) {
				drawable = null;
			}
			return drawable;
		}
		
		private InputStream fetch(String urlString) throws MalformedURLException, IOException {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			HttpResponse response = httpClient.execute(request);
			return response.getEntity().getContent();
		}
	}
}
