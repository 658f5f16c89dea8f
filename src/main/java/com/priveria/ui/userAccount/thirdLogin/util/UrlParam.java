/*
 * Holds one URL parameter as a name/value pair that can be serialized and compared by name, then
 * value.
 */
package com.priveria.ui.userAccount.thirdLogin.util;

import java.io.Serializable;

/**
 * 功能：单个的url参数
 */

public class UrlParam implements Serializable, Comparable {
	
	private static final long serialVersionUID = 5164951358145483848L;
	public String mName = null;
	public String mValue = null;
	
	public UrlParam(String name, String value) {
		this.mName = name;
		this.mValue = value;
	}
	
	/**
	 * Two instances are equal only when both name and value match; a null mName or mValue on this
	 * side throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		boolean res = false;
		
        if (obj != null)
        {
            if (this == obj)
                res = true;
            
            else if (obj instanceof UrlParam)
            {
                UrlParam old = (UrlParam)obj;
                
                if (mName.equals(old.mName) && mValue.equals(old.mValue))
                    res = true;
            }
        }
        
        return res;
	}

	
	public int compareTo(Object obj) {
		UrlParam tmp = (UrlParam)obj;
        // Orders by name first and falls back to value only on a tie, so ("a","z") sorts before
        // ("b","a"); a non-UrlParam argument throws ClassCastException.
        int res = this.mName.compareTo(tmp.mName); 
        
        if (res == 0)
            res = this.mValue.compareTo(tmp.mValue);
        
        return res;
	}

}
