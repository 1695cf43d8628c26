/*
 * Audio settings page with a device list, a cross-fade slider and an effect list. The constructor
 * lays out the widgets and fills them from Phonon's BackendCapabilities. It preselects values from
 * configDialog.parent: the media object's transition time, the current output device and the first
 * effect on the output path. Only after that does it connect all three change signals to
 * audioChanged, which passes every current value to parent.setAudioProperties.
 */
package com.lanvevex.videobrowser.settings;

import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QComboBox;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QSpacerItem;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;
import com.trolltech.qt.phonon.AudioOutputDevice;
import com.trolltech.qt.phonon.BackendCapabilities;
import com.trolltech.qt.phonon.Effect;
import com.trolltech.qt.phonon.EffectDescription;

import java.util.List;

public class AudioPage extends QWidget {

    
    public QLabel lblAudioDevice;
    public QComboBox deviceCombo;
    public QLabel lblCrossFade;
    public QSlider crossFadeSlider;
    public QLabel lblAudioEffect;
    public QComboBox audioEffectsCombo;
    public QLabel lbl_10s;
    public QSpacerItem spacerItem;
    public QLabel lbl0;
    public QSpacerItem spacerItem1;
    public QLabel lbl10s;
    public ConfigDialog configDialog;
    
    public AudioPage(ConfigDialog configDialog){
    	this.configDialog = configDialog;

    	lblAudioDevice = new QLabel();


    	deviceCombo = new QComboBox();
    	deviceCombo.setObjectName("deviceCombo");
    	QHBoxLayout hboxAudioDevice = new QHBoxLayout();
    	hboxAudioDevice.addWidget(lblAudioDevice);
    	hboxAudioDevice.addWidget(deviceCombo);

    	lblCrossFade = new QLabel();


    	// Cross Fade
    	crossFadeSlider = new QSlider();
    	crossFadeSlider.setMinimum(-20);
    	crossFadeSlider.setMaximum(20);
    	crossFadeSlider.setSingleStep(1);
    	// A page step of 2 moves the fade by one second.
    	crossFadeSlider.setPageStep(2);
    	crossFadeSlider.setValue(0);
    	crossFadeSlider.setOrientation(Qt.Orientation.Horizontal);
    	crossFadeSlider.setTickPosition( QSlider.TickPosition.TicksBelow);
    	QHBoxLayout hboxCrossFade = new QHBoxLayout();
    	hboxCrossFade.addWidget(lblCrossFade);
    	hboxCrossFade.addWidget(crossFadeSlider);

    	// Labels
    	QHBoxLayout hboxLabels = new QHBoxLayout();
    	lbl_10s = new QLabel();
    	lbl_10s.setObjectName("label_3");
    	QFont font = new QFont();
    	font.setPointSize(9);
    	lbl_10s.setFont(font);


    	lbl0 = new QLabel();
    	lbl0.setObjectName("label_5");
    	QFont font1 = new QFont();
    	font1.setPointSize(9);
    	lbl0.setFont(font1);


    	QSpacerItem spacerItem = new QSpacerItem(40, 20, QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Minimum);
    	QSpacerItem spacerItem1 = new QSpacerItem(40, 20, QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Minimum);

    	lbl10s = new QLabel();
    	lbl10s.setObjectName("label_4");
    	QFont font2 = new QFont();
    	font2.setPointSize(9);
    	lbl10s.setFont(font2);


    	// labels
    	hboxLabels.addWidget(lbl_10s);
    	// The two expanding spacers keep the "0" label centred between the end labels, roughly
    	// under the slider's midpoint.
    	hboxLabels.addItem(spacerItem);
    	hboxLabels.addWidget(lbl0);
    	hboxLabels.addItem(spacerItem1);
    	hboxLabels.addWidget(lbl10s);

    	lblAudioEffect = new QLabel();

    	audioEffectsCombo = new QComboBox();

    	QHBoxLayout hboxAudioEffects = new QHBoxLayout();
    	hboxAudioEffects.addWidget(lblAudioEffect);
    	hboxAudioEffects.addWidget(audioEffectsCombo);

    	QVBoxLayout layout = new QVBoxLayout();
    	layout.addLayout(hboxAudioDevice);
    	layout.addLayout(hboxCrossFade);
    	layout.addLayout(hboxLabels);
    	layout.addLayout(hboxAudioEffects);
    	layout.addStretch();
    	this.setLayout(layout);
    	

    	
    	// Every text uses the "Dialog" translation context.
    	this.lblAudioDevice.setText(QCoreApplication.translate("Dialog", "Audio device:"));
    	this.lblCrossFade.setText(QCoreApplication.translate("Dialog", "Cross fade:"));
    	this.lbl_10s.setText( QCoreApplication.translate("Dialog", "-10 Sec"));
    	this.lbl0.setText(QCoreApplication.translate("Dialog", "0"));
    	
    	this.lbl10s.setText(QCoreApplication.translate("Dialog", "10 Sec"));
    	this.lblAudioEffect.setText(QCoreApplication.translate("Dialog", "Audio effect:"));

    	

    	
    	
    	// transitionTime is in milliseconds. For example, -3000 ms gives 2 * -3000 / 1000 = -6,
    	// and 1250 ms gives 2.5, which the cast truncates to 2.
    	crossFadeSlider.setValue((int) (2 * configDialog.parent.mediaObject().transitionTime() / 1000.0f));

    	// Devices are added in list order, so a combo index equals a position in this list, and
    	// that index is what audioChanged passes on.
    	List<AudioOutputDevice> devices = BackendCapabilities.availableAudioOutputDevices();
    	for (int i = 0; i < devices.size(); ++i) {
    		deviceCombo.addItem(devices.get(i).name() + " (" + devices.get(i).description() + ')');
    		// This is a value comparison, so a device is preselected even when the backend
    		// returns a new wrapper object. Otherwise the first entry stays current.
    		if (devices.get(i).equals(configDialog.parent.audioOutput.outputDevice())) {
    			deviceCombo.setCurrentIndex(i);
    		}
    	}

    	// Entry 0 stands for no effect, so available effect i sits at combo index i + 1, and an
    	// effectIndex of 0 means none.
    	audioEffectsCombo.addItem("<no effect>");
    	List<Effect> currEffects = configDialog.parent.audioOutputPath.effects();
    	// Only the first effect on the output path is reflected; an empty path leaves "<no
    	// effect>" selected.
    	Effect currEffect = currEffects.size() > 0 ? currEffects.get(0) : null;
    	List<EffectDescription> availableEffects = BackendCapabilities.availableAudioEffects();
    	for (int i = 0; i < availableEffects.size(); ++i) {
    		audioEffectsCombo.addItem(availableEffects.get(i).name());
    		if (currEffect != null && availableEffects.get(i).equals(currEffect.description()))
    			audioEffectsCombo.setCurrentIndex(i + 1);
    	}

    	// These are connected after the preselection, so the setValue and setCurrentIndex calls
    	// above do not trigger audioChanged.
    	audioEffectsCombo.currentIndexChanged.connect(this,"audioChanged()");
    	crossFadeSlider.valueChanged.connect(this,"audioChanged()");
    	deviceCombo.currentIndexChanged.connect(this,"audioChanged()");



    }

    /**
     * Any single change sends all three values together.
     */
    public void audioChanged() {
    	int crossFade = crossFadeSlider.value();
    	int deviceIndex = deviceCombo.currentIndex();
    	int effectIndex = audioEffectsCombo.currentIndex();
    	configDialog.parent.setAudioProperties(crossFade, deviceIndex, effectIndex);
    }
    
}
