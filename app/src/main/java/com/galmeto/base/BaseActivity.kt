package com.galmeto.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.architecture.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A [SimpleBaseActivity] with the view model named by its type argument, made with the screen's extras when
 * its class takes (Application, Bundle?), else with the application alone. [observeLiveData] runs after
 * setViewData.
 */
abstract class BaseActivity<VM : BaseViewModel> : SimpleBaseActivity() {
    val viewModel: VM by lazy {
        ViewModelProvider(this, ViewModelFactory(application, intent?.extras)).get(viewModelClass())
    }

    abstract fun observeLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isFinishing) {
            observeLiveData()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || type.rawType != BaseActivity::class.java) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }

    private class ViewModelFactory(val application: Application, val data: Bundle?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            try {
                modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, data)
            } catch (e: NoSuchMethodException) {
                modelClass.getConstructor(Application::class.java).newInstance(application)
            }
    }
}
