/*
 * Reports the new current index through a single callback when the shown screen changes.
 */
package com.priveria.listener;

public interface OnScreenChangedListener {
	public void onScreenChanged(int currentIndex);
}
