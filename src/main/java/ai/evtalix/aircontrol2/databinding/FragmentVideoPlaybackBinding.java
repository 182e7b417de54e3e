/*
 * Binds the video playback layout to typed fields so the playback screen can show video on the
 * surface view, move the seek bar and time labels, and react to the back button and play icon.
 * inflate builds the view tree and hands it to bind. bind looks up each of the seven child views
 * by id and calls the private constructor only when every lookup succeeded.
 */
package ai.evtalix.aircontrol2.databinding;

import ai.evtalix.aircontrol2.R;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_video_playback: the video surface, its title, the back button, the play icon
 * and the seek bar with its two time labels. Every field is non-null after bind.
 */
public final class FragmentVideoPlaybackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView currentDuration;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SeekBar seekBar;

  /**
   * A SurfaceView's drawing surface is created by the platform after the view is attached and laid
   * out, not when bind returns.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalDuration;

  private FragmentVideoPlaybackBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView currentDuration, @NonNull ImageView playIcon, @NonNull SeekBar seekBar,
      @NonNull SurfaceView surfaceView, @NonNull TextView title, @NonNull TextView totalDuration) {
    this.rootView = rootView;
    this.back = back;
    this.currentDuration = currentDuration;
    this.playIcon = playIcon;
    this.seekBar = seekBar;
    this.surfaceView = surfaceView;
    this.title = title;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take the parent's layout parameters without being attached;
    // attaching happens below only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in the order back, current_duration, play_icon, seek_bar,
    // surface_view, title, total_duration. The first null breaks out with id still set to that
    // view, so only it is reported even if later ones are absent too.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.current_duration;
      TextView currentDuration = ViewBindings.findChildViewById(rootView, id);
      if (currentDuration == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_duration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout; any other root type throws
      // ClassCastException here, after all seven lookups succeeded.
      return new FragmentVideoPlaybackBinding((FrameLayout) rootView, back, currentDuration,
          playIcon, seekBar, surfaceView, title, totalDuration);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
