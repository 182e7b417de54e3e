/*
 * Binds the obstacle avoidance settings layout: six MaterialButtons, two
 * MaterialButtonToggleGroups, a description TextView, a LinearLayout and a ViewPager2 under a
 * ConstraintLayout root. Both inflate overloads inflate fragment_obstacle_avoidance and hand the
 * tree to bind. bind resolves all eleven children by id in a fixed order and throws a
 * NullPointerException naming the first missing one. Resource ids use underscores while fields use
 * camel case, so R.id.btn_avoidance_mode_off fills btnAvoidanceModeOff.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentObstacleAvoidanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six buttons are plain references. This class sets up no relation between them and the
   * toggle groups and registers no listeners.
   */
  @NonNull
  public final MaterialButton btnAvoidanceDirectionDownward;

  @NonNull
  public final MaterialButton btnAvoidanceDirectionHorizontal;

  @NonNull
  public final MaterialButton btnAvoidanceDirectionUpward;

  @NonNull
  public final MaterialButton btnAvoidanceModeAvoid;

  @NonNull
  public final MaterialButton btnAvoidanceModeBrake;

  @NonNull
  public final MaterialButton btnAvoidanceModeOff;

  @NonNull
  public final MaterialButtonToggleGroup obstacleAvoidanceDirectionGroup;

  @NonNull
  public final TextView obstacleAvoidanceModeDescription;

  @NonNull
  public final MaterialButtonToggleGroup obstacleAvoidanceModeGroup;

  @NonNull
  public final LinearLayout obstacleAvoidanceModeLayout;

  /**
   * No adapter is set here, so the pager shows no pages until the owner of the binding supplies
   * one.
   */
  @NonNull
  public final ViewPager2 obstacleAvoidanceSliderPager;

  /**
   * Only bind calls this, after each of the eleven lookups has succeeded. The argument order
   * matches the field order.
   */
  private FragmentObstacleAvoidanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAvoidanceDirectionDownward,
      @NonNull MaterialButton btnAvoidanceDirectionHorizontal,
      @NonNull MaterialButton btnAvoidanceDirectionUpward,
      @NonNull MaterialButton btnAvoidanceModeAvoid, @NonNull MaterialButton btnAvoidanceModeBrake,
      @NonNull MaterialButton btnAvoidanceModeOff,
      @NonNull MaterialButtonToggleGroup obstacleAvoidanceDirectionGroup,
      @NonNull TextView obstacleAvoidanceModeDescription,
      @NonNull MaterialButtonToggleGroup obstacleAvoidanceModeGroup,
      @NonNull LinearLayout obstacleAvoidanceModeLayout,
      @NonNull ViewPager2 obstacleAvoidanceSliderPager) {
    this.rootView = rootView;
    this.btnAvoidanceDirectionDownward = btnAvoidanceDirectionDownward;
    this.btnAvoidanceDirectionHorizontal = btnAvoidanceDirectionHorizontal;
    this.btnAvoidanceDirectionUpward = btnAvoidanceDirectionUpward;
    this.btnAvoidanceModeAvoid = btnAvoidanceModeAvoid;
    this.btnAvoidanceModeBrake = btnAvoidanceModeBrake;
    this.btnAvoidanceModeOff = btnAvoidanceModeOff;
    this.obstacleAvoidanceDirectionGroup = obstacleAvoidanceDirectionGroup;
    this.obstacleAvoidanceModeDescription = obstacleAvoidanceModeDescription;
    this.obstacleAvoidanceModeGroup = obstacleAvoidanceModeGroup;
    this.obstacleAvoidanceModeLayout = obstacleAvoidanceModeLayout;
    this.obstacleAvoidanceSliderPager = obstacleAvoidanceSliderPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObstacleAvoidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that uses no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObstacleAvoidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching, so a given parent only shapes layout
    // parameters. The addView below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_obstacle_avoidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding works the same on a detached or an attached tree, because lookups search downward
    // from root.
    return bind(root);
  }

  @NonNull
  public static FragmentObstacleAvoidanceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null result breaks out with id still set to the failing lookup, so one
    // exception path serves all eleven checks.
    missingId: {
      // Lookups follow the field declaration order, so the first absent view in this order is
      // reported even if later ones are absent too.
      id = R.id.btn_avoidance_direction_downward;
      MaterialButton btnAvoidanceDirectionDownward = ViewBindings.findChildViewById(rootView, id);
      if (btnAvoidanceDirectionDownward == null) {
        break missingId;
      }

      id = R.id.btn_avoidance_direction_horizontal;
      MaterialButton btnAvoidanceDirectionHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (btnAvoidanceDirectionHorizontal == null) {
        break missingId;
      }

      id = R.id.btn_avoidance_direction_upward;
      MaterialButton btnAvoidanceDirectionUpward = ViewBindings.findChildViewById(rootView, id);
      if (btnAvoidanceDirectionUpward == null) {
        break missingId;
      }

      id = R.id.btn_avoidance_mode_avoid;
      MaterialButton btnAvoidanceModeAvoid = ViewBindings.findChildViewById(rootView, id);
      if (btnAvoidanceModeAvoid == null) {
        break missingId;
      }

      id = R.id.btn_avoidance_mode_brake;
      MaterialButton btnAvoidanceModeBrake = ViewBindings.findChildViewById(rootView, id);
      if (btnAvoidanceModeBrake == null) {
        break missingId;
      }

      id = R.id.btn_avoidance_mode_off;
      MaterialButton btnAvoidanceModeOff = ViewBindings.findChildViewById(rootView, id);
      if (btnAvoidanceModeOff == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_direction_group;
      // The result is assigned without a type check, so a view of another class under this id
      // throws ClassCastException instead of reaching the missing-view path.
      MaterialButtonToggleGroup obstacleAvoidanceDirectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceDirectionGroup == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_mode_description;
      TextView obstacleAvoidanceModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceModeDescription == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_mode_group;
      MaterialButtonToggleGroup obstacleAvoidanceModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceModeGroup == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_mode_layout;
      LinearLayout obstacleAvoidanceModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceModeLayout == null) {
        break missingId;
      }

      id = R.id.obstacle_avoidance_slider_pager;
      ViewPager2 obstacleAvoidanceSliderPager = ViewBindings.findChildViewById(rootView, id);
      if (obstacleAvoidanceSliderPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, matching getRoot's return type, or this cast throws.
      return new FragmentObstacleAvoidanceBinding((ConstraintLayout) rootView,
          btnAvoidanceDirectionDownward, btnAvoidanceDirectionHorizontal,
          btnAvoidanceDirectionUpward, btnAvoidanceModeAvoid, btnAvoidanceModeBrake,
          btnAvoidanceModeOff, obstacleAvoidanceDirectionGroup, obstacleAvoidanceModeDescription,
          obstacleAvoidanceModeGroup, obstacleAvoidanceModeLayout, obstacleAvoidanceSliderPager);
    }
    // For example, a layout lacking only obstacle_avoidance_slider_pager passes the first ten
    // lookups and breaks on the eleventh, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
