package com.galmeto.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Makes a screen's view model with the screen's extras when its class takes (Application, Bundle?), else
 * with the application alone.
 */
internal class ViewModelFactory(val application: Application, val data: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        try {
            modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, data)
        } catch (e: NoSuchMethodException) {
            modelClass.getConstructor(Application::class.java).newInstance(application)
        }
}

/** The view model class that the screen's class, or the nearest generic class above it, gives as type argument. */
@Suppress("UNCHECKED_CAST")
internal fun <VM> viewModelClass(screen: Class<*>, base: Class<*>): Class<VM> {
    var type: Type? = screen.genericSuperclass
    while (type != null) {
        if (type is ParameterizedType) {
            type.actualTypeArguments.firstOrNull { it is Class<*> && ViewModel::class.java.isAssignableFrom(it) }
                ?.let { return it as Class<VM> }
        }
        type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
    }
    error("no view model type argument below ${base.simpleName} in ${screen.name}")
}
