/*
 * Callback contract for image downloads: progress percentages, the decoded result, or an error.
 */
package com.priveria.image;

public interface ImageLoader {
	public void finish(Object result);
	public void error();
	public void downloading(int percent);
}
