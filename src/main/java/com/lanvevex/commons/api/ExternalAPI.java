/*
 * Wraps external image, video, metadata and PostScript command-line tools in static methods that
 * build a command string, quote paths per platform with quoteArg, and pass it to one of two
 * runners. execute returns the process exit code, which it sets to -1 whenever anything is written
 * to stderr. executeWithIndirection instead returns the combined stdout and stderr text and throws
 * ExifToolException on failure. Both runners wrap the command for the platform shell through
 * prepareCmd and, unless given another folder, run it in the install directory from CommonConfig.
 * The Ghostscript location is stored per platform, in the HKCU environment registry key on Windows
 * and in a .gsprofile file elsewhere; setEnvVar writes it and getGhostscript reads it back.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.tagging.ExifToolException;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.StreamGobbler;
import com.lanvevex.commons.util.TextUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QRect;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ExternalAPI {
	private static final Logger logger = Logger.getLogger(ExternalAPI.class);
	/**
	 * Single shared Runtime that both runners use to start processes; getEnvVars fetches its own.
	 */
	private static final Runtime rt = Runtime.getRuntime();

	/**
	 * Runs through sh with nice. Because the command starts with "/", prepareCmd adds no "./"
	 * prefix. find's error output is discarded so that unreadable folders do not make execute
	 * report -1.
	 */
	public static void deleteQtJambiCacheForMac() {
		execute("/bin/rm -Rf `find /private -name QtJambi* 2>/dev/null`", false);
		
	}
	/**
	 * Builds exiftool arguments and returns its combined output. Spaces are stripped from the tag,
	 * so group "EXIF" with tag " Image Width" gives " -EXIF:ImageWidth <files>"; group "*" gives "
	 * -g <files>" and ignores the tag. strFilenames is appended as is, so any quoting of names is
	 * up to the caller.
	 */
	public static String readFromExifTool(String groupId, String strTag, String strFilenames) throws ExifToolException {
		strTag = strTag.trim();
		strTag = strTag.replaceAll(" ", "");
		StringBuffer params = new StringBuffer();
		if ("*".equals(groupId)) {
			params.append(" -g");			
		} else {
			params.append(" -" + groupId + ":" + strTag);
		}
		params.append(" " + strFilenames);
		
		return ExternalAPI.executeExifToolWithIndirection(params.toString());
	}
	
	/**
	 * Exiftool is inside the install folder.
	 * Default params have to be provided!
	 */
	public static int executeExifTool(String params) {
		return execute("exiftool "+params, false);
	}
	
	/**
	 * The command name is relative, so on Mac prepareCmd prefixes "./" and the executable is
	 * looked up in the install directory, which is used as the working directory.
	 */
	public static String executeExifToolWithIndirection(String params) throws ExifToolException {
		return executeWithIndirection("exiftool "+params, false);
	}
	
	/**
	 * Decodes a small 20x20 crop only to get the tool's report, then reads the image size from
	 * CRLF-separated lines containing "width:" and "height:". For "width: 4000" and "height: 3000"
	 * it returns QRect(0,0,4000,3000). The loop stops at the first height line, so width must come
	 * earlier. Null is returned when either value is missing or not positive, when a value is not
	 * numeric, or when the run fails.
	 */
	public static QRect executeMrsidSize(String input, String output) {
		try {
			String res = ExternalAPI.executeWithIndirection("mrsiddecode -i "+quoteArg(input)+" -o "+quoteArg(output)+" -cxy 10 10 -wh 20 20", false);
			String[] arr = res.split("\r\n");
			int w = 0, h = 0;
			for(String str:arr) {
				int wpos = str.indexOf("width:");
				if(wpos >= 0) {
					w = Integer.valueOf(str.substring(wpos+6).trim());
				}
				int hpos = str.indexOf("height:");
				if(hpos >= 0) {
					h = Integer.valueOf(str.substring(hpos+7).trim());
					break;
				}
			}
			if(w > 0 && h > 0) {
				return new QRect(0, 0, w, h);
			}
		} catch (ExifToolException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Decodes only the region given by rect, passing its x and y as -cxy and its width and height
	 * as -wh; rect must not be null.
	 */
	public static int executeMrsidLimited(String input, String output, QRect rect) {
		return execute("mrsiddecode -quiet -i "+quoteArg(input)+" -o "+quoteArg(output)+" -cxy "+rect.x()+" "+rect.y()+" -wh "+rect.width()+" "+rect.height(), false);
	}
	
	public static int executeMrsid(String input, String output) {
		return execute("mrsiddecode -quiet -i "+quoteArg(input)+" -o "+quoteArg(output), false);
	}
	
	public static int executeDcraw(String params) {
		return execute("dcraw " + params, false);
	}

	public static int executeFFmpeg(String params) {
		return execute("ffmpeg " + params, false);
	}
	/**
	 * Splices two preset files from the install's presets folder right after the first "libx264"
	 * found past position 0. The single character after it, normally the separating space, is
	 * dropped because the inserted text carries its own spaces. For example, "-vcodec libx264 -b
	 * 500k" becomes "-vcodec libx264 -fpre <fast> -fpre <main> -b 500k". Output from both streams
	 * is appended to the caller's buffer, which is also returned as text.
	 */
	public static String executeFFmpegWithIndirection(String params, StringBuilder buffer) throws ExifToolException {
		int indexX264 = params.indexOf("libx264");
		if(indexX264>0){
			String path = CommonConfig.instance().getInstallDir()+"/presets/libx264-fast.ffpreset";
			String path2 = CommonConfig.instance().getInstallDir()+"/presets/libx264-main.ffpreset";
			String add = " -fpre "+quoteArg(path)+" -fpre "+quoteArg(path2)+" ";
			indexX264 += "libx264".length();
			String begin = params.substring(0, indexX264);
			String end = params.substring(indexX264+1);
			params = begin+add+end;
		}
		return executeWithIndirection(CommonConfig.instance().getInstallDir(), "ffmpeg " + params, false, buffer);
	}
	
	public static int executeThumbnailbuilder(String params) {
		return execute("thumbnailbuilder " + params, false);
	}
	
	public static int executeJPEG2PS(String params) {
		return execute("jpeg2ps " + params, false);
	}
	
	public static int executeSam2p(String params) {
		return execute("sam2p " + params, false);
	}
	
	public static int executeId3(String params) {
		return execute("id3 " + params, false);
	}
	
	public static int executeJpegtrans(String params) {
		return execute("jpegtrans " + params, false);
	}
	
	public static int executeCd(String params) {
		return execute("cd " + params, false);
	}
	/**
	 * psd2png writes its result to <dir>/<base>_png/<name>.png beside the input, where base is the
	 * name without its extension; that file is copied to out and the folder is then deleted.
	 * Returns -2 if the copy fails or throws. Otherwise it returns the tool's exit code, which is
	 * also returned unchanged when no readable PNG appears.
	 */
	public static int executePsd2png(String filename, String out) {
		String dir = FileUtil.getPath(filename);
		String name = FileUtil.getName(filename);
		String nameNoExt = FileUtil.getNameNoExtension(filename);
		File f = new File(filename);
		int res = execute("psd2png "+quoteArg(f.getAbsolutePath()), false);
		String folder_out = dir+"/"+nameNoExt+"_png";
		String in = folder_out+"/"+name+".png";
		File f2 = new File(in);
		if(f2.exists() && f2.canRead()) {
			try {
				boolean b = FileUtil.copyFiles(in, out);
				if(!b) {
					res = -2;
				}
				FileUtil.deleteAllRecursively(new File(folder_out));
			} catch (IOException e) {
				res = -2;
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * Runs the bundled mplayer by its quoted absolute path, with workFilename as the working
	 * directory. params are appended directly, so they must begin with a space. isMplayer stops
	 * prepareCmd from adding "./" on Mac.
	 */
	public static int executeMplayer(String workFilename, String params) {
		StringBuffer bufCmd = new StringBuffer();
		
		bufCmd.append(quoteArg(CommonConfig.instance().getInstallDir() + "/mplayer"));
		bufCmd.append(params);
		
		return execute(workFilename, bufCmd.toString(), true, true);
	}

	public static String getGhostscript() {
		
		if(Util.isWindows()){
			return getGhostscriptEnvVarOnWindows();
		}
		return getGhostscriptEnvVarOnMac();		
	}	
	
	/**
	 * Reads GS_PROG from the user's registry environment values and replaces the last ".exe" with
	 * "c.exe", so C:\gs\bin\gswin32.exe becomes C:\gs\bin\gswin32c.exe. Returns null when the
	 * value is absent or the query fails.
	 */
	private static String getGhostscriptEnvVarOnWindows(){
		try {
			Properties prop = ExternalAPI.getEnvVars();
			String GS_PROG =  prop.getProperty("GS_PROG");
			if(GS_PROG == null) 
				return null;
			int index = GS_PROG.lastIndexOf(".exe");
			if(index > 0){
				GS_PROG = GS_PROG.substring(0, index)+"c.exe";
			}
			return GS_PROG;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
		
	/**
	 * Reads the path saved by setEnvVar from .gsprofile, resolved against the process working
	 * directory; any failure is logged and gives null.
	 */
	private static String getGhostscriptEnvVarOnMac(){
		try {
			String GS_PROG = TextUtil.readTextFile(".gsprofile");	
			return GS_PROG;
		} catch (Throwable e) {
			logger.error("ExternalAPI.getGhostscriptEnvVarOnMac "+e.getMessage());
		}
		return null;
	
	}
	
	/**
	 * True only when a Ghostscript path is configured and names an existing, readable file; the
	 * file itself is not run or inspected.
	 */
	public static boolean isGhostScriptInstalled(){
		
		logger.debug("External API isGhostScriptInstalled");
		String GS_PROG = getGhostscript();	
		logger.debug("External API read");
		if(GS_PROG == null) return false;
		File f = new File(GS_PROG);
		if(f.exists() && f.canRead()) {
			return true;
		}
		return false;
	}
	
	/**
	 * For EPS input, adds a -gWxH page size from getBoundingBox and forces dpi to 72 so that one
	 * pixel maps to one PostScript point; for "%%BoundingBox: 0 0 612 792" the page is 612x792
	 * pixels. The output file is outPattern plus "." plus the device name. withQuotes wraps the
	 * whole command in double quotes on Windows, while the Mac path is inserted unquoted.
	 */
	public static int executeGhostscript(String format, String dpi, String outPattern, String filenamePdf){
		String inputFormat = FileUtil.getExtension(filenamePdf).toLowerCase();
		String boundingBox = "";
		if("eps".equals(inputFormat)){
			boundingBox = getBoundingBox(filenamePdf);
			dpi = "72";
		}
		
		StringBuffer bufCmd = new StringBuffer();
		if(Util.isMac()){
			bufCmd.append(getGhostscript());
		}else{
			bufCmd.append(quoteArg(getGhostscript()));
		}
		bufCmd.append(" -q -sDEVICE="+format+" ");
		bufCmd.append(" -r"+dpi+" " + boundingBox);
		bufCmd.append(" -dDELAYSAFER -dBATCH -dNOPAUSE ");
		bufCmd.append(" -sOutputFile="+quoteArg(outPattern+"."+format)+" ");
		bufCmd.append(" "+quoteArg(filenamePdf)); 
		return execute(bufCmd.toString(), true);
	}
	
	/**
	 * Builds the same command as executeGhostscript but renders only page 1, keeps Ghostscript's
	 * messages (no -q) and writes to outName exactly as given.
	 */
	public static int getGhostscriptPreview(String format, String dpi, String outName, String filenamePdf){
		String inputFormat = FileUtil.getExtension(filenamePdf).toLowerCase();
		String boundingBox = "";
		if("eps".equals(inputFormat)){
			boundingBox = getBoundingBox(filenamePdf);
			dpi = "72";
		}
		
		StringBuffer bufCmd = new StringBuffer();
		if(Util.isMac()){
			bufCmd.append(getGhostscript());
		}else{
			bufCmd.append(quoteArg(getGhostscript()));
		}
		bufCmd.append(" -dLastPage=1  -sDEVICE="+format+" ");
		bufCmd.append(" -r"+dpi+" ");
		if(!"".equals(boundingBox)) bufCmd.append(boundingBox);
		bufCmd.append(" -dDELAYSAFER -dBATCH -dNOPAUSE ");
		bufCmd.append(" -sOutputFile="+quoteArg(outName)+" ");
		bufCmd.append(" "+quoteArg(filenamePdf)); 
		return execute(bufCmd.toString(), true);
	}
	
	/**
	 * Scans the file for a line "%%BoundingBox: a b c d" with four single-space-separated numbers,
	 * and uses c and d, the upper-right corner in the llx lly urx ury form, as width and height.
	 * "%%BoundingBox: 0 0 612 792" gives "-g612x792". A line holding "(atend)", a line with extra
	 * colons, a missing file or a bad number yields "", so no size option is added.
	 */
	public static String getBoundingBox(String filenamePdf){
		 int w = 0, h = 0;
		 DataInputStream in = null;
	      try { 
	        FileInputStream fstream = new FileInputStream(filenamePdf);
	        in = new DataInputStream(fstream);
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String strLine;
	        while ((strLine = br.readLine()) != null) {
	        	String[] explode = strLine.split(":");
	        	if(explode != null && explode.length==2){
		        	if("%%BoundingBox".equals( explode[0] )){
		        		String[] values = explode[1].trim().split(" ");
		        		if(values != null && values.length==4){
		        			w = Integer.valueOf(values[2]); //width
		        			h = Integer.valueOf(values[3]); //height
		        			break;
		        		}
		        	}
	        	}
	        }
	        in.close();
	      }catch (Exception e){
	        System.err.println("Error: " + e.getMessage());
	      } finally {
	        if (in != null) {
	          try { in.close(); } catch (IOException e) { }
	        }
	      }   
	      if(w > 0 && h> 0){
	    	  return "-g" + w + "x" + h; 
	      }else{
	    	  return "";
	      }

		
	}
	
	/**
	 * Windows paths get backslashes first. The result is fastc's exit code as returned by execute,
	 * not parsed output.
	 */
	public static int executeMultiPageCount(String path){
		if(Util.isWindows()){
			path = path.replaceAll("/", "\\\\");
		}
		return execute("fastc -multicount  -in " + quoteArg(path), false);
	}
	
	/**
	 * Both paths get backslashes on Windows, and the output's parent folders are created before
	 * fastc runs.
	 */
	public static int executeFastcMultipageExtract(String strIn, String strOut){
		if(Util.isWindows()){
			strIn = strIn.replaceAll("/", "\\\\");
			strOut = strOut.replaceAll("/", "\\\\");
		}
		File folderOut = new File(FileUtil.getPath(strOut));
		folderOut.mkdirs();
		return execute("fastc -multiextract  -in " + quoteArg(strIn) + " -out "+quoteArg(strOut), false);
	}
	/**
	 * timems is passed as the numeric argument of -multiappend, followed by the converted input
	 * and output paths.
	 */
	public static int executeFastcMultipageAppend(String strIn, String strOut, int timems){
		if(Util.isWindows()){
			strIn = strIn.replaceAll("/", "\\\\");
			strOut = strOut.replaceAll("/", "\\\\");
		}
		File folderOut = new File(FileUtil.getPath(strOut));
		folderOut.mkdirs();
		return execute("fastc -multiappend "+timems+" -in " + quoteArg(strIn) + " -out "+quoteArg(strOut), false);
	}
	
	public static int executeFastc(String in, String out, int quality) {
		if(Util.isWindows()){
			in = in.replaceAll("/", "\\\\");
			out = out.replaceAll("/", "\\\\");
		}
		File folderOut = new File(FileUtil.getPath(out));
		folderOut.mkdirs();
		return execute("fastc -quality " + quality + " -in " + quoteArg(in) + " -out " + quoteArg(out), false);
		
	}
	
	/**
	 * Parses fastc's combined stdout and stderr as one trimmed integer. Any failure, including
	 * extra text in the output, returns 0, so 0 cannot be told apart from an error.
	 */
	public static int executeFastcSaturation(String output) {
		if(Util.isWindows()){
			output = output.replaceAll("/", "\\\\");
		}
		int saturation = 0;
		try {
			String res = ExternalAPI.executeWithIndirection("fastc -saturation " + quoteArg(output), false); 
			saturation = Integer.valueOf(res.trim());
		
		} catch (Exception e) {
		}
		return saturation;
	}
	
	/**
	 * effect is inserted verbatim as fastc's option text, so it must be a complete switch list
	 * with any needed quoting already applied.
	 */
	public static int executeFastcEffect(String in, String out, String effect) {
		if(Util.isWindows()){
			in = in.replaceAll("/", "\\\\");
			out = out.replaceAll("/", "\\\\");
		}
		File folderOut = new File(FileUtil.getPath(out));
		folderOut.mkdirs();
		String command = "fastc " + effect + " -in " + quoteArg(in) + " -out " + quoteArg(out);
		
		return execute(command, false);
		
	}

	/**
	 * Runs in the .chm file's own folder instead of the install folder, so cmd.exe resolves
	 * hhc.exe from that folder or the PATH.
	 */
	public static int executeHHC(String chmFile) {
		// runs hhc from the file's folder with the bare file name
				String command = "hhc.exe " + quoteArg(FileUtil.getName(chmFile));				
				return execute(FileUtil.getPath(chmFile), command, false, false);

	}

	
	/**
	 * On Windows, writes the value as a user environment variable with reg ADD, overwriting any
	 * existing one, and returns reg's exit code. Elsewhere the key is ignored and only the value
	 * is saved to .gsprofile, which getGhostscriptEnvVarOnMac reads back; this returns 0 on
	 * success and -1 on a write failure.
	 */
	public static int setEnvVar(String strkey, String strvalue){
		if(Util.isWindows()){
			String cmd = "reg ADD HKCU\\Environment  /v "+strkey+" /t REG_SZ" + " /d \"" + strvalue + "\" /f" ;
			return execute(cmd, false);
		}else{
			try {
				TextUtil.saveTextFile(strvalue, ".gsprofile");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * Windows 9x lists the whole environment with set. Other Windows versions query only the user
	 * values under HKCU\Environment, where setEnvVar writes, and other systems run env. The output
	 * is read to its end before waitFor, and an interrupted wait is logged while the properties
	 * are returned anyway.
	 */
	public static Properties getEnvVars() throws IOException {
        Process p = null;
        Properties envVars = new Properties();
        Runtime r = Runtime.getRuntime();
        if (Util.isWindows9x()) {
              p = r.exec("command.com /c set");
              BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
              parseEnvOutPut(envVars, br);
        } else if (Util.isWindows()) {
              p = r.exec("cmd.exe /c reg query HKCU\\Environment"); 
              BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
              parseRegOutPut(envVars, br);
        }else{
        	p = r.exec("env");
        	BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        	parseEnvOutPut(envVars, br);
        }        
        try {
                    p.waitFor();
              } catch (InterruptedException e) {
        	e.printStackTrace();
              }
        p.getInputStream().close();
        p.getErrorStream().close();
        return envVars;
  }
	
	/**
	 * Splits each line at its first "=": "PATH=/usr/bin" stores PATH with /usr/bin, and "A="
	 * stores A with "". Lines without "=" or starting with it are skipped, and a later duplicate
	 * key replaces an earlier one.
	 */
	private static void parseEnvOutPut(Properties envVars, BufferedReader br) throws IOException {
        String line;		 
        while ((line = br.readLine()) != null) {
              int idx = line.indexOf('=');
              if (idx > 0) {
                    String key = line.substring(0, idx);
                    String value = "";
                    if(line.length()>idx+1){
                    	value = line.substring(idx + 1);
                    }
                    envVars.setProperty(key, value);
              }
        }
 	}
	
	/**
	 * Accepts two reg query layouts: tab-separated name, type and value, or values indented by
	 * four spaces, where the leading separator yields an empty first element. "    GS_PROG
	 * REG_SZ    C:\gs\gswin32.exe" splits into "", GS_PROG, REG_SZ and the path. Lines with other
	 * column counts, such as a value containing four spaces, are skipped.
	 */
	private static void parseRegOutPut(Properties envVars, BufferedReader br) throws IOException {
		String line;		 
      while ((line = br.readLine()) != null) {
            String[] cols = line.split("\t");
            String[] cols2 = line.split("    ");
            if(cols.length==3){
	            String key = cols[0].trim();  
	            String value = cols[2].trim();
	            envVars.setProperty(key, value);
            }
            if(cols2.length==4){
	            String key = cols2[1].trim();  
	            String value = cols2[3].trim();
	            envVars.setProperty(key, value);
          }
      }
 	}
	
	/**
	 * Runs in the install directory and returns the exit code as adjusted by the four-argument
	 * execute.
	 */
	private static int execute( String command, boolean withQuotes){
		return execute(CommonConfig.instance().getInstallDir(), command, withQuotes, false);
	}
	
	/**
	 * On Mac, wraps the argument in single quotes and turns each ' into '\'', so it's becomes
	 * 'it'\''s' and sh passes it through literally. Elsewhere it only adds double quotes, without
	 * escaping quotes inside.
	 */
	private static String quoteArg(String arg) {
		if (Util.isMac()) {
			return "'" + arg.replace("'", "'\\''") + "'";
		}
		return "\"" + arg + "\"";
	}

	/**
	 * Wraps the command for the platform shell: cmd.exe or command.com with /belownormal /C, or sh
	 * -c with nice -n 20 on Mac. Mac commands not starting with "/" get "./" so they run from the
	 * working directory, except mplayer, whose path is already absolute. Any other OS gets null,
	 * which both runners treat as unsupported.
	 */
	public static String[] prepareCmd(String command, boolean withQuotes, boolean isMplayer){
		String[] cmd = null;

		if (Util.isWindows9x()) {
			cmd = new String[4];
			cmd[0] = "command.com";
			cmd[1] = "/belownormal";
			cmd[2] = "/C";
			if(withQuotes){
				cmd[3] = "\""+command+"\"";
			}else{
				cmd[3] = command;				
			}
		} else if (Util.isWindows()) {
			cmd = new String[4];
			cmd[0] = "cmd.exe";
			cmd[1] = "/belownormal";
			cmd[2] = "/C";
			if(withQuotes){
				cmd[3] = "\""+command+"\"";
			}else{
				cmd[3] = command;				
			}
		} else if (Util.isMac()) {
			cmd = new String[3];
			cmd[0] = "sh";
			cmd[1] = "-c";
			if(isMplayer){
				cmd[2] = "nice -n 20 "+command;
			}else
			if(command.indexOf("/") == 0){
				cmd[2] = "nice -n 20 "+command;
			}else{
				cmd[2] = "nice -n 20 ./"+command;
			}
		}
		
		return cmd;
	}
	
	/**
	 * StreamGobbler threads drain both streams while waiting, so a process that fills a pipe does
	 * not block. Any stderr text makes the result -1 even after a zero exit code. The two cmd.exe
	 * messages for a missing command raise an IOException that is caught below and also gives -1,
	 * as do an invalid directory, an unsupported OS and an interruption.
	 */
	private static int execute(String strDirExecution, String command, boolean withQuotes, boolean isMplayer) {
		String[] cmd = prepareCmd(command, withQuotes, isMplayer);
		logger.debug("execute "+command);
		if(cmd == null) {
			logger.error("Unsupported OS.");
			return -1;
		}
		
		if (strDirExecution == null || strDirExecution.length() == 0) {
			logger.error("Provided directory is not valid.");
			return -1;
		}

		File dirExecution = new File(strDirExecution);
		
		if (!dirExecution.exists() || !dirExecution.isDirectory()) {
			logger.error("Provided directory is not valid.");
			return -1;
		}
		try {
			Process p = rt.exec(cmd, null, dirExecution);
			StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream());
			StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());
			outputGobbler.start();
			errorGobbler.start();
			
			int res = p.waitFor();
			// Both streams are read to their end before their text is.
			outputGobbler.join();
			errorGobbler.join();
			
			String errorOutput = errorGobbler.getOutput();
			if(errorOutput != null && errorOutput.length() > 0) {
				String output = outputGobbler.getOutput();
				String errorMessage = "Command:  " + command + " ; Output message: " + output + " ; Error message: " + errorOutput;
				logger.error(errorMessage);
				System.out.println(res+"After Command:  " + command + " ; Output message: " + output + " ; Error message: " + errorOutput);
				if(errorOutput.indexOf("not recognized as an internal or external command") >0)
					throw new IOException("A command is not in the install folder. Please, reinstall.");
				if(errorOutput.indexOf("syntax is incorrect") >0)
					throw new IOException("A command is not in the install folder. Please, reinstall.");
				res = -1;
			}
			
			String output = outputGobbler.getOutput();
			System.out.println(res+"After Command:  " + command + " ; Output message: " + output + " ; Error message: " + errorOutput);
			logger.debug(res+"After Command:  " + command + " ; Output message: " + output + " ; Error message: " + errorOutput);
			return res;
		} catch (IOException e) {
			System.out.println("Util.execute: " + e.getMessage());
			logger.error(e);
		} catch (InterruptedException e) {
			System.out.println(e.getMessage());
			logger.error(e);
		}
		return -1;
	}

	/**
	 * Runs in the install directory with a fresh buffer, so only this command's output is
	 * returned.
	 */
	private static String executeWithIndirection(String command, boolean withQuotes)
			throws ExifToolException {
		StringBuilder buffer = new StringBuilder();
		return executeWithIndirection(CommonConfig.instance().getInstallDir(), command, withQuotes, buffer);
	}

	/**
	 * Unlike execute, both streams go into the same buffer and are returned together, so stderr
	 * text is part of the result. A non-zero exit throws ExifToolException only when nothing was
	 * written. An unsupported OS or an invalid directory returns "" without throwing.
	 */
	private static String executeWithIndirection(String strDirExecution, String command, boolean withQuotes, StringBuilder buffer)
				throws ExifToolException {
		String[] cmd = prepareCmd(command, withQuotes, false);
			
		if(cmd == null) {
			logger.error("Unsupported OS.");
			return "";
		}
		
		if (strDirExecution == null || strDirExecution.length() == 0) {
			logger.error("Provided directory is not valid.");
			return "";
		}

		File dirExecution = new File(strDirExecution);
		
		if (!dirExecution.exists() || !dirExecution.isDirectory()) {
			logger.error("Provided directory is not valid.");
			return "";
		}
		
		try {
			Process p = rt.exec(cmd, null, dirExecution);
			StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), buffer);
			StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream(), buffer);
			outputGobbler.start();
			errorGobbler.start();
			
			p.waitFor();
			// Both streams are read to their end before the buffer is.
			outputGobbler.join();
			errorGobbler.join();
			
			int res = p.exitValue();
			if(res != 0) {
				if(buffer.toString().length() <= 0) {
					throw new ExifToolException("Error occured " + res);					
				}
			}
			
			return buffer.toString();
			
		} catch (IOException e) {
			
			throw new ExifToolException("Error occured: " + e.getMessage());
		} catch (InterruptedException e) {
			throw new ExifToolException("Error occured: " + e.getMessage());
		}
	}	
	
	/**
	 * Destroys the given process; null is ignored.
	 */
	public static void killProcess(Process proc) {
		if (proc != null) {
			proc.destroy();
			proc = null;
		}
	}
	
	public static synchronized void killAll() {
	}

}
