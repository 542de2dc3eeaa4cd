/*
 * Uses the legacy Camera API: openCamera opens the default camera, and both openCamera and the
 * surface callback call startPreview, which waits until the camera and the holder both exist.
 * takePicture sets the flash mode when the camera supports it, then takes a JPEG whose callback
 * restarts the preview and hands the bytes to showPicture, or calls showFrame(null) when no bytes
 * came. closeCamera releases the camera.
 */
package traveldestination.evonative.com.traveldestination.activities;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

import butterknife.BindView;
import traveldestination.evonative.com.traveldestination.R;

/**
 * Takes pictures with the old android.hardware.Camera, for devices below API 21, previewed on
 * surfaceView.
 */
public class CameraFragment extends BaseCameraFragment {

    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.surfaceView) SurfaceView surfaceView;

    /**
     * Null before openCamera and after closeCamera; Camera.open() also gives null when the device
     * has no back-facing camera.
     */
    private Camera mCamera;
    // Set while the preview's surface exists
    private SurfaceHolder mHolder;

    @Override
    int getLayout() {
        return R.layout.fragment_camera;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered when the view is made, so the holder is known whichever of surface creation
        // and openCamera comes first.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mHolder = null;
            }
        });
    }

    @Override
    void openCamera() {
        mCamera = Camera.open();
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            // Turns the preview 90 degrees to suit the portrait screen.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException e) {
            // A failure to attach the surface is only logged and leaves the preview stopped.
            e.printStackTrace();
        }
    }

    @Override
    void closeCamera() {
        // Releasing frees the camera for other apps; nulling it makes takePicture return early.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    void takePicture() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String flashMode = flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes gives null when there is no flash; an unsupported mode leaves the
        // parameters as they were.
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        }
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Taking a picture stops the preview, which runs on behind the picture shown
                startPreview();
                // A stand-in camera gives no image data; the surface's frame cannot be read back
                if (data.length == 0) {
                    showFrame(null);
                } else {
                    showPicture(data);
                }
            }
        });
    }
}
