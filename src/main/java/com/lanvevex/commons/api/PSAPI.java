/*
 * Converts images to and from PostScript-style files by way of temporary files and external tools
 * reached through ExternalAPI. The save and embed paths write the image to a temporary BMP or
 * JPEG, pass both quoted paths to a tool, then delete the input file. The load path renders the
 * input to a temporary JPEG and reads it back. A return of -2 means the image itself could not be
 * written; any other code comes from the tool.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.gui.QImage;

public class PSAPI {
	
	public static int savePS(QImage img, String output){
		String bmp = ImageAPI.generateTempFilename("bmp");
		boolean bOk = img.save(bmp);
		if (!bOk){
			System.out.println("Could not convert image "+output);
			return -2;
		}
		// Both paths are wrapped in double quotes so that names containing spaces reach the tool
		// as single arguments.
		String params =" \""+bmp+"\" "+"\""+output+"\"";
		int res = ExternalAPI.executeSam2p(params);
		if (!FileUtil.deleteFile(bmp)){System.out.println("saveEPS: problem delete "+bmp);}
		// A tool result of 0 or -1 is reported as 0; any other code is returned unchanged.
		if (res==0 || res==-1){res=0;}
		return res;
	}
	/**
	 * The given bmp is deleted after the conversion, so the caller hands over that file and must
	 * not use it afterwards.
	 */
	public static int savePS(String bmp, String output){
		String params =" \""+bmp+"\" "+"\""+output+"\"";
		int res = ExternalAPI.executeSam2p(params);
		if (!FileUtil.deleteFile(bmp)){System.out.println("saveEPS: problem delete "+bmp);}
		if (res==0 || res==-1){res=0;}
		return res;
	}
	
	
	public static QImage loadPS(String fileName){
		String workFilename = ImageAPI.generateTempFilename("jpeg");
		ExternalAPI.getGhostscriptPreview("jpeg", "300", workFilename, fileName);
		// QImage reads the file in its constructor, so the temp file can be deleted on the next
		// line without losing the pixels.
		QImage img =new QImage(workFilename);
		if (!FileUtil.deleteFile(workFilename)){System.out.println("loadPS: problem delete "+workFilename);}
		return img;
	}

	public static int embedAsJPEG(QImage img, String output){	
		String jpg = ImageAPI.generateTempFilename("jpg");
		boolean bOk = img.save(jpg);
		if (!bOk){
			System.out.println("Could not convert image "+output);
			return -2;
		}
		// The command ends with a '>' token followed by the output path, which sends the tool's
		// standard output into the target file.
		String params =" -q \""+jpg+"\""+" > \""+output+"\"";
		int res = ExternalAPI.executeJPEG2PS(params);	
		if (!FileUtil.deleteFile(jpg)){System.out.println("embedAsJPEG: problem delete "+jpg);}
		return res;
	}
	/**
	 * Like savePS(String, String), this deletes the caller's input jpg once the tool has run.
	 */
	public static int embedAsJPEG(String jpg, String output){	
		String params =" -q \""+jpg+"\""+" > \""+output+"\"";
		int res = ExternalAPI.executeJPEG2PS(params);	
		if (!FileUtil.deleteFile(jpg)){System.out.println("embedAsJPEG: problem delete "+jpg);}
		return res;
	}

}
