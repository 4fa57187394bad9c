package interfaces

/** The colour chosen in the colour picker. */
interface ColorSelectListener {
    fun onColorSelected(color: Int)
}
