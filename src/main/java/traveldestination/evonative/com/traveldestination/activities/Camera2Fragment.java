/*
 * Opens the first camera the CameraManager lists when BaseCameraFragment calls openCamera, and
 * runs a preview on the texture view in one capture session that also holds a JPEG ImageReader.
 * The texture's availability and the camera's onOpened both call startPreview, which returns early
 * until both are ready, so whichever comes second starts the preview. takePicture sends a still
 * request through that same session to the reader, whose listener copies the JPEG bytes and hands
 * them to showPicture. closeCamera releases the device and the reader and drops the session, so a
 * later openCamera starts again from scratch.
 */
package traveldestination.evonative.com.traveldestination.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;

import butterknife.BindView;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.views.AutoFitTextureView;

/**
 * Takes pictures with android.hardware.camera2, previewed on mTextureView. The camera opens on
 * resume; the preview starts once both the camera and the texture are there.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Fragment extends BaseCameraFragment {

    /**
     * Bound by ButterKnife; startPreview sets its aspect ratio from the chosen JPEG size.
     */
    @BindView(R.id.texture) AutoFitTextureView mTextureView;

    /**
     * Set in openCamera and read again in startPreview to look up that camera's characteristics.
     */
    private String mCameraId;
    /**
     * Set in onOpened and nulled on disconnect, error or closeCamera; startPreview and takePicture
     * do nothing while it is null.
     */
    private CameraDevice mCameraDevice;
    /**
     * Set only once a session is configured; while it is null, takePicture falls back to the
     * texture's bitmap.
     */
    private CameraCaptureSession mCaptureSession;
    /**
     * Created anew by each startPreview with room for one image, so each image must be closed
     * before the next capture can be acquired.
     */
    private ImageReader mImageReader;

    @Override
    int getLayout() {
        return R.layout.fragment_camera2;
    }

    @Override
    void openCamera() {
        // The listener is set before the camera is opened, so a texture that becomes available
        // after onOpened still starts the preview; returning true from onSurfaceTextureDestroyed
        // lets the view release the SurfaceTexture itself.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = manager.getCameraIdList();
            // The manifest does not require a camera
            if (cameraIds.length == 0) {
                return;
            }
            // Only the first listed id is used, whichever lens that is.
            mCameraId = cameraIds[0];
            // With a null handler the state callbacks arrive on the calling thread's looper.
            manager.openCamera(mCameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    mCameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // On disconnect or error the device is closed and the field cleared, so later
                    // calls to takePicture return early.
                    camera.close();
                    mCameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    mCameraDevice = null;
                }
            }, null);
        } catch (CameraAccessException | SecurityException e) {
            // A missing permission (SecurityException) or an access failure is only logged; the
            // fragment then stays without a camera.
            e.printStackTrace();
        }
    }

    /**
     * Starts a session that shows the preview and can write still pictures to mImageReader.
     */
    private void startPreview() {
        if (mCameraDevice == null || !mTextureView.isAvailable()) {
            return;
        }
        try {
            CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            // Takes the first listed JPEG output size; the preview buffer, the reader and the
            // view's ratio all use this one size.
            Size size = manager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG)[0];
            // The sensor lies sideways to the portrait screen
            mTextureView.setAspectRatio(size.getHeight(), size.getWidth());
            mTextureView.getSurfaceTexture().setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(mTextureView.getSurfaceTexture());
            mImageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    // For JPEG the whole compressed stream is in plane 0; the image is closed
                    // right after copying so the single slot is free for the next capture.
                    Image image = reader.acquireLatestImage();
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] jpeg = new byte[buffer.remaining()];
                    buffer.get(jpeg);
                    image.close();
                    showPicture(jpeg);
                }
            }, null);
            // The preview request targets only the texture; the reader is still listed in the
            // session below because a later request can only target a surface the session was
            // created with.
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mCaptureSession = session;
                    try {
                        // The repeating request keeps preview frames coming until the session or
                        // the camera is closed.
                        session.setRepeatingRequest(builder.build(), null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                // When configuring fails, mCaptureSession stays null and takePicture takes the
                // texture's bitmap instead.
                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    void closeCamera() {
        // Closing the camera closes its session
        mCaptureSession = null;
        // Closing the device also ends its session; the reader is closed after it.
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    @Override
    void takePicture() {
        if (mCameraDevice == null) {
            return;
        }
        // Without a session (no texture to preview on, as under tests) the preview's frame is kept
        if (mCaptureSession == null) {
            showFrame(mTextureView.getBitmap());
            return;
        }
        try {
            // The still request targets only the reader, and the repeating preview request keeps
            // running; the picture arrives through the reader's listener, not a capture callback.
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            // With flashOn, always-flash exposure fires the flash for this one capture; otherwise
            // plain auto exposure is used.
            builder.set(CaptureRequest.CONTROL_AE_MODE, flashOn ? CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH : CaptureRequest.CONTROL_AE_MODE_ON);
            mCaptureSession.capture(builder.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
