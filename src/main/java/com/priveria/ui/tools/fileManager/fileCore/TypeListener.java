/*
 * Callbacks from ScanTypeEngine: scan for each matched path, over after the walk.
 */
package com.priveria.ui.tools.fileManager.fileCore;

public abstract interface TypeListener {
	public abstract void over();

	public abstract void scan(String aPath);
}
