/*
 * Declares RootHelper, an empty public class with no fields or methods.
 */
package com.priveria.ui.tools.sofetwaremanager.util;

public class RootHelper {
	}
