/*
 * Plain mutable holder for one row's image, text and button fields.
 */
package com.priveria.ui.knowledgeBase;

public class Child {
	public int img;
	public String text;
	public String btn_text;
	public boolean is_has_button;
	public int btn_id;
}
