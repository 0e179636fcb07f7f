// Stand-in for the form validator of the vendored com.android.pc framework: collects the
// @TextRule/@Regex fields of the controller (an Activity or a views holder), checks them in their
// order and tells the listener of the first failure (the view and its rule) or of success.
// The text of a view is a TextView's text, or for an AdapterView (a Spinner) its selected item.
package com.android.pc.ioc.verification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.verification.annotation.Regex;
import com.android.pc.ioc.verification.annotation.TextRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Validator {

	public interface ValidationListener {
		void onValidationSucceeded();

		void onValidationFailed(View failedView, Rule<?> failedRule);
	}

	private final Object controller;
	private ValidationListener listener;

	public Validator(Object controller) {
		this.controller = controller;
	}

	public void setValidationListener(ValidationListener listener) {
		this.listener = listener;
	}

	private static class Check {
		final int order;
		final Field field;
		final Rule<View> rule;

		Check(int order, Field field, Rule<View> rule) {
			this.order = order;
			this.field = field;
			this.rule = rule;
		}
	}

	public void validate() {
		List<Check> checks = new ArrayList<Check>();
		for (Class<?> c = controller.getClass(); c != null && !c.getName().startsWith("android.")
				&& c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				final TextRule t = f.getAnnotation(TextRule.class);
				if (t != null) {
					checks.add(new Check(t.order(), f, new Rule<View>(t.message()) {
						@Override
						public boolean isValid(View view) {
							int n = textOf(view, t.trim()).length();
							return n >= t.minLength() && n <= t.maxLength();
						}
					}));
				}
				final Regex r = f.getAnnotation(Regex.class);
				if (r != null) {
					checks.add(new Check(r.order(), f, new Rule<View>(r.message()) {
						@Override
						public boolean isValid(View view) {
							return textOf(view, r.trim()).matches(r.pattern());
						}
					}));
				}
			}
		}
		Collections.sort(checks, new Comparator<Check>() {
			@Override
			public int compare(Check a, Check b) {
				return a.order < b.order ? -1 : (a.order == b.order ? 0 : 1);
			}
		});
		for (Check check : checks) {
			View view;
			try {
				check.field.setAccessible(true);
				view = (View) check.field.get(controller);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (!check.rule.isValid(view)) {
				listener.onValidationFailed(view, check.rule);
				return;
			}
		}
		listener.onValidationSucceeded();
	}

	private static String textOf(View view, boolean trim) {
		String text = "";
		if (view instanceof TextView) {
			text = ((TextView) view).getText().toString();
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getSelectedItem() != null) {
			text = ((AdapterView<?>) view).getSelectedItem().toString();
		}
		return trim ? text.trim() : text;
	}
}
