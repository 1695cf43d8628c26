/*
 * Builds a settings page that either leaves file names unchanged or renames them by a pattern of
 * %tag% placeholders, with a live preview of the new names. Editing the pattern, showing the page
 * and inserting or removing a tag all lead to updatePreview. That method reads the sample paths,
 * counter start and digit count from the shared TagsChooser, builds a metadata map per path and
 * renders each interpreted name as an HTML list. getRenameParameters and setRenameParams move the
 * same four values (rename flag, pattern, start number, digit count) out of and into the widgets.
 */
package com.lanvevex.commons.ui.commonpages;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.parameters.RenameParameters;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.MetadataUtil;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QButtonGroup;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QRadioButton;
import com.trolltech.qt.gui.QScrollArea;
import com.trolltech.qt.gui.QShowEvent;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

public class RenamingPage extends QWidget implements PreviewUpdater, Page {

    private QComboBox cmbNamePattern;
    private QGroupBox groupboxRenaming;
    private QLabel previewRenaming;
    private TagsChooser tagsChooser;

    private QRadioButton radioDefault;
    private QRadioButton radioRename;

    /**
     * Format passed into the filename metadata for each preview entry; it stays null until
     * setOutputFormat is called.
     */
    private String outputformat;

    public RenamingPage(FileUtil.FileType filetype) {
        String strDonotRename = com.lanvevex.commons.T.tr("DonotRename");
        String strPreview = com.lanvevex.commons.T.tr("Preview");
        String strDoRename = com.lanvevex.commons.T.tr("DoRename");
        String strPattern = com.lanvevex.commons.T.tr("Pattern");

        // Every file type gets these two patterns; photos get four more, audio two more, and other
        // types only these two.
        List<String> listPatterns = new ArrayList<>();
        listPatterns.add("%name%.%ext%");
        listPatterns.add("%counter%_%name%.%ext%");
        if (FileUtil.FileType.Photo.equals(filetype)) {
            listPatterns.add("%y%_%name%.%ext%");
            listPatterns.add("%creator% %name%.%ext%");
            listPatterns.add("%cameramodel% %name%.%ext%");
            listPatterns.add("%lens% %name%.%ext%");
        } else if (FileUtil.FileType.Audio.equals(filetype)) {
            listPatterns.add("%track%_%artist%_%name%.%ext%");
            listPatterns.add("%track%_%album%_%name%.%ext%");
        }

        cmbNamePattern = new QComboBox();
        // Editable, so the user can type any pattern and is not limited to the listed ones.
        cmbNamePattern.setEditable(true);
        cmbNamePattern.addItems(listPatterns);

        Qt.Alignment flags = new Qt.Alignment();
        flags.set(Qt.AlignmentFlag.AlignCenter);
        flags.set(Qt.AlignmentFlag.AlignVCenter);

        previewRenaming = new QLabel();

        QLabel lblTitlePreview = new QLabel(strPreview);

        QScrollArea scrollArea1 = new QScrollArea();
        scrollArea1.setWidget(previewRenaming);
        scrollArea1.setMaximumWidth(200);

        // The chooser receives this page, and its sample paths and counter settings feed the
        // preview.
        tagsChooser = new TagsChooser(this, filetype);
        radioDefault = new QRadioButton(strDonotRename);
        radioRename = new QRadioButton(strDoRename);

        groupboxRenaming = new QGroupBox();
        QGridLayout layoutRenaming = new QGridLayout();
        layoutRenaming.addWidget(new QLabel(strPattern), 0, 0);
        layoutRenaming.addWidget(cmbNamePattern, 0, 1, 1, 2);
        layoutRenaming.addWidget(lblTitlePreview, 1, 0);
        layoutRenaming.addWidget(tagsChooser, 1, 1, 2, 1);
        layoutRenaming.addWidget(scrollArea1, 2, 0);
        groupboxRenaming.setLayout(layoutRenaming);

        QVBoxLayout mainlayout = new QVBoxLayout();
        mainlayout.addWidget(radioDefault);
        mainlayout.addWidget(radioRename);
        mainlayout.addWidget(groupboxRenaming);

        setLayout(mainlayout);
        QButtonGroup group = new QButtonGroup();
        group.addButton(radioDefault);
        group.addButton(radioRename);

        cmbNamePattern.editTextChanged.connect(this, "updatePreview()");
        radioDefault.toggled.connect(this, "setDefaultOrRename()");
        radioRename.toggled.connect(this, "setDefaultOrRename()");

        // The toggled signals are connected before this call, so checking the default radio
        // already runs setDefaultOrRename and the pattern group starts disabled.
        radioDefault.setChecked(true);
    }

    /**
     * The pattern controls can be used only while the rename option is selected.
     */
    public void setDefaultOrRename() {
        if (radioDefault.isChecked()) {
            groupboxRenaming.setEnabled(false);
        } else {
            groupboxRenaming.setEnabled(true);
        }
    }

    public void updatePreview() {
        String pattern = cmbNamePattern.currentText();

        // The chooser shows its counter settings only when the pattern contains %counter%.
        if (pattern.indexOf("%counter%") >= 0) {
            tagsChooser.showCounter(true);
        } else {
            tagsChooser.showCounter(false);
        }

        // An empty pattern is reset to the default, and a pattern not ending in .%ext% gets it
        // appended, e.g. %y%_%name% becomes %y%_%name%.%ext%. setEditText emits editTextChanged
        // again, so this method runs once more with the corrected text, which then passes both
        // checks.
        if (pattern.length() == 0) {
            pattern = "%name%.%ext%";
            cmbNamePattern.setEditText(pattern);
        } else if (!pattern.endsWith(".%ext%")) {
            pattern += ".%ext%";
            cmbNamePattern.setEditText(pattern);
        }

        int nbdigits = tagsChooser.getNbNumbers();

        String str = "<html>";
        List<String> myListPaths = tagsChooser.getPaths();
        int counter = tagsChooser.getStartNumValue();

        // Each sample path gets the next counter value, e.g. start 5 over three paths gives 5, 6,
        // 7.
        for (String path : myListPaths) {
            // The regex matches a single backslash; each one becomes a forward slash before the
            // path is used for metadata.
            path = path.replaceAll("\\\\", "/");
            MetadataMap hmMetadata = constructMeta(path, outputformat, counter, nbdigits);

            // Cached metadata for the path is merged last, so its entries replace filename or
            // counter entries that share a key.
            MetadataMap metadatas = DynamicConfig.instance().getMetadatas(path);
            if (metadatas != null) {
                hmMetadata.putAll(metadatas);
            }
            String renamed = FileUtil.interpretFilename(pattern, hmMetadata);
            // Only the name part of the interpreted result is listed, one per line.
            str += FileUtil.getName(renamed) + "<br>";
            counter++;
        }
        str += "</html>";

        previewRenaming.setText(str);
        previewRenaming.adjustSize();
    }

    public void setOutputFormat(String format) {
        outputformat = format;
    }

    /**
     * Combines the filename entries with the counter entries; where they share a key, the counter
     * entry wins.
     */
    private MetadataMap constructMeta(String path, String outputformat, int counter, int nbdigits) {
        MetadataMap hm = new MetadataMap();
        hm.putAll(MetadataUtil.getMetadataFilename(path, outputformat));
        hm.putAll(MetadataUtil.getMetadataCounter(counter, nbdigits));
        
        return hm;
    }

    @Override
    public void showEvent(QShowEvent event) {
        // Refreshes on every show, so the preview reflects paths or settings changed while the
        // page was hidden.
        updatePreview();
    }

    public RenameParameters getRenameParameters() {
        RenameParameters params = new RenameParameters();
        // The pattern is returned exactly as typed, including any .%ext% that updatePreview
        // appended.
        params.doRename = radioRename.isChecked();
        params.pattern = cmbNamePattern.currentText();
        params.startNum = tagsChooser.getStartNumValue();
        params.nbDigits = tagsChooser.getNbNumbers();
        return params;
    }

    public void setRenameParams(RenameParameters renameParams) {
        (renameParams.doRename ? radioRename : radioDefault).setChecked(true);
        cmbNamePattern.setEditText(renameParams.pattern);
        tagsChooser.setStartNumValue(renameParams.startNum);
        tagsChooser.setNbNumbers(renameParams.nbDigits);
    }
    
    public String helpMessage() {
        return com.lanvevex.commons.T.tr("EXPLANATION_RENAME");
    }

    /**
     * Prepends the tag to the current pattern.
     */
    public void insertTag(String tag) {
        cmbNamePattern.setEditText(tag + cmbNamePattern.currentText());
    }

    /**
     * E.g. removing %y% from %y%_%name%.%ext% leaves _%name%.%ext%; setting the new text triggers
     * updatePreview.
     */
    public void removeTag(String tag) {
        String pattern = cmbNamePattern.currentText();
        // The tag is matched as literal text, so every literal occurrence is removed.
        pattern = pattern.replace(tag, "");
        cmbNamePattern.setEditText(pattern);
        
    }
}
