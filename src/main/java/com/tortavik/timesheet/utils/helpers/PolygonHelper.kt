/*
 * Map helpers built on the Maps SDK and its utility library. One turns a vector drawable into a
 * marker icon bitmap. Three build a LatLngBounds box from a list of points and return the box, its
 * centre or a covering radius. One tests whether a point lies inside a polygon.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import java.util.ArrayList

object PolygonHelper {

    fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        // Bounds must be set before draw, since a drawable paints only inside its bounds; the !!
        // throws if the resource id yields no drawable.
        vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun getPolygonBounds(polygonPointsList: ArrayList<LatLng>): LatLngBounds {
        // An empty list makes build() throw IllegalStateException because no point was included;
        // the same holds for the next two functions.
        val builder = LatLngBounds.Builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        return builder.build()
    }

    fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
        val centerLatLng: LatLng
        val builder = LatLngBounds.Builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        val bounds = builder.build()
        // This is the centre of the bounding box, not the average of the points, so points
        // clustered on one side do not pull it toward them.
        centerLatLng = bounds.center
        return centerLatLng
    }

    /**
     * Returns the distance in metres from the box centre to the farther of its northeast and
     * southwest corners, so a circle of this radius covers the whole bounding box.
     */
    fun getPolygonCenterRadius(polygonPointsList: ArrayList<LatLng>): Double {
        val centerLatLng: LatLng
        val builder = LatLngBounds.Builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        val bounds = builder.build()
        centerLatLng = bounds.center
        val neBound = bounds.northeast
        val swBound = bounds.southwest
        val distanceA = SphericalUtil.computeDistanceBetween(centerLatLng, neBound)
        val distanceB = SphericalUtil.computeDistanceBetween(centerLatLng, swBound)
        // On a sphere the two corner distances can differ slightly, so the larger is taken; on a
        // tie distanceA is returned.
        return if (distanceA.compareTo(distanceB) >= 0) distanceA else distanceB
    }

    /**return if point inside geofence
     *
     * @param point
     * @param polygonPoints
     */
    fun isInsidePolygon(point: LatLng, polygonPoints: List<LatLng>): Boolean {
        // Passing false makes PolyUtil treat edges as rhumb lines rather than great-circle arcs,
        // and the polygon is treated as closed without repeating the first point.
        return PolyUtil.containsLocation(point, polygonPoints, false)
    }
}
