package com.priveria.ui.community.mainView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.questionprotocol.questionMain.QuestionMainType;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;

import java.util.ArrayList;

/**
 * 社区首页：五个版块圆由直线相连，右上角显示未读数；加载时圆心转动，按下放大，抬起回调
 */
public class CommunityMainView extends View {
	// 绘制（连线）顺序
	private static final CommunityIemPosition[] ORDER = { CommunityIemPosition.TOP,
			CommunityIemPosition.RIGHT, CommunityIemPosition.LEFT,
			CommunityIemPosition.CENTER, CommunityIemPosition.BOOTOM };
	/**
	 * ICONS, MSG_BGS and LINE_COLORS run in step with ORDER: entry i styles circle ORDER[i].
	 */
	private static final int[] ICONS = { R.drawable.wjbd_community_game_icon,
			R.drawable.wjbd_community_root_icon, R.drawable.wjbd_community_meihua_icon,
			R.drawable.wjbd_community_question_icon, R.drawable.wjbd_community_chat_icon };
	private static final int[] MSG_BGS = { R.drawable.wjbd_msg_bg_orage,
			R.drawable.wjbd_msg_bg_red, R.drawable.wjbd_msg_bg_yellow,
			R.drawable.wjbd_msg_bg_blue, R.drawable.wjbd_msg_bg_green };
	private static final int[] LINE_COLORS = { 0xffff9900, 0xffe04040, 0xffd0b000,
			0xff3080e0, 0xff40a040 };
	// 服务器列表顺序：0 root, 1 game, 2 question, 3 prettify, 4 chat
	private static final CommunityIemPosition[] SERVER_ORDER = { CommunityIemPosition.RIGHT,
			CommunityIemPosition.TOP, CommunityIemPosition.CENTER,
			CommunityIemPosition.LEFT, CommunityIemPosition.BOOTOM };
	// 加载动画最多转动的帧数（约10秒）
	private static final int MAX_LOADING_FRAMES = 200;

	private ArrayList<CommunityItem> mItems = new ArrayList<CommunityItem>();
	private CommunityItemCanvas mItemCanvas;
	private CommunityMainViewListener mListener;
	private CommunityItem mPressedItem;
	private Paint mPaint = new Paint();
	private int mScreenWidth, mScreenHeight;
	private int mLoadingFrames;
	private boolean isRunning;

	public CommunityMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemCanvas = new CommunityItemCanvas(context);
	}

	public void setViewOnClickListener(CommunityMainViewListener listener) {
		mListener = listener;
	}

	public CommunityMainView setScreen(int w, int h) {
		mScreenWidth = w;
		mScreenHeight = h;
		mItemCanvas.setScreen(w, h);
		return this;
	}

	/**
	 * 按屏幕大小生成五个圆，显示加载动画直到消息到达
	 */
	public void start() {
		mItems.clear();
		CommunityRect aRect = new CommunityRect(mScreenWidth, mScreenHeight);
		// The circle side is a quarter of the shorter screen side, and the badge and spinner are a
		// third of that. On 720x1280 that is 180 px and 60 px.
		int size = Math.min(mScreenWidth, mScreenHeight) / 4;
		Bitmap loading = scale(R.drawable.priveria_loading_circle, size / 3);
		for (int i = 0; i < ORDER.length; i++) {
			CommunityItem item = new CommunityItem().put(ORDER[i], scale(ICONS[i], size));
			// createRect needs the position and bitmap size set by put(), so it must come after
			// it.
			item.mRect = aRect.createRect(item);
			item.setPaintColor(LINE_COLORS[i]);
			item.mDrawLinePaint.setStrokeWidth(3);
			CommunityItemMsg msg = new CommunityItemMsg(getContext()).putMsgParam(
					scale(MSG_BGS[i], size / 3), Color.WHITE);
			msg.msgCount = 0;
			item.setMsg(msg);
			CommunityItemLoading aLoading = new CommunityItemLoading().setLoadingBm(loading);
			aLoading.isLoading = true;
			item.setCommunityItemLoading(aLoading);
			mItems.add(item);
		}
		mLoadingFrames = 0;
		animateFrames();
	}

	private Bitmap scale(int resId, int size) {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
		// Before setScreen() the size is 0, and createScaledBitmap needs at least 1 pixel.
		return Bitmap.createScaledBitmap(bm, Math.max(size, 1), Math.max(size, 1), true);
	}

	/**
	 * 按服务器返回的版块顺序填入未读数，并结束加载动画
	 */
	public CommunityMainView updateMsgInfo(ArrayList<QuestionMainType> list) {
		for (CommunityItem item : mItems) {
			// Loading stops even when the list is null or short. Circles without an entry keep
			// their count.
			item.mCommunityItemLoading.isLoading = false;
		}
		for (int i = 0; list != null && i < list.size() && i < SERVER_ORDER.length; i++) {
			CommunityItem item = getItem(SERVER_ORDER[i]);
			if (item != null) {
				// The unread number counts only when isHaveUnread() is true.
				item.mCommunityItemMsg.msgCount = list.get(i).isHaveUnread() ? list.get(i).getUnread() : 0;
			}
		}
		return this;
	}

	private CommunityItem getItem(CommunityIemPosition position) {
		for (CommunityItem item : mItems) {
			if (item.mPosition == position) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 消息淡入
	 */
	public void showMsg() {
		// Each frame adds 51 to the alpha, so the badges are fully shown after 5 frames of 50 ms.
		for (CommunityItem item : mItems) {
			item.mCommunityItemMsg.setPaintAlpha(0);
		}
		animateFrames();
	}

	public void onResume() {
		isRunning = true;
		animateFrames();
	}

	public void onPause() {
		isRunning = false;
		removeCallbacks(mFrame);
	}

	private void animateFrames() {
		// The pending frame is removed first, so start(), showMsg() and onResume() never run two
		// frame chains at once.
		removeCallbacks(mFrame);
		if (isRunning) {
			post(mFrame);
		}
		invalidate();
	}

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			boolean more = false;
			// The frame count is shared by all circles. After 200 frames the spinners stop
			// turning, but they stay drawn while isLoading is set.
			mLoadingFrames++;
			for (CommunityItem item : mItems) {
				if (item.mCommunityItemLoading.isLoading && mLoadingFrames < MAX_LOADING_FRAMES) {
					// At 6 degrees every 50 ms, one turn takes 60 frames, or 3 seconds.
					item.mCommunityItemLoading.setMatrixAngle(6);
					more = true;
				}
				CommunityItemMsg msg = item.mCommunityItemMsg;
				if (msg.mPaintAlpha < 255) {
					msg.setPaintAlpha(Math.min(255, msg.mPaintAlpha + 51));
					more = true;
				}
			}
			invalidate();
			// The chain ends once nothing changes or the view is paused. onResume() starts it
			// again.
			if (more && isRunning) {
				postDelayed(this, 50);
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before start().
		if (mItems.isEmpty()) {
			return;
		}
		// Lines are drawn first so the circles cover their ends.
		mItemCanvas.createCanvas(canvas).drawLine(mItems);
		for (CommunityItem item : mItems) {
			mItemCanvas.draw(item);
			CommunityItemLoading aLoading = item.mCommunityItemLoading;
			if (aLoading.isLoading) {
				int cx = item.mRect.centerX() - aLoading.mWidth / 2;
				int cy = item.mRect.centerY() - aLoading.mHeight / 2;
				canvas.drawBitmap(aLoading.mLoadBitmap,
						aLoading.getMatrix(new Rect(cx, cy, cx + aLoading.mWidth, cy + aLoading.mHeight)), mPaint);
			} else if (item.mCommunityItemMsg.isHaveMsg()) {
				mItemCanvas.drawMsg(item);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Where circles overlap, the last one hit in the list ends up pressed.
			for (CommunityItem item : mItems) {
				if (item.isClick(x, y)) {
					pressItem(item);
				}
			}
			// Returning false when no circle was hit means the rest of this gesture is not
			// delivered.
			return mPressedItem != null;
		case MotionEvent.ACTION_UP:
			CommunityItem item = mPressedItem;
			pressItem(null);
			// A click counts only if the finger lifts inside the circle that was pressed at down.
			if (item != null && item.isClick(x, y) && mListener != null) {
				mListener.onClick(item.mPosition);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressItem(null);
			return true;
		}
		return true;
	}

	// 按下的圆及其消息放大
	private void pressItem(CommunityItem item) {
		// Only one circle is enlarged at a time.
		if (mPressedItem != null) {
			mPressedItem.isOnClick = false;
			mPressedItem.mCommunityItemMsg.isBig = false;
		}
		mPressedItem = item;
		if (item != null) {
			item.isOnClick = true;
			item.mCommunityItemMsg.isBig = true;
		}
		invalidate();
	}
}
