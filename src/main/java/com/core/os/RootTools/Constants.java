package com.core.os.RootTools;

/**
 * This class deals with constants used across many classes.
 */
public class Constants {
	
	/**
	 * Log tag that includes the library name and version.
	 */
	public static final String TAG = "RootTools v4.6.6";
	
	/**
	 * Distinct integer codes from 1 to 7; each must stay unique.
	 */
	public static final int				FPS							= 1;
	public static final int				IAG							= 2;
	public static final int				BBA							= 3;
	public static final int				BBV							= 4;
	public static final int				GI							= 5;
	public static final int				GS							= 6;
	public static final int				GSYM						= 7;
}
