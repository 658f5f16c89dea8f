package com.rallara.super360.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.ui.community.CommunityMainActivity;
import com.priveria.ui.community.mainView.CommunityMainView;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Small helpers for this area's tests: texts on screen, a board's embedded page, a pull-to-refresh list. */
final class Ui {

	/**
	 * Only static helpers; never instantiated.
	 */
	private Ui() {
	}

	static String texts(View view) {
		return Screens.texts(view);
	}

	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Waits until the activity shows the text. */
	static void waitText(Activity a, String text) throws InterruptedException {
		// A frame passes on each try so that views waiting for layout get drawn.
		Screens.waitFor(() -> frame() && texts(a).contains(text));
	}

	static Activity page(Activity group, String id) {
		// The id is the local activity manager's id of the embedded page, such as "0" or "1".
		return ((ActivityGroup) group).getLocalActivityManager().getActivity(id);
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.priveria_community_listview)).getRefreshableView();
	}

	/** Taps a button of the activity's top title bar (TopTitleView.RIGHT_ID, SED_RIGHT_ID, THIRD_RIGHT_ID). */
	static void title(Activity a, int button) {
		a.findViewById(R.id.priveria_top_title).findViewById(button).performClick();
		Screens.idle();
	}

	/** Taps an item of the drop-down menu last shown. */
	static void menu(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.menu_list);
		// The item view comes from the adapter, and the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.idle();
	}

	/** Taps a button (R.id.okbut / R.id.cancelbut) of the dialog last shown. */
	static void dialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		Screens.idle();
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// An empty string when no toast has shown, so contains checks keep failing until one does.
		return t == null ? "" : texts(t.getView());
	}

	/** The row of a list showing the text. */
	static View row(ListView list, String text) throws InterruptedException {
		// One-slot arrays because the lambda may not reassign locals.
		View[] found = new View[1];
		int[] tries = new int[1];
		Screens.waitFor(() -> {
			frame();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			// Each miss scrolls one row further, wrapping round; max(1, …) avoids % 0 on an empty
			// list. With 5 rows the tries go 0, 1, 2, 3, 4, 0.
			list.setSelection(tries[0]++ % Math.max(1, list.getCount())); // scroll row by row
			return false;
		});
		return found[0];
	}

	/** Taps the list row that shows the text. */
	static void tapRow(ListView list, String text) throws InterruptedException {
		View row = row(list, text);
		// The item id is taken from the adapter, as a real tap would pass it.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Screens.idle();
	}

	/** Drags a pull-to-refresh list down (refresh) or up (load more) past its header and lets go. */
	static void pull(PullToRefreshListView ptr, boolean down) {
		long t = SystemClock.uptimeMillis();
		// Down drags from y 10 to 600, up from 600 to 10, in ten moves of 59 px 10 ms apart,
		// released at 120 ms.
		float y = down ? 10 : 600, to = down ? 600 : 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + (to - y) * i / 10, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, to, 0));
		Screens.idle();
	}

	/** Logs in through the main menu's account screen (Bind), as a user does. */
	static void login(HomeActivity home, String mail, String password, String uuid) throws Exception {
		title(home, TopTitleView.RIGHT_ID);
		menu(1);
		Activity bind = Screens.next(home);
		((EditText) bind.findViewById(R.id.email)).setText(mail);
		((EditText) bind.findViewById(R.id.password)).setText(password);
		bind.findViewById(R.id.login_btn).performClick();
		// Login counts as done only when the current user has the expected uuid and the account
		// screen is closing.
		Screens.waitFor(() -> uuid.equals(App.mCurrentUserInfo.mUserInfo.uuid) && bind.isFinishing());
	}

	static Object item(CommunityMainView view, CommunityIemPosition p) throws ReflectiveOperationException {
		// The item list is private, so it is read by reflection. The fields read below are public,
		// hence getField.
		Field f = CommunityMainView.class.getDeclaredField("mItems");
		f.setAccessible(true);
		for (Object item : (List<?>) f.get(view)) {
			// Enum constants are compared by identity. If no item has the position, an
			// AssertionError is thrown.
			if (item.getClass().getField("mPosition").get(item) == p) {
				return item;
			}
		}
		throw new AssertionError(p);
	}

	static int badge(CommunityMainView view, CommunityIemPosition p) {
		try {
			Object item = item(view, p);
			Object msg = item.getClass().getField("mCommunityItemMsg").get(item);
			return msg.getClass().getField("msgCount").getInt(msg);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void tap(CommunityMainView view, CommunityIemPosition p) throws Exception {
		Object item = item(view, p);
		Rect r = (Rect) item.getClass().getField("mRect").get(item);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the item's centre, with no moves between, make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		Screens.idle();
	}
	/** Opens the Community tab and taps a board; returns the board's screen. */
	static Activity board(HomeActivity home, CommunityIemPosition p) throws Exception {
		CommunityMainActivity hub = (CommunityMainActivity) Screens.tab(home, 1);
		// A tap before all five boards are listed would find no board ids.
		Screens.waitFor(() -> hub.mQuestionMainList.size() == 5); // the boards' ids come with the list
		tap((CommunityMainView) hub.findViewById(R.id.main_view), p);
		return Screens.next(hub);
	}

	/** Taps a cell of a TabBar. */
	static void tabBar(Activity a, int barId, int index) {
		((ViewGroup) a.findViewById(barId)).getChildAt(index).performClick();
		Screens.idle();
	}

	/** The command's requests the server got, waiting for the n-th. */
	static JSONObject request(StubServer server, String command, int n) throws InterruptedException {
		// n counts from 1; the wait ends once at least n requests of the command have arrived.
		Screens.waitFor(() -> frame() && server.requests(command).size() >= n);
		return server.requests(command).get(n - 1).optJSONObject("commandInfo");
	}

	/** Taps an item of a list inside the dialog last shown (R.id.itemList, or a face grid). */
	static void dialogItem(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.idle();
	}

	/** Lets the clock move one frame, so that views waiting for a layout pass get it. */
	static boolean frame() {
		// 17 ms is about one frame at 60 Hz. It returns true so it can open an && inside a wait
		// condition.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		return true;
	}
}
