/*
 * Fragment version of the view-model base. onCreateView inflates the binding, and onViewCreated
 * obtains the view model by the same type-argument lookup, then runs the init hooks in a fixed
 * order. initResume runs on every resume. EventBus registration, when enabled, spans the view's
 * life from onViewCreated to onDestroyView, so it repeats whenever the view is recreated.
 */
package com.sw.basiclib.base.mvvm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus

abstract class BaseMvvmFragment<B : ViewDataBinding, VM : BaseViewModel> : Fragment() {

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

    fun startActivity(clazz: Class<*>) {
        startActivity(Intent(requireContext(), clazz))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayout(), container, false)
        // The fragment itself, not its view lifecycle owner, is set as owner, so bound LiveData
        // follows the fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the fragment, so a recreated view gets the same instance.
        viewModel = ViewModelProvider(this).get(viewModelClass(javaClass, BaseMvvmFragment::class.java))
        initIntentData()
        initData()
        initView()
        initListener()
        initResponseListener()
        if (useEventBus()) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        initResume()
    }

    override fun onDestroyView() {
        // Mirrors the registration in onViewCreated, keeping one registration per view.
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
