package ru.jalvaza.smm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * A single for all ViewModelProvider.Factory implementation that takes a map of ViewModel providers to allow
 * this factory class to instantiate ViewModels.
 */
class ViewModelFactory(private val viewModels: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) :
	ViewModelProvider.Factory {

	/**
	 * Creates the ViewModel from the provider bound to the given class.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T =
		viewModels[modelClass]?.get() as T
}
