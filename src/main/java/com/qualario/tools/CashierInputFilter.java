package com.qualario.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only a money amount be typed: digits with at most one point, at most two decimals, and at
 * most the given number of digits before the point. A leading point becomes "0.".
 */
public class CashierInputFilter implements InputFilter {
	private final int maxIntegerDigits;

	public CashierInputFilter(int maxIntegerDigits) {
		this.maxIntegerDigits = maxIntegerDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String typed = source.subSequence(start, end).toString();
		String result = dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());
		if (result.equals(".")) {
			return "0.";
		}
		if (result.isEmpty() || result.matches("\\d{1," + maxIntegerDigits + "}(\\.\\d{0,2})?")) {
			return null;
		}
		return dest.subSequence(dstart, dend);
	}
}
