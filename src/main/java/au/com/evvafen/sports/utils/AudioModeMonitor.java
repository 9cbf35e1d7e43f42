/*
 * Tracks which kind of audio output the device is using and reports it as a short label string.
 * One shared instance comes from getInstance. start registers it as an AudioManager device
 * callback, so each device add or remove recomputes the label through setCurrentMode, and stop
 * unregisters it. getCurrentMode computes the label on demand if it was never set. When only the
 * speaker was found, getCurrentMode upgrades the label to Chromecast or car audio, based on the
 * cast connection and the Android Auto flag.
 */
package au.com.evvafen.sports.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.controller.MainApplication;

@TargetApi(23)
public class AudioModeMonitor extends AudioDeviceCallback {

    private static final String TAG = AudioModeMonitor.class.getSimpleName();

    private static final String TYPE_HEADPHONES = "Headphones";
    private static final String TYPE_SPEAKER = "Speaker";
    private static final String TYPE_USB = "USBAudio";
    private static final String TYPE_BLUETOOTH_A2DP = "BluetoothA2DPOutput";
    private static final String TYPE_BLUETOOTH_HFP = "BluetoothHFP";
    private static final String TYPE_BLUETOOTH_LE = "BluetoothLE";
    private static final String TYPE_CHROMECAST = "Chromecast";
    private static final String TYPE_LINE_OUT = "LineOut";
    private static final String TYPE_RECEIVER = "Receiver";
    private static final String TYPE_CAR_AUDIO = "CarAudio";

    /**
     * Created once by the first getInstance call with a non-null context, and that context is kept
     * for the life of the instance.
     */
    private static AudioModeMonitor instance;
    private AudioManager audioManager;
    private Context context;
    /**
     * Stays null until the first scan; getCurrentMode checks for null to decide whether it must
     * scan first.
     */
    private String currentAudioMode = null;

    protected AudioModeMonitor(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A null context returns null even when an instance already exists.
     */
    public static AudioModeMonitor getInstance(Context context) {

        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new AudioModeMonitor(context);
        }

        return instance;
    }

    @TargetApi(23)
    public void start() {
        Log.d(TAG, "start()");
        if (Build.VERSION.SDK_INT >= 23) {
            audioManager.registerAudioDeviceCallback(this, null);
            // Sets the label straight away from the outputs present now, so it does not wait for a
            // device change.
            setCurrentMode();
        }
    }

    @TargetApi(23)
    public void stop() {
        Log.d(TAG, "stop()");
        if (Build.VERSION.SDK_INT >= 23) {
            audioManager.unregisterAudioDeviceCallback(this);
        }
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        Log.d(TAG, "onAudioDevicesAdded()");
        setCurrentMode();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        Log.d(TAG, "onAudioDevicesRemoved()");
        setCurrentMode();
    }

    public void setCurrentMode() {
        // Speaker is the fallback when no matching output is found. Each matching device
        // overwrites the label, so the last match in the returned array wins. For example, wired
        // headphones followed by an A2DP device gives BluetoothA2DPOutput.
        currentAudioMode = TYPE_SPEAKER;
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (audioDevices != null && audioDevices.length > 0) {
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                switch (deviceInfo.getType()) {
                    default:
                        break;
                    // HDMI and dock outputs leave the label as it was.
                    case AudioDeviceInfo.TYPE_HDMI:
                        break;
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                        currentAudioMode = TYPE_HEADPHONES;
                        break;
                    // SCO outputs are reported with the same label as A2DP.
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        currentAudioMode = TYPE_BLUETOOTH_A2DP;
                        break;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                        currentAudioMode = TYPE_BLUETOOTH_A2DP;
                        break;
                    case AudioDeviceInfo.TYPE_LINE_ANALOG:
                    case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                        currentAudioMode = TYPE_LINE_OUT;
                        break;
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                    case AudioDeviceInfo.TYPE_USB_DEVICE:
                        currentAudioMode = TYPE_USB;
                        break;
                    case AudioDeviceInfo.TYPE_USB_ACCESSORY:
                        currentAudioMode = TYPE_USB;
                        break;
                    case AudioDeviceInfo.TYPE_DOCK:
                        break;
                    case 19:
                        currentAudioMode = TYPE_LINE_OUT;
                        break;
                    case 21:
                        currentAudioMode = TYPE_RECEIVER;
                        break;
                }
            }
        }
        Log.d(TAG, "currentAudioMode: " + currentAudioMode);
    }

    public String getCurrentMode() {
        Log.d(TAG, "getCurrentMode()");

        if (currentAudioMode == null) {
            // Covers callers that never called start.
            setCurrentMode();
        }

        // If we're using speaker check if other methods available
        if (currentAudioMode.equals(TYPE_SPEAKER)) {
            // Upgrades apply only while the label is Speaker, and Chromecast is checked before car
            // audio. The upgraded value is stored in the field, so it stays until setCurrentMode
            // runs again.
            if(AimChromecast.getInstance().isConnected()) {
                currentAudioMode = TYPE_CHROMECAST;
            } else if(MainApplication.getInstance().isAndroidAutoEnabled()){
                currentAudioMode = TYPE_CAR_AUDIO;
            }
        }
        Log.d(TAG, "currentAudioMode: " + currentAudioMode);
        return currentAudioMode;
    }
}
