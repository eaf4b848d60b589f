/*
 * Base screen for a data-binding layout with a view model. onCreate binds the layout, finds the
 * view model class from the subclass's second type argument, then runs toolbar setup and the init
 * hooks in a fixed order. initResume runs on every resume, and EventBus registration, when
 * enabled, lasts from onCreate to onDestroy.
 */
package com.sw.basiclib.base.mvvm

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.sw.basiclib.base.BaseActivity
import org.greenrobot.eventbus.EventBus

abstract class BaseMvvmActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {

    lateinit var binding: B
    lateinit var viewModel: VM

    abstract fun getLayout(): Int
    abstract fun initIntentData()
    abstract fun initData()
    abstract fun initView()
    abstract fun initListener()
    abstract fun initResume()

    open fun initResponseListener() {}

    open fun useEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayout())
        // With the screen as lifecycle owner, LiveData bound in the layout updates the views.
        binding.lifecycleOwner = this
        // The view model is scoped to this activity, so it survives configuration changes.
        viewModel = ViewModelProvider(this).get(viewModelClass(javaClass, BaseMvvmActivity::class.java))
        initToolBar()
        initIntentData()
        initData()
        initView()
        initListener()
        initResponseListener()
        // EventBus registration comes after every init hook, so subscribers only receive events
        // once views are set up.
        if (useEventBus()) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        initResume()
    }

    override fun onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/**
 * The second type argument given to [base] by the class chain of [clazz].
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> viewModelClass(clazz: Class<*>, base: Class<*>): Class<VM> {
    var c: Class<*> = clazz
    // Walks up from the runtime class until the superclass is base, so intermediate subclasses
    // work; if base is not an ancestor, the walk reaches null and throws.
    while (c.superclass != base) c = c.superclass
    // Example: for Foo : BaseMvvmActivity<FooBinding, FooViewModel>, index 1 is FooViewModel; that
    // argument must be a concrete class.
    return (c.genericSuperclass as java.lang.reflect.ParameterizedType).actualTypeArguments[1] as Class<VM>
}
