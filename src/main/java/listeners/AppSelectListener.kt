package listeners

/** The screen that opens the LED customisation of a tapped app. */
interface AppSelectListener {
    fun openCustomise(packageName: String)
}
