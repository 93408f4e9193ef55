/*
 * Hides, shows and toggles the soft keyboard through InputMethodManager. The class holds only
 * static helpers, and its constructor throws so it is never instantiated.
 */
package com.meldelin.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meldelin.global.App;

public class KeyboardUtils {

	private KeyboardUtils() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * 隐藏输入面板
	 */
	public static void hideKeyboard(Activity activity) {
		// The window token comes from the focused view; when nothing has focus, a new view is
		// created so the call below still gets a non-null view.
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showCopyTip() {
		Log.d("tips", "U should copy the following code.");
	}

	/**
	 * 强制显示输入面板
	 */
	public static void showKeyboard(Context context, EditText editText) {
		// The field is made focusable and given focus first because showSoftInput acts on the view
		// that holds input focus.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/**
	 * 切换键盘
	 */
	public static void toggleKeyboard() {
		// Uses the application context, so no activity is needed.
		InputMethodManager imm = (InputMethodManager) App.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED lets the toggle open the keyboard even without an explicit user request.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
