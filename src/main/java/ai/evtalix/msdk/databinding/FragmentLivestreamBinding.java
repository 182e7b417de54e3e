/*
 * Holds typed references to the six views of the livestream layout and offers static ways to
 * create the binding through the data binding library. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_livestream, which builds the
 * concrete binding for that layout. The overloads without a component argument pass
 * DataBindingUtil's default component. The view fields are final and are set once in the
 * constructor.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.aircontrol2.ui.widgets.LoadingImageView;
import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentLivestreamBinding extends ViewDataBinding {
  @NonNull
  public final LoadingImageView airmeshTelemetryIndicator;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout livestreamGroup;

  @NonNull
  public final ImageView micIndicator;

  @NonNull
  public final LoadingImageView streamIndicator;

  @NonNull
  public final TextView streamViewerCount;

  /**
   * Subclasses pass the views they located in the inflated tree. _localFieldCount is the number of
   * observable fields that the subclass watches.
   */
  protected FragmentLivestreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingImageView airmeshTelemetryIndicator, ConstraintLayout layout,
      LinearLayout livestreamGroup, ImageView micIndicator, LoadingImageView streamIndicator,
      TextView streamViewerCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.airmeshTelemetryIndicator = airmeshTelemetryIndicator;
    this.layout = layout;
    this.livestreamGroup = livestreamGroup;
    this.micIndicator = micIndicator;
    this.streamIndicator = streamIndicator;
    this.streamViewerCount = streamViewerCount;
  }

  @NonNull
  public static FragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attachToRoot flag follows LayoutInflater rules: when it is false, root only supplies
    // layout parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLivestreamBinding>inflateInternal(inflater, R.layout.fragment_livestream, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root view gets no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<FragmentLivestreamBinding>inflateInternal(inflater, R.layout.fragment_livestream, null, false, component);
  }

  public static FragmentLivestreamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLivestreamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_livestream, because the
    // library builds the binding for that layout id.
    return (FragmentLivestreamBinding)bind(component, view, R.layout.fragment_livestream);
  }
}
