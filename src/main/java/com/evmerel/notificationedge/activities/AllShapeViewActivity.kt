/*
 * Lists shape drawables for the user to pick from: numbers 1 to 28 when the simple-shape extra is
 * true, 29 to 94 otherwise. The shape arriving in the index extra starts out marked. Drawables are
 * looked up by name and loaded on an IO coroutine, then handed to the adapter on the main thread.
 * The adapter and this activity share the shapes list and its selection flags, and back returns
 * the chosen number as the result.
 */
package com.evmerel.notificationedge.activities

import ui.applist.ShapeAdapter
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.billing.BaseBillingActivity
import com.evmerel.notificationedge.R
import ui.binding.AllShapViewBinding as ActivityAllShapViewBinding
import com.evmerel.notificationedge.datalayers.models.ShapeModel
import c3.PrivacyCallback
import c3.ShapeClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.showBannerAd
import app.ads.PrefKeys

class AllShapeViewActivity : BaseBillingActivity<ActivityAllShapViewBinding>(ActivityAllShapViewBinding::inflate),
    PrivacyCallback, ShapeClickListener {
    private var isSimpleShape: Boolean = false
    private var adapter: ShapeAdapter? = null
    private var shapes: ArrayList<ShapeModel> = ArrayList()
    /** Cancelled in onDestroy, so no load posts to the adapter of a destroyed screen. */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds a shape number, not a list position.
     */
    private var selectedIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    private fun init() {
        showBannerAd(context = this, viewGroup = binding.ads.container)
        // A missing extra means simple shapes; a null intent means premium.
        isSimpleShape =
            intent?.getBooleanExtra(PrefKeys.simpleShapeKey, true) ?: false
        selectedIndex = intent?.getIntExtra(PrefKeys.passShapeIndexKey, 1) ?: 1
        // Both extras must be read first, because the toolbar title and the shape range depend on
        // isSimpleShape and selectedIndex.
        setUpToolbar()
        setUpAdapter()
        setUpBackButton()
    }

    /**
     * Inclusive, e.g. 1 to 28 gives 28 pairs of number and id for ic_shape_1 to ic_shape_28.
     * getIdentifier returns 0 for a name with no drawable.
     */
    private fun buildShapeRange(from: Int, to: Int): ArrayList<Pair<Int, Int>> {
        val list: ArrayList<Pair<Int, Int>> = ArrayList()
        for (i in from..to) {
            val resId = resources.getIdentifier(
                "ic_shape_$i", "drawable", packageName
            )
            list.add(Pair(i, resId))
        }
        return list
    }


    private fun setUpAdapter() {
        // The adapter is given the shapes list object that the load and the selection code change
        // later.
        adapter = ShapeAdapter(this, shapes, this@AllShapeViewActivity)
        binding.shapeList.adapter = adapter
        setDataOnAdapter()
    }

    private fun setUpBackButton() {
        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }
    }


    private fun setDataOnAdapter() {
        scope.launch {
            val range = if (isSimpleShape) {
                buildShapeRange(1, 28)
            } else {
                buildShapeRange(29, 94)
            }
            for (entry in range) {
                // Marked by number, so with selectedIndex 30 only shape 30 in the premium range
                // starts selected.
                val isSelected = entry.first == selectedIndex
                ContextCompat.getDrawable(
                    this@AllShapeViewActivity, entry.second
                )?.let { shape ->
                    shapes.add(ShapeModel(entry.first, shape, isSelected))
                }
            }
            // The adapter is updated on the main thread; the list itself was filled on the IO
            // thread.
            withContext(Dispatchers.Main) {
                adapter?.setShapes(shapes)
            }
        }
    }

    private fun setUpToolbar() {
        val toolbar = binding.toolbar.toolbar

        setupEdgeToEdge(toolbar)
        binding.toolbar.titleText.isVisible = true
        val titleStr = if (isSimpleShape) {
            getString(R.string.simple_shapes)
        } else {
            getString(R.string.premium_shapes)
        }
        binding.toolbar.titleText.text = titleStr
    }

    /**
     * Gives the base class this activity as its privacy callback; onComplete below has no body.
     */
    override fun getCompletionCallback(): PrivacyCallback = this

    override fun onComplete() {

    }

    /**
     * Clears every flag, then marks the tapped shape, so picking 30 after 29 leaves only 30
     * selected before the adapter redraws.
     */
    override fun onShapeSelected(position: Int, shapeModel: ShapeModel) {
        shapes.onEach { it.isSelected = false }
        selectedIndex = shapeModel.index
        shapeModel.isSelected = true
        adapter?.setShapes(shapes)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(PrefKeys.passShapeIndexKey, selectedIndex)
        // Set before super.onBackPressed finishes the screen, so the caller always gets RESULT_OK
        // with the current number, even when it did not change.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }


}
