/*
 * Binds the FPV layout, exposing its ConstraintLayout root twice, as rootView and as fpvHolder,
 * plus one FPVWidget found below it. bind throws with the widget's resource name if the widget is
 * absent.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.core.widget.fpv.FPVWidget;

public final class FragmentFpvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fpvHolder;

  @NonNull
  public final FPVWidget widgetPrimaryFpv;

  private FragmentFpvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fpvHolder, @NonNull FPVWidget widgetPrimaryFpv) {
    this.rootView = rootView;
    this.fpvHolder = fpvHolder;
    this.widgetPrimaryFpv = widgetPrimaryFpv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFpvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFpvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fpv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFpvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // fpvHolder is the root itself rather than a lookup, because findChildViewById searches only
      // below the root; the cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout fpvHolder = (ConstraintLayout) rootView;

      id = R.id.widget_primary_fpv;
      // This is the only lookup that can break out; if widget_primary_fpv is absent, the message
      // names it.
      FPVWidget widgetPrimaryFpv = ViewBindings.findChildViewById(rootView, id);
      if (widgetPrimaryFpv == null) {
        break missingId;
      }

      // rootView and fpvHolder end up as the same object, so getRoot() and fpvHolder refer to one
      // view.
      return new FragmentFpvBinding((ConstraintLayout) rootView, fpvHolder, widgetPrimaryFpv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
