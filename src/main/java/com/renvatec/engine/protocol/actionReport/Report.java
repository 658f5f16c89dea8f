/*
 * Holds one action entry for the action report. Its four string fields have defaults, so an unset
 * entry still fills every key.
 */
package com.renvatec.engine.protocol.actionReport;

import java.io.Serializable;

public class Report implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**动作序列号*/
	public String code = "0";
	/**动作序列号*/
	public String actSeq = "1010";
	/**持续时间*/
	public String timeDiff = "0";
	/**用户标识id,长时间标识相同*/
	public String session_id = "0";
}
