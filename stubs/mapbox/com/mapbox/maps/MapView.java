// Stand-in for Mapbox Maps v11's MapView (a map renderer no registry serves): a plain FrameLayout that
// keeps the map's camera (MapboxMap) and its plugins (annotations, gestures, scale bar, logo, attribution).
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class MapView extends FrameLayout {
  private final MapboxMap mapboxMap = new MapboxMap(this);
  private final Map<Class<?>, Object> plugins = new HashMap<>();

  public MapView(Context context) {
    super(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MapboxMap getMapboxMap() {
    return mapboxMap;
  }

  /** The plugin of this type, made by {@code create} the first time it is asked for. */
  @SuppressWarnings("unchecked")
  public <T> T getPlugin(Class<T> type, Supplier<T> create) {
    return (T) plugins.computeIfAbsent(type, key -> create.get());
  }
}
