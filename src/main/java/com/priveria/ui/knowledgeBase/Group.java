/*
 * Plain mutable holder pairing a title with a list of Child rows.
 */
package com.priveria.ui.knowledgeBase;

import java.util.ArrayList;

public class Group {
	public String title;
	public ArrayList<Child> childs;
}
