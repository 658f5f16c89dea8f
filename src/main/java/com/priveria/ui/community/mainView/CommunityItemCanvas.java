/*
 * Draws items, their connecting lines and message badges onto a canvas handed in through
 * createCanvas, which must be called before any draw method since they all use mCanvas. Unclicked
 * items fill their own mRect; clicked ones are drawn enlarged into a rect that CommunityRect
 * builds from the size given to setScreen. drawLine joins each item to the next, with getLinePath
 * choosing the end points from the position of the earlier item.
 */
package com.priveria.ui.community.mainView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 当前指定画布执行绘制生成，每次都是重绘：绘制圆、直线和消息
 */
public class CommunityItemCanvas {

	private Canvas mCanvas;
	private Paint mPaint;

	private int mScreenWidth;
	private int mScreenHeight;

	public CommunityItemCanvas(Context context) {
	}

	public void setScreen(int w, int h) {
		mScreenWidth = w;
		mScreenHeight = h;
	}

	public CommunityItemCanvas createCanvas(Canvas canvas) {
		mCanvas = canvas;
		// A new default paint is made with each canvas and reused for the item bitmaps.
		mPaint = new Paint();
		return this;
	}

	/**
	 * 绘制圆，被点击时绘制放大后的图像
	 * 
	 * @param item
	 */
	public void draw(CommunityItem item) {
		if (item.isOnClick) {
			item.getBig();
			// A new CommunityRect is built on every clicked draw, using the width and height last
			// passed to setScreen (zero if never set).
			Rect createdRect = (new CommunityRect(mScreenWidth,
					mScreenHeight)).createRect(item);
			mCanvas.drawBitmap(item.getBig(), null, createdRect, mPaint);
		} else {
			// A null source rect draws the whole bitmap scaled into mRect.
			mCanvas.drawBitmap(item.mBitmap, null, item.mRect, mPaint);
		}
	}

	/**
	 * 绘制等待动画
	 * 
	 * @param cil
	 * @param rect
	 */
	private void drawLoading(CommunityItemLoading cil, Rect rect) {
	}

	/**
	 * 绘制消息
	 * @param item
	 */
	public void drawMsg(CommunityItem item) {
		// Needs a message set on the item and a non-null item.mRect.
		CommunityItemMsg msg = item.mCommunityItemMsg;
		Bitmap msgBm = msg.isBig ? msg.getBig() : msg.mBgImage;
		Rect rect = CommunityRect.getMsgRectByParent(item.mRect, msgBm);
		Paint paint = new Paint();
		// The background takes the message's alpha, so it fades with setPaintAlpha while the text
		// stays hidden until alpha reaches 255.
		paint.setAlpha(msg.mPaintAlpha);
		mCanvas.drawBitmap(msgBm, null, rect, paint);

		// 绘制文字的时候需要判断当前是否执行完动画,如果还没有执行完动画将不显示消息
		if (msg.isCanShowText()) {
			// 绘制文字位置移动到当前字体大小的的中心点
			float xy[] = CommunityRect.getMsgTextXY(rect);
			// Shifts the text left by (length - 1) * font size / 2 from the rect's text point,
			// e.g. "99+" at font 15 moves 15 left and a single digit does not move.
			mCanvas.drawText(msg.getDrawStr(), xy[0]- (msg.getStrSize()-1) * msg.DEFAULT_FONT_SIZE / 2, xy[1], msg.mPaint);
		}
	}

	/**
	 * 执行直线绘制
	 * @param mItems
	 */
	public void drawLine(ArrayList<CommunityItem> mItems) {
		// Draws size - 1 segments, so a list of zero or one item draws nothing.
		int size = mItems.size();
		for (int i = 0; i < size - 1; i++) {
			float[] path = getLinePath(mItems, i);
			mCanvas.drawLine(path[0], path[1], path[2], path[3],
					mItems.get(i).mDrawLinePaint);
		}
	}
	
	
	/**
	 * 计算画线的起始坐标
	 * 
	 * @param mItems
	 * @param i
	 * @return
	 */
	private float[] getLinePath(ArrayList<CommunityItem> mItems, int i) {
		// All four coordinates stay 0 when there is no next item.
		float patx0 = 0, paty0 = 0;
		float patx1 = 0, paty1 = 0;
		if (i + 1 < mItems.size()) {
			// RIGHT: from this item's left edge to the next item's right edge, each at half its
			// bitmap height up from the bottom.
			if (mItems.get(i).mPosition == CommunityRect.CommunityIemPosition.RIGHT) {
				patx0 = mItems.get(i).mRect.left;
				paty0 = mItems.get(i).mRect.bottom
						- (mItems.get(i).mBitmap.getHeight() / 2);
				patx1 = mItems.get(i + 1).mRect.right;
				paty1 = mItems.get(i + 1).mRect.bottom
						- (mItems.get(i + 1).mBitmap.getHeight() / 2);
			} else if (mItems.get(i).mPosition == CommunityRect.CommunityIemPosition.LEFT) {
				// LEFT: starts 5 px inside the right edge, a third of the bitmap width up from the
				// bottom, and ends at the next item's left edge at half height.
				paty0 = mItems.get(i).mRect.bottom
						- (mItems.get(i).mBitmap.getWidth() / 3);
				patx0 = mItems.get(i).mRect.right - 5;
				patx1 = mItems.get(i + 1).mRect.left;
				paty1 = mItems.get(i + 1).mRect.bottom
						- (mItems.get(i + 1).mBitmap.getHeight() / 2);
			} else if (mItems.get(i).mPosition == CommunityRect.CommunityIemPosition.CENTER) {
				// CENTER: starts 5 px above the bottom, 40 px left of the horizontal middle, and
				// ends 10 px below the next item's top, a third of its width in from the right.
				paty0 = mItems.get(i).mRect.bottom - 5;
				patx0 = (mItems.get(i).mRect.right - (mItems.get(i).mBitmap
						.getWidth() / 2)) - 40;
				patx1 = mItems.get(i + 1).mRect.right
						- (mItems.get(i + 1).mBitmap.getWidth() / 3);
				paty1 = mItems.get(i + 1).mRect.top + 10;
			} else if (mItems.get(i).mPosition == CommunityRect.CommunityIemPosition.TOP) {
				paty0 = mItems.get(i).mRect.bottom - 25;
				patx0 = (mItems.get(i).mRect.right - (mItems.get(i).mBitmap
						.getWidth() / 3));
				patx1 = mItems.get(i + 1).mRect.left + 30;
				paty1 = mItems.get(i + 1).mRect.top
						+ (mItems.get(i + 1).mBitmap.getHeight() / 5);
			} else {
				paty0 = mItems.get(i).mRect.bottom;
				patx0 = (mItems.get(i).mRect.right - (mItems.get(i).mBitmap
						.getWidth() / 2));
				patx1 = (mItems.get(i + 1).mRect.right - (mItems.get(i + 1).mBitmap
						.getWidth() / 2));
				paty1 = mItems.get(i + 1).mRect.top;
			}
		}
		// Order is x0, y0, x1, y1, matching drawLine's arguments.
		float[] path = { patx0, paty0, patx1, paty1 };
		return path;
	}

}
