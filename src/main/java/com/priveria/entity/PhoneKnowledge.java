/*
 * Titled entry with an id and a child list that stays null until assigned.
 */
package com.priveria.entity;

import java.util.ArrayList;

public class PhoneKnowledge {

	public String id;
	public String title;
	public ArrayList<PhoneKnowledgeSub> mChildList;
}
