/*
 * JUnit 3 tests run VideoAPI and the metadata readers against fixed sample videos in
 * TEST_VIDEO_FOLDER. setUp fills three parallel lists, in which one index holds a path, its
 * expected frame rate and its expected duration. The frame-rate and duration tests read values
 * through VideoTaggingAPI and DynamicConfig rather than VideoAPI, and tearDown quits the Qt core
 * application after each test.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.tagging.VideoTaggingAPI;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test for the VideoAPI
 *
 */
public class VideoAPITest extends TestCase
{
	public static final String TEST_VIDEO_FOLDER = "G:/TestData/video";
	public static final String NOT_EXISTING_VIDEO_FILENAME = "Z:/Test images/Raws/DSC_1162.nef";
	public static final String EXISTING_MOV_FILENAME = TEST_VIDEO_FOLDER + "/P1020579.MOV";
   public static final String EXISTING_MPEG_FILENAME = TEST_VIDEO_FOLDER + "/vcd.mpg";
   public static final String EXISTING_XVID_FILENAME = TEST_VIDEO_FOLDER + "/summer_bobsleigh_xvid.AVI";
   public static final String EXISTING_DIVX_FILENAME = TEST_VIDEO_FOLDER + "/rose_sbs_divx.avi";
   public static final String EXISTING_MPEG2_FILENAME = TEST_VIDEO_FOLDER + "/Standard_MPEG-2.mpeg";
   public static final String EXISTING_MPEG4_FILENAME = TEST_VIDEO_FOLDER + "/03072008003.mp4";
   public static final String EXISTING_WMV_FILENAME = TEST_VIDEO_FOLDER + "/WindowsMedia.wmv";

   /**
    * These three lists must stay aligned: each add to lVids in setUp is followed by exactly one
    * add to each of the other two lists.
    */
   public List<String> lVids = new ArrayList<String>();
   public List<String> lFrameRates = new ArrayList<String>();
   public List<String> lDurations = new ArrayList<String>();

   /**
    * Fills the test videos with their expected frame rates and durations
    *
    * @throws Exception
    */
   @Override
	public void setUp() throws Exception
   {
      // Runs the shared test initialisation before any sample path is used.
      TestHandler.initTests();

      lVids.add(EXISTING_MOV_FILENAME);
      lFrameRates.add("30.0");
      lDurations.add("20.5");
      lVids.add(VideoAPITest.EXISTING_MPEG_FILENAME);
      lFrameRates.add("29.97");
      lDurations.add("34.57");
      lVids.add(VideoAPITest.EXISTING_XVID_FILENAME);
      lFrameRates.add("29.97");
      lDurations.add("130.0");
      lVids.add(VideoAPITest.EXISTING_DIVX_FILENAME);
      lFrameRates.add("29.97");
      lDurations.add("30.2");
      lVids.add(VideoAPITest.EXISTING_MPEG2_FILENAME);
      lFrameRates.add("29.97");
      lDurations.add("35.95");
      lVids.add(VideoAPITest.EXISTING_MPEG4_FILENAME);
      lFrameRates.add("30.0");
      lDurations.add("1");
      lVids.add(VideoAPITest.EXISTING_WMV_FILENAME);
      lFrameRates.add("30.0");
      lDurations.add("37.03");
   }

	@Override
	public void tearDown() throws Exception
	{
		QCoreApplication.quit();
	}

	public final void testIsVideo()
	{
		for(String path : lVids)
			assertTrue("it should be a video "+path, VideoAPI.isVideo(path));
		// A bitmap path must be rejected.
		assertFalse(VideoAPI.isVideo("C:/contenta/TestData/image/loading.bmp"));
	}

	public final void testDecideFrameStep()
	{
	}

	public final void testExtractThumbnails()
	{
		for(String path : lVids)
      {
			// Requests four frames at a step of 4, then expects mplayer's numbered names
			// 00000001.jpg to 00000004.jpg in the working directory.
			VideoAPI.extractThumbnails(path, 4, 320, 240, 4);
			
			String workFilename = IndexingAPI.getVideoDirFromFilename(path);
			for(int i=1; i<=4; i++)
         {
				String workFilename1 = workFilename + "/0000000"+i + ".jpg";
				File f = new File(workFilename1);
				if (!f.exists())
					fail(path+" did not create thumbnail");
			}
			
			// Removes each video's working directory so the next video's check cannot see leftover
			// files.
			FileUtil.deleteAllRecursively(new File(workFilename));
		}
	}

	public final void testExtractThumbFromVideo()
	{
      for(String path : lVids)
      {
         QImage img = VideoAPI.extractThumbFromVideo(path);
         // The 640x480 size is produced only by the four-frame branch, so each sample needs a
         // parsed duration of at least 5 seconds.
         assertNotNull(path, img);
		   assertFalse(path, img.isNull());
		   assertEquals(path, 640, img.width());
		   assertEquals(path, 480, img.height());
		}
	}

	public final void testGetFrameRate()
	{
		// Loads metadata for all samples first; the loop then reads it back from DynamicConfig and
		// uses counter to index the parallel lists.
		VideoTaggingAPI.readTag(lVids);
		int counter = 0;
		for(String path : lVids)
      {
			MetadataMap hmMeta = DynamicConfig.instance().getMetadatas(path);
		   double framerate = hmMeta.getFrameRate();
		   
			String strExpected = lFrameRates.get(counter);
			// assertEquals with two Double objects uses equals, so the value read must match the
			// expected number exactly, for example 29.97, with no tolerance.
			assertEquals(path, Double.valueOf(strExpected), Double.valueOf(framerate));

         counter++;
		}
	}

	public final void testGetDurationInSeconds()
	{
		VideoTaggingAPI.readTag(lVids);
		int counter = 0;
		for(String path : lVids)
      {
			MetadataMap hmMeta = DynamicConfig.instance().getMetadatas(path);
			double duration = hmMeta.getDurationInSeconds();
			String strExpected = lDurations.get(counter);
			
			assertEquals(path, Double.valueOf(strExpected), Double.valueOf(duration));
			
			counter++;
		}
		
	}
   
   /**
    * Returns all video files of the test folder
    */
   public static List<String> getAllTestVideoFilenames()
   {
      // Lists every entry in the sample folder and keeps those isVideo accepts. The folder must
      // exist, since File.list() returns null otherwise.
      List<String> batch = new ArrayList<String>();
      File f = new File(VideoAPITest.TEST_VIDEO_FOLDER);

      String[] names = f.list();

      //filter to videos only
      for (String name : names)
      {
         String path = VideoAPITest.TEST_VIDEO_FOLDER + "/" + name;
         if (VideoAPI.isVideo(path))
            batch.add(path);
      }

      return batch;
   }

	
}
