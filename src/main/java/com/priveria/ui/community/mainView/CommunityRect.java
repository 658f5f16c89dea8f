package com.priveria.ui.community.mainView;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 计算圆、消息在屏幕上的位置：五个圆自上而下交错排列
 */
public class CommunityRect {

	public enum CommunityIemPosition {
		CENTER, TOP, LEFT, RIGHT, BOOTOM
	}

	private int mScreenWidth;
	private int mScreenHeight;

	public CommunityRect(int screenW, int screenH) {
		mScreenWidth = screenW;
		mScreenHeight = screenH;
	}

	/**
	 * Rect of an item at its place; a pressed item gets its enlarged size about the same centre.
	 */
	public Rect createRect(CommunityItem item) {
		float[] c = getCenter(item.mPosition);
		int w = item.mBitmapWidth, h = item.mBitmapHeight;
		if (item.isOnClick) {
			w = item.getBig().getWidth();
			h = item.getBig().getHeight();
		}
		// The centre fractions scale with the screen. TOP on 720x1280 sits at (216, 179).
		int x = (int) (c[0] * mScreenWidth), y = (int) (c[1] * mScreenHeight);
		// The right and bottom edges use w - w / 2 so odd sizes keep full width. With w = 61 the
		// rect spans x-30 to x+31.
		return new Rect(x - w / 2, y - h / 2, x + w - w / 2, y + h - h / 2);
	}

	// 圆心占屏幕宽高的比例
	private static float[] getCenter(CommunityIemPosition position) {
		switch (position) {
		case TOP:
			return new float[] { 0.30f, 0.14f };
		case RIGHT:
			return new float[] { 0.72f, 0.33f };
		case LEFT:
			return new float[] { 0.26f, 0.50f };
		case CENTER:
			return new float[] { 0.64f, 0.67f };
		default:
			return new float[] { 0.36f, 0.86f };
		}
	}

	/**
	 * 消息背景位于圆的右上角
	 */
	public static Rect getMsgRectByParent(Rect item, Bitmap badge) {
		return new Rect(item.right - badge.getWidth(), item.top, item.right,
				item.top + badge.getHeight());
	}

	/**
	 * 一个字符的文字起点（x）和基线（y），使文字位于消息背景中心
	 */
	public static float[] getMsgTextXY(Rect rect) {
		// For a 48 px square badge, the text starts at centreX - 6 with its baseline at centreY +
		// 8.
		return new float[] { rect.centerX() - rect.width() / 8f,
				rect.centerY() + rect.height() / 6f };
	}
}
