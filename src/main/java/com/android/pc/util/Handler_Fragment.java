/*
 * Shows, hides, replaces and removes support fragments in one container of one activity, and keeps
 * the activity and container id on a shared instance. Each fragment added here is tagged with its
 * class name, and that tag is kept in a static list that getFragments uses to find the managed
 * fragments again. insetFragment must run before the other static methods, because they read the
 * activity outside their try blocks.
 */
package com.android.pc.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装显示Fragment显示、隐藏逻辑
 * 
 */
public class Handler_Fragment {

	private int fragcontainer;
	private FragmentActivity activity;
	/**
	 * Set by calling getInstance while the field is still null, so the instance exists as soon as
	 * the class loads.
	 */
	private static Handler_Fragment mInstance = getInstance();
	/** Tags (class names) of the fragments added here: support-v4 r7 has no getFragments(). */
	private static final List<String> tags = new ArrayList<String>();

	public static Handler_Fragment getInstance() {
		if (mInstance == null) {
			synchronized (Handler_Fragment.class) {
				if (mInstance == null) {
					mInstance = new Handler_Fragment();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Changing the activity here sends every later call to that activity's fragment manager; the
	 * tag list is not reset.
	 */
	public static void insetFragment(FragmentActivity activity,
			int fragcontainer) {
		mInstance.activity = activity;
		mInstance.fragcontainer = fragcontainer;
	}

	public static void clearFragment() {
		FragmentManager manager = mInstance.activity
				.getSupportFragmentManager();
		FragmentTransaction trsaction = manager.beginTransaction();
		try {
			if (getFragments(manager) != null) {
				for (Fragment fg : getFragments(manager)) {
					trsaction.remove(fg);
				}
				trsaction.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the managed fragment whose class name equals fragname and hides the others; if none
	 * matches, creates the class by reflection and adds it under the tag fragname. Failures are
	 * printed and dropped.
	 */
	public static void showFragmentNoReview(String fragname) {
		FragmentManager manager = mInstance.activity
				.getSupportFragmentManager();
		FragmentTransaction trsaction = manager.beginTransaction();
		try {
			boolean flag = false;
			if (getFragments(manager) != null) {
				for (Fragment fg : getFragments(manager)) {

					if (fg.getClass().getName().equals(fragname)) {
						trsaction.show(fg).commit();
						flag = true;
					} else
						trsaction.hide(fg);
				}
			}
			if (!flag) {
				Fragment fg = (Fragment) Class.forName(fragname).newInstance();
				if (!tags.contains(fragname))
					tags.add(fragname);
				trsaction.add(mInstance.fragcontainer, fg, fragname).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the container's content with fragment and records this on the back stack under its
	 * class name. If that tag is already present, back stack entries with the same name are popped
	 * inclusively first. commitAllowingStateLoss lets this commit even after the activity has
	 * saved its state.
	 */
	public static void showFragmentReview(Fragment fragment) {
		FragmentManager manager = mInstance.activity
				.getSupportFragmentManager();
		FragmentTransaction trsaction = manager.beginTransaction();

		try {
			Fragment fragment2 = manager.findFragmentByTag(fragment.getClass()
					.getName());
			if (fragment2 != null)
				for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
					FragmentManager.BackStackEntry back = manager.getBackStackEntryAt(i);
					if (fragment.getClass().getName().equals(back.getName()))
						manager.popBackStack(back.getName(),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			if (!tags.contains(fragment.getClass().getName()))
				tags.add(fragment.getClass().getName());
			trsaction.addToBackStack(fragment.getClass().getName());
			trsaction.replace(mInstance.fragcontainer, fragment,
					fragment.getClass().getName()).commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** The fragments of manager added here, found by their tags. */
	private static List<Fragment> getFragments(FragmentManager manager) {
		List<Fragment> list = new ArrayList<Fragment>();
		// Tags whose fragment the manager no longer holds are skipped, so the list may be empty
		// but is never null.
		for (String tag : tags) {
			Fragment fg = manager.findFragmentByTag(tag);
			if (fg != null)
				list.add(fg);
		}
		return list;
	}

	/**
	 * Returns the first managed fragment of class Name, or null if there is none.
	 */
	public static Fragment getFragmentByName(String Name) {
		FragmentManager manager = mInstance.activity
				.getSupportFragmentManager();
		try {
			if (getFragments(manager) != null) {
				for (Fragment fg : getFragments(manager)) {
					if (fg.getClass().getName().equals(Name)) {
						return fg;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
