/*
 * Wraps the command-line tools ffmpeg and mplayer, called through ExternalAPI, to pick frame
 * steps, build thumbnails, read durations and progress from ffmpeg text, and convert or clip
 * files, and it also filters VideoPresets by format. Frame extraction writes into a working
 * directory from IndexingAPI.getVideoDirFromFilename, which is created on demand.
 * extractThumbFromVideo reads the frames back into memory and then deletes that directory, while
 * extractOneThumbnailPerSecond and extractThumbnails return it and leave cleanup to the caller.
 * Conversion and clipping delete the target first and report only OK or CANNOT_WRITE.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.api.tagging.ExifToolException;
import com.lanvevex.commons.filter.VideoFilter;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * All video functions are handled here, using external tools (ffmpeg, mplayer)
 */
public class VideoAPI
{
	private final static Logger logger = Logger.getLogger(VideoAPI.class);

   /**
    * One shared filter instance; isVideo passes null as the directory argument, so the decision
    * comes from the path string alone.
    */
   private static final VideoFilter videoFilter = new VideoFilter(); 

   public static boolean isVideo(String filename)
   {
      return videoFilter.accept(null, filename);
   }

   /**
    * Chooses the step by size on disk. A 150,000,000-byte file gets 720 and a 50 MB file gets 90;
    * File.length() is 0 for a missing file, so that also gets 90.
    */
   public static int decideFrameStep(String filename)
   {
      //larger step for videos bigger than 100 MB
      File dirVideo = new File(filename);
	   int intFramestep = 90;
      if (dirVideo.length() > 100000000)
         intFramestep = 720;

      return intFramestep;
   }


   /**
    * Builds a 640x480 thumbnail from four frames of the video
    * @param filename
    * @return
    */
   public static QImage extractThumbFromVideo(String filename)
   {
      String videoDir = IndexingAPI.getVideoDirFromFilename(filename);
      File dirExecution = new File(videoDir);
      
      // Returns null, not an empty image, when the working directory can neither be found nor
      // created.
      if (!dirExecution.exists() && !dirExecution.mkdirs())
      {
         System.out.println("IndexVideoTask: Could not create directory to process videos");
         return null;
      }
      
      // Same directory as above; the four fixed names are written by ffmpeg and read back below.
      String workFilename = IndexingAPI.getVideoDirFromFilename(filename);
		String workFilename1 = workFilename + "/00000001.jpg";
		String workFilename2 = workFilename + "/00000002.jpg";
		String workFilename3 = workFilename + "/00000003.jpg";
		String workFilename4 = workFilename + "/00000004.jpg";
		
		// getDuration returns 1 on any failure, so an unreadable video takes the single-frame
		// branch rather than failing.
		int intDuration = getDuration(filename);
		if (intDuration < 5)
      {
	      //video shorter than 5 seconds: just one picture
   	   extractOneFrame(filename, workFilename1, 1);
         QImage img = new QImage(workFilename1);
         FileUtil.deleteAllRecursively(dirExecution);
         return img;
      }
		else
      {
		   // Frames come from 0 s and from the quarter, half and three-quarter points plus one
		   // second. For 100 s these are 0, 26, 51 and 76.
		   extractOneFrame(filename, workFilename1, 0);
			extractOneFrame(filename, workFilename2, intDuration / 4 + 1);
			extractOneFrame(filename, workFilename3, intDuration / 2 + 1);
		   extractOneFrame(filename, workFilename4, 3 * intDuration / 4 + 1);
      }

		Vector<QImage> vQImages = new Vector<QImage>();
		// Each frame is scaled to 320x240 so that four of them exactly fill the 640x480 canvas.
		vQImages.add(new QImage(workFilename1).scaled(new QSize(320,240)));
		vQImages.add(new QImage(workFilename2).scaled(new QSize(320,240)));
		vQImages.add(new QImage(workFilename3).scaled(new QSize(320,240)));
		vQImages.add(new QImage(workFilename4).scaled(new QSize(320,240)));

		QImage img = new QImage(640, 480, QImage.Format.Format_ARGB32);
		QPainter p = new QPainter();
		QBrush brush = new QBrush();
      p.begin(img);
      p.save();
      p.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform);
      // NoPen stops an outline being drawn around each textured rectangle.
      p.setPen(QPen.NoPen);

		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
         {
            // i is the column and j the row, so index j*2+i puts the frames in time order left to
            // right, then top to bottom: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
            // The texture tiles from the painter origin, and each rectangle starts on a multiple
            // of 320x240, so each cell shows its whole frame.
            brush.setTextureImage(vQImages.get(j*2+i));
            p.setBrush(brush);
            p.drawRect(320 * i, 240 * j, 320, 240);
         }

      p.restore();
      p.end();
		
		// Safe to delete now because every frame has already been loaded into a QImage.
		FileUtil.deleteAllRecursively(dirExecution);
		
		return img;
   }


	/**
	 * Extracts one frame at the given time with ffmpeg
	 * 
	 * @param filename
	 * @param pathOut
	 * @param time time in seconds
	 */
	private static void extractOneFrame(String filename, String pathOut, int time)
   {
      // With -ss placed after -i, ffmpeg seeks in the output, decoding up to the requested second
      // before writing the single frame.
      String args = "-i \"" + filename + "\" -ss " + time + " -vframes 1 \"" + pathOut + "\"";
      ExternalAPI.executeFFmpeg(args);
   }

   private static int getDuration(String filename)
   {
      String videoDir = IndexingAPI.getVideoDirFromFilename(filename);
      File dirExecution = new File(videoDir);
      
      // Returns the same fallback of 1 s as a failed parse, so callers cannot tell the two apart.
      if (!dirExecution.exists() && !dirExecution.mkdirs())
      {
         System.out.println("IndexVideoTask: Could not create directory to process videos");
         return 1;
      }
      
      String args = "-i \"" + filename + "\"";
      
      try
      {
         StringBuilder buffer = new StringBuilder();
         // With only an input and no output, ffmpeg prints the stream header, including the
         // Duration line, into the captured output.
         String res = ExternalAPI.executeFFmpegWithIndirection(args, buffer);
         
         int duration = extractDurationFromFFmpegOutput(res);
         
         return duration;
      }
      catch (Exception e)
      {
         // Any parsing error, such as a non-numeric field or fewer than three time parts, falls
         // back to 1 s.
         return 1;
      }
	}


   /**
    * Parses "Duration: HH:MM:SS.ss," into whole seconds and drops the fraction. "Duration:
    * 00:01:05.40," gives 0*3600 + 1*60 + 5 = 65. It returns 1 when the marker or the following
    * comma is missing, and a marker at index 0 is ignored because pos1 must be above 0.
    */
   public static int extractDurationFromFFmpegOutput(String res)
   {
      int pos1 = res.indexOf("Duration:");
      
      int duration = 1;
	   if (pos1 > 0)
      {
		   int pos2 = res.indexOf(",", pos1);
		   
         if (pos2 > 0)
         {
			   int beginIndex = pos1 + "Duration:".length();
			   int endIndex = pos2;
			   
            String strDuration = res.substring(beginIndex, endIndex).trim();

			   String[] arrDuration = strDuration.split(":");
			   duration = Integer.valueOf(arrDuration[0]).intValue() * 3600 + Integer.valueOf(arrDuration[1]).intValue()
				      * 60 + Double.valueOf(arrDuration[2]).intValue();
         }
      }
      
	   return duration;
   }

   /**
    * Uses lastIndexOf so that, when ffmpeg has printed several progress lines, the latest one is
    * read. For "time=2.97 bitrate=" it returns 2; a missing marker or a non-numeric value such as
    * a clock-style time returns 0.
    */
   public static int extractCurrentFromFFmpegOutput(String bufferOutput)
   {
      //frame=   89 fps=  0 q=31.0 Lsize=     225kB time=2.97 bitrate= 620.9kbits/s
      int beginIndex = bufferOutput.lastIndexOf(" time=");

      if (beginIndex > 0)
      {
         String s = bufferOutput.substring(beginIndex + " time=".length());

         String[] arr = s.split(" ");

         int duration = 0;

         try
         {
            duration = Double.valueOf(arr[0]).intValue();
         }
         catch (java.lang.NumberFormatException e)
         {
         }

         return duration;
      }

      return 0;
   }

   /**
    * Extracts one thumbnail per second with ffmpeg
    *
    * @param pathIn
    */
   public static File extractOneThumbnailPerSecond(String pathIn)
   {
      //create temp dir
      String videoDir = IndexingAPI.getVideoDirFromFilename(pathIn);
      File dirExecution = new File(videoDir);

      if (!dirExecution.exists() && !dirExecution.mkdirs())
      {
         System.out.println("IndexVideoTask: Could not create directory to process videos");
         return dirExecution;
      }

      String pathOut = videoDir + "/%8d.jpg";

      String args = "-i \"" + pathIn + "\" -r 1 \"" + pathOut + "\"";

      ExternalAPI.executeFFmpeg(args);

      return dirExecution;
   }

   /**
    * Uses mplayer
    *
    * @param filename
    * @param intFramestep
    * @param width
    * @param height
    * @param nbframes number of images to extract or -1 for all
    */
   public static File extractThumbnails(String filename, int intFramestep, int width, int height, int nbframes)
   {
      String videoDir = IndexingAPI.getVideoDirFromFilename(filename);
	   File dirExecution = new File(videoDir);
		
		if (!dirExecution.exists() && !dirExecution.mkdirs())
      {
         System.out.println("IndexVideoTask: Could not create directory to process videos");
         return dirExecution;
      }

      StringBuffer bufCmd = new StringBuffer();

       // -nosound and -ao null skip audio decoding, and -quiet keeps the console output short.
       bufCmd.append(" -benchmark -nosound -noautosub -quiet");
        
      // A value of zero or below leaves out -frames, so mplayer runs to the end of the video.
      if (nbframes > 0)
         bufCmd.append(" -frames " + nbframes);

      // framestep=N keeps every Nth frame, so a step of 90 keeps frames 1, 91, 181 and so on.
      bufCmd.append(" -vf framestep=" + intFramestep);
      
      if (Util.isMac())
        	bufCmd.append(" -vo png ");
      else
        	bufCmd.append(" -vo jpeg ");
      
      bufCmd.append(" -ao null \"" + filename + "\"");

      // mplayer runs inside videoDir, and its png or jpeg output driver writes its numbered image
      // files there.
      ExternalAPI.executeMplayer(videoDir, bufCmd.toString());

	   return dirExecution;
   }
   
   /**
    * Removes duplicate extensions and keeps the order in which each extension first appears.
    */
   public static List<String> getExtensions(List<VideoPresets> listPresets)
   {
      List<String> list = new ArrayList<String>();
      for(VideoPresets v : listPresets)
      {
         if (!list.contains(v.extension))
            list.add(v.extension);
      }
      return list;
   }
   
   /**
    * Exact match on extension, or a case-insensitive match on device when format is lower case. A
    * preset matching both tests is added twice.
    */
   public static List<VideoPresets> getPresetsForFormat(String format)
   {
      List<VideoPresets> list = new ArrayList<VideoPresets>();
      List<VideoPresets> listPresets = VideoPresets.getAll();

      for(VideoPresets v : listPresets)
      {
         if (v.extension.equals(format))
            list.add(v);
         if (v.device != null && v.device.toLowerCase().equals(format))
            list.add(v);
      }

		return list;
   }
   
   /**
    * Extensions must match exactly, while labels match when the lower-cased label contains format
    * as a substring. So "h264" becomes "h.264" to match labels spelled that way.
    */
   public static List<VideoPresets> getPresetsForFormatLargeMatch(String format, List<VideoPresets> listPresets)
   {
      List<VideoPresets> list = new ArrayList<VideoPresets>();

		//Special case for h264
		if ("h264".equals(format))
		   format = "h.264";
		
      for(VideoPresets v : listPresets)
      {
         if (v.extension.equals(format) || v.label.toLowerCase().indexOf(format)>=0)
            list.add(v);
      }
      
		return list;
   }


   public static ConvertAPI.ErrorCode convert(String pathIn, String pathOut, ConvertParams p, StringBuilder buffer)
   {
      return convert(pathIn, pathOut, p.ffmpegParams, buffer, p.doWatermark);
   }

   public static ConvertAPI.ErrorCode convert(String pathIn, String pathOut, String params, StringBuilder buffer, boolean doWatermark)
   {
      // Deleting the target first means the existence check afterwards reflects this run only.
      File f = new File(pathOut);
      f.delete();

      String args = "-i \"" + pathIn + "\" " + params + " \"" + pathOut + "\"";

      try
      {
          ExternalAPI.executeFFmpegWithIndirection(args, buffer);
         System.out.println(args);
         System.out.println(buffer.toString());
         logger.debug(buffer.toString());

          // Success is judged only by a non-empty output file, not by ffmpeg's exit status.
          if (f.exists() && f.length()>0)
              return ConvertAPI.ErrorCode.OK;
          else
              return ConvertAPI.ErrorCode.CANNOT_WRITE;
      }
         catch (ExifToolException e)
      {
         e.printStackTrace();
      }
      
      return ConvertAPI.ErrorCode.CANNOT_WRITE;
   }
   
   /**
    * -vcodec copy and -acodec copy copy the streams without re-encoding. The length is end minus
    * begin, so begin 10 and end 25 give a 15 s clip starting at 10 s, both formatted by Util.
    * Success here is an ffmpeg exit status of 0.
    */
   public static ConvertAPI.ErrorCode clip(String pathIn, String pathOut, int begin, int end)
   {
       File f = new File(pathOut);
      f.delete();
      
      String params = " -ss " + Util.convertDurationInSecondsToString(begin);
      params += " -t " + Util.convertDurationInSecondsToString(end-begin);
      

      String args = "-i \"" + pathIn + "\" " + params + " -vcodec copy -acodec copy \"" + pathOut + "\"";

      int status = ExternalAPI.executeFFmpeg(args);

      if (status == 0)
      {
          return ConvertAPI.ErrorCode.OK;
      }
      else
          return ConvertAPI.ErrorCode.CANNOT_WRITE;
  }

   public static void abortClip()
   {
   }

   public static void abortVideoConversion()
   {
   }

   public static ConvertAPI.ErrorCode makeSlideshow(String folderIn, String pathOut, int delay, String pathMusic)
   {
      String cmd = "ffmpeg -r 10 -b 1800 -i %03d.jpg test1800.mp4";
      String params = "";


      String args = "-i \"" + folderIn + "\" " + params + " \"" + pathOut + "\"";

      int status = ExternalAPI.executeFFmpeg(args);

      if (status == 0)
      {
          return ConvertAPI.ErrorCode.OK;
      }
      else
          return ConvertAPI.ErrorCode.CANNOT_WRITE;
  }

  /**
   * Returns the text starting 9 characters after the first "gcc:", or the input unchanged when the
   * marker is absent, at index 0, or too near the end; null gives null.
   */
  public static String filterFFMPEGHeader(String ffmpegoutput)
  {
      if (ffmpegoutput == null)
          return null;

       //filter gcc output
        int index = ffmpegoutput.indexOf("gcc:");
        if (index > 0 && index + 9 < ffmpegoutput.length())
        {
           return ffmpegoutput.substring(index + 9);
        }

       return  ffmpegoutput;
   }
   

   
}
