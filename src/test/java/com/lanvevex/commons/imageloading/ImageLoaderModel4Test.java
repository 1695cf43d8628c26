/*
 * A test model that records each updated row in a list, removes the row again on removeRow, and
 * flags when it has been reset.
 */
package com.lanvevex.commons.imageloading;

import java.util.ArrayList;
import java.util.List;

public class ImageLoaderModel4Test implements ImageLoaderModel {
	public boolean isReset = false;
	public List<Integer> list = new ArrayList<Integer> (); 
	
	public boolean removeRow(int row) {
		System.out.println("removeRow " + row);
		// Boxing the row as an Integer makes remove drop that value rather than the element at
		// that index.
		list.remove(new Integer(row));
		return true;
	}

	public void resetIt() {
		System.out.println("reset");
		isReset = true;
	}

	public void updateRow(int row) {
		System.out.println("updateRow " + row);
		list.add(new Integer(row));
	}
}
