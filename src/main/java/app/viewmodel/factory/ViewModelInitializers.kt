package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelInitializers {

    private val initializers: MutableList<ViewModelInitializer<*>> = mutableListOf()

    /**
     * Add "creator" for ViewModel [T]. This "creator" is [initializer].
     */
    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: CreationExtras.() -> T
    ) {
        // Registration order is kept; build copies the list, so later additions are not seen by a
        // factory already built.
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    /**
     * Build [ViewModelProvider.Factory] with all registered "creators".
     */
    fun build(): ViewModelProvider.Factory = ViewModelInitializerFactory(
        *initializers.toTypedArray()
    )
}
