package com.valvorio.mycalc;

import java.util.Comparator;

final class RateComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareRate((AppItem) o1, (AppItem) o2);
	}
	
	/**
	 * Sorts by revenueRate, highest first; unparsable rates count as 0. Equal rates return 0, so
	 * the sort keeps their feed order.
	 */
	public int compareRate (AppItem a1, AppItem a2) {
    	try { 
    	final float f1 = CalcUtils.parseFloatOr(a2.revenueRate, 0.0f);
        final float f2 = CalcUtils.parseFloatOr(a1.revenueRate, 0.0f);
        return Float.compare(f1, f2);
        } catch (Exception ex) { }
        return -1;
    	
    }
}
