package com.priveria.ui.community.mainView;

/**
 * Told which board circle of CommunityMainView was tapped.
 */
public interface CommunityMainViewListener {
	/**
	 * Called when the finger lifts inside the circle pressed at down, with that circle's position.
	 */
	void onClick(CommunityRect.CommunityIemPosition aClickPosition);
}
