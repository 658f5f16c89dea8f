/*
 * Drives a phone speed-up screen: a scan, then an automatic clear, with progress shown on views
 * taken from the activity's layout. ScanHandler reports through the ScanListener callbacks, and
 * each callback only posts a message to mHandler. handleMessage then updates the inner
 * AccelerateView on the handler's thread. Memory figures are read on a pool thread and posted the
 * same way. Clearing starts only when the scan-over message is handled, and a click on the start
 * image just calls the listener's start(), so setAccelerateListener must run before the user can
 * click.
 */
package com.priveria.ui.tools.phoneAccelerate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.baseView.progressBar.RoundProgressBar;
import com.priveria.ui.tools.MemoryUtils;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanResult;

public class AccelerateEngine implements ScanListener
{
    private Activity mActivity;
    private AccelerateListener mListener;
    public AccelerateView mAccelerateView;

    private long totalMemory = 0, usedMemory = 0, avalMemory = 0;

    /**
     * Message codes for mHandler; SCAN_OVER and CLEAR_ING share one branch through a fall-through.
     */
    private static final int SCAN_OVER = 0, SCANING = 1, CLEAR_OVER = 2, CLEAR_ING = 3, LOAD_MEMORY = 4;
    /**
     * isScanOver is set when the scan ends so that later scan results are dropped in onScanReuslt.
     */
    private boolean isScanOver = false, isDoing = false; // isDoing 是否正在处理，isScanOver 记录扫描是否结束

    private ScanHandler mScanHandler; // 扫描处理类

    AlertBuilder aAlert;
    String mCleaningItemName; // 正在被清理的项目名字
    Message mScanMsg;
    
    /**
     * A Handler built with no arguments is tied to the looper of the thread that constructs the
     * engine, so view updates run there whatever thread ScanHandler or the thread pool calls from.
     */
    public Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // With no break, SCAN_OVER first calls setBtnState, which starts the clear, and
                // then runs the CLEAR_ING line; an empty message has arg1 0, so the percent reads
                // "0%".
                case SCAN_OVER:
                    mAccelerateView.setBtnState(true);
                    // 扫描结束后继续执行清理中的处理
                case CLEAR_ING: // 清理中
                    mAccelerateView.setState(msg.arg1);
                    break;
                case SCANING: // 扫描中
                    mAccelerateView.setState(msg.arg1);
                    break;
                case CLEAR_OVER:

                    clearOver();
                    break;
                case LOAD_MEMORY:
                    // Used memory is scaled to a 0 to 214 range with integer division; for
                    // example, 3000 used of 4000 total gives 642000 / 4000 = 160.
                    mAccelerateView.doRotate(0, usedMemory * 214 / totalMemory);
                    break;
            }
        };
    };

    public AccelerateEngine(Activity aActivity)
    {
        mActivity = aActivity;
        // The engine passes itself as the listener, so scan and clear progress come back through
        // the callbacks below.
        mScanHandler = new ScanHandler(aActivity, this);
        initView();
    }

    public void setAccelerateListener(AccelerateListener aListener)
    {
        mListener = aListener;
    }

    public interface AccelerateListener
    {
        void start();
    }

    public void initView()
    {
        // The views are looked up with findViewById on the activity, so the engine must be created
        // after the activity's content view is set.
        mAccelerateView = new AccelerateView(mActivity); // view加载
    }

    public void startScan()
    {
        mScanHandler.startScan(); // 开始扫描
    }

    public void loadMemory()
    {
        // The memory queries run off the calling thread; the results go into fields that the
        // LOAD_MEMORY branch then reads.
        ThreadPoolUtil.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                doLoadMemory();
            }
        });
    }

    private void doLoadMemory()
    {
        totalMemory = MemoryUtils.getTotalMemory(mActivity);
        avalMemory = MemoryUtils.getAvailMemory(mActivity);
        // Used memory is total minus available; for example, 4000 total with 1000 available gives
        // 3000.
        usedMemory = totalMemory - avalMemory;
        mHandler.sendEmptyMessage(LOAD_MEMORY);
    }

    /**
     * 获取扫描结果
     */
    @Override
    public void onScanReuslt(ScanResult aScanResult)
    {
        if (!isScanOver)
        {
            mScanMsg = new Message();
            mScanMsg.obj = aScanResult.name;
            mScanMsg.what = SCANING;
            // The cast drops any fractional part of the percent; only arg1 is read by the SCANING
            // branch.
            mScanMsg.arg1 = (int) aScanResult.mScanPercent;
            mHandler.sendMessage(mScanMsg);
        }
    }

    /**
     * 扫描结束
     */
    @Override
    public void onScanOver()
    {
        isScanOver = true; // 描述扫描就结束了
        System.gc();
        // The flag is set before posting, so any result arriving after this point is not shown.
        mHandler.sendEmptyMessage(SCAN_OVER);
    }

    /**
     * 清理结束
     */
    @Override
    public void onClearOver()
    {
        mHandler.sendEmptyMessage(CLEAR_OVER);
    }

    /**
     * 正在清理
     * 
     * @param cleaningName
     */
    @Override
    public void onClearing(String cleaningName)
    {
        // The name is kept in a field because the posted message carries no payload.
        this.mCleaningItemName = cleaningName;
        mHandler.sendEmptyMessage(CLEAR_ING);
    }

    public void doClearAll()
    {
        mScanHandler.startClear(); // 开始清理
        // After the clear is requested, the user action code 3032 is recorded through DataEngine.
        DataEngine.getInstance(mActivity).saveUserAction(3032);
    }

    /**
     * A non-static inner class, so it reads the engine's isDoing flag and calls startScan,
     * doClearAll and the listener directly.
     */
    class AccelerateView implements View.OnTouchListener, View.OnClickListener
    {
        private Activity mActivity;

        private ImageView mStartAccelerateImg;

        private Bitmap mStartAccelerateBm, mStartBigBm; // 照片更换

        private TextView mScanTipsTextView, mPercentTextView, mStateView; // 百分比
        private RoundProgressBar mRoundProgressBar;
        boolean isClearOver = false;

        public AccelerateView(Activity aActivity)
        {
            mActivity = aActivity;
            initUI();
        }

        private void initUI()
        {
            mStartAccelerateImg = (ImageView) mActivity.findViewById(R.id.start_accelerate_btn);
            mStartAccelerateImg.setOnClickListener(this); // 设置点击
            mStartAccelerateBm = BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.wjbd_tool_accelerate_bg_top);
            mStateView = (TextView) mActivity.findViewById(R.id.tips_text);
            // Fake bold thickens the state text through its Paint without needing a bold typeface.
            mStateView.getPaint().setFakeBoldText(true);

            mPercentTextView = (TextView) mActivity.findViewById(R.id.percent_text);
            mScanTipsTextView.setVisibility(View.GONE);
            mPercentTextView.setVisibility(View.GONE);
            mStateView.setVisibility(View.VISIBLE);
            
            mRoundProgressBar = (RoundProgressBar)mActivity.findViewById(R.id.scan_progress);
            // The round progress bar starts at 50 when the view is built.
            mRoundProgressBar.setProgress(50);
        }

        public void setState(int percent)
        {
            mPercentTextView.setText(percent + "%");
        }

        public void setBtnState(boolean flag)
        {
            doAutoClear();
        }

        /**
         * Reached from clearOver on the handler's thread; it hides the progress texts and shows
         * the finished state text.
         */
        public void setClearOver()
        {
            isClearOver = true;

            mScanTipsTextView.setVisibility(View.GONE);
            mPercentTextView.setVisibility(View.GONE);

            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText("加速完毕");
        }

        public void setClearState(String percent)
        {
            mPercentTextView.setText(percent + "%");
        }

        public void doRotate(float fromDegrees, float toDegrees)
        {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return true;
        }

        private void startAccelerateBtnClickDown()
        {
            if (!isDoing)
            {
                mStartAccelerateImg.setImageBitmap(getBig()); // 变大
            }
        }

        /**
         * The percent resets to "0%" before the clear starts, so the clear's progress counts up
         * from zero.
         */
        private void doAutoClear()
        {
            mPercentTextView.setText("0%");
            mPercentTextView.setVisibility(View.VISIBLE);
            mScanTipsTextView.setText("正在加速");
            doClearAll(); // 清理所有
        }

        private void startAccelerateBtnClickUp()
        {
            if (!isDoing)
            {
                isDoing = true;
                mScanTipsTextView.setVisibility(View.VISIBLE);
                mPercentTextView.setVisibility(View.VISIBLE);
                mStateView.setVisibility(View.GONE);
                mStartAccelerateImg.setImageBitmap(mStartAccelerateBm); // 变回原状
                startScan();
            }
        }

        private Bitmap getBig()
        {
            return mStartBigBm == null ? doZoom() : mStartBigBm;
        }

        private Bitmap doZoom()
        {
            float aScale = 1.1f;
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postScale(aScale, aScale);
            mStartBigBm = Bitmap.createBitmap(mStartAccelerateBm, 0, 0, // 从左上角开始
                    mStartAccelerateBm.getWidth(), mStartAccelerateBm.getHeight(), matrix, true);
            return mStartBigBm;
        }

        @Override
        public void onClick(View v)
        {
            // The click does no work itself; the listener decides when scanning begins.
            mListener.start();
        }
    }

    private void showRemaneDialog()
    {
        aAlert = new AlertBuilder(mActivity);
        aAlert.setTitle("清理中... ");
        aAlert.setMessage("准备清理数据中...");
        aAlert.setCancelButtonText(R.string.question_community_negative_btn);
        aAlert.setCancelButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                aAlert.dismiss();
            }
        });
        aAlert.show();
    }

    /**
     * Runs when CLEAR_OVER is handled; it shows the finished view and then ScanHandler's result
     * text.
     */
    private void clearOver()
    {
        mAccelerateView.setClearOver(); // 清理完毕
        String _cleanResult = mScanHandler.getClearStr();
        
        // The toast appears only when the clear result text is not blank.
        if (AppUtil.isNotBlank(_cleanResult))
        {
        	
        	AppToast.getToast().show(_cleanResult);
        }
    }
}
