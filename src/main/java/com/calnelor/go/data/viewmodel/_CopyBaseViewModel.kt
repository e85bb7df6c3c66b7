/*
 * A view model with an Input/Output split: actions come in through input, and state goes out as
 * read-only LiveData through output, backed by private mutable fields.
 */
package com.calnelor.go.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calnelor.go.presentation.view._base.BaseViewModel

class _CopyBaseViewModel constructor(
	private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData
): BaseViewModel() {

	companion object

	private val _callReload = MutableLiveData<Any>()
	private val _isLoading = MutableLiveData<Boolean>()

	interface Input {
		fun initLoad()
	}

	val input = object : Input {
		override fun initLoad() {
		}
	}

	interface Output {
		fun callReload(): LiveData<Any>
		fun isLoading(): LiveData<Boolean>
	}

	val output = object : Output {
		// The field is returned as LiveData so observers cannot post values; only this class
		// writes through the mutable field.
		override fun callReload(): LiveData<Any> {
			return _callReload
		}

		override fun isLoading(): LiveData<Boolean> {
			return _isLoading
		}
	}
	
	override fun onCleared() {
		super.onCleared()
	}
}
