/*
 * Two-method callback contract; both methods receive an untyped Object that implementers must
 * cast.
 */
package com.priveria.util;

public interface DataCallBack {
	
	public void callBack(Object o);
	public void update(Object o);

}
