/*
 * Shows one picture full-screen in a focusable popup, loads it through the shared image loader and
 * can offer a button to save it. picPopWindow inflates the popup, sets up click and back-key
 * closing, then starts the load. The loader reports through error, finish and downloading. Each
 * callback stores its value in a field and posts a message, so that mHandler changes the progress
 * bar and image on its own thread. Saving copies what the image view currently draws from its
 * drawing cache, writes it to storage, has the media scanner index the file, and closes the popup.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.rallara.super360.R;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.image.ImageLoadTask;
import com.priveria.image.ImageLoader;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.MediaScannerUtil;

/**
 * 点击图片的大图显示
 */
public class PicturePopView implements View.OnClickListener,ImageLoader{
    protected Activity mActivity;
    protected String mPicUrl;
    /**
     * Created anew by each picPopWindow call and null before the first one, which is what
     * closePopWin checks for.
     */
    protected PopupWindow mPopWin;
    protected View mPopView;
    protected ImageView mPicView;
    protected Button mSaveBtn;
    /** 图片异步加载类 */
    private ImageLoadTask mImageLoadTask = ImageLoadTask.getInstance();
    
    /** 大图加载显示进度*/
    private ProgressBar mDownImageView;
    /** Layout 装载体*/
    protected LayoutInflater mInflater;
    /** 图片扫描器*/
    protected MediaScannerUtil mMediaScanner;
    /** 是否具有保存图片功能*/
    private boolean isCanSaveImg = false; 
    /**
     * Written by finish from the loader callback and read later by mHandler when it handles FINSH.
     */
    Bitmap mBitmap;
    
    /** 图片加载状态 error*/
    final static int ERROR = 0;
    /** 图片加载状态 finish*/
    final static int FINSH = 1;
    /** 图片加载状态 loading*/
    final static int DOWNLOADING = 2;
    /**
     * The latest percentage from downloading. The handler reads the field when it handles the
     * message, so several quick updates may all show only the newest value.
     */
    int mProgressInt = 0;

    /**
     * Only stores the activity and creates helpers. The views exist only after picPopWindow, so
     * the handler and setClicktoClose depend on that call having run.
     */
    public PicturePopView(Activity aActivity) {
        mActivity = aActivity;
        mInflater = LayoutInflater.from(mActivity);
        mMediaScanner = new  MediaScannerUtil(aActivity);
    }

    /**
     * Bound to the looper of the thread that builds this object, which moves the loader's results
     * onto that thread before any view is touched.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOADING:
                mDownImageView.setProgress(mProgressInt);
                break;
            // On success the progress bar is hidden and the bitmap is shown. The save button's
            // visibility is set only in this branch and never after an error.
            case FINSH:
                mDownImageView.setVisibility(View.GONE);
                mPicView.setVisibility(View.VISIBLE);
                mPicView.setImageBitmap(mBitmap);
                setBtnState();
                break;
            case ERROR:
                mDownImageView.setVisibility(View.GONE);
                mPicView.setVisibility(View.VISIBLE);
                mPicView.setImageResource(R.drawable.wjbd_load_error);
                break;
            }
    };
    };
    
    /**
     * The button shows only when picPopWindow was called with isHaveSaveBtn set to true.
     */
    private void setBtnState(){
        if(isCanSaveImg){
            mSaveBtn.setVisibility(View.VISIBLE);
        }else{
            mSaveBtn.setVisibility(View.GONE);
        }
    }
    /**
     * 功能 设置popView属性
     * 
     * @param aParentView
     * @param _picUrl
     * @param _default
     * @param isHaveSaveBtn
     */
    public void picPopWindow(View aParentView, String _picUrl, Drawable _default,boolean isHaveSaveBtn) {
        mPopView = mInflater.inflate(R.layout.priveria_picture_pop_view, null);
        mPicView = (ImageView) mPopView.findViewById(R.id.priveria_picture_pop_pic);
        mSaveBtn = (Button) mPopView.findViewById(R.id.priveria_popwin_save_btn);
        mDownImageView = (ProgressBar) mPopView.findViewById(R.id.down_pb_view);
        // Without a default drawable, the image view keeps what the layout gives it until the load
        // ends.
        if(_default != null){
            mPicView.setImageDrawable(_default);
        }
        mSaveBtn.setOnClickListener(this);
        isCanSaveImg = isHaveSaveBtn;
        mPicUrl = _picUrl;
        // The popup fills its parent in both directions, and the last argument makes it focusable
        // so it takes key input.
        mPopWin = new PopupWindow(mPopView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        mPopWin.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.priveria_transparent_bg));
        mPopWin.showAtLocation(aParentView, Gravity.CENTER, 0, 0);
        mPopWin.update();
        //点击其他区域关闭PopView
        setClicktoClose(); 
        // Loading starts only after the popup and its views exist, because the callbacks write
        // into them.
        startDown(mPicUrl);
    }

    private void startDown(String url){
        mImageLoadTask.loadImage(mActivity, this, url);
    }
    
    /**
     * 功能 设置View点击事件
     */
    public void setClicktoClose() {
        // A click on the root view closes the popup. The save button has its own listener, so
        // clicks on it are handled there.
        mPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWin();
            }
        });
        mPicView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopWin();
                }
                // Returns true for every key, so the image view consumes all keys and not only
                // back.
                return true;
            }
        });
    }

    private void closePopWin() {
        // Does nothing if no popup was ever built or it is already dismissed, so later clicks or
        // back presses have no effect.
        if (mPopWin != null && mPopWin.isShowing()) {
            // The cache is switched on so that getDrawingCache returns a bitmap, which is recycled
            // before caching is switched off and the popup dismissed.
            mPicView.setDrawingCacheEnabled(true);
            if(mPicView.getDrawingCache() != null){
                mPicView.getDrawingCache().recycle();
            }
            mPicView.setDrawingCacheEnabled(false);
            mPopWin.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.priveria_popwin_save_btn:
            mPicView.setDrawingCacheEnabled(true);
            // The saved bitmap is copied from the view's drawing cache, so it is what the view
            // displays and not the downloaded bitmap.
            Bitmap _b = Bitmap.createBitmap(mPicView.getDrawingCache());
            
            // A null path means the write failed, and the failure toast is shown instead.
            String _path = LocalFileUtil.saveImageToSDCard(AppUtil.bitmapToByte(_b), LocalFileUtil.USER_IMG_SAVE_DIR, mPicUrl);

            if(_path != null){
                // Lets the media store index the new file.
                mMediaScanner.scanFile(_path, "media/*");
                AppToast.getToast().show(mActivity.getResources().getString(R.string.priveria_pop_pic_save) + LocalFileUtil.USER_IMG_SAVE_DIR);
            }else{
                AppToast.getToast().show(mActivity.getResources().getString(R.string.priveria_pop_pic_save_failure));
            }
            mPicView.setDrawingCacheEnabled(false);
            // The popup closes after every save attempt, whether it succeeded or failed.
            closePopWin();
            break;

        default:
            break;
        }
        
    }

    /**
     * Loader callbacks may arrive off the handler's thread, so each one only posts a message and
     * leaves the view work to mHandler.
     */
    @Override
    public void error() {
        mHandler.sendEmptyMessage(ERROR);
    }

    @Override
    public void finish(Object obj) {
        // A null or non-Bitmap result is ignored, so the progress bar stays on screen.
        if(obj != null && obj instanceof Bitmap){
            mBitmap = (Bitmap)obj;
            mHandler.sendEmptyMessage(FINSH);
        }
        
    }

    @Override
    public void downloading(int percent) {
        mProgressInt = percent;
        mHandler.sendEmptyMessage(DOWNLOADING);
    }
}
