/*
 * Exercises the processing queue that "Add videos" opens. The first test adds three files through
 * the file dialog. Once every summary exists and the queue table is empty, it checks each
 * grouping's frame count, the contiguous groups at scales 1 and 99, the kept centroid images, the
 * previews and the tree listing. It then waits two seconds to check that no summary file was
 * written again. The second test adds a folder and drops a text file on the queue, which must
 * leave the queue empty and create no vids folder.
 */
package com.lanvevex.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.collection.Group;
import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.ui.select.SelectionView;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.videobrowser.browser.ProcessingQueue;
import com.lanvevex.videobrowser.exploration.ExplorationTreeView;
import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QMimeData;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QUrl;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDropEvent;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QWidget;

/** Videos added through "Add videos" are summarized once each by the queue; other files are refused. */
public class ProcessingTest {

    /** The program with the settings a previous start left (no first-run wizard), its cache in root/cache. */
    private static ProgramFixture program() throws Exception {
        ProgramFixture program = new ProgramFixture("1.3");
        program.previousStart();
        return program;
    }

    private static QAction addAction(MainUI ui, String text) {
        // Searches the "Add videos" button's menu for an action with exactly this text.
        for (QAction a : ((QPushButton) ProgramFixture.button(ui, "Add videos")).menu().actions()) {
            if (text.equals(a.text())) return a;
        }
        throw new AssertionError("no action " + text);
    }

    /** The table of the shown "Processing videos..." window. */
    private static SelectionView queue() {
        // Only a visible ProcessingQueue counts, its title must match, and the first one found is
        // used.
        for (QWidget w : QApplication.topLevelWidgets()) {
            if (w instanceof ProcessingQueue && w.isVisible()) {
                assertEquals("Processing videos...", w.windowTitle());
                return ProgramFixture.find(w, SelectionView.class).get(0);
            }
        }
        throw new AssertionError("no processing queue shown");
    }

    /** Runs then on the event loop once done holds, checking again after short pauses. */
    private static void when(final ProgramFixture program, final BooleanSupplier done, final Runnable then) {
        // Each check runs as a posted task; while done is false it sleeps 50 ms and posts itself
        // again, so then runs at most once, on the event loop, and only the test timeout bounds
        // the wait.
        program.later(new Runnable() {
            public void run() {
                if (done.getAsBoolean()) {
                    then.run();
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                program.later(this);
            }
        });
    }

    private static boolean listed(QAbstractItemModel model, QModelIndex parent, String name) {
        for (int row = 0; row < model.rowCount(parent); row++) {
            QModelIndex index = model.index(row, 0, parent);
            // Matches the row's display text at any depth.
            if (name.equals(String.valueOf(model.data(index))) || listed(model, index, name)) return true;
        }
        return false;
    }

    @Test(timeout = 120000)
    public void addedVideosAreSummarizedOnceLeaveTheQueueAndAreListed() throws Throwable {
        final ProgramFixture program = program();
        final File still = new File(program.videos, "still.mp4"); // one frame: a profile with no entry
        // ffmpeg writes a red 160x120 clip at 10 frames a second lasting 0.1 seconds, and its
        // process must exit with 0.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "color=c=red:size=160x120:rate=10:duration=0.1", still.getPath()).inheritIO().start().waitFor());
        final int[] seconds = { 8, 10, 1 }; // video() makes half test pattern, half blue
        // Paired by index with seconds: "a b.mp4" expects 8, c.avi 10, and the still 1.
        final File[] videos = { program.video("a b.mp4", 4), program.video("c.avi", 5), still };
        final long[] written = new long[3];
        int status = program.run(ui -> {
            program.answer(QFileDialog.class, d -> {
                // Each of the three paths is quoted so the space in "a b.mp4" stays inside one
                // name.
                d.selectFile("\"" + videos[0] + "\" \"" + videos[1] + "\" \"" + still + "\"");
                d.accept();
            });
            addAction(ui, "Add one or many videos").trigger();
            final SelectionView table = queue();
            // Both must hold: all three summaries exist and the queue table has emptied.
            when(program, () -> VideoSummarizationAPI.doMultiScaleGroupingExists(videos[0].getPath())
                    && VideoSummarizationAPI.doMultiScaleGroupingExists(videos[1].getPath())
                    && VideoSummarizationAPI.doMultiScaleGroupingExists(still.getPath())
                    && table.selection().isEmpty(), () -> {
                for (int i = 0; i < 3; i++) {
                    String path = videos[i].getPath();
                    // Modification time of each summary file, compared after two seconds to show
                    // it was not written again.
                    written[i] = new File(IndexingAPI.getMultiScaleGroupingFromFilename(path)).lastModified();
                    MultiScaleGrouping grouping = IndexingAPI.loadMultiScaleGrouping(path);
                    // one frame a second; ffmpeg's -r 1 rounds both ends up
                    int frames = grouping.duration();
                    // The frame count may exceed the expected seconds by up to two; for "a b.mp4",
                    // 8 to 10 frames pass.
                    assertTrue(path + ": " + frames, frames >= seconds[i] && frames <= seconds[i] + 2);
                    for (int scale : new int[] { 1, 99 }) {
                        // the groups follow one another in time over all frames, each around its centroid
                        List<Group> groups = grouping.getGroupAtScale(scale, 0, Long.MAX_VALUE);
                        long end = 0;
                        for (Group g : groups) {
                            // Each group begins at the final time of the previous group's
                            // centroid, the first at 0.
                            assertEquals(end, g.getBeginTime());
                            end = g.getCentroid().getFinalTime();
                            // The centroid image is named by a number, and one less gives its
                            // second, which must fall within the group; 3.jpg gives second 2.
                            long second = Long.parseLong(FileUtil.getName(g.getCentroidPath()).replace(".jpg", "")) - 1;
                            assertTrue(g.getTimeInterval() + " " + g.getCentroidPath(),
                                    g.getBeginTime() <= second && second <= end);
                            assertTrue(new File(g.getCentroidPath()).exists());
                        }
                        // The last centroid ends at the last frame index: with 9 frames, end must
                        // be 8.
                        assertEquals(frames - 1, end);
                    }
                    // only the centroids are kept
                    assertEquals(grouping.listCentroids().size(),
                            new File(IndexingAPI.getVideoDirFromFilename(path)).list().length);
                    // i < 2 leaves out the one-frame still; each of the other two must have
                    // preview1.png to preview9.png.
                    for (int p = 1; p <= 9 && i < 2; p++) {
                        String preview = IndexingAPI.getPreviewDirFromFilename(path) + "/preview" + p + ".png";
                        assertTrue(preview, new File(preview).exists());
                    }
                    ExplorationTreeView tree = ProgramFixture.find(ui, ExplorationTreeView.class).get(0);
                    assertTrue(listed(tree.model(), null, videos[i].getName()));
                }
                // no video is summarized a second time
                final long until = System.currentTimeMillis() + 2000;
                when(program, () -> System.currentTimeMillis() > until, () -> {
                    for (int i = 0; i < 3; i++) {
                        String sum = IndexingAPI.getMultiScaleGroupingFromFilename(videos[i].getPath());
                        assertEquals(sum, written[i], new File(sum).lastModified());
                    }
                    ProgramFixture.action(ui, "&File", "Quit").trigger();
                });
            });
        });
        assertEquals(0, status);
        program.stop();
    }

    @Test(timeout = 60000)
    public void aFileThatIsNotAVideoIsRefused() throws Throwable {
        final ProgramFixture program = program();
        final File notes = new File(program.videos, "notes.txt");
        Files.write(notes.toPath(), "not a video".getBytes());
        int status = program.run(ui -> {
            program.answer(QFileDialog.class, d -> {
                d.selectFile(program.videos.getPath());
                d.accept();
            });
            addAction(ui, "Add a whole folder").trigger();
            final SelectionView table = queue();
            QMimeData dragged = new QMimeData();
            dragged.setUrls(Arrays.asList(QUrl.fromLocalFile(notes.getPath())));
            // The text file is dropped as a copy at (5,5) through the table's own drop handler.
            table.dropEvent(new QDropEvent(new QPoint(5, 5), dragged, null, Qt.DropAction.CopyAction));
            // Waits until no modal widget is active, then expects an empty queue and no vids
            // folder in the temp folder.
            when(program, () -> QApplication.activeModalWidget() == null, () -> {
                assertTrue(table.selection().isEmpty());
                assertFalse(new File(CommonConfig.instance().tempFolder(), "vids").exists());
                ProgramFixture.action(ui, "&File", "Quit").trigger();
            });
        });
        assertEquals(0, status);
        program.stop();
    }
}
