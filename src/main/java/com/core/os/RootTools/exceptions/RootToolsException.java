package com.core.os.RootTools.exceptions;

/**
 * This Exception tells us that something went wrong inside RootTools.
 * 
 */
public class RootToolsException extends Exception {

	/**
	 * Fixed serial id keeps serialized instances compatible.
	 */
	private static final long	serialVersionUID	= -4431771251773644144L;

	/**
	 * Constructor passing the cause.
	 * 
	 * @param b
	 *            The cause of the Exception.
	 */
	public RootToolsException(Throwable b) {
		// Wraps the underlying failure as the cause.
		super(b);
	}
}
