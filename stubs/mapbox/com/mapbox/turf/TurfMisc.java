// Stand-in for TurfMisc.lineIntersect of mapbox-sdk-turf (absent from the served 5.8.0). This class comes
// before the jar's TurfMisc, whose other members no file uses.
package com.mapbox.turf;

import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public final class TurfMisc {
  private TurfMisc() {}

  /**
   * The points where a segment of {@code line1} meets a segment of {@code line2}, each point once,
   * in the order of line1's then line2's segments. Coordinates are taken as plane x (longitude)
   * and y (latitude); parallel segments meet nowhere.
   */
  public static List<Point> lineIntersect(LineString line1, LineString line2) {
    List<Point> a = line1.coordinates();
    List<Point> b = line2.coordinates();
    List<Point> result = new ArrayList<>();
    for (int i = 0; i + 1 < a.size(); i++) {
      double x1 = a.get(i).longitude(), y1 = a.get(i).latitude();
      double x2 = a.get(i + 1).longitude(), y2 = a.get(i + 1).latitude();
      for (int j = 0; j + 1 < b.size(); j++) {
        double x3 = b.get(j).longitude(), y3 = b.get(j).latitude();
        double x4 = b.get(j + 1).longitude(), y4 = b.get(j + 1).latitude();
        double denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
        if (denominator == 0) continue;
        double ua = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / denominator;
        double ub = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / denominator;
        if (ua < 0 || ua > 1 || ub < 0 || ub > 1) continue;
        Point point = Point.fromLngLat(x1 + ua * (x2 - x1), y1 + ua * (y2 - y1));
        if (!result.contains(point)) result.add(point);
      }
    }
    return result;
  }
}
