/*
 * RecyclerView adapter that draws a tile for each ShapeModel. Each tile shows the shape drawable
 * tinted with the color_shape color. A selected model also shows the selection view and the check
 * mark, and its shape is tinted with text_color instead. Tapping a tile sends its position and
 * model to the ShapeClickListener. The adapter does not change selection itself. What is drawn
 * changes only after the caller updates the models and calls setShapes, which swaps the list and
 * rebinds all tiles. More than one model may be marked selected, and each is drawn that way.
 */
package ui.applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import c3.ShapeClickListener;

import com.evmerel.notificationedge.datalayers.models.ShapeModel;
import com.module.R;

import java.util.ArrayList;

import ui.binding.ShapesItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    private final Context context;
    private ArrayList<ShapeModel> lstBlinkShape;
    private final ShapeClickListener interfaceShapeAdapterClick;

    public ShapeAdapter(final Context context, final ArrayList<ShapeModel> lstBlinkShape, final ShapeClickListener interfaceShapeAdapterClick) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lstBlinkShape, "lstBlinkShape");
        Intrinsics.checkNotNullParameter(interfaceShapeAdapterClick, "interfaceShapeAdapterClick");
        this.context = context;
        this.lstBlinkShape = lstBlinkShape;
        this.interfaceShapeAdapterClick = interfaceShapeAdapterClick;
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ShapesItemBinding inflate = ShapesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ShapeViewHolder(inflate);
    }

    public static final class ShapeViewHolder extends RecyclerView.ViewHolder {
        private final ShapesItemBinding binding;

        public final ShapesItemBinding getBinding() {
            return this.binding;
        }

        public ShapeViewHolder(final ShapesItemBinding shapesItemBinding) {
            super(shapesItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(shapesItemBinding, "binding");
            this.binding = shapesItemBinding;
        }
    }

    @Override
    public int getItemCount() {
        return this.lstBlinkShape.size();
    }

    @Override
    public void onBindViewHolder(final ShapeViewHolder shapeViewHolder, final int position) {
        Intrinsics.checkNotNullParameter(shapeViewHolder, "holder");
        // The unselected look is applied first on every bind, since holders are recycled. Without
        // the reset, a holder reused from a selected tile would keep its check mark and highlight
        // tint.
        shapeViewHolder.getBinding().selectedAppIcon.setVisibility(View.VISIBLE);
        shapeViewHolder.getBinding().selectedAppIcon.setImageDrawable(lstBlinkShape.get(position).getShape());
        shapeViewHolder.getBinding().selectionView.setVisibility(View.GONE);
        shapeViewHolder.getBinding().selectedCheck.setVisibility(View.GONE);
        shapeViewHolder.getBinding().selectedAppIcon.setColorFilter(ContextCompat.getColor(this.context, R.color.color_shape));
        // Selection overrides the defaults set above. Both the overlay views and the tint change.
        if (lstBlinkShape.get(position).isSelected()) {
            shapeViewHolder.getBinding().selectionView.setVisibility(View.VISIBLE);
            shapeViewHolder.getBinding().selectedCheck.setVisibility(View.VISIBLE);
            shapeViewHolder.getBinding().selectedAppIcon.setColorFilter(ContextCompat.getColor(this.context, R.color.text_color));
        }
        // The bind-time position is captured. The handler looks up the model from the list current
        // at click time.
        shapeViewHolder.getBinding().container.setOnClickListener(container -> onShapeClick(this, position, container));
    }

    private static final void onShapeClick(final ShapeAdapter adapter, final int position, final View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // The model is read from lstBlinkShape when the tap happens, so after setShapes the
        // listener gets the new list's model at that index.
        ShapeModel shape = adapter.lstBlinkShape.get(position);
        Intrinsics.checkNotNullExpressionValue(shape, "lstBlinkShape[position]");
        adapter.interfaceShapeAdapterClick.onShapeSelected(position, shape);
    }

    /**
     * The list is stored by reference, not copied. notifyDataSetChanged redraws every tile, so
     * selection marks and tints follow the new models.
     */
    public final void setShapes(final ArrayList<ShapeModel> lstBlinkShape) {
        Intrinsics.checkNotNullParameter(lstBlinkShape, "lstBlinkShape");
        this.lstBlinkShape = lstBlinkShape;
        notifyDataSetChanged();
    }
}
