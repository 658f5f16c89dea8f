package com.priveria.baseView;

/**
 * A list page told by TabViewCallBack that its tab was chosen.
 */
public interface BaseListInterface {
	void callback(int index);
}
