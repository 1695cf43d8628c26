/*
 * A panel for choosing an output format or device from an icon list, then one of its audio
 * presets, with channel, bitrate and sample-rate combo boxes that adjust the preset. Selecting a
 * list item runs formatChanged, which loads the presets for the lowercased item text into
 * lCurrentPresets and fills cmbProfiles. Picking a profile runs profileChanged, which shows the
 * preset's description and moves the option combos to its values, while profileChange keeps their
 * change signals from emitting. getBasicParameters returns the chosen preset modified by the combo
 * indexes. lCurrentPresets is null until a format is loaded, so formatChanged must run before
 * profileChanged, getBasicParameters or createPresets.
 */
package com.lanvevex.commons.ui.video;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.api.AudioAPI;
import com.lanvevex.commons.api.AudioPresets;
import com.lanvevex.commons.api.ConvertAPI;
import com.lanvevex.commons.api.Preset;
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
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioFormatChooser extends MultimediaFormatChooser {

	private QListWidget listWidgetFormatDevices;
	private QComboBox cmbProfiles;
	/**
	 * Presets for the selected format, whose positions match the rows of cmbProfiles.
	 */
	private List<AudioPresets> lCurrentPresets;
	/**
	 * List items in insertion order, formats first and devices after; setCurrentFormatIndex
	 * indexes into it.
	 */
	private List<QListWidgetItem> listItems = new ArrayList<QListWidgetItem>();
    private QPushButton butMoreOptions;
	private QLabel lblChannels;
	private QComboBox cmbChannels;
	private QLabel lblBitrate;
	private QLabel lblSampleRate;
	private QComboBox cmbSampleRate;
	private QComboBox cmbBitrate;
	private List<String> bitRates;
	private List<String> channels;
	private List<String> sampleRates;
	private QLabel lblProfile;
	private QDialog advancedOptionsDialog;
	/**
	 * True while profileChanged moves the option combos, so optionsChanged does not emit once per
	 * combo.
	 */
	private boolean profileChange = false;
	
	public AudioFormatChooser(QWidget parent) {
		super(parent);
		String str_format = com.lanvevex.commons.T.tr("format");
		str_format = str_format.replaceAll(":", "");
		com.lanvevex.commons.T.tr("or_device");
		String str_advanced_options = com.lanvevex.commons.T.tr("advanced_options");
		
		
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
		
		
		// A format recognized as audio gets an audio icon, any other format a video icon.
		for (String app : ConvertAPI.formatAppearance) 
		{
			QIcon icon = null;
			// a dummy file name lets the format be recognized by its extension
			if(AudioAPI.isAudio("toto."+app)){
				icon = new QIcon(Icons.getAudioFormat(app));
			}else{
				icon = new QIcon(Icons.getVideoFormat(app));
			}
			QListWidgetItem item = new QListWidgetItem(listWidgetFormatDevices);
			item.setIcon(icon);
			item.setText(app);
			// Items can be selected but not edited or dragged.
			item.setFlags(Qt.ItemFlag.ItemIsSelectable, Qt.ItemFlag.ItemIsEnabled);
			listItems.add(item);
		}
		
		for (String app : ConvertAPI.devices) 
		{
			QIcon icon = null;
			icon = new QIcon(Icons.getDevice(app));
			QListWidgetItem item = new QListWidgetItem(listWidgetFormatDevices);
			item.setIcon(icon);
			item.setText(app);
			item.setFlags(Qt.ItemFlag.ItemIsSelectable, Qt.ItemFlag.ItemIsEnabled);
			listItems.add(item);
		}

		listWidgetFormatDevices.setIconSize(new QSize(32,32));
		
		
		cmbProfiles = new QComboBox();
		cmbProfiles.setIconSize(new QSize(32,32));
		cmbProfiles.setMinimumWidth(280);
		cmbProfiles.setMinimumHeight(34);
		lblProfile = new QLabel();
		lblProfile.setWordWrap(true);
		
		initVideoAudioOptionsWidgets();
		
    	butMoreOptions = new QPushButton(str_advanced_options);
    	butMoreOptions.setIcon(new QIcon("classpath:query.png"));
    	butMoreOptions.setMinimumHeight(34);
		QLabel lblProfiles = new QLabel(com.lanvevex.commons.T.tr("Profiles"));
		
    	QHBoxLayout layoutMoreOptions = new QHBoxLayout();
    	
    	layoutMoreOptions.addStretch();
    	layoutMoreOptions.addWidget(lblProfiles);
    	layoutMoreOptions.addWidget(cmbProfiles);
    	layoutMoreOptions.addWidget(butMoreOptions);
    	
    	QVBoxLayout b = new QVBoxLayout();
    	b.addWidget(listWidgetFormatDevices);
    	b.addLayout(layoutMoreOptions);
    	setLayout(b);
    	
		cmbProfiles.currentIndexChanged.connect(this, "profileChanged(Integer)");
		listWidgetFormatDevices.itemSelectionChanged.connect(this, "formatChanged()");
		
		butMoreOptions.clicked.connect(this, "showAdvancedOptions()");
		butMoreOptions.setChecked(false);
		
		// Selecting the first item and calling formatChanged loads lCurrentPresets and the profile
		// list before profileChanged(0) reads them.
		listItems.get(0).setSelected(true);
		formatChanged();
		profileChanged(0);
	}

	private void initVideoAudioOptionsWidgets() {
		com.lanvevex.commons.T.tr("other");
		// The combos list these arrays in order, so a combo index is a position in the matching
		// Preset array, as read from the preset and passed to modifyWith.
		channels = Arrays.asList(Preset.arrChannels);
		bitRates = Arrays.asList(Preset.arrBitrate);
		sampleRates = Arrays.asList(Preset.arrSamplerate);
		
		lblChannels = new QLabel(com.lanvevex.commons.T.tr("Channels"));
		cmbChannels = new QComboBox();
		cmbChannels.addItems(channels);
		lblBitrate = new QLabel(com.lanvevex.commons.T.tr("Bitrate"));
		cmbBitrate = new QComboBox();
		cmbBitrate.addItems(bitRates);
		lblSampleRate = new QLabel(com.lanvevex.commons.T.tr("Sample_rate"));
		cmbSampleRate = new QComboBox();
		cmbSampleRate.addItems(sampleRates);
		
		cmbChannels.currentIndexChanged.connect(this, "optionsChanged()");
		cmbBitrate.currentIndexChanged.connect(this, "optionsChanged()");
		cmbSampleRate.currentIndexChanged.connect(this, "optionsChanged()");
	}
	
	public void optionsChanged(){
		if(!profileChange){
			changed();
			System.out.println("optionschanged");
		}
	}
	
	public void profileChanged(Integer row){
		profileChange = true;
		// Row -1 arrives when the profile combo is emptied; in that case, or with no presets, only
		// changed is emitted.
		if(lCurrentPresets.size() > 0 && row >= 0){
			AudioPresets audioPresets = lCurrentPresets.get(row);
			String string = audioPresets.description();
			lblProfile.setText(string);
			lblProfile.setToolTip(string);
			
			Preset preset = Preset.buildFromParams(audioPresets.params);
			
			// An index of 0 from the preset leaves that combo at its current choice.
			if(preset.channelsIndex() > 0){
				cmbChannels.setCurrentIndex(preset.channelsIndex());
			}
			if(preset.bitrateIndex() > 0){
				cmbBitrate.setCurrentIndex(preset.bitrateIndex());
			}
			if(preset.samplerateIndex() > 0){
				cmbSampleRate.setCurrentIndex(preset.samplerateIndex());
			}
		}
		changed();
		// Queued combo signals are handled here while profileChange is still true, so they are
		// ignored too.
		QApplication.processEvents();
		profileChange = false;
	}
	
	/**
	 * Builds a new non-modal dialog on each call. The shared option combos and lblProfile go into
	 * its layout, which moves them out of any earlier dialog, and that earlier dialog is then
	 * disposed.
	 */
	public void showAdvancedOptions(){
		String str_audio_options = com.lanvevex.commons.T.tr("audio_options");
		String str_advanced_options = com.lanvevex.commons.T.tr("advanced_options");
		QDialog w = new QDialog(this);
		w.setWindowTitle(str_advanced_options);
		w.setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		
		QLayout audioOptions = createAudioOptionsWidget();
		
		QPushButton butOK = new QPushButton(com.lanvevex.commons.T.tr("ok"));
		butOK.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		QHBoxLayout layoutOK = new QHBoxLayout();
		layoutOK.addStretch();
		layoutOK.addWidget(butOK);
		
		QGroupBox groupAudio = new QGroupBox(str_audio_options);
		groupAudio.setLayout(audioOptions);
		QVBoxLayout layout = new QVBoxLayout();
		layout.addWidget(groupAudio);
		layout.addWidget(lblProfile);
		layout.addLayout(layoutOK);
		butOK.clicked.connect(w, "accept()");
		w.setLayout(layout);
		if(advancedOptionsDialog != null){
			advancedOptionsDialog.disposeLater();
		}
		advancedOptionsDialog = w;
		
		w.setModal(false);
		w.show();
	}
	
    private QLayout createAudioOptionsWidget()
    {
    	QGridLayout layoutFormat = new QGridLayout();

    	layoutFormat.addWidget(lblChannels, 0, 0);
    	layoutFormat.addWidget(cmbChannels, 0, 1);
    	
    	layoutFormat.addWidget(lblBitrate, 1, 0);
    	layoutFormat.addWidget(cmbBitrate, 1, 1);
    	
    	layoutFormat.addWidget(lblSampleRate, 2, 0);
    	layoutFormat.addWidget(cmbSampleRate, 2, 1);
    	    	
    	return layoutFormat;
    }
    
	private void resetListChoice() {
		cmbProfiles.clear();
	}

	@Override
	public String getSelectedParams() {
		String ret = null;
		if(lCurrentPresets != null && lCurrentPresets.size() > 0){
			int currentRow = cmbProfiles.currentIndex();
			if(currentRow < 0) currentRow = 0;
			
	        AudioPresets audioPresets = lCurrentPresets.get(currentRow);
			ret = audioPresets.params;
		}
		return ret;
	}

	@Override
	public void hideOrShowDependingFormat() {

	}
	
	public void changed() {
		changed.emit();
	}
	
	@Override
	public BasicParameters getBasicParameters(BasicParameters params) {
		AudioPresets p = createPresets();
		
		params.format = p.extension;
        params.ffmpegParams = p.params;
        
        System.out.println(params.format);
        System.out.println(params.ffmpegParams);
		return params;
	}

	private AudioPresets createPresets() {
		int currentRow = cmbProfiles.currentIndex();
		if(currentRow < 0) currentRow = 0;
		int channels = cmbChannels.currentIndex();
		int sampleRate = cmbSampleRate.currentIndex();
		int bitRateaudio = cmbBitrate.currentIndex();
		AudioPresets presets = lCurrentPresets.get(currentRow);
        presets.modifyWith(channels, sampleRate, bitRateaudio);
        
		return presets;
	}

	@Override
	public void init() {

	}

	
	/**
	 * Finds the format's position in ConvertAPI.formatExt and uses it directly as a position in
	 * listItems. A null or unknown format selects item 0.
	 */
	@Override
	public void setBasicParams(BasicParameters params) {
		String format = params.format;
		int indexOf = 0;
		int i = 0;
		if(format != null){
			for (String app : ConvertAPI.formatExt) {
				if(format.equals(app)){
					indexOf = i;
					break;
				}
				i++;
			}
		}
		
		setCurrentFormatIndex(indexOf);
	}
	
	public int getCurrentFormatIndex() {
		QModelIndex currentIndex = listWidgetFormatDevices.currentIndex();
		// The row of the current index, or 0 when there is none.
		if(currentIndex != null) return currentIndex.row();
		return 0;
	}
	
	public void setCurrentFormatIndex(int index) {
		listWidgetFormatDevices.setCurrentItem(listItems.get(index));
	}

	@Override
	public void formatChanged(String format) {

	}

	public void formatChanged(int index) {

	}
	
	/**
	 * Acts only when exactly one item is selected; with no selection the previous presets and
	 * profiles stay.
	 */
	public void formatChanged(){
		QListWidgetItem now = null;
		List<QListWidgetItem> selectedItems = listWidgetFormatDevices.selectedItems();
		if(selectedItems != null && selectedItems.size() == 1){
			now = selectedItems.get(0);
		}
		if(now != null){
			// The lowercased item text is the key for the preset lookup.
			String format = now.text().toLowerCase();
			resetListChoice();
			QIcon currentIcon = now.icon();
			lCurrentPresets = AudioAPI.getPresetsForFormat(format);
			for (AudioPresets p : lCurrentPresets) {
				// Each profile entry reuses the icon of the selected format item when it has one.
				if(currentIcon != null){
					cmbProfiles.addItem(currentIcon, p.label);
				}else{
					cmbProfiles.addItem(p.label);
				}
			}
		}
	}
	
}
