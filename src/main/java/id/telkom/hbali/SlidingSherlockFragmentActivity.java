package id.telkom.hbali;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * A screen with the side menu: the view set by setBehindContentView lies behind the screen's
 * content, and toggle() slides the content aside to show it. With setSlidingActionBarEnabled(true)
 * the action bar slides with the content. Both views must be set in onCreate.
 */
public class SlidingSherlockFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/** Puts the sliding menu round the window's content, or round the whole window with its action bar. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup parent = (ViewGroup) (mSlidingActionBar ? getWindow().getDecorView() : findViewById(android.R.id.content));
		View above = parent.getChildAt(0);
		parent.removeView(above);
		if (above.getBackground() == null) {
			TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			above.setBackgroundResource(a.getResourceId(0, 0));
			a.recycle();
		}
		mSlidingMenu.setContent(above);
		parent.addView(mSlidingMenu, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Finds views of the menu too, before the menu is put in the window. */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		return view != null || mSlidingMenu == null ? view : mSlidingMenu.findViewById(id);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		mSlidingActionBar = enabled;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	/** Back closes the menu when it is shown. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
