/*
 * Binds the megaphone settings screen: a ScrollView holding a SegmentedButtonGroup, two images, a
 * controls widget, a voice widget and a FragmentContainerView. inflate builds
 * fragment_megaphone_settings, and bind resolves the six children in a fixed order, stopping at
 * the first one that is missing. The resulting object is immutable, and callers read its public
 * fields and use getRoot to place the tree.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;
import ai.evtalix.msdk.ui.dji.megaphone.settings.controls.MegaphoneControlsWidget;
import ai.evtalix.msdk.ui.dji.megaphone.settings.voice.MegaphoneVoiceWidget;
import ai.evtalix.msdk.ui.dji.segmented_button.SegmentedButtonGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMegaphoneSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MegaphoneControlsWidget controlsWidget;

  @NonNull
  public final SegmentedButtonGroup megaphoneOptionsGroup;

  @NonNull
  public final ImageView recordAndBroadcastImage;

  @NonNull
  public final ImageView textToSpeechImage;

  /**
   * This is a FragmentContainerView, so its content is a fragment supplied elsewhere, not a view
   * this binding creates.
   */
  @NonNull
  public final FragmentContainerView ttsWidget;

  @NonNull
  public final MegaphoneVoiceWidget voiceWidget;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentMegaphoneSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MegaphoneControlsWidget controlsWidget,
      @NonNull SegmentedButtonGroup megaphoneOptionsGroup,
      @NonNull ImageView recordAndBroadcastImage, @NonNull ImageView textToSpeechImage,
      @NonNull FragmentContainerView ttsWidget, @NonNull MegaphoneVoiceWidget voiceWidget) {
    this.rootView = rootView;
    this.controlsWidget = controlsWidget;
    this.megaphoneOptionsGroup = megaphoneOptionsGroup;
    this.recordAndBroadcastImage = recordAndBroadcastImage;
    this.textToSpeechImage = textToSpeechImage;
    this.ttsWidget = ttsWidget;
    this.voiceWidget = voiceWidget;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMegaphoneSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMegaphoneSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The addView below does the attaching when
    // asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_megaphone_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMegaphoneSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and the first missing id wins: if both images were absent,
    // only recordAndBroadcastImage would be reported.
    missingId: {
      id = R.id.controlsWidget;
      // The search covers the root's descendants by id. The result is assigned to the declared
      // type without a check, so a view of another class under this id throws ClassCastException
      // instead of taking the missing-view path.
      MegaphoneControlsWidget controlsWidget = ViewBindings.findChildViewById(rootView, id);
      if (controlsWidget == null) {
        break missingId;
      }

      id = R.id.megaphoneOptionsGroup;
      SegmentedButtonGroup megaphoneOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneOptionsGroup == null) {
        break missingId;
      }

      id = R.id.recordAndBroadcastImage;
      ImageView recordAndBroadcastImage = ViewBindings.findChildViewById(rootView, id);
      if (recordAndBroadcastImage == null) {
        break missingId;
      }

      id = R.id.textToSpeechImage;
      ImageView textToSpeechImage = ViewBindings.findChildViewById(rootView, id);
      if (textToSpeechImage == null) {
        break missingId;
      }

      id = R.id.ttsWidget;
      FragmentContainerView ttsWidget = ViewBindings.findChildViewById(rootView, id);
      if (ttsWidget == null) {
        break missingId;
      }

      id = R.id.voiceWidget;
      MegaphoneVoiceWidget voiceWidget = ViewBindings.findChildViewById(rootView, id);
      if (voiceWidget == null) {
        break missingId;
      }

      // Casting the root to ScrollView matches getRoot's return type, so another root type throws
      // here.
      return new FragmentMegaphoneSettingsBinding((ScrollView) rootView, controlsWidget,
          megaphoneOptionsGroup, recordAndBroadcastImage, textToSpeechImage, ttsWidget,
          voiceWidget);
    }
    // getResourceName throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
