/*
 * Exercises the static path helpers of FileUtil with fixed inputs: filename and folder patterns
 * expanded from a MetadataMap, filename validation, folder detection, path normalisation and
 * common-prefix extraction. Each test builds its own inputs, so the empty setUp and tearDown leave
 * no shared state beyond the constant output root. Several expectations use Windows drive paths
 * and so depend on the file system of the machine running them.
 */
package com.lanvevex.commons.util;

import com.lanvevex.commons.metadata.MetadataMap;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class FileUtilTest extends TestCase
{

	/**
	 * Output root shared by the folder tests; each expected folder begins with it followed by a
	 * slash.
	 */
	private final String	strInitOutputDir	= "c:/Conversion-Output";

	@Override
	protected void setUp() throws Exception
	{}

	@Override
	protected void tearDown() throws Exception
	{}

	public final void testInterpretFilename()
	{
		List<String> listPatterns = new ArrayList<String>();
		listPatterns.add("%name%.%ext%");
		listPatterns.add("%counter%_%name%.%ext%");
		listPatterns.add("%y%_%name%.converted.%ext%");
		listPatterns.add("%y%-%m%-%d%_%name%.%ext%");

		MetadataMap hmMetadata = new MetadataMap();
		hmMetadata.docid = "1";
		// The Create Date supplies %y%, %m% and %d%, giving 2007, 01 and 20 in the last pattern.
		hmMetadata.put("EXIF", "Create Date", "2007:01:20 02:10:20");
		hmMetadata.put("File", "File Name", "c:/my pictures/toto.jpg");
		// Counter 5 with Nbdigits 3 is expected to render as the zero-padded 005 in the second
		// pattern.
		hmMetadata.put("File", "Counter", "5");
		hmMetadata.put("File", "Nbdigits", "3");

		String str = FileUtil.interpretFilename(listPatterns.get(0), hmMetadata);
		// Each expected result keeps the directory of File Name and replaces only the file part.
		assertEquals("c:/my pictures/toto.jpg", str);

		str = FileUtil.interpretFilename(listPatterns.get(1), hmMetadata);
		assertEquals("c:/my pictures/005_toto.jpg", str);

		str = FileUtil.interpretFilename(listPatterns.get(2), hmMetadata);
		assertEquals("c:/my pictures/2007_toto.converted.jpg", str);

		str = FileUtil.interpretFilename(listPatterns.get(3), hmMetadata);
		assertEquals("c:/my pictures/2007-01-20_toto.jpg", str);

	}

	public final void testInterpretFolder()
	{

		MetadataMap hmMetadata = new MetadataMap();
		hmMetadata.docid = "1";
		hmMetadata.put("EXIF", "Create Date", "2007:01:20 02:10:20");
		// File Name here has no directory, yet %ext% still yields jpg in the third pattern.
		hmMetadata.put("File", "File Name", "toto.jpg");

		List<String> listPatterns = new ArrayList<String>();
		listPatterns.add("%y%%m%%d%");
		listPatterns.add("%y%/%y%%m%%d%");
		listPatterns.add("%ext%/%y%%m%%d%");

		String pattern = listPatterns.get(0);
		String outputdir = strInitOutputDir;
		// The expanded pattern is appended to outputdir with a slash, so %y%%m%%d% gives
		// c:/Conversion-Output/20070120.
		String res = FileUtil.interpretFolder(pattern, outputdir, hmMetadata);
		assertEquals("c:/Conversion-Output/20070120", res);

		pattern = listPatterns.get(1);
		res = FileUtil.interpretFolder(pattern, outputdir, hmMetadata);
		assertEquals("c:/Conversion-Output/2007/20070120", res);

		pattern = listPatterns.get(2);
		res = FileUtil.interpretFolder(pattern, outputdir, hmMetadata);
		assertEquals("c:/Conversion-Output/jpg/20070120", res);
	}

	public void testValidateFilename()
	{
		try
		{
			// Null and empty names must raise InvalidParameterException, as must a path expected
			// not to exist.
			FileUtil.validateFilenameAndCheckIfExists(null);
			fail("should trigger an InvalidParameterException");
		}
		catch (InvalidParameterException e)
		{
			assertTrue("should trigger an InvalidParameterException", true);
		}

		try
		{
			FileUtil.validateFilenameAndCheckIfExists("");
			fail("should trigger an InvalidParameterException");
		}
		catch (InvalidParameterException e)
		{
			assertTrue("should trigger an InvalidParameterException", true);
		}

		try
		{
			FileUtil.validateFilenameAndCheckIfExists("Z:/fkdjfdslkjfk/loading.bmp");
			fail("should trigger an InvalidParameterException");
		}
		catch (InvalidParameterException e)
		{
			assertTrue("should trigger an InvalidParameterException", true);
		}

		try
		{
			// This case passes only if the file is present at that path on the test machine.
			FileUtil.validateFilenameAndCheckIfExists("C:/contenta/TestData/image/loading.jpg");
			assertTrue("should not trigger an exception", true);
		}
		catch (InvalidParameterException e)
		{
			fail("should trigger an InvalidParameterException");
		}

	}

	public void testIsFolder()
	{
		try
		{
			// A null argument is expected to raise NullPointerException; any other exception fails
			// the test.
			FileUtil.isFolder(null);
			fail("should trigger NPE");
		}
		catch (NullPointerException e)
		{
			assertTrue(true);
		}
		catch (Exception e)
		{
			fail("should trigger NPE");
		}

		try
		{
			assertFalse(FileUtil.isFolder(""));
			// The expected true result relies on c:/workspace existing as a directory.
			assertTrue(FileUtil.isFolder("c:/workspace"));
			assertFalse(FileUtil.isFolder("c:/monrep/monimage.xxx"));
		}
		catch (NullPointerException e)
		{
			fail("should not trigger NPE");
		}
		catch (Exception e)
		{
			fail("should not trigger NPE");
		}

	}

	public void testGetPath()
	{
		// Backslashes become slashes and the trailing separator is dropped.
		String path = FileUtil.getPath("C:\\TOTO TOTO\\CO CO\\");
		assertEquals("C:/TOTO TOTO/CO CO", path);
	}

	public void testFindAndExtractRoot()
	{
		List<String> list = new ArrayList<String>();
		list.add("c:\\toto tutu \u00e9\u00e9\\image1.pdf");
		list.add("c:\\toto tutu \u00e9\u00e9\\folder1\\image1.pdf");
		list.add("c:\\toto tutu \u00e9\u00e9\\folder2\\image1.pdf");

		// The common prefix is the shared folder without its trailing backslash, and extractRoot
		// returns the remaining folder, empty for a file directly under it.
		String prefix = FileUtil.findCommonPrefix(list);
		assertEquals("c:\\toto tutu \u00e9\u00e9", prefix);
		assertEquals("", FileUtil.extractRoot(list.get(0), prefix));
		assertEquals("folder1", FileUtil.extractRoot(list.get(1), prefix));
		assertEquals("folder2", FileUtil.extractRoot(list.get(2), prefix));

		list = new ArrayList<String>();
		list.add("/toto tutu \u00e9\u00e9/image1.pdf");
		list.add("/toto tutu \u00e9\u00e9/folder1/image1.pdf");
		list.add("/toto tutu \u00e9\u00e9/folder2/image1.pdf");

		prefix = FileUtil.findCommonPrefix(list);
		assertEquals("/toto tutu \u00e9\u00e9", prefix);
		assertEquals("", FileUtil.extractRoot(list.get(0), prefix));
		assertEquals("folder1", FileUtil.extractRoot(list.get(1), prefix));
		assertEquals("folder2", FileUtil.extractRoot(list.get(2), prefix));

		list = new ArrayList<String>();
		list.add("c:\\toto tutu \u00e9\u00e9\\image1.pdf");
		list.add("d:\\toto tutu \u00e9\u00e9\\folder1\\image1.pdf");
		list.add("e:\\toto tutu \u00e9\u00e9\\folder2\\image1.pdf");

		prefix = FileUtil.findCommonPrefix(list);
		// With a different drive on each path no prefix is shared, so extractRoot keeps the whole
		// folder, dropping the drive colon and switching to slashes: c:\toto tutu becomes c/toto
		// tutu.
		assertEquals("", prefix);
		assertEquals("c/toto tutu \u00e9\u00e9", FileUtil.extractRoot(list.get(0), prefix));
		assertEquals("d/toto tutu \u00e9\u00e9/folder1", FileUtil.extractRoot(list.get(1), prefix));
		assertEquals("e/toto tutu \u00e9\u00e9/folder2", FileUtil.extractRoot(list.get(2), prefix));

	}
}
