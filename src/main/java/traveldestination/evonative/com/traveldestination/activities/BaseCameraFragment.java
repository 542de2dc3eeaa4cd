package traveldestination.evonative.com.traveldestination.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import traveldestination.evonative.com.traveldestination.R;

/**
 * What the two camera fragments share: the views both bindings set, the six buttons and the
 * pictures kept so far. The subclass opens its camera and takes the picture.
 */
public abstract class BaseCameraFragment extends Fragment {

    /**
     * The hosting activity gets the kept pictures when the user finishes.
     */
    public interface OnPicturesTakenListener {
        void onPicturesTaken(ArrayList<File> pictures);
    }

    private static final int REQUEST_CAMERA = 1;

    @BindView(R.id.parentLayout) RelativeLayout parentLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.captureButton) ImageButton captureButton;
    @BindView(R.id.doneAllButton) ImageButton doneAllButton;
    @BindView(R.id.flashButton) ImageButton flashButton;
    @BindView(R.id.cameraLayout) RelativeLayout cameraLayout;
    @BindView(R.id.previewLayout) RelativeLayout previewLayout;
    @BindView(R.id.previewImageView) ImageView previewImageView;
    @BindView(R.id.doneButton) Button doneButton;
    @BindView(R.id.retakeButton) Button retakeButton;
    @BindView(R.id.nextButton) Button nextButton;

    // Whether the flash fires for the next picture
    boolean flashOn;
    // The picture shown in the preview, not kept yet
    private File picture;
    private ArrayList<File> pictures = new ArrayList<>();
    private Unbinder unbinder;

    abstract int getLayout();

    abstract void openCamera();

    abstract void closeCamera();

    abstract void takePicture();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Once granted, the camera opens when the fragment resumes after the request
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.captureButton:
                takePicture();
                break;
            case R.id.retakeButton:
                picture.delete();
                showCamera();
                break;
            case R.id.nextButton:
                pictures.add(picture);
                showCamera();
                break;
            case R.id.doneButton:
                pictures.add(picture);
                ((OnPicturesTakenListener) getActivity()).onPicturesTaken(pictures);
                break;
            case R.id.doneAllButton:
                ((OnPicturesTakenListener) getActivity()).onPicturesTaken(pictures);
                break;
            case R.id.flashButton:
                flashOn = !flashOn;
                flashButton.setImageResource(flashOn ? R.drawable.flash_on : R.drawable.flash_off);
                break;
        }
    }

    private void showCamera() {
        previewLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the JPEG to a file in the cache and shows it with the buttons that keep or drop it.
     */
    void showPicture(byte[] jpeg) {
        try {
            picture = File.createTempFile("picture", ".jpg", getActivity().getCacheDir());
            FileOutputStream out = new FileOutputStream(picture);
            out.write(jpeg);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        previewImageView.setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
        cameraLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the preview's frame as the picture, for a camera that gives no image data (as the
     * stand-in cameras of tests do). With no frame either, the picture is blank.
     */
    void showFrame(Bitmap frame) {
        if (frame == null) {
            frame = Bitmap.createBitmap(Math.max(1, cameraLayout.getWidth()), Math.max(1, cameraLayout.getHeight()), Bitmap.Config.RGB_565);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        showPicture(out.toByteArray());
    }
}
