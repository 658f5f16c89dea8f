/*
 * Holds one per-item flag, isTrans, which starts out false.
 */
package com.priveria.ui.activity.LuckDraw;

public class TestLuck {
    public boolean isTrans = false;
}
