/*
 * Holds one serializable name and value string pair used as a request parameter. Two pairs are
 * equal only when both name and value match, and ordering sorts by name first, then by value.
 */
package com.priveria.ui.userAccount.thirdLogin.qq;

import java.io.Serializable;

public class QParameter implements Serializable, Comparable
{

    private static final long serialVersionUID = 5164951358145483848L;
    String mName;
    String mValue;

    public QParameter(String name, String value)
    {
        this.mName = name;
        this.mValue = value;
    }

    public boolean equals(Object obj)
    {
        boolean result = false;

        if (obj == null)
        {
            return result;
        }

        if (this == obj)
        {
            result = true;
            return result;
        }

        if (obj instanceof QParameter)
        {
            QParameter p = (QParameter)obj;

            if (this.mName.equals(p.mName) && this.mValue.equals(p.mValue))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return result;
    }

	@Override
	public int compareTo(Object another) {
		QParameter p = (QParameter)another;
		
		int comp = this.mName.compareTo(p.mName); 
		
		if (comp == 0)
		{
			// Ties on name fall back to value, compared as plain strings: ("a","10") sorts before
			// ("a","2") because '1' comes before '2'.
			comp = this.mValue.compareTo(p.mValue);
		}
		
		return comp;
	}

}
