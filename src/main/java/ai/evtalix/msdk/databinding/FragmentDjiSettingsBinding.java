/*
 * Binds the settings layout's view tree to one final field per required child view, so callers
 * reach those views without repeated lookups. Callers either inflate the layout through one of the
 * two inflate overloads, which both end in bind, or call bind on a view they already hold. bind
 * checks the children in a fixed order and stops at the first absent one, so an instance only
 * exists when every field is non-null.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wunderlist.slidinglayer.SlidingLayer;

public final class FragmentDjiSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout settingBtnContainer;

  @NonNull
  public final RecyclerView settingBtnRecyclerView;

  @NonNull
  public final FragmentContainerView settingsFragmentContainer;

  @NonNull
  public final SlidingLayer settingsSlidingLayer;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private FragmentDjiSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull ImageButton closeBtn, @NonNull View divider,
      @NonNull LinearLayout settingBtnContainer, @NonNull RecyclerView settingBtnRecyclerView,
      @NonNull FragmentContainerView settingsFragmentContainer,
      @NonNull SlidingLayer settingsSlidingLayer, @NonNull TextView title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.settingBtnContainer = settingBtnContainer;
    this.settingBtnRecyclerView = settingBtnRecyclerView;
    this.settingsFragmentContainer = settingsFragmentContainer;
    this.settingsSlidingLayer = settingsSlidingLayer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDjiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDjiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the parent only resolves layout params. Attaching is
    // done by the explicit addView below, which fails on a null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_dji_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDjiSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backBtn;
      // findChildViewById searches the root's children, not the root itself, and casts to the
      // declared type. A view with this id but another class therefore ends in a
      // ClassCastException rather than the missing-id error.
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Lookups run in a fixed order and the first null wins: if both closeBtn and title are
      // absent, the message names closeBtn, because the break happens before title is tried.
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.settingBtnContainer;
      LinearLayout settingBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingBtnContainer == null) {
        break missingId;
      }

      id = R.id.settingBtnRecyclerView;
      RecyclerView settingBtnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingBtnRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingsFragmentContainer;
      FragmentContainerView settingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.settingsSlidingLayer;
      SlidingLayer settingsSlidingLayer = ViewBindings.findChildViewById(rootView, id);
      if (settingsSlidingLayer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentDjiSettingsBinding((ConstraintLayout) rootView, backBtn, closeBtn, divider,
          settingBtnContainer, settingBtnRecyclerView, settingsFragmentContainer,
          settingsSlidingLayer, title);
    }
    // id still holds the last id tried, which is the one that failed; getResourceName gives its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
