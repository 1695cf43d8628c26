/*
 * Clipper that only prints its arguments, or an abort notice, to standard output.
 */
package com.lanvevex.commons.ui.video;

public class MockupVideoClipper implements VideoClipable {
	public void abortVideoClipping() {
		System.out.println("aborted");		
	}
	public void clipVideo(String pathIn, String pathOut, int begin, int end) {
		System.out.println("-i "+pathIn+" "+begin+" "+end+" "+pathOut);
	}
}
