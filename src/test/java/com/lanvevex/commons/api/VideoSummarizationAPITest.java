/*
 * JUnit 3 tests for the summarization API, with Qt set up by TestHandler before each test and the
 * core application quit after it. testSummarize reads tags for all test videos. It then loads each
 * video's metadata and cached multi-scale grouping alongside freshly prepared parameters.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.tagging.VideoTaggingAPI;
import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QCoreApplication;

import java.util.List;

import junit.framework.TestCase;

public class VideoSummarizationAPITest extends TestCase
{
	@Override
	public void setUp() throws Exception
	{
		TestHandler.initTests();
	}

	@Override
	public void tearDown() throws Exception
	{
		// Quitting after each test pairs with the initialisation in setUp.
		QCoreApplication.quit();
	}
	public final void testSummarize()
	{
		List<String> lVids = VideoAPITest.getAllTestVideoFilenames();
		VideoTaggingAPI.readTag(lVids);
		for (String path : lVids)
		{
	        String migrationFilename = "C:/thumbs_test/summ"+Util.generateUniqueId()+".jpg";
	        
	        DynamicConfig.instance().getMetadatas(path);
	        SummarizeParameters params = prepareParamsData();
	        IndexingAPI.loadMultiScaleGrouping(path);
	        
	        
		}// end video

	}
	/*
	 * Sample summarize parameters, with a random scale.
	 */
	private SummarizeParameters prepareParamsData()
	{
		SummarizeParameters params = new SummarizeParameters();
		params.format = "jpg";
		params.outputdir = null;
		params.widthThumbnail = 320;
		params.heightThumbnail = 240;
		// Math.random is in [0, 1), so the truncated scale lies in 0 to 99; for example 0.734
		// gives 73.
		params.scale = (int) (Math.random()*100);
		return params;

	}

	public final void testDoMultiScaleGroupingExists()
	{
		fail("Not yet implemented");
	}
}
