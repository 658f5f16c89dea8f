/*
 * Builds a drop-down action menu for a community post, choosing its items from a string array by
 * admin flag and mode, and routes item clicks to a caller-supplied MenuItemClickAction. The
 * three-argument constructor loads the items, creates the DropDownListBuilder and greys out the
 * admin entries the current user lacks permission for. createListener must then be called to store
 * the action and attach the listener that matches the same admin flag and mode. Each listener
 * dismisses the menu before turning the clicked position into one action call.
 */
package com.priveria.ui.community;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.priveria.util.DropDownListBuilder;
import com.priveria.util.user.UserData;

import java.util.Arrays;
import java.util.List;

public class MenuHelper {
	
	private Activity mActivity;
	
	private DropDownListBuilder mDropDownListBuilder;
	
	private int mMode;
	private List<String> mMenuData;
	
	private boolean isAdmin = false;
	
	public static class MenuMode {
		public static final int MODE_LIST = 0;
		public static final int MODE_MAIN_QUESTION = 1;
	}
	
	/**
	 * This constructor leaves mDropDownListBuilder unset, so show, setMenuBg, changeMenuItemState,
	 * createListener and dismiss need an instance built with the three-argument form.
	 */
	public MenuHelper(Activity aActivity){
		this.mActivity = aActivity;
	}
	
	public MenuHelper(Activity aActivity,boolean adminFlag,int aMode){
		this(aActivity);
		// mMode and isAdmin are assigned before init because initMenuData and doAdminOpertion both
		// branch on them.
		mMode = aMode;
		isAdmin = adminFlag;
		init();
	}
	
	private void init(){
		// The menu data must exist before the builder is created, because the builder receives the
		// list when it is constructed.
		initMenuData();
		mDropDownListBuilder = new DropDownListBuilder(mActivity, mMenuData, null);
		mDropDownListBuilder.setBackGroundDrawable(mActivity.getResources().getDrawable(R.drawable.priveria_top_title_drop_list_bg2));
		doAdminOpertion();
	}
	
	private void doAdminOpertion(){
		if(isAdmin){
			switch (mMode) {
			case MenuMode.MODE_LIST:
				setAdminUnClickList();
				break;

			case MenuMode.MODE_MAIN_QUESTION:
				setAdminUnClickQuestion();
				break;
			}
		}
	}
	
	/**
	 * Positions 3 and 4 are the delete and gag entries that mAdminListItemListener dispatches, so
	 * each is greyed when UserData reports the matching operation as not permitted.
	 */
	private void setAdminUnClickList(){
		if(!UserData.getAdminOperation("deletepost")){
			changeMenuItemState(3);
		}
		if(!UserData.getAdminOperation("lockuser")){
			changeMenuItemState(4);
		}
	}
	
	/**
	 * In the main-question menu, position 1 is delete and 2 is gag, and position 3 is the entry
	 * that mAdminMainItemListener sends to doMoveAction, guarded by the "sorttype" permission.
	 */
	private void setAdminUnClickQuestion(){
		if(!UserData.getAdminOperation("deletethread")){
			changeMenuItemState(1);
		}
		if(!UserData.getAdminOperation("lockuser")){
			changeMenuItemState(2);
		}
		if(!UserData.getAdminOperation("sorttype")){
			changeMenuItemState(3);
		}
	}
	
	public void show(View view){
		mDropDownListBuilder.showAsDropView(view);
	}
	
	/**
	 * Returns this so it can be chained with createListener after construction.
	 */
	public MenuHelper setMenuBg(int resId){
		mDropDownListBuilder.setBackGroundDrawable(mActivity.getResources().getDrawable(resId));
		return this;
	}
	
	/**
	 * Only recolours the entry gray through setSpecificItem; the click listeners shown here do not
	 * check that state.
	 */
	public void changeMenuItemState(int position){
		mDropDownListBuilder.setSpecificItem(position, mActivity.getResources().getColor(R.color.gray));
	}
	
	private void initMenuData(){
		if(isAdmin){
			initAdminMenuData();
		} else {
			initUserMenuData();
		}
	}
	
	/**
	 * An admin mode other than the two MenuMode constants leaves mMenuData null.
	 */
	private void initAdminMenuData(){
		switch (mMode) {
		case MenuMode.MODE_LIST:
			mMenuData = Arrays.asList(mActivity.getResources().getStringArray(R.array.wjbd_question_admin_reply_drop));
			break;

		case MenuMode.MODE_MAIN_QUESTION:
			mMenuData = Arrays.asList(mActivity.getResources().getStringArray(R.array.wjbd_question_admin_menu));
			break;
		}
	}
	
	/**
	 * Non-admins get the same list whatever the mode.
	 */
	private void initUserMenuData(){
		mMenuData = Arrays.asList(mActivity.getResources().getStringArray(R.array.wjbd_question_reply_drop));
	}
	
	/**
	 * The action is stored first because every listener calls mAction when an item is clicked.
	 */
	public MenuHelper createListener(MenuItemClickAction aClickAction){
		this.mAction = aClickAction;
		
		if(isAdmin){
			switch (mMode) {
			case MenuMode.MODE_LIST:
				mDropDownListBuilder.setOnItemClickListener(mAdminListItemListener);
				break;

			case MenuMode.MODE_MAIN_QUESTION:
				mDropDownListBuilder.setOnItemClickListener(mAdminMainItemListener);
				break;
			}
		} else {
			mDropDownListBuilder.setOnItemClickListener(mUserMenuItemListener);
		}
		
		return this;
	}
	
	public void dismiss(){
		if(mDropDownListBuilder.isShowing()){
			mDropDownListBuilder.dismiss();
		}
	}
	
	public abstract class MenuItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Dismissing before dispatch means the menu is already closed when the action runs,
			// for example when the action opens another screen.
			dismiss();
			doOnItemClick(position);
		}
		abstract void doOnItemClick(int position);
	}
	
	public interface MenuItemClickAction{
		void doReplyAction();
		void doSetBestReplyAction();
		void doCopyAction();
		void doDelAction();
		void doGagAction();
		void doMoveAction();
		void doReportAction();
	}
	
	public MenuItemClickAction mAction;
	
	private MenuItemListener mAdminListItemListener = new MenuItemListener() {
		@Override
		void doOnItemClick(int position) {
			// Positions follow the admin reply array: 0 reply, 1 best reply, 2 copy, 3 delete, 4
			// gag. Any other position does nothing.
			switch (position) {
			case 0:
				mAction.doReplyAction();
				break;
			case 1:
				mAction.doSetBestReplyAction();
				break;
			case 2:
				mAction.doCopyAction();
				break;
			case 3:
				mAction.doDelAction();
				break;
			case 4:
				mAction.doGagAction();
				break;
			}
		}
	};
	
	private MenuItemListener mAdminMainItemListener = new MenuItemListener() {
		@Override
		void doOnItemClick(int position) {
			switch (position) {
			case 0:
				mAction.doCopyAction();
				break;
			case 1:
				mAction.doDelAction();
				break;
			case 2:
				mAction.doGagAction();
				break;
			case 3:
				mAction.doMoveAction();
				break;
			}
		}
	};
	
	private MenuItemListener mUserMenuItemListener = new MenuItemListener() {
		@Override
		void doOnItemClick(int position) {
			// Matches the admin list for positions 0 to 2, but position 3 reports instead of
			// deleting, and there is no case for position 4.
			switch (position) {
			case 0:
				mAction.doReplyAction();
				break;
			case 1:
				mAction.doSetBestReplyAction();
				break;
			case 2:
				mAction.doCopyAction();
				break;
			case 3:
				mAction.doReportAction();
				break;
			}
		}
	};
}
