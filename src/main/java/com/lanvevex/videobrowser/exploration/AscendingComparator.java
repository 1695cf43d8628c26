/*
 * Orders String values ascending by their natural String order, swapping an empty string for a
 * fixed key before comparing.
 */
package com.lanvevex.videobrowser.exploration;

import java.util.Comparator;

/**
 * check item name, and keep undefined last
 * 
 */
public class AscendingComparator implements Comparator {
	private static final String LOWSORTINGORDERFORUNDEFINED = "ZZZZZZZZZZZZZZZZZSORTINGCONTENTA";

	@Override
	public int compare(Object op1, Object op2) {
		if(op2 instanceof String && "".equals(op2)) op2 = LOWSORTINGORDERFORUNDEFINED;
		if(op1 instanceof String && "".equals(op1)) op1 = LOWSORTINGORDERFORUNDEFINED;
		// Both operands must be Strings; any other type fails here with ClassCastException.
		return ((String)op1).compareTo((String)op2);
	}

	public String toString(){
		return "AscendingComparator";
	}
}
