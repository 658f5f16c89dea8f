/*
 * Shows a device-information screen: onCreate loads the layout, registers itself for home
 * callbacks under TAG_ID, then init binds every view before setData fills them. setData builds a
 * PhoneInfo and writes its model, IMEI, version, memory and storage text, then adds CPU figures
 * from CpuManager, a display size computed from DisplayMetrics, the largest camera picture size,
 * and a present-or-absent mark for seven sensor types. All of this filling runs in one try block,
 * so an exception in any section leaves the rest of that section and every later section at their
 * layout defaults. The right title button opens the question-asking screen.
 */
package com.priveria.ui.myPhoneInfo;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.os.CpuManager;
import com.core.os.RootTools.RootTools;
import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.util.ViewCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PhoneInfoActivity extends BaseActivity implements ViewCallBack.HomeCallBack{
	
	
	/**
	 * Fully qualified class name, used as the key when registering with ViewCallBack.
	 */
	public static final String TAG_ID = PhoneInfoActivity.class.getName();
	private PhoneInfo mMyPhone;											//手机信息实体
	
	private TextView mModel;												//手机型号
	private TextView mIme;													//IMEI
	private TextView mRoot;													//root标识
	private TextView mVersion;												//手机版本
	
	private TextView mCpuModel;												//CPU型号
	private TextView mCpuKen;												//CPU核心
	private TextView mCpuMax;												//CPU最大频率
	private TextView mCpuMin;												//CPU最小频率
	
	private TextView mDip;													//分辨率，w*h
	private TextView mSp;                                                   //PPI，dpi
	private TextView mScreenSize;											//屏幕尺寸
	
	private TextView mPhoneCache;											//运行内存
	private TextView mPhoneSdSpace;											//SD存储
	private TextView mPhoneSpace;

	private TextView mCamearBack;
	private TextView mCamearFront;
	
	private LinearLayout mCamearBackLayout;
	private LinearLayout mCamearFrontLayout;
	
	private TextView mSensorAccelerated;									//加速传感器
	private TextView mSensorDirection;										//方向传感器
	private TextView mSensorLight;											//光线传感器
	private TextView mSensorPressure;										//压力传感器
	private TextView mSensorTemperature;									//温度传感器
	private TextView mSensorGyroscope;										//陀螺仪传感器
	private TextView mSensorDistance;										//距离传感器
	
	/**
	 * Sensor types found on the device, keyed and valued by the same type number; only whether a
	 * key is present is ever read.
	 */
	private HashMap<Integer, Integer> mSensorValus = new HashMap<Integer, Integer>();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_phone_info);
		ViewCallBack.getInstatnce().setHomeCallBack(this,TAG_ID);
		init();
	}
	/**
	 * 初始化方法
	 */
	@Override
	public void init(){
		// setUpView must bind the views before setData writes into them, or the setText calls
		// would hit null fields.
		setUpTopView();
		setUpView();
		setData();
	}

	protected void setUpTopView() {
		
	}

	@Override
	public void setUpView() {
		mModel = (TextView) findViewById(R.id.phone_model);
		mIme = (TextView) findViewById(R.id.phone_ime);
		mRoot = (TextView) findViewById(R.id.phone_root);
		mVersion = (TextView) findViewById(R.id.phone_version);
		
		mCpuModel = (TextView) findViewById(R.id.phone_cpu_model);
		mCpuKen = (TextView) findViewById(R.id.phone_cpu_ken);
		mCpuMax = (TextView) findViewById(R.id.phone_cpu_max);
		mCpuMin = (TextView) findViewById(R.id.phone_cpu_min);
		
		mDip = (TextView) findViewById(R.id.phone_dip);
		mSp  = (TextView) findViewById(R.id.phone_sp);
		mScreenSize = (TextView) findViewById(R.id.phone_size);
		
		mPhoneCache = (TextView) findViewById(R.id.phone_cache);
		mPhoneSdSpace = (TextView) findViewById(R.id.phone_sd);
		mPhoneSpace = (TextView) findViewById(R.id.phone_space);
		
		mCamearBack = (TextView) findViewById(R.id.phone_camear_back);
		mCamearFront = (TextView) findViewById(R.id.phone_camear_front);
		
		mCamearBackLayout = (LinearLayout) findViewById(R.id.camear_back_layout);
		mCamearFrontLayout = (LinearLayout) findViewById(R.id.camear_front_layout);
		
		mSensorAccelerated = (TextView) findViewById(R.id.phone_sensor_accelerated);
		mSensorDirection = (TextView) findViewById(R.id.phone_sensor_direction);
		mSensorDistance  = (TextView) findViewById(R.id.phone_sensor_distance);
		mSensorGyroscope = (TextView) findViewById(R.id.phone_sensor_gyroscope);
		mSensorLight = (TextView) findViewById(R.id.phone_sensor_light);
		mSensorPressure = (TextView) findViewById(R.id.phone_sensor_pressure);
		mSensorTemperature = (TextView) findViewById(R.id.phone_sensor_temperature);
	}
	
	private void setData()
	{
		try
		{
			// The constructor already runs prepareInfo, so the explicit call repeats the whole
			// gathering pass.
			mMyPhone = new PhoneInfo(mActivity);
			mMyPhone.prepareInfo();
			setBaseInfo();
			setCpuInfo();
			setGpuInfo();
			setSpaceInfo();
			setCamear();
			setSensor();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Fills the sensor map once, then sets each of seven views by asking the map about one sensor
	 * type.
	 */
	private void setSensor() {
		initSensorValue();
		mSensorAccelerated.setText(getSupportSensorByType(Sensor.TYPE_ACCELEROMETER));
		mSensorDirection.setText(getSupportSensorByType(Sensor.TYPE_ORIENTATION));
		mSensorLight.setText(getSupportSensorByType(Sensor.TYPE_LIGHT));
		mSensorPressure.setText(getSupportSensorByType(Sensor.TYPE_PRESSURE));
		mSensorTemperature.setText(getSupportSensorByType(Sensor.TYPE_TEMPERATURE));
		mSensorGyroscope.setText(getSupportSensorByType(Sensor.TYPE_GYROSCOPE));
		mSensorDistance.setText(getSupportSensorByType(Sensor.TYPE_PROXIMITY));
	}
	
	private String getSupportSensorByType(int aSensorType){
		// Returns the present mark when the type is a key in mSensorValus and the absent mark
		// otherwise.
		return (null != mSensorValus.get(aSensorType)) ? "有" : "无";
	}
	

	private void initSensorValue()
	{
		SensorManager _aSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		// TYPE_ALL lists every sensor; several sensors of one type collapse into a single map
		// entry.
		List<Sensor> mSensorlist = _aSensorManager.getSensorList(Sensor.TYPE_ALL);
		for(Sensor aSensor : mSensorlist)
		{
			mSensorValus.put(aSensor.getType(), aSensor.getType());
		}
	}
	
	/**
	 * Camera enumeration needs API level 9 (GINGERBREAD); older devices instead open the default
	 * camera.
	 */
	@SuppressWarnings("deprecation")
	private void setCamear() {
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.GINGERBREAD)
		{
			int aSize = Camera.getNumberOfCameras();
			CameraInfo aCameraInfo = new CameraInfo();
			for(int i=0; i< aSize; i++)
			{
				Camera.getCameraInfo(i, aCameraInfo);
				//只显示非前置摄像头
				if(CameraInfo.CAMERA_FACING_FRONT != aCameraInfo.facing)
				{
					// Each non-front camera overwrites the same back-camera text, so with several
					// the last one enumerated is shown; the front-camera views are never set here.
					mCamearBackLayout.setVisibility(View.VISIBLE);
					// If Camera.open throws, setData's catch skips setSensor as well.
					mCamearBack.setText(getCamearPicSize(Camera.open(i)));
				}
			}
		}else
		{
			//后置
			mCamearBackLayout.setVisibility(View.VISIBLE);
			mCamearBack.setText(getCamearPicSize(Camera.open()));
		}
	}
	
	private String getCamearPicSize(Camera aCamera)
	{
		Camera.Parameters parameters = aCamera.getParameters();
		// The camera is released right after its parameters are read, so this screen keeps no
		// camera open; the size list then comes from the parameters already fetched.
		aCamera.release();
		 List<Camera.Size> aSizes = parameters.getSupportedPictureSizes();  
		 if((null != aSizes) && (!aSizes.isEmpty()))
		 {
			 long _width = 0, _heigth = 0;
			 // Width and height maxima are tracked separately and may come from different sizes;
			 // sizes 4000x3000 and 3264x2448 give 4000*3000/10000 = 1200, in units of ten thousand
			 // pixels with integer division.
			 for(Camera.Size aSize : aSizes)
			 {
				 if(aSize.width >= _width)
					 _width = aSize.width;
				 if(aSize.height >= _heigth)
					 _heigth = aSize.height;
			 }
			 return _width*_heigth/10000+"万像素";
		 }
		// Returned when the camera reports no picture sizes.
		return "N/A";
	}
	
	private void setSpaceInfo()
	{
		mPhoneCache.setText(mMyPhone.getMEMERY());
		// Each storage line is the total followed by the free amount placed into the
		// priveria_phone_inspace_free format string.
		mPhoneSpace.setText(mMyPhone.getINOHONESPACE()+ String.format(getString(R.string.priveria_phone_inspace_free), mMyPhone.getINPHONEAVALIABLE()));
		mPhoneSdSpace.setText(mMyPhone.getSDCARDSPACE() + String.format(getString(R.string.priveria_phone_inspace_free), mMyPhone.getSDCARDAVALIABLE()));
		
	}
	
	@SuppressWarnings("deprecation")
	private void  setGpuInfo() {
		DisplayMetrics metric = new DisplayMetrics();
        // Pixel sizes and dpi values are those the default display reports to this window.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels;  //手机分辨率宽
        int heightPixels = metric.heightPixels;//手机分辨率高
        int densityDpi = metric.densityDpi; //手机dpi（DPI=densityDPI）
        mDip.setText(widthPixels+"*"+heightPixels);
        mSp.setText(densityDpi+" DPI");
        double sqrt = Math.sqrt(Math.pow(widthPixels/metric.xdpi,2) + Math.pow(heightPixels/metric.ydpi,2));
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
         // Width and height divided by the physical xdpi and ydpi give inches for the diagonal;
         // multiplying by 10 and truncating keeps one decimal. For example, 1080x1920 at about
         // 441 dpi gives about 4.99, so "4.9".
         int screenSize0 = (int) (10*sqrt);
         String screeenSize = df.format(screenSize0/10.0);
         mScreenSize.setText(screeenSize+" 英寸");
	}
	
	
	private void setCpuInfo() {
		mCpuModel.setText(CpuManager.getCpuName());
		mCpuMax.setText(CpuManager.getMaxCpuFreqStr());
		mCpuMin.setText(CpuManager.getMinCpuFreqStr());
		mCpuKen.setText(CpuManager.getCoreNumStr());
	}
	
	/**
	 * 基础配置
	 */
	private void setBaseInfo()
	{
		mModel.setText(mMyPhone.getMODEL());
		mIme.setText(mMyPhone.getIMEI());
		mVersion.setText(mMyPhone.getVERSION_RELEASE());
		// Root status comes from RootTools, not from PhoneInfo.haveRooted or isROOT.
		if (RootTools.isRootSystem()){
			mRoot.setText("已获取");
		} else {
			mRoot.setText("未获取");
		}
	}
	
	@Override
	public void onRightTitleClick(View view) {
		// mIntent and mActivity come from BaseActivity; 209 is sent as the question-type extra,
		// and the result comes back to mActivity with request code 8.
		mIntent = new Intent();
		mIntent.setClass(this, QuestionCommunityAskQsActivity.class);
		mIntent.putExtra("com.priveria.extra.question.type", 209);
		mActivity.startActivityForResult(mIntent, 8);
	}

	@Override
	public void homeCallBack() {
		
	}

	@Override
	public void homeRefreshData() {
		
	}

	@Override
	public void homePause() {
		
	}

	@Override
	public void homeDestory() {
		
	}
	
}
