package com.core.process;

/**
 * Steps of the post-processing of a download and their failures.
 */
public enum DownPacketProcess {
	/**
	 * The first two are steps under way, the _ERROR values the failure of each.
	 */
	DECOMPRESS, BASPATCH, DECOMPRESS_ERROR, BASPATCH_ERROR
}
