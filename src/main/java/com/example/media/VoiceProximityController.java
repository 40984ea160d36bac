/*
 * Switches a voice session to the earpiece while the proximity sensor reads near, and puts the
 * saved audio mode and speaker state back when it reads far. start registers the sensor listener
 * and an audio-device callback only when no external output is connected and a built-in earpiece
 * exists. onSensorChanged then drives the routing, the onNear and onFar callbacks and a screen-off
 * wake lock. stop and restoreRouteAndScreen undo all of this. The registered and near flags and
 * the saved route are shared by the sensor callback, the device callback and the public methods.
 */
package com.example.media;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Result;

/**
 * Routes audio to the phone earpiece while the proximity sensor reports the phone held
 * near, and restores the previous audio route when it moves away. Stays inactive while a
 * headset or other external output is connected.
 */
public final class VoiceProximityController implements SensorEventListener {
    /**
     * onNear runs on each change to near after routing succeeds; onFar runs on each change to far,
     * and the device callback also runs it when an external output appears while near.
     */
    private final Function0 onNear;
    private final Function0 onFar;
    private final SensorManager sensors;
    private final AudioManager audio;
    private final PowerManager power;
    /**
     * Default proximity sensor, or null when there is none or no sensor service; start does
     * nothing while it is null.
     */
    private final Sensor sensor;
    /**
     * Ends the session when an external output is added while listening, calling onFar first if
     * the state was near.
     */
    private final AudioDeviceCallback devices;

    /**
     * Held only while near, and released and cleared by restoreRouteAndScreen.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Mode captured when routing first changes audio; non-null marks a route to restore, and it is
     * cleared before restoring so a second restore leaves audio alone.
     */
    private Integer previousMode;
    /**
     * Saved with previousMode, but put back only below API 31, where routing switches the speaker
     * off instead of choosing a communication device.
     */
    private boolean previousSpeaker;
    /**
     * True from a successful start until stop; both callbacks ignore events while it is false.
     */
    private boolean registered;
    /**
     * Last proximity state acted on; only a change of it triggers routing or restoring.
     */
    private boolean near;

    public VoiceProximityController(Context context, Function0 onNear, Function0 onFar) {
        super();

        this.onNear = onNear;
        this.onFar = onFar;

        // Each service is looked up by its Context name and kept only when it has the expected
        // type, so a missing service leaves a null field and later uses of it are skipped.
        Object sensorService = context.getSystemService("sensor");
        this.sensors = sensorService instanceof SensorManager ? (SensorManager) sensorService : null;

        Object audioService = context.getSystemService("audio");
        this.audio = audioService instanceof AudioManager ? (AudioManager) audioService : null;

        Object powerService = context.getSystemService("power");
        this.power = powerService instanceof PowerManager ? (PowerManager) powerService : null;

        SensorManager sensorManager = this.sensors;
        // Type 8 is Sensor.TYPE_PROXIMITY.
        this.sensor = sensorManager != null ? sensorManager.getDefaultSensor(8) : null;

        this.devices = new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                addedDevices.getClass();
                // A device added before start or after stop does nothing.
                if (VoiceProximityController.this.registered && hasExternalOutput()) {
                    if (VoiceProximityController.this.near) {
                        VoiceProximityController.this.onFar.invoke();
                    }
                    VoiceProximityController.this.stop();
                }
            }
        };
    }

    /**
     * Queries output devices (flag 2 is GET_DEVICES_OUTPUTS) and returns true as soon as one has a
     * type from the set of wired, Bluetooth, USB, hearing-aid and BLE headset types below.
     */
    private final boolean hasExternalOutput() {
        Object result;
        try {
            AudioManager audio = this.audio;
            boolean found = false;
            if (audio != null) {
                AudioDeviceInfo[] devices = audio.getDevices(2);
                if (devices != null) {
                    for (AudioDeviceInfo info : devices) {
                        if (SetsKt.setOf(new Integer[]{3, 4, 8, 7, 22, 11, 23, 26}).contains(info.getType())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            result = found;
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        // Assume an external output when the check fails
        Boolean fallback = Boolean.TRUE;
        return (Boolean) (result instanceof Result.Failure ? fallback : result);
    }

    /**
     * Saves the mode and speaker state, then switches to MODE_IN_COMMUNICATION (3). On API 31+ it
     * picks the first built-in earpiece (type 1) among the communication devices and returns the
     * result of setCommunicationDevice, or false when none is listed. Older releases just turn the
     * speakerphone off and report success. Any exception yields false.
     */
    private final boolean routeToEar() {
        Object result;
        try {
            AudioManager audio = this.audio;
            boolean routed = false;
            if (audio != null) {
                // Captured only when nothing is saved yet, so a second call before a restore keeps
                // the original mode instead of MODE_IN_COMMUNICATION.
                if (previousMode == null) {
                    previousMode = audio.getMode();
                    previousSpeaker = audio.isSpeakerphoneOn();
                }
                audio.setMode(3);
                if (Build.VERSION.SDK_INT >= 31) {
                    Iterable<AudioDeviceInfo> availableCommunicationDevices = audio.getAvailableCommunicationDevices();
                    availableCommunicationDevices.getClass();

                    AudioDeviceInfo earpiece = null;
                    for (AudioDeviceInfo device : availableCommunicationDevices) {
                        if (device.getType() == 1) {
                            earpiece = device;
                            break;
                        }
                    }

                    if (earpiece != null) {
                        routed = audio.setCommunicationDevice(earpiece);
                    }
                } else {
                    audio.setSpeakerphoneOn(false);
                    routed = true;
                }
            }
            result = routed;
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Result.Failure ? fallback : result);
    }

    /**
     * Releases the wake lock if held, then, only when a route was saved, clears the communication
     * device (API 31+) or restores the speaker state, and finally restores the saved mode.
     * Failures in each step are swallowed so the other step still runs.
     */
    private final void restoreRouteAndScreen() {
        try {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Throwable ignored) {
        }
        this.wakeLock = null;
        Integer mode = this.previousMode;
        this.previousMode = null;
        if (mode != null) {
            try {
                AudioManager audio = this.audio;
                if (audio != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        audio.clearCommunicationDevice();
                    } else {
                        audio.setSpeakerphoneOn(this.previousSpeaker);
                    }
                    audio.setMode(mode.intValue());
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Does nothing when already registered, when there is no proximity sensor, or when an external
     * output is connected. Otherwise it listens only if an output of type 1 (built-in earpiece) is
     * found, and a failed query counts as no earpiece.
     */
    public final void start() {
        if (!this.registered && this.sensor != null && !hasExternalOutput()) {
            Object result;
            boolean listening = false;
            try {
                AudioManager audio = this.audio;
                boolean hasEarpiece = false;
                if (audio != null) {
                    AudioDeviceInfo[] outputs = audio.getDevices(2);
                    if (outputs != null) {
                        for (AudioDeviceInfo device : outputs) {
                            if (device.getType() == 1) {
                                hasEarpiece = true;
                                break;
                            }
                        }
                    }
                }
                result = !hasEarpiece;
            } catch (Throwable e) {
                result = new Result.Failure(e);
            }

            // Only listen when a built-in earpiece is known to exist
            Boolean fallback = Boolean.TRUE;
            if (!(Boolean) (result instanceof Result.Failure ? fallback : result)) {
                SensorManager sensorManager = this.sensors;
                // Rate 2 is SENSOR_DELAY_UI. registered mirrors whether the listener was accepted,
                // and the device callback is added only then, with events on the main looper.
                if (sensorManager != null && sensorManager.registerListener(this, this.sensor, 2)) {
                    listening = true;
                }
                this.registered = listening;
                if (listening) {
                    AudioManager audioManager = this.audio;
                    if (audioManager != null) {
                        audioManager.registerAudioDeviceCallback(this.devices, new Handler(Looper.getMainLooper()));
                    }
                }
            }
        }
    }

    /**
     * Clears the flags first so late callbacks are ignored, unregisters both listeners and
     * restores audio and screen. It does not call onFar itself, so the device callback invokes it
     * beforehand.
     */
    public final void stop() {
        this.registered = false;
        this.near = false;
        SensorManager sensorManager = this.sensors;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        try {
            AudioManager audio = this.audio;
            if (audio != null) {
                audio.unregisterAudioDeviceCallback(this.devices);
            }
        } catch (Throwable ignored) {
        }
        restoreRouteAndScreen();
    }

    // SensorEventListener

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events count only while registered, and only when they come from a proximity sensor and
        // carry at least one value.
        if (this.registered && sensorEvent != null) {
            Sensor sensor = sensorEvent.sensor;
            if (sensor != null && sensor.getType() == 8) {
                float[] values = sensorEvent.values;
                values.getClass();
                Float distance = values.length == 0 ? null : values[0];
                if (distance != null) {
                    float value = distance.floatValue();
                    float maximumRange = sensorEvent.sensor.getMaximumRange();
                    // Clamping the range to at least 1 keeps the threshold positive when a sensor
                    // reports a tiny maximum.
                    if (maximumRange < 1.0f) {
                        maximumRange = 1.0f;
                    }

                    // Near means below 80% of the range, capped at 5. A range of 10 gives min(5,
                    // 8) = 5. A range of 1 gives 0.8, so a reading of 0 is near and 1 is far. A
                    // range of 0.5 is first clamped to 1.
                    boolean isNear = value < Math.min(5.0f, maximumRange * 0.8f);
                    if (isNear != this.near) {
                        this.near = isNear;
                        if (isNear) {
                            // An external output may have appeared since start; the session then
                            // ends instead of routing.
                            if (hasExternalOutput()) {
                                stop();
                                return;
                            }
                            // On failed routing, near is reset so the next near reading retries,
                            // and any mode already changed is put back.
                            if (!routeToEar()) {
                                this.near = false;
                                restoreRouteAndScreen();
                                return;
                            }
                            this.onNear.invoke();
                            PowerManager.WakeLock wakeLock = null;
                            // Rechecked so no lock is taken if the controller stopped during
                            // onNear. Level 32 is PROXIMITY_SCREEN_OFF_WAKE_LOCK, created only
                            // when supported and not reference-counted, so one release frees it.
                            if (this.registered && this.near) {
                                try {
                                    PowerManager powerManager = this.power;
                                    if (powerManager != null) {
                                        if (powerManager.isWakeLockLevelSupported(32)) {
                                            PowerManager.WakeLock newWakeLock = this.power.newWakeLock(32, "bloom:voice_proximity");
                                            newWakeLock.setReferenceCounted(false);
                                            wakeLock = newWakeLock;
                                        }
                                        if (wakeLock != null) {
                                            this.wakeLock = wakeLock;
                                            wakeLock.acquire();
                                            return;
                                        }
                                        return;
                                    }
                                } catch (Throwable ignored) {
                                    return;
                                }
                            }
                            return;
                        }
                        // onFar runs before the route and screen are restored.
                        this.onFar.invoke();
                        restoreRouteAndScreen();
                    }
                }
            }
        }
    }
}
