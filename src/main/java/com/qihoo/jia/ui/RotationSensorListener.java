/*
 * Pans the video view horizontally as the device turns, using azimuth changes from the orientation
 * sensor. Each change in heading, scaled by the sensitivity, is added to videoView.offsetX, then
 * clamped and applied. Touch dragging takes priority: while videoView.touchMoving is set, only the
 * reference heading is updated.
 */
package com.qihoo.jia.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class RotationSensorListener implements SensorEventListener {
    /**
     * Reference heading from the previous reading; 0 means no reading has been seen yet.
     */
    private float lastAzimuth;
    /**
     * Stays 0 until setSensitivity is called, and while it is 0 a heading change adds nothing to
     * offsetX.
     */
    private float sensitivity;
    final GL2VideoView videoView;

    RotationSensorListener(GL2VideoView videoView) {
        this.videoView = videoView;
        this.lastAzimuth = 0.0f;
    }

    RotationSensorListener(GL2VideoView videoView, byte b) {
        this(videoView);
    }

    public final void setSensitivity(int sensitivity) {
        // Float division keeps the fraction: 100 gives about 1.3, 76 about 0.99.
        this.sensitivity = sensitivity / 77.0f;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
        // values[0] is the azimuth in degrees.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float azimuth = event.values[0];
            // A stored azimuth of 0 counts as unset, and touchMoving also re-seeds without moving
            // the view.
            if (this.lastAzimuth == 0.0f) {
                this.lastAzimuth = azimuth;
            } else if (this.videoView.touchMoving) {
                this.lastAzimuth = azimuth;
            } else {
                float diff = this.lastAzimuth - azimuth;
                // Corrects for the 0/360 wrap: with a last heading of 359 and a new one of 1, the
                // raw diff of 358 becomes -2.
                if (diff > 300.0f) {
                    diff -= 360.0f;
                }
                if (diff < -300.0f) {
                    diff += 360.0f;
                }
                // Changes under 0.1 degree only move the reference heading, so the view is not
                // redrawn for sensor jitter.
                if (Math.abs(diff) < 0.1f) {
                    this.lastAzimuth = azimuth;
                } else {
                    // The new offset runs through clampOffsets before applyTransform, so a large
                    // turn cannot push the view past its limits.
                    this.videoView.offsetX = (diff * this.sensitivity) + this.videoView.offsetX;
                    GL2VideoView.clampOffsets(this.videoView);
                    this.videoView.applyTransform();
                    this.lastAzimuth = azimuth;
                }
            }
        }
    }
}
