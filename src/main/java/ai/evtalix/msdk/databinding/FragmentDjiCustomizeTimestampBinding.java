/*
 * Binds fragment_dji_customize_timestamp's ScrollView root to seven rows, each wrapped in its own
 * ItemDjiKeyValueBinding. bind finds each row's view by id and immediately passes it to
 * ItemDjiKeyValueBinding.bind, before looking up the next row. A missing row throws here, naming
 * that row's id. Any exception from a nested bind propagates out of this bind unchanged.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_dji_customize_timestamp. The seven rows are includes of item_dji_key_value,
 * each bound by its own ItemDjiKeyValueBinding.
 */
public final class FragmentDjiCustomizeTimestampBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each row field holds a nested binding rather than a bare view, so a row's inner views are
   * reached through that binding.
   */
  @NonNull
  public final ItemDjiKeyValueBinding coordinates;

  @NonNull
  public final ItemDjiKeyValueBinding customText;

  @NonNull
  public final ItemDjiKeyValueBinding customTextSwitch;

  @NonNull
  public final ItemDjiKeyValueBinding date;

  @NonNull
  public final ItemDjiKeyValueBinding model;

  @NonNull
  public final ItemDjiKeyValueBinding position;

  @NonNull
  public final ItemDjiKeyValueBinding sn;

  private FragmentDjiCustomizeTimestampBinding(@NonNull ScrollView rootView,
      @NonNull ItemDjiKeyValueBinding coordinates, @NonNull ItemDjiKeyValueBinding customText,
      @NonNull ItemDjiKeyValueBinding customTextSwitch, @NonNull ItemDjiKeyValueBinding date,
      @NonNull ItemDjiKeyValueBinding model, @NonNull ItemDjiKeyValueBinding position,
      @NonNull ItemDjiKeyValueBinding sn) {
    this.rootView = rootView;
    this.coordinates = coordinates;
    this.customText = customText;
    this.customTextSwitch = customTextSwitch;
    this.date = date;
    this.model = model;
    this.position = position;
    this.sn = sn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiCustomizeTimestampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiCustomizeTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call so that bind gets the ScrollView root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_dji_customize_timestamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiCustomizeTimestampBinding bind(@NonNull View rootView) {
    int id;
    // Rows are resolved in the order coordinates, custom_text, custom_text_switch, date, model,
    // position, sn. If custom_text is absent, coordinates has already been bound and the error
    // names custom_text.
    missingId: {
      id = R.id.coordinates;
      View coordinates = ViewBindings.findChildViewById(rootView, id);
      if (coordinates == null) {
        break missingId;
      }
      // The nested bind runs as soon as its row is found, so a failure inside the date row stops
      // before model is looked up.
      ItemDjiKeyValueBinding binding_coordinates = ItemDjiKeyValueBinding.bind(coordinates);

      id = R.id.custom_text;
      View customText = ViewBindings.findChildViewById(rootView, id);
      if (customText == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_customText = ItemDjiKeyValueBinding.bind(customText);

      id = R.id.custom_text_switch;
      View customTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (customTextSwitch == null) {
        break missingId;
      }
      // The switch row is found by id and bound like the text rows; this class never handles it as
      // a Switch.
      ItemDjiKeyValueBinding binding_customTextSwitch = ItemDjiKeyValueBinding.bind(customTextSwitch);

      id = R.id.date;
      View date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_date = ItemDjiKeyValueBinding.bind(date);

      id = R.id.model;
      View model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_model = ItemDjiKeyValueBinding.bind(model);

      id = R.id.position;
      View position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_position = ItemDjiKeyValueBinding.bind(position);

      id = R.id.sn;
      View sn = ViewBindings.findChildViewById(rootView, id);
      if (sn == null) {
        break missingId;
      }
      ItemDjiKeyValueBinding binding_sn = ItemDjiKeyValueBinding.bind(sn);

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentDjiCustomizeTimestampBinding((ScrollView) rootView, binding_coordinates,
          binding_customText, binding_customTextSwitch, binding_date, binding_model,
          binding_position, binding_sn);
    }
    // Reached only when a row's view is missing; id still holds that row's id, for example sn if
    // only the last row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
