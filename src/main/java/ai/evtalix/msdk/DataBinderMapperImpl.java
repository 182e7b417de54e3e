/*
 * Turns the fragment_livestream layout and its root tag into a FragmentLivestreamBindingImpl, and
 * turns that tag back into the layout's resource id. getDataBinder first maps the app-wide layout
 * id to a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root's tag before
 * building the binding. getLayoutId uses InnerLayoutIdLookup for the reverse step. Layouts that
 * are not registered give null or 0 rather than an error.
 */
package ai.evtalix.msdk;

import ai.evtalix.msdk.databinding.FragmentLivestreamBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's one data-binding layout, fragment_livestream, to its binding. The inflated root
 * carries the tag "layout/fragment_livestream_0", which identifies the layout variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay positive: getDataBinder reads 0, which is SparseIntArray's default for a missing
   * key, as "not this module's layout".
   */
  private static final int LAYOUT_FRAGMENTLIVESTREAM = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ai.evtalix.msdk.R.layout.fragment_livestream, LAYOUT_FRAGMENTLIVESTREAM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id not put in the static block maps to 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The layout id has already matched here, so a root without a tag throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLIVESTREAM: {
          // Only the _0 variant is accepted; any other tag for this layout throws rather than
          // falling back to null.
          if ("layout/fragment_livestream_0".equals(tag)) {
            return new FragmentLivestreamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_livestream is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only merge layouts bind several root views, and fragment_livestream is not one.
    if(views == null || views.length == 0) {
      return null;
    }
    // Unlike the single-view overload, a matched layout with a tagged root still ends at return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same "not found" value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for missing keys, so only id 0 yields a name, "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No library mapper is on the class path, so there is nothing to merge.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // This key must equal the tag string that getDataBinder checks; changing only one of them
      // breaks the round trip.
      sKeys.put("layout/fragment_livestream_0", ai.evtalix.msdk.R.layout.fragment_livestream);
    }
  }
}
