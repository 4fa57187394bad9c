package c3

import com.evmerel.notificationedge.datalayers.models.ShapeModel

/** A tap on a shape. */
interface ShapeClickListener {
    /**
     * Passes the position first and then the model, the reverse order of AppItemClickListener.
     */
    fun onShapeSelected(position: Int, shapeModel: ShapeModel)
}
