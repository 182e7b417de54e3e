/*
 * Binds the uxsdk_camera_status_action_item_content layout. Its FrameLayout root is exposed twice,
 * as getRoot and as streamSelectorRootView, and one StrokeTextView is found by id. inflate creates
 * the tree detached, optionally adds it to a parent, and then calls bind.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.core.ui.component.StrokeTextView;

public final class UxsdkCameraStatusActionItemContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout streamSelectorRootView;

  @NonNull
  public final StrokeTextView tvContent;

  private UxsdkCameraStatusActionItemContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout streamSelectorRootView, @NonNull StrokeTextView tvContent) {
    this.rootView = rootView;
    this.streamSelectorRootView = streamSelectorRootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxsdkCameraStatusActionItemContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parentless overload: the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxsdkCameraStatusActionItemContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false prevents attaching during inflation, so the root is added at most once, by the addView
    // below.
    View root = inflater.inflate(R.layout.uxsdk_camera_status_action_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxsdkCameraStatusActionItemContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // streamSelectorRootView is the root itself, cast before any lookup, so a root that is not a
      // FrameLayout throws ClassCastException before the missing-view check runs.
      FrameLayout streamSelectorRootView = (FrameLayout) rootView;

      id = R.id.tv_content;
      StrokeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new UxsdkCameraStatusActionItemContentBinding((FrameLayout) rootView,
          streamSelectorRootView, tvContent);
    }
    // tv_content is the only id checked, so whenever this line runs the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
