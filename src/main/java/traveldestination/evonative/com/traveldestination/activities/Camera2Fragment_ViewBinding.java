/*
 * Connects a Camera2Fragment to the views of its inflated layout. The constructor looks up each
 * required view by resource id and stores it in a fragment field. It routes clicks on six buttons
 * to the fragment's one onClick, which must tell them apart by the clicked view. The binder keeps
 * its own references to those six buttons so that unbind can later detach their listeners. The
 * constructor runs on the UI thread once the layout exists, and unbind may run only once after it,
 * nulling every field the constructor set, the texture view included.
 */
package traveldestination.evonative.com.traveldestination.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.views.AutoFitTextureView;

public class Camera2Fragment_ViewBinding implements Unbinder {
  /**
   * Used by unbind to clear the fragment's fields; unbind sets it to null, which also marks the
   * binding as released.
   */
  private Camera2Fragment target;

  /**
   * Kept apart from the fragment's typed fields so unbind can still remove this button's click
   * listener after those fields are nulled.
   */
  private View captureButtonView;
  private View doneAllButtonView;
  private View flashButtonView;
  private View doneButtonView;
  private View retakeButtonView;
  private View nextButtonView;

  @UiThread
  public Camera2Fragment_ViewBinding(final Camera2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted field name in the message, if the id is absent from
    // source. A layout missing any of these views therefore fails binding here rather than leaving
    // a null field.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // A button that fills a field and also gets a click handler is found once as a plain View and
    // then cast, so one instance serves both uses. The description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.captureButton, "field 'captureButton' and method 'onClick'");
    target.captureButton = Utils.castView(view, R.id.captureButton, "field 'captureButton'", ImageButton.class);
    captureButtonView = view;
    // The debouncing listener ignores further clicks until it resets, so a fast double tap on
    // capture normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneAllButton, "field 'doneAllButton' and method 'onClick'");
    target.doneAllButton = Utils.castView(view, R.id.doneAllButton, "field 'doneAllButton'", ImageButton.class);
    doneAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.flashButton, "field 'flashButton' and method 'onClick'");
    target.flashButton = Utils.castView(view, R.id.flashButton, "field 'flashButton'", ImageButton.class);
    flashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.cameraLayout, "field 'cameraLayout'", RelativeLayout.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.previewLayout, "field 'previewLayout'", RelativeLayout.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.previewImageView, "field 'previewImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'onClick'");
    target.doneButton = Utils.castView(view, R.id.doneButton, "field 'doneButton'", Button.class);
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.retakeButton, "field 'retakeButton' and method 'onClick'");
    target.retakeButton = Utils.castView(view, R.id.retakeButton, "field 'retakeButton'", Button.class);
    retakeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The texture view gets no listener, so unbind only nulls its field and keeps no separate
    // reference to it.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Camera2Fragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binder counts as released even if a later step
    // fails.
    this.target = null;

    target.parentLayout = null;
    target.toolbar = null;
    target.toolbar_title = null;
    target.captureButton = null;
    target.doneAllButton = null;
    target.flashButton = null;
    target.cameraLayout = null;
    target.previewLayout = null;
    target.previewImageView = null;
    target.doneButton = null;
    target.retakeButton = null;
    target.nextButton = null;
    target.mTextureView = null;

    // Each anonymous listener captures the fragment through target. Removing the listeners stops
    // the buttons from keeping the fragment reachable after unbinding.
    captureButtonView.setOnClickListener(null);
    captureButtonView = null;
    doneAllButtonView.setOnClickListener(null);
    doneAllButtonView = null;
    flashButtonView.setOnClickListener(null);
    flashButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    retakeButtonView.setOnClickListener(null);
    retakeButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
