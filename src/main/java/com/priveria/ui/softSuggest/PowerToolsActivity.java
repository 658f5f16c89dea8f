/*
 * Shows the battery charge and an estimated remaining use time, and one suggested app from a
 * loaded resource list. onCreate sets the layout and then calls init, which finds the views,
 * registers a battery-change receiver and asks for the resource list. Each battery broadcast goes
 * to changeUIView, which fills both text views with HTML and picks an icon by percentage. The
 * receiver is unregistered in onDestroy, and loadDataOver hands the first loaded item to the
 * suggestion view.
 */
package com.priveria.ui.softSuggest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PowerToolsActivity extends UtilityToolsActivity {
	
	/**
	 * getTime adds these three rates to 1, so the total time is 2.5 times the base time that
	 * MUSIC_TIME_TATE and the level give.
	 */
	private final float PHONE_TIME_RATE = 0.6f;			//通话时间与待机时间的比率
	private final float NET_TIME_RATE = 0.4f;			    //上网时间与待机时间的比率
	private final float VIDEO_TIME_RATE = 0.5f;			//视频时间与待机时间的比率
	private final float MUSIC_TIME_TATE = 10f;				//音乐时间与待机时间的比率
	private TextView mSurplusPower;
    private TextView mSurplusTime;
    private ToolsSoftNormalView mToolsSoftNormalView;
    private ImageView mPowerIcon;
	
	
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjbd_power_tools);
        init();
    }

    /**
     * 初始化数
     */
    protected void init() {
        setupView();
        // Registering comes after setupView because the receiver writes to those views. The
        // battery broadcast is sticky, so the current state arrives at once without waiting for a
        // change.
        registerReceiver(mPowerChangeReceiver, new IntentFilter(      
                Intent.ACTION_BATTERY_CHANGED));
        getResourceList(mSuggestType);
    }
    
    protected void setupView() {
    	setUpTopView();
    	initLoading();
    	mSurplusPower = (TextView) findViewById(R.id.surplus_power);
    	mSurplusTime = (TextView) findViewById(R.id.surplus_power_time);
    	mToolsSoftNormalView = new ToolsSoftNormalView(this);
    	mPowerIcon = (ImageView) findViewById(R.id.power_icon);
    }
    
    @Override
    public void initView() {
    	
    }
    
    /**
     * 根据电量和放电时间得到手机剩余时间
     */
    private BroadcastReceiver mPowerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            changeUIView(level, scale);
        }
    };

    /**
     * 更改UI 显示内容
     * @param level 当前电量值
     * @param scale 电池满
     */
    private void changeUIView(int level, int scale) {
        // Integer division truncates, e.g. level 95 with scale 200 gives 47.
        int Percent = (level * 100 / scale);
        mSurplusPower.setText(Html.fromHtml(getCurrentPower(Percent)));
        mSurplusTime.setText(Html.fromHtml(getSurplusTimeStr(level)));
        // 90 and up is caught first, so the next branch covers 66 to 89, then 50 to 65, 30 to 49
        // and below 30.
        if (Percent >= 90) {
            mPowerIcon.setImageResource(R.drawable.wjbd_power_icon_full);
        } else if (Percent > 65 && Percent <= 90) {
            mPowerIcon.setImageResource(R.drawable.wjbd_power_icon);
        } else if (Percent >= 50 && Percent <= 65) {
            mPowerIcon.setImageResource(R.drawable.wjbd_power_icon_m);
        } else if (Percent >= 30 && Percent < 50) {
            mPowerIcon.setImageResource(R.drawable.wjbd_power_icon_yellow);
        } else if (Percent < 30) {
            mPowerIcon.setImageResource(R.drawable.wjbd_power_icon_lower);
        }
    }

    /**
     * 获得剩余时间
     * @param levl 获得的电量
     * @return
     */
    private float getTime(int levl) {
        // For level 50 the base is 5.0, and the sum below is 5.0 × 2.5 = 12.5 hours.
        float standbyTime  = (float) (MUSIC_TIME_TATE * levl / 100.0);
        // US symbols keep the decimal point a dot, so Float.valueOf can parse the text in any
        // default locale.
        DecimalFormat digits =new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        return Float.valueOf(digits.format(standbyTime + standbyTime * PHONE_TIME_RATE
                + standbyTime * NET_TIME_RATE + standbyTime * VIDEO_TIME_RATE));
    }
    

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPowerChangeReceiver);
        super.onDestroy();
    }

    /**
     * 获得当前电量和剩余时间
     */
    private String getCurrentPower(int Percent) {
        StringBuffer sb = new StringBuffer();
        sb.append("电量" + Percent + "%" + "预计还可以使用");
        return sb.toString();
    }

    /**
     * 显示时间信息
     * @param level 当前电量值
     * @return 需要显示的字符串
     */
    private String getSurplusTimeStr(int level) {
        StringBuffer sb = new StringBuffer();
        float aTotalTime = getTime(level);
        // 12.5 hours becomes 750 minutes, split into h = 12 and m = 30.
        int aTotalMin = (int) (aTotalTime * 60);
        int h = aTotalMin / 60;
        int m = aTotalMin % 60;
        sb.append("<big><big><big>" + h + "</big></big></big>" + "小时");
        sb.append("<big><big><big>");
        // Minutes are zero-padded to two digits, so 5 minutes shows as "05".
        if (m < 10) {
            sb.append("0" + m);
        } else {
            sb.append(m);
        }
        sb.append("</big></big></big>" + "分钟");
        return sb.toString();
    }
    
    @Override
    public void loadDataOver() {
    	mLoadingView.loadOver();
    	// Only the first loaded item is shown; an empty list leaves the suggestion view without a
    	// resource.
    	if(mDatas.size()>0){
    		  mToolsSoftNormalView.setResource(mDatas.get(0), mDownloadService);
    	}
    }
    
    @Override
	public void doRefreshDownloading() {	
    	// Called as downloads progress, so the view redraws its download state.
    	mToolsSoftNormalView.notifyDataChanged();
	}
}
