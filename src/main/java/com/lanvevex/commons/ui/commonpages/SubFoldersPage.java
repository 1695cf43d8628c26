/*
 * Builds a settings page that either copies the source folder hierarchy or sorts files into
 * sub-folders named by a %tag% pattern, with a preview of the folders that would result.
 * updatePreview maps each sample path from the shared TagsChooser to a folder string, keeps each
 * distinct folder once, sorts the list and shows it with the host's path separator. The preview
 * updates on pattern edits, when the page is shown, and after a tag is inserted or removed.
 * getSubFoldersParameters and setSubFoldersParameters carry the mode flag and the pattern.
 */
package com.lanvevex.commons.ui.commonpages;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.parameters.SubFoldersParameters;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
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
import java.util.Collections;
import java.util.List;

public class SubFoldersPage extends QWidget implements PreviewUpdater, Page {

    private QGroupBox groupboxOrganize;
    private QLabel previewRenaming;
    private QComboBox cmbFolderPattern;

    private TagsChooser tagsChooser;

    private QRadioButton radioDefault;
    private QRadioButton radioOrganize;

    public SubFoldersPage(FileUtil.FileType filetype) {
        String strCloneHierarchy = com.lanvevex.commons.T.tr("CloneHierarchy");
        String strPreview = com.lanvevex.commons.T.tr("Preview");
        String strCreateSubFolders = com.lanvevex.commons.T.tr("CreateSubFolders");
        String strPattern = com.lanvevex.commons.T.tr("Pattern");

        // Only photo and audio types get preset patterns; for any other type the combo starts
        // empty and the user must type a pattern.
        List<String> listPatterns = new ArrayList<>();
        if (FileUtil.FileType.Photo.equals(filetype)) {
            listPatterns.add("%y%");
            listPatterns.add("%y%%m%");
            listPatterns.add("%y%%m%%d%");
            listPatterns.add("%y%/%y%%m%%d%");
        } else if (FileUtil.FileType.Audio.equals(filetype)) {
            listPatterns.add("%artist%_%album%");
            listPatterns.add("%artist%/%album%");
        }

        cmbFolderPattern = new QComboBox();
        cmbFolderPattern.setEditable(true);
        cmbFolderPattern.addItems(listPatterns);

        previewRenaming = new QLabel();

        QLabel lblTitlePreview = new QLabel(strPreview);

        tagsChooser = new TagsChooser(this, filetype);
        // Folder patterns here use no counter, so the chooser's numbering options are hidden.
        tagsChooser.setNumOptionsVisible(false);

        QScrollArea scrollArea1 = new QScrollArea();
        scrollArea1.setWidget(previewRenaming);
        scrollArea1.setMaximumWidth(200);

        radioDefault = new QRadioButton(strCloneHierarchy);
        radioOrganize = new QRadioButton(strCreateSubFolders);

        groupboxOrganize = new QGroupBox();
        QGridLayout layoutRenaming = new QGridLayout();
        layoutRenaming.addWidget(new QLabel(strPattern), 0, 0);
        layoutRenaming.addWidget(cmbFolderPattern, 0, 1, 1, 2);
        layoutRenaming.addWidget(lblTitlePreview, 1, 0);
        layoutRenaming.addWidget(tagsChooser, 1, 1, 2, 1);
        layoutRenaming.addWidget(scrollArea1, 2, 0);
        groupboxOrganize.setLayout(layoutRenaming);

        QVBoxLayout mainlayout = new QVBoxLayout();
        mainlayout.addWidget(radioDefault);
        mainlayout.addWidget(radioOrganize);
        mainlayout.addWidget(groupboxOrganize);

        setLayout(mainlayout);

        cmbFolderPattern.editTextChanged.connect(this, "updatePreview()");

        QButtonGroup group = new QButtonGroup();
        group.addButton(radioDefault);
        group.addButton(radioOrganize);

        radioDefault.toggled.connect(this, "setDefaultOrOrganize()");
        radioOrganize.toggled.connect(this, "setDefaultOrOrganize()");

        // The toggled signals are connected before this call, so the organize group starts
        // disabled.
        radioDefault.setChecked(true);
    }

    /**
     * The pattern controls are enabled only in sub-folder mode.
     */
    public void setDefaultOrOrganize() {
        if (radioDefault.isChecked()) {
            groupboxOrganize.setEnabled(false);
        } else {
            groupboxOrganize.setEnabled(true);
        }
    }

    public void updatePreview() {
        // Unlike the renaming page, the pattern is used exactly as typed, with no default or
        // suffix added.
        String pattern = cmbFolderPattern.currentText();

        List<String> lFolders = new ArrayList<>();
        List<String> myListPaths = tagsChooser.getPaths();
        for (String path : myListPaths) {
            // Separators become forward slashes before the path is used as the file-name metadata
            // value and as the lookup key.
            path = path.replaceAll("\\\\", "/");
            MetadataMap hmMeta = constructMeta(path);
            // Cached metadata for the path is merged over the single file-name entry.
            MetadataMap metadatas = DynamicConfig.instance().getMetadatas(path);
            if (metadatas != null) {
                hmMeta.putAll(metadatas);
            }

            String renamed = FileUtil.interpretFolderForPreview(pattern, hmMeta);
            // Paths that interpret to the same folder string appear once, e.g. three paths that
            // all yield the same string produce one line.
            if (!lFolders.contains(renamed)) {
                lFolders.add(renamed);
            }
        }
        // Folders are sorted as plain strings, so their order does not depend on the order of the
        // paths.
        Collections.sort(lFolders);

        String str = "<html>";
        for (String path : lFolders) {
            // Separators are shown in the host's style: backslashes on Windows, forward slashes
            // elsewhere.
            if (Util.isWindows()) {
                path = path.replaceAll("/", "\\\\");
            } else {
                path = path.replaceAll("\\\\", "/");
            }

            str += path + "<br>";
        }
        str += "</html>";

        previewRenaming.setText(str);
        previewRenaming.adjustSize();
    }

    /**
     * Seeds the map with one entry: the normalised full path under group File and key File Name,
     * with the map key joining the two by |||.
     */
    private MetadataMap constructMeta(String path) {
        MetadataMap hm = new MetadataMap();
        Metadata metaFilename = new Metadata();
        metaFilename.groupid = "File";
        metaFilename.key = "File Name";
        metaFilename.value = path;
        hm.put("File|||File Name", metaFilename);
        return hm;
    }

    @Override
    public void showEvent(QShowEvent event) {
        updatePreview();
    }

    public SubFoldersParameters getSubFoldersParameters() {
        SubFoldersParameters params = new SubFoldersParameters();
        params.doSubfolders = radioOrganize.isChecked();
        params.pattern = cmbFolderPattern.currentText();
        return params;
    }

    public void setSubFoldersParameters(SubFoldersParameters subfoldersParams) {
        // In an exclusive group, setChecked(false) on the checked button is ignored. When
        // switching back to the default mode, the next line's setChecked(true) on the other radio
        // is what sets the final state.
        radioOrganize.setChecked(subfoldersParams.doSubfolders);
        radioDefault.setChecked(!subfoldersParams.doSubfolders);
        cmbFolderPattern.setEditText(subfoldersParams.pattern);
    }

    public String helpMessage() {
        return (com.lanvevex.commons.T.tr("EXPLANATION_SUBFOLDERS"));
    }

    /**
     * Prepends the tag to the current pattern.
     */
    public void insertTag(String tag) {
        cmbFolderPattern.setEditText(tag + cmbFolderPattern.currentText());
    }

    /**
     * E.g. removing %artist% from %artist%/%album% leaves /%album%; setting the new text triggers
     * updatePreview.
     */
    public void removeTag(String tag) {
        String pattern = cmbFolderPattern.currentText();
        // The tag is matched as literal text, so all literal occurrences are removed.
        pattern = pattern.replace(tag, "");
        cmbFolderPattern.setEditText(pattern);
    }
}
