/*
 * Binds the gain and expo tuning layout, rooted at a ScrollView, to typed fields for a mode toggle
 * group with three mode buttons and three GainExpoSliderGroup instances. Both inflate overloads
 * produce the view tree and hand it to bind, which looks up all seven ids in order and throws at
 * the first missing one. The buttons and slider groups are only references here: this class wires
 * no listeners and links no button to any slider group.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.gain_expo.components.GainExpoSliderGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentGainExpoTuningBinding implements ViewBinding {
  /**
   * Declared as ScrollView, so bind requires the inflated root to be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton flightModeNormal;

  @NonNull
  public final MaterialButton flightModeSport;

  @NonNull
  public final MaterialButton flightModeTripod;

  /**
   * The toggle group and the three buttons are found separately by id; bind does not check that
   * the buttons sit inside the group.
   */
  @NonNull
  public final MaterialButtonToggleGroup settingMenuGainExpoAircraftMode;

  @NonNull
  public final GainExpoSliderGroup settingMenuGainExpoGroupNormal;

  @NonNull
  public final GainExpoSliderGroup settingMenuGainExpoGroupSport;

  @NonNull
  public final GainExpoSliderGroup settingMenuGainExpoGroupTripod;

  private FragmentGainExpoTuningBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton flightModeNormal, @NonNull MaterialButton flightModeSport,
      @NonNull MaterialButton flightModeTripod,
      @NonNull MaterialButtonToggleGroup settingMenuGainExpoAircraftMode,
      @NonNull GainExpoSliderGroup settingMenuGainExpoGroupNormal,
      @NonNull GainExpoSliderGroup settingMenuGainExpoGroupSport,
      @NonNull GainExpoSliderGroup settingMenuGainExpoGroupTripod) {
    this.rootView = rootView;
    this.flightModeNormal = flightModeNormal;
    this.flightModeSport = flightModeSport;
    this.flightModeTripod = flightModeTripod;
    this.settingMenuGainExpoAircraftMode = settingMenuGainExpoAircraftMode;
    this.settingMenuGainExpoGroupNormal = settingMenuGainExpoGroupNormal;
    this.settingMenuGainExpoGroupSport = settingMenuGainExpoGroupSport;
    this.settingMenuGainExpoGroupTripod = settingMenuGainExpoGroupTripod;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGainExpoTuningBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGainExpoTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the layout's own root; the optional
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gain_expo_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGainExpoTuningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.flight_mode_normal;
      // MaterialButton lookups cast to that type, so a plain Button under these ids would fail
      // with ClassCastException.
      MaterialButton flightModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (flightModeNormal == null) {
        break missingId;
      }

      id = R.id.flight_mode_sport;
      MaterialButton flightModeSport = ViewBindings.findChildViewById(rootView, id);
      if (flightModeSport == null) {
        break missingId;
      }

      id = R.id.flight_mode_tripod;
      MaterialButton flightModeTripod = ViewBindings.findChildViewById(rootView, id);
      if (flightModeTripod == null) {
        break missingId;
      }

      id = R.id.setting_menu_gain_expo_aircraft_mode;
      MaterialButtonToggleGroup settingMenuGainExpoAircraftMode = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuGainExpoAircraftMode == null) {
        break missingId;
      }

      // The three slider groups are found in normal, sport, tripod order, which decides which name
      // is reported when more than one is missing.
      id = R.id.setting_menu_gain_expo_group_normal;
      GainExpoSliderGroup settingMenuGainExpoGroupNormal = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuGainExpoGroupNormal == null) {
        break missingId;
      }

      id = R.id.setting_menu_gain_expo_group_sport;
      GainExpoSliderGroup settingMenuGainExpoGroupSport = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuGainExpoGroupSport == null) {
        break missingId;
      }

      id = R.id.setting_menu_gain_expo_group_tripod;
      GainExpoSliderGroup settingMenuGainExpoGroupTripod = ViewBindings.findChildViewById(rootView, id);
      if (settingMenuGainExpoGroupTripod == null) {
        break missingId;
      }

      // Fields are passed in lookup order; the root cast fails with ClassCastException if the
      // layout root is not a ScrollView.
      return new FragmentGainExpoTuningBinding((ScrollView) rootView, flightModeNormal,
          flightModeSport, flightModeTripod, settingMenuGainExpoAircraftMode,
          settingMenuGainExpoGroupNormal, settingMenuGainExpoGroupSport,
          settingMenuGainExpoGroupTripod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only setting_menu_gain_expo_group_sport is absent, the first five lookups pass,
    // id holds that id at the break, and its resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
