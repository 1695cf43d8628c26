/*
 * A Qt dialog that collects export settings for a video summary, in one of four formats, and
 * returns them as a SummarizeParameters object. The format combo and the one-image or
 * many-thumbnails radio buttons both go through formatChanged. That method switches two stacked
 * widgets: one shows page or image layout controls, the other shows single-filename or
 * folder-and-prefix output fields. It also rewrites the filename's extension to match the format.
 * getParameters turns the current widget state into an outputType, and checkInputAndAccept
 * validates it before accepting. setOriginVideo seeds the default output names from the source
 * video path.
 */
package com.lanvevex.commons.ui.export;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.parameters.PageLayoutParameters;
import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.commons.ui.CommonDialogUI;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.TextUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QButtonGroup;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QFileDialog;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QRadioButton;
import com.trolltech.qt.gui.QScrollArea;
import com.trolltech.qt.gui.QStackedWidget;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.io.File;

public class ExportWidget extends QDialog {

	/**
	 * Display names, in combo order; each index must match the same index in arrFormat, because
	 * getParameters maps the combo index straight into that array.
	 */
	public final String arrFormatAppearance[] = {
			"JPG","PNG","BMP","PDF"
	};

	public final String arrFormat[] = { "jpg","png","bmp", "pdf"
	};
	
	private QComboBox cmbFormat;
	private QLineEdit editPrefix;
	
	private QLineEdit editDirectory;	
	private QLineEdit editFilename;
	
	private QPushButton butDirectory;
	private QPushButton butFilename;	
	private QPushButton startButton;
	private QPushButton closeButton;
	
	private QRadioButton radioManyImages;
	private QRadioButton radioOneLargeImage;
	private QButtonGroup groupManyOrOne;
	
	private QStackedWidget stackLayout;
	private QStackedWidget stackOutputFilename;
	
	private PageLayoutWidget pageLayoutWidget;
	private ImageLayoutWidget imageLayoutWidget;
	private QLabel previewRenaming;
	private QWidget oneOrManyWidget;
	
	private String originVideo;
	
	/**
	 * Builds the format box before the layout box, and only then connects signals and calls
	 * formatChanged. Both steps use the radio buttons, the combo and both layout widgets, so they
	 * fail if the builders have not yet created those widgets.
	 */
	public ExportWidget(String title, String butOkText, boolean doShowPreview) {
		setWindowTitle(title);		
		setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		QHBoxLayout layoutConvert = new QHBoxLayout();		
		layoutConvert.addWidget(getFormatGroupBox());
		layoutConvert.addWidget(getLayoutGroupBox(doShowPreview,false));

		startButton = new QPushButton(tr(butOkText));
		startButton.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		closeButton = new QPushButton(tr("Cancel"));
		closeButton.setIcon(new QIcon("classpath:close.bmp"));
		
		QHBoxLayout buttonsLayout = new QHBoxLayout();
		buttonsLayout.addStretch(1);
		buttonsLayout.addWidget(startButton);
		buttonsLayout.addWidget(closeButton);

		QVBoxLayout mainlayout = new QVBoxLayout();
		mainlayout.addLayout(layoutConvert);
		mainlayout.addStretch();
		mainlayout.addLayout(buttonsLayout);
		setLayout(mainlayout);
		
		startButton.clicked.connect(this, "checkInputAndAccept()");		
		closeButton.clicked.connect(this, "reject()");		

		radioOneLargeImage.clicked.connect(this, "formatChanged()");		
		radioManyImages.clicked.connect(this, "formatChanged()");		
		cmbFormat.currentIndexChanged.connect(this, "formatChanged()");		
		// Runs once so the stacks and visibility match the defaults: JPG with one large image
		// checked, which shows the image layout and the single-filename field.
		formatChanged();
		pageLayoutWidget.layoutChanged();
	}
		
	/**
	 * Compares the combo's display text, so "PDF" is the uppercase label rather than the arrFormat
	 * value. The index choices depend on the stack orders set in getLayoutGroupBox and
	 * getFormatGroupBox.
	 */
	public void formatChanged() {
		String f = cmbFormat.currentText();
		
		imageLayoutWidget.showColumns(radioOneLargeImage.isChecked());
		layoutChanged();
		
		// PDF uses the page layout (stack index 0) and always a single file, so the one-or-many
		// choice is hidden.
		if ("PDF".equals(f)) {
			stackLayout.setCurrentIndex(0);
			oneOrManyWidget.setVisible(false);			
			stackOutputFilename.setCurrentIndex(0);
			String filename = editFilename.text();
			if (!"".equals(filename)) {
				// Rebuilds an existing filename from its FileUtil path and extension-less name
				// plus ".pdf". An empty field is left empty so no bare extension appears.
				filename = FileUtil.getPath(filename) + "/" + FileUtil.getNameNoExtension(filename) + ".pdf";
				editFilename.setText(filename);				
			}			
		} else {
			stackLayout.setCurrentIndex(1);
			oneOrManyWidget.setVisible(true);
			if (radioOneLargeImage.isChecked()) {
				stackOutputFilename.setCurrentIndex(0);
				String filename = editFilename.text();
				if (!"".equals(filename)) {
					// The extension is the lowercased display text, for example "png" when PNG is
					// selected.
					filename = FileUtil.getPath(filename) + "/" + FileUtil.getNameNoExtension(filename) + "." + f.toLowerCase();
					editFilename.setText(filename);				
				}
			} else {
				stackOutputFilename.setCurrentIndex(1);						
			}
		}

		// Runs for every format: it fills the folder and prefix from the filename, but only when
		// both are still empty, so values the user typed are never overwritten.
		String filename = editFilename.text();
		if ("".equals(editDirectory.text()) && 
			"".equals(editPrefix.text()) &&
			!"".equals(filename)) {			
			editPrefix.setText(FileUtil.getNameNoExtension(filename));
			editDirectory.setText(FileUtil.getPath(filename));
		}
	}
	
	public void layoutChanged() {
		pageLayoutWidget.layoutChanged();
		imageLayoutWidget.layoutChanged();
	}	
	
	public void setDirectory(String directory) {
		editDirectory.setText(directory);
	}
	
	private void setFilename(String filename) {
		editFilename.setText(filename);
	}	
	
	/**
	 * Maps the widget state to outputType: 2 for PDF, 1 for many images and 0 for one large image.
	 * checkInputAndAccept switches on these values.
	 */
	public SummarizeParameters getParameters() {
		SummarizeParameters params = new SummarizeParameters();
		params.format = arrFormat[cmbFormat.currentIndex()];
		// The thumbnail size is fixed at 400 by 400 here, whatever the spin boxes in
		// ImageLayoutWidget hold.
		params.widthThumbnail = 400;
		params.heightThumbnail = 400;
		if ("pdf".equals(params.format)) {			
			params.outputdir = FileUtil.getPath(editFilename.text());
			params.outputType = 2;
		} else {
			if (radioManyImages.isChecked()) {
				params.outputdir = editDirectory.displayText();		
				params.outputType = 1;
			} else {
				params.outputdir = FileUtil.getPath(editFilename.text());
				params.outputType = 0;				
			}			
		}
		// The filename and prefix are copied whatever the output type, so callers must use
		// outputType to decide which applies.
		params.destImage = editFilename.text();
		params.destPrefix = editPrefix.text();
		
		params.pagesLayoutParams = pageLayoutWidget.getLayoutParameters();
		params.imageLayoutParams = imageLayoutWidget.getLayoutParameters();
		return params;
	}
	
	/**
	 * Restores only the format and the directory. A null or unknown format matches no entry in
	 * arrFormat, so indexOf stays 0 and JPG is selected.
	 */
	public void setParameters(SummarizeParameters params) {
		String directory = params.outputdir;
		String format = params.format;
		int indexOf = 0;
		int index = 0;
		if (format != null) {
			for (String app : arrFormat) {
				if (format.equals(app)) {
					indexOf = index;
					break;
				}
				index++;
			}
		}
		// Changing the index fires currentIndexChanged, which runs formatChanged.
		cmbFormat.setCurrentIndex(indexOf);		
		editDirectory.setText(directory);
	}
	
	/**
	 * Opens the chooser at the current output directory. When there is none it uses the origin
	 * video's path instead; otherwise it creates the directory if missing so the dialog can start
	 * there.
	 */
	public void selectDirectory() { 
    	String directory = getParameters().outputdir;
    	if (directory==null || "".equals(directory)) {
    		directory = FileUtil.getPath(originVideo);
    	} else {
    		File f = new File(directory);
	    	if (!f.exists()) { f.mkdirs(); }
    	}
		final String dir = QFileDialog.getExistingDirectory(this,
				tr("Choose a directory:"),
				directory
			);		
		// A cancelled dialog returns an empty string, which keeps the previous directory.
		if(dir != null && dir.length() > 0) {		
			setDirectory(dir);			
		}
    }  	
	
	/**
	 * Picks the start directory the same way as selectDirectory, then passes the combo's display
	 * text to the save dialog. A null result means nothing was chosen.
	 */
	public void selectFilename() { 
    	String directory = getParameters().outputdir;
    	if (directory==null || "".equals(directory)) {
    		directory = FileUtil.getPath(originVideo);
    	} else {
    		File f = new File(directory);
	    	if (!f.exists()) { f.mkdirs(); }
    	}    	
    	String filename = CommonDialogUI.selectFilenameToSave(this, directory, cmbFormat.currentText(), "Export");
    	if (filename!=null) {
    		setFilename(filename);
    	}
    } 
	
    /**
     * Stack order matters: the page layout is index 0 and the image layout is index 1, as
     * formatChanged expects. isSandis is only passed on to PageLayoutWidget.
     */
    public QGroupBox getLayoutGroupBox(boolean doShowPreview, boolean isSandis) {
		pageLayoutWidget = new PageLayoutWidget(doShowPreview, isSandis);
		imageLayoutWidget =  new ImageLayoutWidget(doShowPreview);
		stackLayout = new QStackedWidget();
	    stackLayout.addWidget(pageLayoutWidget);
	    stackLayout.addWidget(imageLayoutWidget);
	    
		QGroupBox groupboxLayout = new QGroupBox("Layout:");
	    QHBoxLayout layoutStack = new QHBoxLayout();
	    layoutStack.addWidget(stackLayout);
	    groupboxLayout.setLayout(layoutStack);
		return groupboxLayout;
	}	
    
    /**
     * The output stack puts the single-filename panel at index 0 and the folder-and-prefix panel
     * at index 1, the indices that formatChanged selects.
     */
    public QGroupBox getFormatGroupBox() {
		cmbFormat = new QComboBox();
		for (String app : arrFormatAppearance) {
			cmbFormat.addItem(app);	
		}
		oneOrManyWidget = getNotPagedFormat();
		stackOutputFilename = new QStackedWidget();
		stackOutputFilename.addWidget(getFilenameOutput());
		stackOutputFilename.addWidget(getFolderPrefixOutput());		

		QGroupBox groupboxFormat = new QGroupBox("Output:");			
	    QGridLayout layoutFormat = new QGridLayout();
	    layoutFormat.addWidget(new QLabel("Format:"),0,0);
	    layoutFormat.addWidget(cmbFormat,0,1);
	    
	    QVBoxLayout vLayoutFormat = new QVBoxLayout();
	    vLayoutFormat.addLayout(layoutFormat);
	    vLayoutFormat.addWidget(oneOrManyWidget);	    
	    vLayoutFormat.addWidget(stackOutputFilename);
	    
	    vLayoutFormat.addStretch();
	    groupboxFormat.setLayout(vLayoutFormat);		
		return groupboxFormat;
	}  
    
    /**
     * The button group makes the two radios exclusive, with ids 0 for many images and 1 for one
     * large image. One large image starts checked.
     */
    public QWidget getNotPagedFormat() {    	
		String strOneLargeImage = "as one large image";
		String strManySmalls = "as many small thumbnails";
		radioOneLargeImage = new QRadioButton(strOneLargeImage);
		radioManyImages = new QRadioButton(strManySmalls);
		groupManyOrOne = new QButtonGroup();
		groupManyOrOne.addButton(radioManyImages, 0);
		groupManyOrOne.addButton(radioOneLargeImage, 1);
		radioOneLargeImage.setChecked(true);	    
	    
	    QHBoxLayout layoutFormat = new QHBoxLayout();	    
	    layoutFormat.addWidget(radioOneLargeImage);
	    layoutFormat.addWidget(radioManyImages);
	    QWidget w = new QWidget();
	    w.setLayout(layoutFormat);
	    return w;
    }
    
    private QWidget getFilenameOutput() {
    	String strSelectOutputFilename = "Select output filename";
    	
    	editFilename = new QLineEdit();
    	editFilename.setEnabled(true);
    	butFilename = new QPushButton("...");
    	butFilename.setMaximumWidth(24);
    	
		QLabel label = new QLabel(strSelectOutputFilename);
		QHBoxLayout layoutDirectory = new QHBoxLayout();
		layoutDirectory.addWidget(editFilename);
		layoutDirectory.addWidget(butFilename);
		
		QVBoxLayout layoutOutput = new QVBoxLayout();	
		layoutOutput.addWidget(label);
		layoutOutput.addLayout(layoutDirectory);		
	    layoutOutput.addStretch();

	    butFilename.clicked.connect(this, "selectFilename()");
	    
	    QWidget w = new QWidget(); 
	    w.setLayout(layoutOutput);
    	return w;
    }
    
    /**
     * The directory field is disabled, so it changes only through selectDirectory, setDirectory or
     * the defaults. Edits to it or to the prefix refresh the name preview, but format changes do
     * not.
     */
    private QWidget getFolderPrefixOutput() {
    	String strOutputFolder = "Output folder:";
    	String strFilenamePrefix = "File name prefix:";
    	String strPreviewFilenames = "Preview filenames:";
    	
    	editDirectory = new QLineEdit();
    	editDirectory.setEnabled(false);
    	butDirectory = new QPushButton("...");
    	butDirectory.setMaximumWidth(24);
    	editPrefix = new QLineEdit();
		previewRenaming = new QLabel();		
		QScrollArea scrollArea1 = new QScrollArea();
		scrollArea1.setWidget(previewRenaming);    	
    	
		QHBoxLayout layoutDirectory = new QHBoxLayout();
		layoutDirectory.addWidget(new QLabel(strOutputFolder));
		layoutDirectory.addWidget(editDirectory);
		layoutDirectory.addWidget(butDirectory);
		
		QVBoxLayout layoutOutput = new QVBoxLayout();	
		layoutOutput.addLayout(layoutDirectory);
		layoutOutput.addWidget(new QLabel(strFilenamePrefix));
		layoutOutput.addWidget(editPrefix);
		layoutOutput.addWidget(new QLabel(strPreviewFilenames));
		layoutOutput.addWidget(scrollArea1);
	    layoutOutput.addStretch();

	    butDirectory.clicked.connect(this, "selectDirectory()");
	    editPrefix.textChanged.connect(this, "updateNamePreview()");
	    editDirectory.textChanged.connect(this, "updateNamePreview()");
	    
	    QWidget w = new QWidget(); 
	    w.setLayout(layoutOutput);
	    return w;
    }    
    
    /**
     * Builds an HTML list of the first five names, for counters 1 to 5, each as directory, prefix,
     * the counter formatted by TextUtil.toStringWithDigits to 4, and the combo's display text as
     * extension.
     */
    public void updateNamePreview() {
    	String str="<html>";
    	String dir = editDirectory.text();
    	String prefix = editPrefix.text();
    	String format = cmbFormat.currentText();
    	
    	for (int counter = 1; counter<6; counter++) {
    		String path = dir+"/"+prefix+TextUtil.toStringWithDigits(counter, 4)+"."+format;
    		// Normalises separators for the platform. The replacement "\\\\" is a regex escape
    		// that yields one backslash, and on other systems backslashes become forward slashes.
    		if (Util.isWindows()) {
    			path = path.replaceAll("/","\\\\");
    		} else {
    			path = path.replaceAll("\\\\","/");
    		}
    		str += path+"<br>";
    	}
    	
    	str += "...<br></html>";
    	previewRenaming.setText(str);
    	// Resizes the label so the scroll area takes its new text size.
    	previewRenaming.adjustSize();
    }

	public void setLayoutParameters(PageLayoutParameters params) {
		pageLayoutWidget.setLayoutParameters(params);
	}
	
	/**
	 * Exposes the page layout widget's signal so callers can react to page layout edits.
	 */
	public QSignalEmitter.Signal0 layoutSignalChanged() {
		return pageLayoutWidget.layoutChanged;
	}

	/**
	 * Shows a message and returns without closing when the field needed by the output type is
	 * empty: a filename for types 0 and 2, a folder for type 1. Only when the check passes does
	 * accept close the dialog.
	 */
	public void checkInputAndAccept() {
		String strError = "Error";
		String strPleaseSpecifyFilename = "Please specify an output filename";
		String strPleaseSpecifyOutputFolder = "Please specify an output folder";		
		SummarizeParameters params = this.getParameters();
		String outputdir = editDirectory.displayText();
		String destImage = editFilename.text();
		
		switch(params.outputType) {
			case 2:
				//PDF
				if (destImage == null || destImage.length() == 0) {
					QMessageBox.information(this, strError, strPleaseSpecifyFilename);
					return;
				}
				break;
			case 0:
				//JPG, PNG or BMP as one image
				if (destImage == null || destImage.length() == 0) {
					QMessageBox.information(this, strError, strPleaseSpecifyFilename);
					return;
				}
				break;
			case 1:
				if (outputdir == null || outputdir.length() == 0) {
					QMessageBox.information(this, strError, strPleaseSpecifyOutputFolder);
					return;
				}
				break;				
		}
		accept();
	}

    /**
     * Runs the dialog on its own for manual testing.
     */
    public static void main(String[] args) {
        QApplication.initialize(args);
        ExportWidget w = new ExportWidget("Export video summary","&Export",true);
        w.show();
        QApplication.exec();
    }
    
    /**
     * Overwrites all three name fields from the video path, then calls formatChanged so the
     * filename gains the extension of the current format.
     */
    public void setOriginVideo(String originVideo)  {
    	this.originVideo = originVideo;
    	setDefaultFilenames();
    	formatChanged();
    }
    
    private void setDefaultFilenames() {    
        editPrefix.setText(FileUtil.getNameNoExtension(originVideo));
        editDirectory.setText(FileUtil.getPath(originVideo));        
        // The filename has no extension yet; formatChanged adds one in PDF or one-image mode.
        editFilename.setText(FileUtil.getPath(originVideo)+"/"+FileUtil.getNameNoExtension(originVideo));          
    }    



}
