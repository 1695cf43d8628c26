package com.lanvevex.videobrowser.exploration;

import java.util.Comparator;

/**
 * check item name in descending order, undefined names use a fixed sort key
 * 
 */
class DescendingComparator implements Comparator {
	private static final String HIGHSORTINGORDERFORUNDEFINED = "aaaaaaaaaaaaaaaaaaSORTINGCONTENTA";

	@Override
	public int compare(Object op1, Object op2) {
		// Empty names get a fixed key of lowercase 'a's, ranked by char code like any other name.
		if(op2 instanceof String && "".equals(op2)) op2 = HIGHSORTINGORDERFORUNDEFINED;
		if(op1 instanceof String && "".equals(op1)) op1 = HIGHSORTINGORDERFORUNDEFINED;
		// Negating reverses the order and cannot overflow, since String.compareTo never returns
		// Integer.MIN_VALUE; non-String operands throw ClassCastException.
		return -((String)op1).compareTo((String)op2);
	}
	public String toString(){
		return "DescendingComparator";
	}

}
