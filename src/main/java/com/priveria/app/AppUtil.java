/*
 * Static helpers for screens and lists: unit conversion from display density, bitmap, drawable and
 * byte-array conversions, size and percentage formatting, and small string and package checks.
 * Some read shared state: getQuestionType searches AppParams.mQuestionTags, and getLogStatus reads
 * the same account preferences file that App opens. Resource lookups go through App.getContext(),
 * so these helpers expect the application to be created.
 */
package com.priveria.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.rallara.super360.R;
import com.priveria.entity.QsTag;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.ViewCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class AppUtil {
	
	public static int messageNum = 0;
	public static String packagename = null;
	public static String filepath = null;

	//dip2px
	public static int dip2px(Context context, float dpValue) { 
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 10dp gives
		// 20.5, which becomes 20.
		final float scale = App.getContext().getResources().getDisplayMetrics().density; 
		return (int) (dpValue * scale + 0.5f); 
	}
	//px2dip
	public static int px2dip(Context context, float pxValue) { 
		// Same rounding in reverse: 45px at density 1.5 gives 30.5, which becomes 30.
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (pxValue / scale + 0.5f); 
	}

	//功能:获取屏幕的宽度
	public static int getWidth(Context context){
		
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	//获取屏幕的高度
	public static int getHeight(Context context) {
		
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	//bitmap转为byte数组
	public static byte[] bitmapToByte(Bitmap bitmap) {
		
		byte[] bytes = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value has no effect; on an exception the trace is
			// printed and null is returned.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			bytes = out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}
	
	
	//drawable to byte数组
	public static byte[] drawableToByte(Drawable drawable) {
		Bitmap bitmap = drawableToBitmap(drawable);
		//Bitmap to byte数组
		return bitmapToByte(bitmap);
	}
	
	//功能:drawable to bitmap
	public static Bitmap drawableToBitmap(Drawable drawable) {		
		// The cast throws ClassCastException for any drawable that is not a BitmapDrawable; the
		// bitmap returned is the drawable's own.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();	
		return bm;
	}
	
	//byte数组 to bitmap
	public static Bitmap byteToBitmap(byte[] bytes) {
		// BitmapFactory returns null when the bytes do not decode as an image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
		return bitmap;
	}
	
	
	//功能:bitmap to drawable
	public static BitmapDrawable BitmapToDrawable(Bitmap bitmap){
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}
	
	//byte数组 to drawable
	public static BitmapDrawable byteToDrawable(byte[] bytes) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
		//bitmap to BitmapDrawable
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}
	
	//功能：将图片四个角设有圆角
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if(bitmap == null)
			return null;
		// An opaque rounded rectangle is drawn first, then SRC_IN keeps the source bitmap only
		// where that shape has pixels, so the corners stay transparent; the mask colour itself
		// never shows.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);// 抗锯齿
		canvas.drawARGB(0, 0, 0, 0);	//清空画布
		paint.setColor(0xff424242);       //设置画笔颜色
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	/**
	 * 产生非负随机数
	 */
	public static int numRandom(int _mixNum,int _num)
	{

		// Math.random is in [0,1), so a positive _num gives a value from 0 to _num-1; for example,
		// 10 gives 0 to 9.
		return (int) (Math.random() * _num);
	}
  
	   /**功能:返回文件大小(单位GB/MB/KB/B)
	 * @param length 以byte为单位的大小
	 */
	public static String formatFileSize(long length) {
	       String result = null;
	       int sub_string = 0;
	       // Each branch divides by 1024 cubed, squared or once, and cuts the text two digits
	       // after the point; the appended "000" keeps the substring in range. Example: 1536 gives
	       // 1.5, then "1.5000", then "1.50KB".
	       if (length >= 1073741824){ 
	           sub_string = String.valueOf((float)length / 1073741824).indexOf(".");
	           result = ((float)length / 1073741824 + "000").substring(0, sub_string + 3) + "GB";
	       } else if (length >= 1048576) {
	           sub_string = String.valueOf((float)length / 1048576).indexOf(".");
	           result = ((float)length / 1048576 + "000").substring(0, sub_string + 3) + "MB";
	       } else if (length >= 1024) {
	           sub_string = String.valueOf((float)length / 1024).indexOf(".");
	           result = ((float)length / 1024 + "000").substring(0, sub_string + 3) + "KB";
	       } else if (length < 1024){ 
	           result = Long.toString(length) + "B";
	       }
		return result;
	}
	
	public static String getPercentage(float current, float total) {
		String result = null;
		if (total == 0)
			return "0.0%";
		// Example: current 1 and total 3 give "33.333332000", cut two digits after the point to
		// "33.33%"; total 0 returns before dividing.
		String s1 = String.valueOf(current / total * 100);
		String s2 = "000";
		s1 = s1 + s2;

		int sub_string = s1.indexOf(".");
		result = s1.substring(0, sub_string + 3) + "%";
		return result;

	}

	public static int getProgress(long current, long total) {

		if (total == 0)
			return 0;
		// Multiplying before dividing keeps whole-percent precision in long arithmetic: 50 of 200
		// gives 25.
		return (int) (current * 100 / total);
	}

	// 星星评级
	public static float getRating(String rate) {
		float rating = 0;
		if (rate != null) {
			// A two-character rating is read as tenths ("45" gives 4.5); others are parsed as
			// written. Non-numeric text throws NumberFormatException.
			if (rate.length() == 2) {
				rating = Float.valueOf(rate) / 10;
			} else {
				rating = Float.valueOf(rate);
			}
		}
		return rating;
	}
	
	
	public static boolean isInstalled(Context aContext,String aPackageName)
	{
		PackageManager _pm= aContext.getPackageManager();
		boolean _isFind=false;
        try {
			// Only NameNotFoundException maps to false; a found package gives true.
			_pm.getPackageInfo(aPackageName, PackageManager.GET_ACTIVITIES|PackageManager.GET_META_DATA);
			_isFind=true;
		} catch (PackageManager.NameNotFoundException e) {
			_isFind=false;
		}
        return _isFind;
        
	}
	
	public static boolean isNotBlank(String aString)
	{
		boolean bBool=false;
		if(aString==null)
		{
			bBool=false;
		}
		else
		{
			// Whitespace-only strings count as blank.
			if(aString.trim()==null||aString.trim().equals(""))
			{
				bBool=false;
			}
			else
				bBool=true;
		}
		return bBool;
		
	}

	public static String getTrimedString(String aString) {
		aString = aString.trim();
		// Strips one outer paragraph tag pair, so "<p>hi</p>" becomes "hi"; input must not be
		// null.
		if (aString.startsWith("<p>")) {
			int _st = aString.indexOf("<p>");
			int _end = aString.lastIndexOf("</p>");
			if (_st != -1 && _end != -1) {
				aString = aString.substring(_st + 3, _end);
			}
		}
		return aString;
	}
     
	public static boolean CheckPassword(String password)
	{
	   // matches needs the whole string to fit, so only 6 to 8 letters, digits or underscores
	   // pass.
	   String format="\\w{6,8}";
	   boolean result=false;;
	   result=password.matches(format);
	   
	   return result;
	   
	}
	
	
	//返回渠道号
	public static String getChannelNum(Context context)
	{
		String result="0";
		Resources resources=context.getResources();
		Class raw = null;
		int resId;
		try {
			// Finds the generated raw resource class for this package by reflection and reads its
			// field named parent to get a resource id, then copies that resource byte by byte into
			// a string using the default charset. Any exception outside the inner read loop leaves
			// the result at "0".
			raw = Class.forName(context.getPackageName() + ".R$raw");
			Field field = raw.getField("parent");
			resId = ((Integer) field.get(raw)).intValue();
			InputStream is = resources.openRawResource(resId);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				for(int i = is.read(); i != -1; i = is.read()) {
					baos.write(i);
				}
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				if(is != null) try {
					is.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			result=new String(baos.toByteArray());
		} catch(Exception e) {

		}
		return result;
	}
	
	public static void recycleImg(ImageView v){
		// Only the view's drawing-cache bitmap is recycled, after the drawable is detached from
		// the view.
		Bitmap _bitmap=v.getDrawingCache();
		v.setImageDrawable(null);
		if(_bitmap!=null){
			_bitmap.recycle();
		}
	}
	
	public static String getQuestionType(String code)
	{
		String _result=null;
		// A matching tag id returns that tag's title, and an unknown id returns the
		// common-question text. A blank code or an unset tag list also triggers a refresh of the
		// main activity through ViewCallBack before returning the common text.
		if(AppUtil.isNotBlank(code)&&AppParams.mQuestionTags!=null)
		{
			
			ArrayList<QsTag> _tags=AppParams.mQuestionTags;
			boolean bBool=false;
			for(int i=0;i<_tags.size();i++)
			{
				if(code.equals(_tags.get(i).mId))
				{
					_result=_tags.get(i).mTitle;
					bBool=true;
					break;
				}		
			}
			if(!bBool)
			{
				_result= App.getContext().getString(R.string.question_community_common_qs);
			}
	
		}
		else
		{
			ViewCallBack.getInstatnce().homeRefresh("com.priveria.ui.main.PriveriaMainActivity");
			_result= App.getContext().getString(R.string.question_community_common_qs);
		}
		return _result;
	}

	public static String getLogStatus(Context c) {
		PreferencesUtil mPreferUtil = new PreferencesUtil(c, 
				AppParams.SHAREDPREFERENCES_ACCOUNT);
		// Reads the stored status string from the account preferences file.
		return mPreferUtil
				.getString("com.priveria.user.stauts");
	}
	
	//返回用户对应的等级图片
	public static  int getGradeImgRes(String grade) {
		// A blank grade, level 1 and any number outside 2 to 27 all keep the level 01 image; a
		// non-numeric grade throws NumberFormatException from Integer.valueOf.
		int imgId = R.drawable.priveria_level_01;
		if (isNotBlank(grade)) {
			int _val = Integer.valueOf(grade);
			switch (_val) {
			case 1:
				break;
			case 2:
				imgId = R.drawable.priveria_level_02;
				break;
			case 3:
				imgId = R.drawable.priveria_level_03;
				break;
			case 4:
				imgId = R.drawable.priveria_level_04;
				break;
			case 5:
				imgId = R.drawable.priveria_level_05;
				break;
			case 6:
				imgId = R.drawable.priveria_level_06;
				break;
			case 7:
				imgId = R.drawable.priveria_level_07;
				break;
			case 8:
				imgId = R.drawable.priveria_level_08;
				break;
			case 9:
				imgId = R.drawable.priveria_level_09;
				break;
			case 10:
				imgId = R.drawable.priveria_level_10;
				break;
			case 11:
				imgId = R.drawable.priveria_level_11;
				break;
			case 12:
				imgId = R.drawable.priveria_level_12;
				break;
			case 13:
				imgId = R.drawable.priveria_level_13;
				break;
			case 14:
				imgId = R.drawable.priveria_level_14;
				break;
			case 15:
				imgId = R.drawable.priveria_level_15;
				break;
			case 16:
				imgId = R.drawable.priveria_level_16;
				break;
			case 17:
				imgId = R.drawable.priveria_level_17;
				break;
			case 18:
				imgId = R.drawable.priveria_level_18;
				break;
			case 19:
				imgId = R.drawable.priveria_level_19;
				break;
			case 20:
				imgId = R.drawable.priveria_level_20;
				break;
			case 21:
				imgId = R.drawable.priveria_level_21;
				break;
			case 22:
				imgId = R.drawable.priveria_level_22;
				break;
			case 23:
				imgId = R.drawable.priveria_level_23;
				break;
			case 24:
				imgId = R.drawable.priveria_level_24;
				break;
			case 25:
				imgId = R.drawable.priveria_level_25;
				break;
			case 26:
				imgId = R.drawable.priveria_level_26;
				break;
			case 27:
				imgId = R.drawable.priveria_level_27;
				break;
			}
		} 
		return imgId;
	}
	

}
