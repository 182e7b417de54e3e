/*
 * Binds the sliders panel of the obstacle avoidance settings: a LinearLayout root holding two
 * ObstacleAvoidanceSlider views, a SwitcherCell, a description text and a reset button. inflate
 * builds fragment_obstacle_avoidance_sliders, and bind resolves those five children by id in field
 * order. It fails with a NullPointerException that names the first absent view. The binding only
 * keeps references and sets no listeners or values.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.obstacle_settings.components.ObstacleAvoidanceSlider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dji.v5.ux.core.base.SwitcherCell;

public final class FragmentObstacleAvoidanceSlidersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The braking and warning sliders share one type, and only their ids tell them apart in bind.
   */
  @NonNull
  public final ObstacleAvoidanceSlider obstacleAvoidanceBrakingSlider;

  @NonNull
  public final TextView obstacleAvoidanceDirectionDescription;

  /**
   * SwitcherCell comes from an external UI library, and this binding only exposes the reference.
   */
  @NonNull
  public final SwitcherCell obstacleAvoidanceDirectionSwitch;

  @NonNull
  public final ObstacleAvoidanceSlider obstacleAvoidanceWarningSlider;

  @NonNull
  public final MaterialButton resetAvoidanceSettingsButton;

  /**
   * Private, so it is reached only through bind once all five views have been found non-null.
   */
  private FragmentObstacleAvoidanceSlidersBinding(@NonNull LinearLayout rootView,
      @NonNull ObstacleAvoidanceSlider obstacleAvoidanceBrakingSlider,
      @NonNull TextView obstacleAvoidanceDirectionDescription,
      @NonNull SwitcherCell obstacleAvoidanceDirectionSwitch,
      @NonNull ObstacleAvoidanceSlider obstacleAvoidanceWarningSlider,
      @NonNull MaterialButton resetAvoidanceSettingsButton) {
    this.rootView = rootView;
    this.obstacleAvoidanceBrakingSlider = obstacleAvoidanceBrakingSlider;
    this.obstacleAvoidanceDirectionDescription = obstacleAvoidanceDirectionDescription;
    this.obstacleAvoidanceDirectionSwitch = obstacleAvoidanceDirectionSwitch;
    this.obstacleAvoidanceWarningSlider = obstacleAvoidanceWarningSlider;
    this.resetAvoidanceSettingsButton = resetAvoidanceSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObstacleAvoidanceSlidersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObstacleAvoidanceSlidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The addView below attaches instead, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_obstacle_avoidance_sliders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObstacleAvoidanceSlidersBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so any break leaves it naming the view that was missing.
    missingId: {
      id = R.id.obstacle_avoidance_braking_slider;
      ObstacleAvoidanceSlider obstacleAvoidanceBrakingSlider = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceBrakingSlider == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_direction_description;
      TextView obstacleAvoidanceDirectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceDirectionDescription == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_direction_switch;
      // The result is assigned to SwitcherCell without a check, so a different view class under
      // this id throws ClassCastException instead of the missing-view error.
      SwitcherCell obstacleAvoidanceDirectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceDirectionSwitch == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_warning_slider;
      ObstacleAvoidanceSlider obstacleAvoidanceWarningSlider = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceWarningSlider == null) {
        break missingId;
      }

      id = R.id.reset_avoidance_settings_button;
      MaterialButton resetAvoidanceSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (resetAvoidanceSettingsButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot, so another root type throws
      // ClassCastException here.
      return new FragmentObstacleAvoidanceSlidersBinding((LinearLayout) rootView,
          obstacleAvoidanceBrakingSlider, obstacleAvoidanceDirectionDescription,
          obstacleAvoidanceDirectionSwitch, obstacleAvoidanceWarningSlider,
          resetAvoidanceSettingsButton);
    }
    // For example, if only reset_avoidance_settings_button is absent, the first four lookups pass
    // and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
