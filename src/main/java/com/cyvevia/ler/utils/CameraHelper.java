/*
 * Wraps the static android.hardware.Camera API behind an instance. hasFrontCamera and
 * hasBackCamera scan every camera id through getCameraInfo, which copies facing and orientation
 * into a CameraInfo2. getCameraDisplayOrientation combines that sensor angle with the display
 * rotation to get the preview rotation. The constructor keeps nothing from its context.
 */
package com.cyvevia.ler.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens and describes the device's cameras through android.hardware.Camera.
 */
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns at the first id whose facing matches, and false when the device reports zero
     * cameras.
     */
    private boolean hasCamera(int facing) {
        // One holder is reused and overwritten for each id.
        CameraInfo2 info = new CameraInfo2();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * Degrees to rotate the preview clockwise so it shows upright for the current display rotation.
     * The front camera's result also undoes its mirroring.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                // Any other rotation value, ROTATION_0 included, counts as 0 degrees.
                degrees = 0;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: orientation 270 with display rotation 90 gives (270+90)%360 = 0, then 360-0
            // = 360, and the outer %360 turns that into 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: orientation 90 with display rotation 270 gives (90-270+360)%360 = 180; adding
        // 360 keeps the remainder from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Which way a camera faces (Camera.CameraInfo.CAMERA_FACING_*) and its sensor's mounting angle.
     */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
