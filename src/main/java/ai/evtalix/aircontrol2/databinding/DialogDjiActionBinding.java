/*
 * Binds the action dialog's layout, whose root is a RecyclerView. Callers inflate it with either
 * inflate overload, or wrap an already inflated view with bind.
 */
package ai.evtalix.aircontrol2.databinding;

import ai.evtalix.aircontrol2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for dialog_dji_action. The root is the action list itself, so recyclerView and getRoot()
 * are the same view.
 */
public final class DialogDjiActionBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogDjiActionBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDjiActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDjiActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the binding's root is
    // always the layout's own view; passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dji_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDjiActionBinding bind(@NonNull View rootView) {
    // Java callers can pass null despite @NonNull; this check turns that into an exception naming
    // the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RecyclerView; both fields then hold
    // this one view.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new DialogDjiActionBinding((RecyclerView) rootView, recyclerView);
  }
}
