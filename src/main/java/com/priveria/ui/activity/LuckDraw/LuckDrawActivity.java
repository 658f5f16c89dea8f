/*
 * Runs a six-tile draw screen. Each tile gets a background icon from a resource array, and the
 * first tap locks out further taps, records the tapped index, hides both tile rows and shows a
 * loading layout before loading data. When a lottery response arrives, its bonus list replaces
 * mBonus, and if its code is 0 every tile flips around its center. Halfway through the flip the
 * tapped tile is filled with the won bonus and the others with the remaining bonuses. Until a
 * response or error() arrives, back and close ask for confirmation before leaving.
 */
package com.priveria.ui.activity.LuckDraw;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.animation.RotateAnimation;
import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.renvatec.engine.protocol.lottery.Bonu;
import com.renvatec.engine.protocol.lottery.LotteryRequest;
import com.renvatec.engine.protocol.lottery.LotteryResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LuckDrawActivity extends BaseActivity {

    /**
     * Replaced wholesale by the response's list in onResult; tile filling indexes it by tile
     * position 0..5.
     */
    private ArrayList<Bonu> mBonus = new ArrayList<Bonu>();

    private ImageView mCloseBtn;

    /**
     * Set once by the first tile tap and never cleared, so later taps are ignored; requestData
     * also does nothing until it is true.
     */
    boolean isLuckDraw = false;

    LotteryResponse mLotteryResponse;

    /**
     * Index of the tapped tile; the flip fills only this tile with the won bonus.
     */
    private int mClickPosition = 0;

    private FinalBitmap mFinalBitmap;

    private List<Integer> mIcons;

    /**
     * Tile holders keyed 0..5; showResult counts down from size()-1, so the keys must stay
     * contiguous from 0.
     */
    protected HashMap<Integer, ViewHolder> mViewMap = new HashMap<Integer, LuckDrawActivity.ViewHolder>();

    /**
     * Indices of bonuses already placed on a tile, used by getUnSelectBonu so a bonus is not
     * placed twice.
     */
    protected HashMap<Integer, Integer> mRecored = new HashMap<Integer, Integer>();

    private RelativeLayout mLine1;

    private RelativeLayout mLine2;

    private RelativeLayout mLoaingLuckLayout;

    /**
     * True once a response or error() has arrived; from then on back and close finish the screen
     * without the dialog.
     */
    private boolean isLuck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjbd_luckdraw_layout);
        init();
    }

    public void onClick(View arg0) {
        if (!isLuck) {
            notifyBack();
        }else{
            finish();
        }
    }

    /**
     * Back before a result asks for confirmation first.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLuck) {
                finish();
            }else{
                // Returning true here consumes the back key, so the screen stays until the
                // dialog's give-up button calls finish().
                notifyBack();  
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a confirm dialog (title "Reminder", message asking whether to give up the draw without
     * trying); "Give up" dismisses and finishes, "Cancel" only dismisses.
     */
    private void notifyBack() {
        final AlertBuilder aAlertBuilder = new AlertBuilder(this);
        aAlertBuilder.setTitle("提醒");
        aAlertBuilder.setMessage("不试试手气就要放弃本次抽奖?");
        aAlertBuilder.setOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                aAlertBuilder.dismiss();
                finish();
            }
        });
        aAlertBuilder.setOkButtonText("放弃");
        aAlertBuilder.setCancelButtonText("取消");
        aAlertBuilder.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                aAlertBuilder.dismiss();
            }
        });
        aAlertBuilder.show();
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        mFinalBitmap = FinalBitmap.create(this);
        initLuckView();
        mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);

        mLine1 = (RelativeLayout) findViewById(R.id.line1);
        mLine2 = (RelativeLayout) findViewById(R.id.line2);
        mLoaingLuckLayout = (RelativeLayout) findViewById(R.id.loading_luck);
    }

    private void initLuckView() {
        // Each item layout is bound to its fixed index, which its tap listener later reports as
        // the tapped position.
        mViewMap.put(0, setUpView(findViewById(R.id.item1), 0));
        mViewMap.put(1, setUpView(findViewById(R.id.item2), 1));
        mViewMap.put(2, setUpView(findViewById(R.id.item3), 2));
        mViewMap.put(3, setUpView(findViewById(R.id.item4), 3));
        mViewMap.put(4, setUpView(findViewById(R.id.item5), 4));
        mViewMap.put(5, setUpView(findViewById(R.id.item6), 5));
        bindViewData();
    }

    private void bindViewData() {
        // The icon array needs at least six entries, one per tile, or get(i) fails.
        mIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(this,
                R.array.wjbd_luck_draw_icon));
        for (int i = 0; i < 6; i++) {
            mViewMap.get(i).mMainLayout.setBackgroundResource(mIcons.get(i));
        }
    }

    protected void requestData() {
        // Does nothing before a tile has been tapped; after that it sends the lottery request,
        // with connection failures only printed.
        if (isLuckDraw) {
            NetDataEngine mDataEngine = new NetDataEngine(this, this);
            DataCollection mDataCollection = new DataCollection(this);
            LotteryRequest request = new LotteryRequest(mDataCollection);
            request.setmUrl("http://app.example/priveria_android/androidbible");
            mDataEngine.setmRequest(request);
            LotteryResponse response = new LotteryResponse(mDataCollection);
            mDataEngine.setmResponse(response);
            try {
                mDataEngine.connection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void error() {
        // Marks the draw finished, so back and close leave without asking.
        isLuck = true;
    };

    public static class ViewHolder {
        TextView mImage;
        ImageView mLogo;
        RelativeLayout mMainLayout;
    }

    protected ViewHolder setUpView(View aView, final int position) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mImage = (TextView) aView.findViewById(R.id.luck_draw_img);
        aViewHolder.mMainLayout = (RelativeLayout) aView
                .findViewById(R.id.main_layout);
        aViewHolder.mLogo = (ImageView) aView.findViewById(R.id.logo);

        // Only the first tap on any tile counts; isLuckDraw is set before loading so a second tap
        // cannot start another draw.
        aViewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isLuckDraw) {
                    isLuckDraw = true;
                    mClickPosition = position;
                    doShowLuckResult(position);
                }
            }
        });

        return aViewHolder;
    }

    public void doShowLuckResult(int aClickPosition) {
        mLine1.setVisibility(View.GONE);
        mLine2.setVisibility(View.GONE);
        mLoaingLuckLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    private void showResult() {
        for (int i = mViewMap.size() - 1; i >= 0; i--) {
            doRotate(mViewMap.get(i), i);
        }
    }

    private void doRotate(final ViewHolder aView, final int aPosition) {
        // Pivot at the tile's center; if the layout has not been measured yet, width and height
        // are 0 and the pivot falls at the top-left corner.
        float cX = aView.mMainLayout.getWidth() / 2f;// 中心点X轴坐标

        float cY = aView.mMainLayout.getHeight() / 2f;// 中心点Y轴坐标

        RotateAnimation rotateAnim = new RotateAnimation(cX, cY, false);// 以中心点坐标创建RotateAnimation对象

        if (rotateAnim != null) {
            rotateAnim
                    .setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                        boolean enableRefresh = true;

                        public void interpolatedTime(float interpolatedTime) {
                            // The flag makes the fill run once, on the first frame past the
                            // midpoint, while the tile is turned edge-on, so the content swap is
                            // hidden.
                            if (interpolatedTime > 0.5f && enableRefresh) {
                                enableRefresh = false;
                                setTransResult(aView, aPosition);
                            }
                        }
                    });

            // Keeps the rotated end state after the animation finishes instead of snapping back.
            rotateAnim.setFillAfter(true);

            aView.mMainLayout.startAnimation(rotateAnim);
        }
    }

    private void setTransResult(ViewHolder aView, int aPosition) {
        if (aPosition == mClickPosition) {
            Bonu aBonu = getSelectBonu();
            aView.mImage.setText(aBonu.name);
            aView.mMainLayout.setBackgroundResource(R.drawable.wjbd_luckdraw_get_icon);
            mFinalBitmap.display(aView.mLogo, aBonu.logo);
        } else {
            Bonu aBonu = getUnSelectBonu(aPosition);
            aView.mImage.setText(aBonu.name);
            aView.mMainLayout.setBackgroundResource(R.drawable.wjbd_luckdraw_unget);
            mFinalBitmap.display(aView.mLogo, aBonu.logo);
        }
    }

    /**
     * Tile aPosition normally shows bonus aPosition. If that bonus is the won one or already used,
     * it takes the bonus at the tapped tile's index, which the tapped tile does not show. This
     * needs mBonus to hold more than aPosition entries.
     */
    private Bonu getUnSelectBonu(int aPosition) {
        // Example: bonuses A,B,C,D,E,F with B won (index 1) and tile 3 tapped. Tile 3 shows B;
        // tile 1 finds B won and shows D instead, recording 3; other tiles keep their own bonus.
        Bonu aBonu = mBonus.get(aPosition);
        if (aBonu.isGet() || mRecored.get(aPosition) != null) {
            mRecored.put(mClickPosition, mClickPosition);
            aBonu = mBonus.get(mClickPosition);
        }
        return aBonu;
    }

    private Bonu getSelectBonu() {
        // The first bonus flagged as won is picked and its index recorded; with none flagged, a
        // new empty Bonu is returned so the tapped tile still gets filled.
        for (Bonu aBonu : mBonus) {
            if (aBonu.isGet()) {
                mRecored.put(mBonus.indexOf(aBonu), mBonus.indexOf(aBonu));
                return aBonu;
            }
        }
        Bonu aBonu = new Bonu();
        return aBonu;
    }

    @Override
    protected void parserMessage(Message msg) {
        // Restores the tile rows and hides the loading layout whatever the result, and shows the
        // server tips; tiles flip only when code is 0.
        mLine1.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.VISIBLE);
        mLoaingLuckLayout.setVisibility(View.GONE);
        AppToast.getToast().show(mLotteryResponse.tips);
        if (mLotteryResponse.code == 0) {
            showResult();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        if (aData instanceof LotteryResponse) {
            mLotteryResponse = (LotteryResponse) aData;
            mBonus = mLotteryResponse.mBonus;
            isLuck = true;
            // View updates are left to parserMessage, reached through message 10 on mHandler,
            // rather than done here.
            mHandler.sendEmptyMessage(10);
        }
    }
}
