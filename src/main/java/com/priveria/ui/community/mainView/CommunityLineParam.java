/*
 * Declares an empty class with no fields or methods.
 */
package com.priveria.ui.community.mainView;

public class CommunityLineParam {
}
