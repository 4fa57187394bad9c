/*
 * Each constructor passes its arguments to RecyclerView, whose own constructor applies any layout
 * manager named in the attributes. The init block runs after that and adds a vertical,
 * non-reversed LinearLayoutManager only when none was set.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView for layouts: one declared without app:layoutManager lists its items vertically.
 */
class CustomRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    init {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }
}
