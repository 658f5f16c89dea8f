/*
 * Joins several child adapters into one list, with a title row before each child's items. Every
 * lookup walks the categories in order and subtracts each section's size (child count plus one)
 * from the position until that position falls inside a section. View type 0 is reserved for
 * titles, and each child's own types are shifted past the types used by the children before it.
 * Subclasses draw the title rows through getTitleView.
 */
package com.priveria.ui.tools.sofetwaremanager.upgrade.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.priveria.ui.tools.sofetwaremanager.upgrade.info.SoftUpdataI;

import java.util.ArrayList;
import java.util.List;

public abstract class SoftUpdataIAdapter extends BaseAdapter
{
	private List<SoftUpdataI> categories = new ArrayList<SoftUpdataI>();

	public void addCategory(String title, Adapter adapter)
	{
		categories.add(new SoftUpdataI(title, adapter));
	}

	public int getCount()
	{
		int total = 0;
		for (SoftUpdataI category : categories)
		{
			total += category.getAdapter().getCount() + 1;
		}
		return total;
	}

	/**
	 * With children of 2 and 3 items, position 4 skips the first section (size 3), becomes 1 and
	 * maps to item 0 of the second child.
	 */
	public Object getItem(int position)
	{
		for (SoftUpdataI category : categories)
		{
			if (position == 0)
				return category;

			int size = category.getAdapter().getCount() + 1;
			if (position < size)
				return category.getAdapter().getItem(position - 1);

			position -= size;
		}
		// Positions past the last section yield null.
		return null;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Title rows have type 0 and so cannot be clicked.
		return getItemViewType(position) != 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		int categoryIndex = 0;
		for (SoftUpdataI category : categories)
		{
			if (position == 0)
				return getTitleView(category.getTitle(), categoryIndex, convertView, parent);

			int size = category.getAdapter().getCount() + 1;

			if (position < size)
			{
				return category.getAdapter().getView(position - 1, convertView, parent);
			}

			position -= size;
			// Counts the sections passed so far, so getTitleView receives the zero-based section
			// index.
			categoryIndex++;
		}

		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	protected abstract View getTitleView(String title, int index, View convertView, ViewGroup parent);
	
	@Override
	public int getViewTypeCount() {
			// The starting 1 accounts for the title type.
			int total = 1;
			for (SoftUpdataI category : categories) {
					total += category.getAdapter().getViewTypeCount();
			}
			return total;
	}
	
	@Override
	public int getItemViewType(int position) {
			int typeOffset = 1;
			for (SoftUpdataI category : categories) {
					if (position == 0)
							return 0;
			
					int size = category.getAdapter().getCount() + 1;
					if (position < size)
							return typeOffset + category.getAdapter().getItemViewType(position - 1);
					
					position -= size;
					// If the first child has 2 types, its rows use types 1 to 2 and the second
					// child's rows start at 3.
					typeOffset += category.getAdapter().getViewTypeCount();
			}
			return -1;
	}

}
