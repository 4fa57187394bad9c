package callbacks

/** The value chosen in the number-picker dialog, with the dialog's title. */
interface DataSelectListener {
    /**
     * The title lets one listener tell apart several picker dialogs.
     */
    fun onOptionSelected(value: Int, title: String)
}
