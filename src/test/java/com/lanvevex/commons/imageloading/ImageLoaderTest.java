/*
 * JUnit tests for ImageLoader. Each test gets a fresh loader with a test model, starts a load by
 * directory, filenames, groups, summary or item lists, and runs QApplication.exec() so the Qt
 * event loop can process the work. It then compares getData().size() with the expected count. Null
 * or missing inputs must leave zero rows. The observer tests check that only observers still
 * registered when loading runs get updated. The expected counts depend on test data on disk at a
 * fixed path and on helpers from other test classes.
 */
package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.ImageAPITest;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.collection.GroupTest;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.collection.MultiScaleGroupingTest;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.gui.QApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ImageLoaderTest extends TestCase {

    /**
     * A path that the tests expect not to exist, so loading it must give zero rows.
     */
    private static final String NOT_EXISTING_FOLDER = "Z:\\fkdjfdslkjfk";
    private ImageLoader imageloader;

    /**
     * JUnit 3 creates a new test instance per test method, so each test gets its own model.
     */
    final ImageLoaderModel4Test imageModel = new ImageLoaderModel4Test();

    @Override
    public void setUp() throws Exception {
	TestHandler.initTests();
	imageloader = new ImageLoader(true);
	List<ImageLoaderModel> models = new ArrayList<ImageLoaderModel>();
	// The test model is the only model the loader notifies.
	models.add(imageModel);
	imageloader.setModels(models);
    }

    @Override
    public void tearDown() throws Exception {
	// Quits the Qt event loop after each test.
	QCoreApplication.quit();
    }

    public final void testLoadByDirectoryNull() {
	imageloader.loadByDirectory(null);
	QApplication.exec();
	assertEquals(0, imageloader.getData().size());
    }

    public final void testLoadByDirectoryNotExisting() {
	imageloader.loadByDirectory(new QDir(NOT_EXISTING_FOLDER));
	QApplication.exec();
	assertEquals(0, imageloader.getData().size());
    }

    public void testLoadByDirectory() {
	doLoading();

	// now checks that we have correct result
	File f = new File("C:/contenta/TestData/image");
	// The expected count is every entry in the directory, so the loader must produce one row per
	// entry.
	String[] arr = f.list();
	assertEquals("should be correct number", arr.length, imageloader
		.getData().size());
    }

    public final void testLoadByFilenamesNull() {
	imageloader.loadByFilenames(null);
	QApplication.exec();
	assertEquals(0, imageloader.getData().size());
    }

    public final void testLoadByFilenames() {
	List<String> lRes = ImageAPITest.getAllTestPhotoFilenames();
	imageloader.loadByFilenames(lRes);
	QApplication.exec();
	assertEquals(lRes.size(), imageloader.getData().size());
    }

    public final void testLoadByGroupsNull() {
	imageloader.loadByGroups(null);
	QApplication.exec();
	assertEquals(0, imageloader.getData().size());
    }

    public final void testLoadByGroups() {
	List<Group> lRes = GroupTest.getTestGroups();
	imageloader.loadByGroups(lRes);
	QApplication.exec();
	assertEquals(lRes.size(), imageloader.getData().size());
    }

    public final void testLoadBySummaryNull() {
	imageloader.loadBySummary(null);
	QApplication.exec();
	assertEquals(0, imageloader.getData().size());
    }

    public final void testLoadBySummary() {
	final int begin = 0;
	final int end = 10000;
	final int scale = 50;
	// The scale is set in the config before loading, and the expected count uses the same scale
	// with the range 0 to 10000.
	CommonConfig.instance().setScale(scale);
	MultiScaleGrouping grouping = MultiScaleGroupingTest
		.getTestMultiScaleGrouping();
	imageloader.loadBySummary(grouping);
	QApplication.exec();
	List<Group> group = grouping.getGroupAtScale(scale, begin, end);
	assertEquals(group.size(), imageloader.getData().size());
    }

    public void testObservers() {
	Observer4Test observer1 = new Observer4Test();
	Observer4Test observer2 = new Observer4Test();

	// add 2 observers
	imageloader.addObserver(observer1);
	// Both observers are registered before loading starts.
	imageloader.addObserver(observer2);

	doLoading();
	// check that the 2 observers are updated
	assertTrue(observer1.isUpdated);
	assertTrue(observer2.isUpdated);
    }

    public void testObservers2() {
	Observer4Test observer1 = new Observer4Test();
	Observer4Test observer2 = new Observer4Test();

	// add 2 observers
	imageloader.addObserver(observer1);
	imageloader.addObserver(observer2);
	// remove one observer
	imageloader.removeObserver(observer2);

	doLoading();
	// check that only one observer is updated
	assertTrue(observer1.isUpdated);
	assertFalse(observer2.isUpdated);
    }

    private void doLoading() {
	// do the test on load directory
	QDir directory = new QDir("C:/contenta/TestData/image");
	// Shared by testLoadByDirectory and both observer tests.
	imageloader.loadByDirectory(directory);
	QApplication.exec();
    }

    /**
     * Test add or remove of null lists of items
     */
    public void testAddRemoveItemsNull() {
	// Null lists must be ignored and leave the data empty.
	imageloader.addItems(null);
	imageloader.removeItems(null);
	assertEquals(0, imageloader.getData().size());
    }

    /**
     * Test add or remove list of items
     */
    public void testAddRemoveItems() {
	// prepare a list of files add it and remove it from table model
	List<String> lRes = ImageAPITest.getAllTestPhotoFilenames();
	{
	    imageloader.addItems(lRes);
	}

	List<String> lRes2 = new ArrayList<String>();
	lRes2.addAll(lRes);
	// The copy loses its first two names, so the removal takes away all but two of the added
	// files; for example, 5 files leave 2 rows.
	lRes2.remove(0);
	lRes2.remove(0);
	{
	    imageloader.removeItems(lRes2);
	}

	// Add and remove are both queued before the event loop runs, and the assertion expects the
	// removal to apply to the items just added.
	QApplication.exec();
	assertEquals(2, imageloader.getData().size());

    }

}
