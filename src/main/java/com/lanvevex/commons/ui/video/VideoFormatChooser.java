/*
 * Builds a Qt chooser that lists output formats and then devices as icons, and fills a profile
 * combo with the presets for the selected entry. It also holds shared frame-size, video bitrate,
 * frame-rate, channel, audio bitrate and sample-rate controls. Selecting a list item runs
 * formatChanged, which reloads lCurrentPresets and the profile combo. A profile change runs
 * profileChanged, which copies the preset's values into the option widgets while the profileChange
 * flag keeps optionsChanged from emitting. User edits emit changed. getBasicParameters later
 * applies the widget values to the selected preset through createPresets.
 */
package com.lanvevex.commons.ui.video;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.api.AudioAPI;
import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.Preset;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.VideoPresets;
import com.lanvevex.commons.parameters.BasicParameters;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractItemView;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QGroupBox;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLayout;
import com.trolltech.qt.gui.QListView;
import com.trolltech.qt.gui.QListWidget;
import com.trolltech.qt.gui.QListWidgetItem;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QSpinBox;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoFormatChooser extends MultimediaFormatChooser{

	/**
	 * Widths paired by index with predefinedH; both arrays hold 19 entries, so index 3 means
	 * 320x200.
	 */
	private static int[] predefinedW = {128,176,260,320,320,352,352,368,480,
		480,480,640,720,720,800,848,960,1280,1920 };
	
	private static int[] predefinedH ={96,144,240,200,240,240,288,208,272,320,360,480,480,
		576,480,480,640,720,1080};
	
	/**
	 * Rows are all formatAppearance entries followed by all devices, in the same order as
	 * listItems.
	 */
	private QListWidget listWidgetFormatDevices;
	/**
	 * one list is displayed for each format selected  
	 * Items have 1 param and 1 label
	 */
	private QComboBox cmbProfiles;
	
	/**current presets of the list*/
	private List<VideoPresets> lCurrentPresets;
	
	/**
	 * Row i of the list widget is listItems.get(i); setCurrentFormatIndex relies on this.
	 */
	private List<QListWidgetItem> listItems = new ArrayList<QListWidgetItem>();
	private QPushButton butMoreOptions;
	private QSpinBox spinWidth;
	private QSpinBox spinHeight;
	private QLabel lblBitrateVideo;
	private QComboBox cmbBitrateVideo;
	private QLabel lblFrameRate;
	private QComboBox cmbFrameRate;
	private QLabel lblChannels;
	private QComboBox cmbChannels;
	private QLabel lblBitrate;
	
	private QLabel lblSampleRate;
	private QComboBox cmbSampleRate;
	
	private QComboBox cmbBitrate;
	
	private List<String> bitRates;
	private List<String> channels;
	private List<String> sampleRates;
	private List<String> bitRatesVideo;
	private List<String> frameRate;
	
	private QGroupBox groupDoReduce;
	private QComboBox cmbProfileFrameSize;
	private QLabel lblWidth;
	private QLabel lblHeight;
	private QLabel lblProfileFrameSize;
	
	
	private QLabel lblProfile;
	/**
	 * True only while profileChanged copies a preset into the widgets, so the many signals those
	 * writes fire do not each emit changed.
	 */
	private boolean profileChange=false;
	/**
	 * Null until the first showAdvancedOptions call, which builds the dialog once and then reuses
	 * it.
	 */
	private QDialog advancedDialog;

	public VideoFormatChooser(QWidget parent){
		super(parent);
		String str_format = T.tr("format");
		str_format = str_format.replaceAll(":", "");
		String str_or_device = T.tr("or_device");
		String str_advanced_options = T.tr("advanced_options");
		
		// Its checked state is the doReduce flag read by createPresets, and profileChanged sets it
		// from preset.hasResize().
		groupDoReduce = new QGroupBox("Change frame size");
		groupDoReduce.setCheckable(true);
		groupDoReduce.setChecked(false);
		
		listWidgetFormatDevices = new QListWidget(this);
		listWidgetFormatDevices.setSpacing(1);
		listWidgetFormatDevices.setIconSize(new QSize(48,48));
		listWidgetFormatDevices.setViewMode(QListView.ViewMode.IconMode);
		listWidgetFormatDevices.setFlow(QListView.Flow.TopToBottom);
		listWidgetFormatDevices.setResizeMode(QListView.ResizeMode.Adjust);
		listWidgetFormatDevices.setMovement(QListView.Movement.Static);
		listWidgetFormatDevices.setWordWrap(true);
		listWidgetFormatDevices.setWrapping(true);
		listWidgetFormatDevices.setMinimumHeight(140);
		listWidgetFormatDevices.setSelectionMode(QAbstractItemView.SelectionMode.SingleSelection);
		
		// isAudio is given a file name ending in the format's extension, so the icon choice
		// depends only on app.
		for (String app : ConvertAPI.formatAppearance) {
			QIcon icon;
			if(AudioAPI.isAudio("toto."+app)){
				icon = new QIcon(Icons.getAudioFormat(app));
			}
			else
				icon = new QIcon(Icons.getVideoFormat(app));

			QListWidgetItem item = new QListWidgetItem(listWidgetFormatDevices);
			item.setIcon(icon);
			item.setText(app);
			// Items can be selected and enabled but not edited or dragged.
			item.setFlags(Qt.ItemFlag.ItemIsSelectable,Qt.ItemFlag.ItemIsEnabled);
			listItems.add(item);
		}
		
		for (String app : ConvertAPI.devices) {
			QIcon icon = new QIcon(Icons.getDevice(app));
			QListWidgetItem item = new QListWidgetItem(listWidgetFormatDevices);
			item.setIcon(icon);
			item.setText(app);
			item.setFlags(Qt.ItemFlag.ItemIsSelectable,Qt.ItemFlag.ItemIsEnabled);
			listItems.add(item);
		}
		// The final icon size is 32x32, replacing the 48x48 set before the items were added.
		listWidgetFormatDevices.setIconSize(new QSize(32, 32));
		

		cmbProfiles = new QComboBox();
		cmbProfiles.setIconSize(new QSize(32, 32));
		cmbProfiles.setMinimumWidth(280);
		cmbProfiles.setMinimumHeight(34);
		lblProfile = new QLabel();
		lblProfile.setWordWrap(true);
		// Must run before the profile signal is connected and profileChanged is called, since both
		// read these widgets.
		initVideoAudioOptionsWidgets();
		butMoreOptions = new QPushButton(str_advanced_options);
		butMoreOptions.setIcon(new QIcon("classpath:query.png"));
		butMoreOptions.setMinimumHeight(34);
		
		QLabel lblProfiles = new QLabel(T.tr("Profiles"));
		QHBoxLayout layoutMoreOptions = new QHBoxLayout();
		layoutMoreOptions.addStretch();
		layoutMoreOptions.addWidget(lblProfiles);
		layoutMoreOptions.addWidget(cmbProfiles);
		layoutMoreOptions.addWidget(butMoreOptions);
		
		
		QVBoxLayout layout = new QVBoxLayout();
		layout.addWidget(listWidgetFormatDevices);
		layout.addLayout(layoutMoreOptions);
		this.setLayout(layout);
		
		// Connected before the first row is selected, so filling cmbProfiles in formatChanged
		// already drives profileChanged.
		cmbProfiles.currentIndexChanged.connect(this, "profileChanged(Integer)");
		
		listWidgetFormatDevices.itemSelectionChanged.connect(this, "formatChanged()");
		butMoreOptions.clicked.connect(this, "showAdvancedOptions()");
		
		butMoreOptions.setChecked(false);
		
		// Selecting row 0 fires formatChanged through the signal; the explicit calls then make
		// sure presets and option widgets start filled.
		listItems.get(0).setSelected(true);
		formatChanged();
		// Expects lCurrentPresets set by formatChanged; an empty preset list takes
		// profileChanged's reset branch.
		profileChanged(0);
	}
	
	
	/**
	 * Each combo's item index is an index into the matching Preset array, which is how preset
	 * indices and createPresets map to values.
	 */
	private void initVideoAudioOptionsWidgets(){
		String str_profile = T.tr("profile");
		String str_width = T.tr("width");
		String str_height = T.tr("height");
		String str_other = T.tr("other");
		
		frameRate = Arrays.asList(Preset.arrFramerateVideo);
		bitRatesVideo = Arrays.asList(Preset.arrBitrateVideo);
		channels = Arrays.asList(Preset.arrChannels);
		bitRates = Arrays.asList(Preset.arrBitrate);
		sampleRates = Arrays.asList(Preset.arrSamplerate);

		
		cmbProfileFrameSize = new QComboBox();
		// Adds one "WxH" label per predefined pair, so i=0 gives "128x96"; the trailing "other"
		// item lands at index predefinedW.length, 19.
		for (int i = 0; i < predefinedW.length; i++) {
			cmbProfileFrameSize.addItem(predefinedW[i]+"x"+predefinedH[i]);
		}
		cmbProfileFrameSize.addItem(str_other);
		lblProfileFrameSize = new QLabel(str_profile);
		lblWidth = new QLabel(str_width);
		lblHeight = new QLabel(str_height);
		
		// Both sizes are limited to 32..5000 pixels.
		spinWidth = new QSpinBox();
		spinWidth.setMaximum(5000);
		spinWidth.setMinimum(32);
		spinHeight = new QSpinBox();
		spinHeight.setMaximum(5000);
		spinHeight.setMinimum(32);
		

		lblFrameRate = new QLabel(T.tr("Frame rate"));
		cmbFrameRate = new QComboBox();
		cmbFrameRate.addItems(frameRate);
		
		lblBitrateVideo = new QLabel(T.tr("Bitrate"));
		cmbBitrateVideo = new QComboBox();
		cmbBitrateVideo.addItems(bitRatesVideo);

		lblChannels = new QLabel(T.tr("Channels"));
		cmbChannels = new QComboBox();
		cmbChannels.addItems(channels);

		lblBitrate = new QLabel(T.tr("Bitrate"));
		cmbBitrate = new QComboBox();
		cmbBitrate.addItems(bitRates);

		lblSampleRate = new QLabel(T.tr("Sample_rate"));
		cmbSampleRate = new QComboBox();
		cmbSampleRate.addItems(sampleRates);
		
		//listen
		cmbProfileFrameSize.currentIndexChanged.connect(this, "profileFrameSizeChanged()");
		// Spinboxes and option combos go straight to optionsChanged, while the frame-size combo
		// goes through profileFrameSizeChanged.
		spinWidth.valueChanged.connect(this, "optionsChanged()");
		spinHeight.valueChanged.connect(this, "optionsChanged()");
		
		cmbFrameRate.currentIndexChanged.connect(this, "optionsChanged()");
		cmbBitrateVideo.currentIndexChanged.connect(this, "optionsChanged()");
		cmbChannels.currentIndexChanged.connect(this, "optionsChanged()");
		cmbBitrate.currentIndexChanged.connect(this, "optionsChanged()");
		cmbSampleRate.currentIndexChanged.connect(this, "optionsChanged()");
	}
	
	
/**
 * For any entry but the last ("other"), parses the "WxH" label, so "720x576" gives 720 and 576,
 * and copies the values into the spinboxes that differ. Each setValue also fires optionsChanged
 * through valueChanged, so changed can be emitted more than once. "other" or a label that does not
 * parse leaves the spinboxes unchanged.
 */
public void profileFrameSizeChanged(){
		
		/*
		 * modifies image size
		 */
		boolean optionsChanged = false;
		int index = cmbProfileFrameSize.currentIndex();
		if(index < cmbProfileFrameSize.count()-1){
			
			
			String resolution = cmbProfileFrameSize.currentText();
			String[] arr = resolution.split("x");
			
			if(arr!=null && arr.length ==2){
				int[] res = new int[2];
				try{
					res[0] = Integer.valueOf(arr[0]).intValue();
					res[1] = Integer.valueOf(arr[1]).intValue();
					
					if(res[0] != spinWidth.value()){
						spinWidth.setValue(res[0]);
						optionsChanged = true;
					}
					if(res[1] != spinHeight.value()){
						spinHeight.setValue(res[1]);
						optionsChanged = true;
					}
				}
				catch(NumberFormatException ex){
				}
			}
		
		}
		if(optionsChanged)
			optionsChanged();
		
	}
	
	
	
	/**
	 * Emits changed only for edits made outside profileChanged.
	 */
	public void optionsChanged(){
		if(!profileChange){
			changed();
			System.out.println("optionschanged");
		}
	}
	
	/**
	 * A row of -1, as after the profile combo is cleared, or an empty preset list resets the
	 * widgets instead of reading a preset.
	 */
	public void profileChanged(Integer row){
		
		profileChange = true;
		if(lCurrentPresets.size()>0 && row>=0){
			VideoPresets videoPresets = lCurrentPresets.get(row);
			String string = videoPresets.description();
			lblProfile.setText(string);
			lblProfile.setToolTip(string);
			
			if(row< lCurrentPresets.size()){
				Preset preset = Preset.buildFromParams(videoPresets.params);
				
				// Size values are copied only when the preset resizes, and a zero or negative
				// width or height is skipped.
				boolean hasResize = preset.hasResize();
				groupDoReduce.setChecked(hasResize);
				if(hasResize){
					if(preset.width()>0){
						spinWidth.setValue(preset.width());
					}
					if(preset.height()>0){
						spinHeight.setValue(preset.height());
					}
					
					// Looks for the preset size among the predefined pairs, so 352x288 selects
					// index 6; no match selects "other". Setting the index can run
					// profileFrameSizeChanged, which writes the same size again.
					int index = -1;
					for(int i =0; i < predefinedW.length; i++){
						if(predefinedW[i] == preset.width() && predefinedH[i] == preset.height()){
							index = i;
							break;
						}
					}
					if(index>=0){
						cmbProfileFrameSize.setCurrentIndex(index);
					}
					else{
						cmbProfileFrameSize.setCurrentIndex(predefinedW.length);
					}
				}
				// An index of 0 is not applied, so the combo keeps its current entry in that case.
				if(preset.bitrateVideoIndex() > 0){
					cmbBitrateVideo.setCurrentIndex(preset.bitrateVideoIndex());
				}
				if(preset.framerateVideoIndex() > 0){
					cmbFrameRate.setCurrentIndex(preset.framerateVideoIndex());
				}
				if(preset.channelsIndex() >0){
					cmbChannels.setCurrentIndex(preset.channelsIndex());
				}
				if(preset.bitrateIndex() >0){
					cmbBitrate.setCurrentIndex(preset.bitrateIndex());
				}
				if(preset.samplerateIndex() >0){
					cmbSampleRate.setCurrentIndex(preset.samplerateIndex());
				}
			}
		}
		else{
			// With no preset, resizing is turned off and each combo goes to its last entry.
			groupDoReduce.setChecked(false);
			cmbBitrateVideo.setCurrentIndex(cmbBitrateVideo.count()-1);
			cmbFrameRate.setCurrentIndex(cmbFrameRate.count()-1);
			cmbChannels.setCurrentIndex(cmbChannels.count()-1);
			cmbBitrate.setCurrentIndex(cmbBitrate.count()-1);
			cmbSampleRate.setCurrentIndex(cmbSampleRate.count()-1);
		}
		
		// Emits changed once for the whole profile, then runs pending events before clearing the
		// flag so their option signals are still suppressed.
		changed();
		QApplication.processEvents();
		profileChange=false;
	}

	
	/**
	 * The shared option widgets and lblProfile are laid out into a non-modal dialog on the first
	 * call, which later calls show again. The dialog therefore shows and edits the same live
	 * widgets as this chooser.
	 */
	public void showAdvancedOptions() {
		// Later calls only show the existing dialog, which keeps the widgets' current values.
		if(advancedDialog != null){
			advancedDialog.show();
			return;
		}
		
		String str_video_options = T.tr("video_options");
		String str_audio_options = T.tr("audio_options");
		String str_advanced_options = T.tr("advanced_options");
		QDialog dialog = new QDialog(this);
		dialog.setWindowTitle(str_advanced_options);
		dialog.setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		// Adds the shared option widgets to the dialog's layouts, and lblProfile is placed below
		// them.
		QLayout audioOptions = createAudioOptionsWidget();
		QLayout videoOptions = createVideoOptionsWidget();
		
		QPushButton butOK = new QPushButton(T.tr("ok"));
		butOK.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		
		QHBoxLayout layoutOK = new QHBoxLayout();
		layoutOK.addStretch();
		layoutOK.addWidget(butOK);
		
		
		QGroupBox groupVideo = new QGroupBox(str_video_options);
		groupVideo.setLayout(videoOptions);
		QGroupBox groupAudio = new QGroupBox(str_audio_options);
		groupAudio.setLayout(audioOptions);
		
		QHBoxLayout layoutAudiovideoOptions  = new QHBoxLayout();
		layoutAudiovideoOptions.addWidget(groupVideo);
		layoutAudiovideoOptions.addWidget(groupAudio);
		
		QVBoxLayout layout = new QVBoxLayout();
		layout.addLayout(layoutAudiovideoOptions);
		layout.addWidget(lblProfile);
		layout.addLayout(layoutOK);
		
		// OK only accepts and closes the dialog; edits already reached the chooser through the
		// live widgets.
		butOK.clicked.connect(dialog, "accept()");
		
		dialog.setLayout(layout);
		dialog.setModal(false);
		advancedDialog = dialog;
		dialog.show();
	}
	
	
	/**
	 * Puts the size controls inside the checkable groupDoReduce, so Qt disables them whenever
	 * resizing is unchecked.
	 */
	private QLayout createVideoOptionsWidget() {
		String str_profile = T.tr("profile");
		String str_width = T.tr("width");
		String str_height = T.tr("height");
		
		QVBoxLayout vLayoutImageSize = new QVBoxLayout();
		
		QGridLayout layoutImageSize = new QGridLayout();
		layoutImageSize.addWidget(lblProfileFrameSize, 0, 0);
		layoutImageSize.addWidget(cmbProfileFrameSize, 0,1);
		layoutImageSize.addWidget(lblWidth, 1, 0);
		layoutImageSize.addWidget(spinWidth, 1,1);
		layoutImageSize.addWidget(lblHeight, 2,0);
		layoutImageSize.addWidget(spinHeight, 2,1);
		vLayoutImageSize.addLayout(layoutImageSize);
		vLayoutImageSize.addStretch();
		
		groupDoReduce.setLayout(vLayoutImageSize);
		
		// These fields now hold new label objects that are not added to any layout here.
		lblProfileFrameSize = new QLabel(str_profile);
		lblWidth = new QLabel(str_width);
		lblHeight = new QLabel(str_height);
		
		QGridLayout layoutFormat = new QGridLayout();
		// The resize group spans both grid columns above the video bitrate and frame-rate rows.
		layoutFormat.addWidget(groupDoReduce, 0,0,1,2);
		layoutFormat.addWidget(lblBitrateVideo, 1, 0);
		layoutFormat.addWidget(cmbBitrateVideo, 1,1);
		layoutFormat.addWidget(lblFrameRate, 2,0);
		layoutFormat.addWidget(cmbFrameRate, 2,1);
		
		return layoutFormat;
	}
	
	/**
	 * Lays out the audio labels and combos as three label/value rows.
	 */
	private QLayout createAudioOptionsWidget() {
		QGridLayout layoutFormat = new QGridLayout();
		layoutFormat.addWidget(lblChannels, 0, 0);
		layoutFormat.addWidget(cmbChannels, 0,1);
		layoutFormat.addWidget(lblBitrate, 1, 0);
		layoutFormat.addWidget(cmbBitrate, 1,1);
		layoutFormat.addWidget(lblSampleRate, 2,0);
		layoutFormat.addWidget(cmbSampleRate, 2,1);
		return layoutFormat;
	}
	
	
	/**
	 * Clearing a non-empty combo moves its index to -1, which runs profileChanged(-1).
	 */
	private void resetListChoice(){
		cmbProfiles.clear();
	}

	
	@Override
	public String getSelectedParams() {
		// Returns null when there are no presets, and treats an unset profile index (-1) as the
		// first preset.
		if(lCurrentPresets!=null && lCurrentPresets.size()>0){
			int currentRow = cmbProfiles.currentIndex();
			if(currentRow<0) currentRow= 0;
			VideoPresets videoPresets = lCurrentPresets.get(currentRow);
			return videoPresets.params;
		}
		return null;
	}
	
	/////change events

	public void changed() {
		changed.emit();
	}

	@Override
	public BasicParameters getBasicParameters(BasicParameters params) {
		
		// Writes into and returns the same params object: format becomes the preset's extension
		// and ffmpegParams its params.
		VideoPresets presets = createPresets();
		params.format= presets.extension;
		params.ffmpegParams =  presets.params;
		System.out.println(params.format);
		System.out.println(params.ffmpegParams);
		return params;
	}

	/**
	 * Requires a non-empty lCurrentPresets, and reads each combo's index, not its text. modifyWith
	 * is called on the preset stored in the list, not on a new object.
	 */
	private VideoPresets createPresets() {
		int currentRow = cmbProfiles.currentIndex();
		if(currentRow<0) currentRow = 0;
		boolean doReduce = groupDoReduce.isChecked();
		int width = spinWidth.value();
		int height = spinHeight.value();
		int bitratevideo = cmbBitrateVideo.currentIndex();
		int framerate = cmbFrameRate.currentIndex();
		int channels = cmbChannels.currentIndex();
		int sampleRate = cmbSampleRate.currentIndex();
		int bitRateaudio = cmbBitrate.currentIndex();
		
		VideoPresets videoPresets = lCurrentPresets.get(currentRow);
		videoPresets.modifyWith(doReduce,width, height,
				bitratevideo, framerate, channels, sampleRate,bitRateaudio);
		return videoPresets;
	}

	/**
	 * Finds format's position in ConvertAPI.formatExt, so a match on the third entry gives index
	 * 2; null or unknown formats select row 0. The index is used as a row, so it relies on
	 * formatExt following the list order.
	 */
	@Override
	public void setBasicParams(BasicParameters params) {
		int index = 0, i = 0;
		String format = params.format;
		if (format != null) {
			for (String app : ConvertAPI.formatExt) {
				if (format.equals(app)) {
					index = i;
					break;
				}
				i++;
			}
		}
		setCurrentFormatIndex(index);
	}
	
	/**
	 * Acts only when exactly one item is selected. Assigns lCurrentPresets before adding profiles,
	 * because the first addItem fires profileChanged(0). Each profile shows the selected item's
	 * icon.
	 */
	public void formatChanged(){
		QListWidgetItem now = null;


		List<QListWidgetItem> selectedItems = listWidgetFormatDevices.selectedItems();
		if (selectedItems != null && selectedItems.size() == 1) {
			now = selectedItems.get(0);
		}

		if (now != null) {
			String format = now.text().toLowerCase();
			resetListChoice();
			QIcon currentIcon = now.icon();
			lCurrentPresets = VideoAPI.getPresetsForFormat(format);
			for (VideoPresets p: lCurrentPresets) {
				if (currentIcon != null) {
					cmbProfiles.addItem(currentIcon, p.label);
				} else {
					cmbProfiles.addItem(p.label);
				}
			}
		}
	}
	
	/**
	 * Takes no action for any index.
	 */
	public void formatChanged(int index){
	}
	


	/**
	 * Takes no action; presets are reloaded by the selection-driven formatChanged() instead.
	 */
	@Override
	public void formatChanged(String format) {}


	/**
	 * Takes no action; setup is done in the constructor.
	 */
	@Override
	public void init() {}

	/**
	 * Returns the current row of the list widget, or 0 when no model index is returned.
	 */
	public int getCurrentFormatIndex(){
		QModelIndex currentIndex = listWidgetFormatDevices.currentIndex();
		if(currentIndex!=null)
			return currentIndex.row();
		return 0;

	}
	/**
	 * The index must be within listItems; making that item current moves the single selection and
	 * so runs formatChanged.
	 */
	public void setCurrentFormatIndex(int index){
		listWidgetFormatDevices.setCurrentItem(listItems.get(index));
	}

	/**
	 * Takes no action; no widgets are hidden or shown for any format.
	 */
	@Override
	public void hideOrShowDependingFormat() {
	}
	
	
	
}
