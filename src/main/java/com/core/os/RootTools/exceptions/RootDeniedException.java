package com.core.os.RootTools.exceptions;

/**
 * This Exception tells us that the user has denied a root shell to an
 * application.
 * 
 */
public class RootDeniedException extends Exception {
	/**
	 * Fixed serial id keeps serialized instances compatible.
	 */
	private static final long	serialVersionUID	= -8713947214162841310L;

	/**
	 * Constructor passing the error as a string.
	 * 
	 * @param error
	 *            Human readable reason for the Exception.
	 */
	public RootDeniedException(String error) {
		// Raised when the user refuses to grant a root shell.
		super(error);
	}
}
