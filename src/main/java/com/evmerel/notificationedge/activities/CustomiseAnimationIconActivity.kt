/*
 * Edits one app's notification animation settings: its shape index, colour, on/off flag and
 * whether the app icon is shown in place of a coloured shape. On creation it reads the package
 * name and colour preferences, then loads that package's row from the BlinkNotify database on an
 * IO coroutine, inserting a default row when none exists. Once the row is in animationConfig, the
 * switches, colour cards and two four-item shape strips (free indices 1–28, premium 29–94) are
 * refreshed on the main thread. Each user change mutates animationConfig in place and then
 * schedules dao.update on the IO scope. Picking from the full shape list goes through
 * AllShapeViewActivity, and the chosen index comes back through shapeLauncher.
 */
package com.evmerel.notificationedge.activities

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import androidx.palette.graphics.Palette

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.common.module.storage.AppPref
import com.evmerel.notificationedge.R
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.datalayers.models.ShapeModel

import app.ads.loadInterstitialAd
import app.ads.showBannerAd
import app.ads.showInterstitialAd
import app.ads.PrefKeys
import app.ads.showColorPicker

import app.billing.BaseBillingActivity

import c3.PrivacyCallback
import interfaces.ColorSelectListener
import c3.ShapeClickListener

import ui.applist.ShapeAdapter
import ui.binding.CustomiseAnimationIconBinding

import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel as AnimationConfig
import dao.BlinkNotifyDao

/**
 * Lets the user pick the notification shape and colour for a single app and
 * stores the choice in the app's [AnimationConfig].
 */
class CustomiseAnimationIconActivity : BaseBillingActivity<CustomiseAnimationIconBinding>(
    CustomiseAnimationIconBinding::inflate
), PrivacyCallback, View.OnClickListener, ColorSelectListener, ShapeClickListener {

    /**
     * Created once in setupShapeLists, each adapter receives the matching list below and is
     * refreshed through setShapes.
     */
    private var shapeAdapter: ShapeAdapter? = null
    private var moreShapeAdapter: ShapeAdapter? = null
    /**
     * Read from the launching intent in init; a missing extra becomes the text "null" through
     * toString.
     */
    private var selectedPackageName = ""
    /**
     * The populate methods clear and refill these same instances instead of replacing them, so the
     * adapters and onShapeSelected always work on the current items.
     */
    private var shapeList = ArrayList<ShapeModel>()
    private var moreShapeList = ArrayList<ShapeModel>()

    /**
     * Assigned in init before checkAvailableInDb launches; every write reaches it through a
     * null-safe call.
     */
    private var dao: BlinkNotifyDao? = null
    /**
     * All database work runs here; onDestroy cancels it, which ends any update or refresh still
     * pending.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /** Returns the list of simple shape drawable resource IDs (indices 1–28). */
    private fun getFreeShapeResources(): ArrayList<Pair<Int, Int>> {
        val list = ArrayList<Pair<Int, Int>>()
        for (i in 1..28) {
            // Resolved by name at runtime, and getIdentifier gives 0 when no drawable has that
            // name; for i = 3 the name is ic_shape_3 and the pair is (3, its id).
            val id = resources.getIdentifier("ic_shape_$i", "drawable", packageName)
            list.add(Pair(i, id))
        }
        return list
    }

    /** Returns the list of premium shape drawable resource IDs (indices 29–94). */
    private fun getPremiumShapeResources(): ArrayList<Pair<Int, Int>> {
        val list = ArrayList<Pair<Int, Int>>()
        // Starting at 29 lets an icon index alone tell its strip: 28 or less is free, above 28 is
        // premium.
        for (i in 29..94) {
            val id = resources.getIdentifier("ic_shape_$i", "drawable", packageName)
            list.add(Pair(i, id))
        }
        return list
    }

    /** Default colour read from the preferences. */
    private var selectedColor = 0

    /**
     * True when colours are not extracted from the app icon; the selectors then
     * read/write [AnimationConfig.defaultColor] instead of [AnimationConfig.icoColor].
     */
    private var isAltMode: Boolean = false
    /**
     * Null until the coroutine in checkAvailableInDb finishes, so the populate methods treat index
     * 1 as selected and the handlers act on nothing until then.
     */
    private var animationConfig: AnimationConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val shapeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Defaults to index 1 when the extra is absent; idx is null only when no data intent
            // came back, which leaves the icon unchanged.
            val idx = result.data?.getIntExtra(PrefKeys.getPassShapeIndexKey(), 1)
            idx?.let {
                animationConfig?.icon = it
            }
            // Saves first, then rebuilds both strips on the main thread so the returned shape
            // moves to the front of its strip, marked selected.
            scope.launch {
                animationConfig?.let { dao?.update(it) }
                withContext(Dispatchers.Main) {
                    populateFreeShapes()
                    populatePremiumShapes()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivSelectColor -> showColorPicker(
                this
            )

            // The boolean extra chooses the free (true) or premium (false) set, and the current
            // icon index is sent along with it.
            R.id.llViewMoreSimpleIcon -> {
                val intent = Intent(this, AllShapeViewActivity::class.java)
                intent.putExtra(
                    PrefKeys.getSimpleShapeKey(),
                    true
                )
                intent.putExtra(
                    PrefKeys.getPassShapeIndexKey(),
                    animationConfig?.icon
                )
                shapeLauncher.launch(intent)
            }

            R.id.llViewMorePremiumIcon -> {
                val intent = Intent(this, AllShapeViewActivity::class.java)
                intent.putExtra(
                    PrefKeys.getSimpleShapeKey(),
                    false
                )
                intent.putExtra(
                    PrefKeys.getPassShapeIndexKey(),
                    animationConfig?.icon
                )
                shapeLauncher.launch(intent)
            }
        }
    }

    private fun init() {
        loadInterstitialAd(this)
        showBannerAd(this, binding.ads.container)
        setUpToolbar()
        // Must be set before checkAvailableInDb launches, since that coroutine reads the DAO
        // straight away.
        dao = BlinkNotifyDatabase.getDatabase(this).blinkNotifyDao()

        // Read before checkAvailableInDb because a newly inserted row stores it as defaultColor;
        // sky_blue is the fallback.
        selectedColor =
            AppPref.getInstance().sharedPreferences.getInt(
                PrefKeys.getDefaultColorKey(),
                getColor(R.color.sky_blue)
            )
        selectedPackageName = intent.getStringExtra(PrefKeys.getTransferPackageNameKey()).toString()
        // The preference is inverted: extracting colours from the icon defaults to true, so
        // isAltMode starts false and colour edits go to icoColor.
        isAltMode = !AppPref.getInstance().sharedPreferences.getBoolean(
            PrefKeys.getExtractColorFromLedKey(),
            true
        )
        // Both calls depend on selectedPackageName, read just above.
        updateAppHeader()
        checkAvailableInDb()

        setClickListeners()

        // The strips are built here while animationConfig is usually still null, so index 1 shows
        // as selected until the database coroutine rebuilds them.
        setupShapeLists()
    }

    private fun setUpToolbar() {
        setupEdgeToEdge(binding.toolbar.toolbar)
        binding.toolbar.titleText.visibility =
            View.VISIBLE
        binding.toolbar.titleText.text = getString(R.string.led_shape)
    }

    private fun setupShapeLists() {
        shapeAdapter = ShapeAdapter(this, shapeList, this)
        binding.rvSimpleShape.adapter = shapeAdapter
        populateFreeShapes()
        moreShapeAdapter = ShapeAdapter(
            this,
            moreShapeList,
            this
        )
        binding.rvPremiumShape.adapter = moreShapeAdapter
        populatePremiumShapes()
    }

    private fun checkAvailableInDb() {
        // Pick the first stored entry whose package matches.
        scope.launch {
            // All rows are loaded and filtered in memory; if several share the package, the first
            // one returned wins.
            val allConfigs = dao?.getAllEntries()
            val existing = allConfigs?.firstOrNull { it.packageName == selectedPackageName }
            if (existing != null) {
                animationConfig = existing
            } else {
                // No config for this app — insert a default one.
                currentColor =
                    if (AppPref.getInstance().sharedPreferences.getBoolean(
                            PrefKeys.getExtractColorFromLedKey(),
                            true
                        )
                    ) extractAppIconColor()
                    else AppPref.getInstance().sharedPreferences.getInt(
                        PrefKeys.getDefaultColorKey(),
                        Color.CYAN
                    )

                // The value insert returns is passed below as the first constructor argument of
                // the in-memory copy.
                val newId = dao?.insert(
                    AnimationConfig(
                        packageName = selectedPackageName,
                        icoColor = currentColor,
                        defaultColor = selectedColor,
                        isSelected = false,
                        icon = 1,
                        isAppIconShow = false
                    )
                )
                // The positional arguments carry the same values as the named insert above, with
                // the returned id first.
                animationConfig = AnimationConfig(
                    newId?.toInt(),
                    selectedPackageName,
                    currentColor,
                    selectedColor,
                    false,
                    1,
                    false
                )
            }
            // The strips were built before the row loaded, so they are rebuilt to mark its shape.
            withContext(Dispatchers.Main) {
                // Setting isChecked fires the listeners from setClickListeners whenever the state
                // changes, and those listeners write animationConfig back.
                updateSwitchState()
                populateFreeShapes()
                populatePremiumShapes()
            }
        }
    }

    /** Picks a colour from the app icon: vibrant, then muted, then dominant swatch. */
    private fun getDominantColor(bitmap: Bitmap?): Int? {
        // A null bitmap gives a null palette, which skips every swatch branch and ends on
        // colorAccent.
        val palette = bitmap?.let { Palette.from(it).generate() }
        return if (palette?.vibrantSwatch?.rgb != null) {
            palette.vibrantSwatch?.rgb
        } else if (palette?.mutedSwatch?.rgb != null) {
            palette.mutedSwatch?.rgb
        } else if (palette?.dominantSwatch?.rgb != null) {
            palette.dominantSwatch?.rgb
        } else {
            getColor(R.color.colorAccent)
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn into a new
     * ARGB_8888 bitmap with its bounds set to fill the canvas.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            // Drawables without an intrinsic size are drawn onto a single pixel.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** Colour taken from the selected app's launcher icon, or cyan when it can't be read. */
    private fun extractAppIconColor(): Int {
        try {
            // getDominantColor falls back to colorAccent, so an icon with no usable swatch gives
            // colorAccent; cyan comes from the missing-package path.
            val applicationIcon = packageManager.getApplicationIcon(selectedPackageName)
            val color = getDominantColor(drawableToBitmap(applicationIcon))
            if (color != null) {
                return color
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return Color.CYAN
    }

    /** Currently selected colour. */
    private var currentColor = -1

    private fun populateFreeShapes() {
        shapeList.clear()
        val allSimple = getFreeShapeResources()
        // Example: icon 5 gives [5 selected, 1, 2, 3]; icon 40 gives [1, 2, 3, 4] here and [40
        // selected, 29, 30, 31] in the premium strip.
        val currentIndex = animationConfig?.icon ?: 1

        // Keep the currently selected shape at the top
        if (currentIndex <= 28) {
            ContextCompat.getDrawable(
                this,
                resources.getIdentifier("ic_shape_$currentIndex", "drawable", packageName)
            )?.let {
                shapeList.add(
                    ShapeModel(currentIndex, it, true)
                )
            }
        }

        // Fill up to four entries, skipping the currently selected shape
        for ((index, resId) in allSimple) {
            if (index == currentIndex) continue
            // A drawable that fails to load is skipped and not counted, so the loop keeps going
            // until four items are in place or the range runs out.
            ContextCompat.getDrawable(this, resId)?.let {
                shapeList.add(ShapeModel(index, it, false))
            }
            if (shapeList.size == 4) break
        }
        shapeAdapter?.setShapes(shapeList)
    }

    private fun populatePremiumShapes() {
        moreShapeList.clear()
        val allPremium = getPremiumShapeResources()
        val currentIndex = animationConfig?.icon ?: 1

        // Keep the currently selected shape at the top
        if (currentIndex > 28) {
            ContextCompat.getDrawable(
                this,
                resources.getIdentifier("ic_shape_$currentIndex", "drawable", packageName)
            )?.let {
                moreShapeList.add(
                    ShapeModel(currentIndex, it, true)
                )
            }
        }

        // Fill up to four entries, skipping the currently selected shape
        for ((index, resId) in allPremium) {
            // Same as the free strip over the premium range; while a free icon is chosen, no
            // premium item is marked selected.
            if (index == currentIndex) continue
            ContextCompat.getDrawable(this, resId)?.let {
                moreShapeList.add(ShapeModel(index, it, false))
            }
            if (moreShapeList.size == 4) break
        }
        moreShapeAdapter?.setShapes(moreShapeList)
    }

    /** Wires up the click and check listeners. */
    private fun setClickListeners() {
        binding.llViewMoreSimpleIcon.setOnClickListener(this)
        binding.llViewMorePremiumIcon.setOnClickListener(this)
        binding.toolbar.backButton.setOnClickListener(this)
        binding.ivSelectColor.setOnClickListener(this)

        // Both branches store the new on/off state and save the whole config.
        binding.appTurnedOnSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                scope.launch {
                    animationConfig?.isSelected = true
                    animationConfig?.let { dao?.update(it) }
                }
            } else {
                scope.launch {
                    animationConfig?.isSelected = false
                    animationConfig?.let { dao?.update(it) }
                }
            }
        }
        // Turning icon mode off re-applies the stored colour for the current mode through
        // onColorSelected, which repaints the cards and saves; the update below then saves the
        // isAppIconShow flag.
        binding.switchShowAppIconAsLed.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.clSelectColor.visibility = View.GONE
                animationConfig?.isAppIconShow = true
            } else {
                if (isAltMode) {
                    animationConfig?.defaultColor?.let { onColorSelected(it) }

                } else {
                    animationConfig?.icoColor?.let { onColorSelected(it) }
                }
                binding.clSelectColor.visibility = View.VISIBLE
                animationConfig?.isAppIconShow = false
            }
            scope.launch {
                animationConfig?.let { dao?.update(it) }
            }
        }
    }

    private fun updateSwitchState() {
        // A config that has not loaded yet counts as off.
        binding.appTurnedOnSwitch.isChecked = animationConfig?.isSelected == true
        if (animationConfig?.isAppIconShow == true) {
            binding.clSelectColor.visibility = View.GONE
            binding.switchShowAppIconAsLed.isChecked = true
        } else {
            binding.clSelectColor.visibility = View.VISIBLE
            binding.switchShowAppIconAsLed.isChecked = false

            // Shows the stored colour for the current mode. onColorSelected also writes that colour
            // back to the same slot.
            if (isAltMode) animationConfig?.defaultColor?.let { onColorSelected(it) } else animationConfig?.icoColor?.let { onColorSelected(it) }
        }
    }

    private fun updateAppHeader() {
        try {
            // Icon and label are looked up separately; if the package is missing, the header icon
            // stays as the layout set it.
            binding.ivAppIcon.setImageDrawable(
                packageManager.getApplicationIcon(selectedPackageName)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val appPackageManager = applicationContext.packageManager
        val info: ApplicationInfo? = try {
            appPackageManager.getApplicationInfo(selectedPackageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // The label is shown as plain text, and "(N/A)" when the package can't be found.
        val appName = (if (info != null) appPackageManager.getApplicationLabel(info) else "(N/A)").toString()
        binding.appNameText.text = appName
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity so the caller
        // receives the on/off state; the interstitial is shown afterwards.
        val resultIntent = Intent().apply {
            putExtra(PrefKeys.getAppSelectedKey(), animationConfig?.isSelected)
        }
        setResult(RESULT_OK, resultIntent)
        super.onBackPressed()
        showInterstitialAd(this)
    }

    /**
     * Returns this activity as the privacy callback, whose onComplete does nothing.
     */
    override fun getCompletionCallback(): PrivacyCallback = this

    override fun onComplete() {}

    override fun onShapeSelected(position: Int, shapeModel: ShapeModel) {
        // Clearing both lists means only one shape across the two strips ends up marked; the
        // models are mutated in place, and the order changes only on the next populate call.
        shapeList.forEach { it.isSelected = false }
        moreShapeList.forEach { it.isSelected = false }
        shapeModel.isSelected = true
        moreShapeAdapter?.setShapes(moreShapeList)
        shapeAdapter?.setShapes(shapeList)
        animationConfig?.icon = shapeModel.index
        scope.launch { animationConfig?.let { dao?.update(it) } }
    }

    /**
     * The cards and the config update at once, on the main thread as the shape does, while the
     * config is written on the IO scope.
     */
    override fun onColorSelected(color: Int) {
        // currentColor is the same field that checkAvailableInDb fills when it inserts a default
        // row.
        currentColor = color
        // Store the colour in the slot that matches the current mode.
        if (isAltMode) animationConfig?.defaultColor = color
        else animationConfig?.icoColor = color
        scope.launch {
            animationConfig?.let { dao?.update(it) }
        }
        // Both cards show the chosen colour.
        binding.cvOutsideColor.setCardBackgroundColor(color)
        binding.cvInsideColor.setCardBackgroundColor(color)
    }
}
