/*
 * Concrete binding for the livestream layout. It maps the inflated tree into a six-slot array,
 * holding the root and five views found by id, and hands those views to the parent class. The
 * layout declares no variables or expressions, so rebinding only cycles a dirty flag:
 * invalidateAll sets it, requestRebind schedules executeBindings, and executeBindings clears it.
 */
package ai.evtalix.msdk.databinding;

import ai.evtalix.msdk.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentLivestreamBindingImpl extends FragmentLivestreamBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.livestreamGroup, 1);
    sViewsWithIds.put(R.id.streamIndicator, 2);
    sViewsWithIds.put(R.id.streamViewerCount, 3);
    sViewsWithIds.put(R.id.micIndicator, 4);
    sViewsWithIds.put(R.id.airmeshTelemetryIndicator, 5);
  }

  public FragmentLivestreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size is 6: the root in slot 0 plus the five ids above. sIncludes is null because
    // the layout includes no other layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  /**
   * Each slot is cast to the type the parent expects; for example, slot 5 holds
   * airmeshTelemetryIndicator and slot 0 holds the ConstraintLayout root. If these indexes
   * disagreed with sViewsWithIds, the wrong view would be passed or a ClassCastException thrown.
   */
  private FragmentLivestreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ai.evtalix.aircontrol2.ui.widgets.LoadingImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (ai.evtalix.aircontrol2.ui.widgets.LoadingImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the tag used to find the root during mapping, then stores this binding on the root so
    // it can be looked up from the view.
    this.layout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty at once, so a first executeBindings pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value means work is pending, and bit 0 is the only flag this layout uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist for this layout, so every id is accepted and ignored, and true is
    // returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is observed, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to bind, so a pass only clears the state that hasPendingBindings
        // reports.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
