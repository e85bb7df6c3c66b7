/*
 * Loads the simple service policy list for the customer-service board screen through an
 * Input/Output pair: the screen calls input.getPolicyList() and observes output LiveData for a
 * loading flag, the loaded list and a reload signal. The API object is taken from the factory's
 * param data only when it is a CustomerApiImpl. Each load turns the loading flag on, then posts
 * either the list or null, then turns the flag off.
 */
package com.calnelor.go.presentation.view.board.cs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.gson.customer.selectCfgServicePolicySimpleList.SelectCfgServicePolicySimpleList
import com.calnelor.go.data.api.impl.CustomerApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel

import kotlinx.coroutines.launch

class BoardCustomerServiceViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {


    /**
     * Keeps the last list that loaded with data; a later load that posts null leaves it unchanged.
     */
    var currentSelectCfgServicePolicySimpleList: SelectCfgServicePolicySimpleList? = null

    override fun onCleared() {
        super.onCleared()
    }

    //게시판 API
    private var boardCustomerApi: CustomerApiImpl? = null

    init {

        commViewModelParamData.run {
            // If commBaseApi is null or of another type, boardCustomerApi stays null and every
            // load posts null.
            commBaseApi?.let {
                if (it is CustomerApiImpl) boardCustomerApi =
                    it
            }
        }
    }


    // INPUT 입력 인터페이스
    val input: Input = object : Input {

        override fun getPolicyList() {

            selectCfgServicePolicySimpleList()
        }
    }

    // OUTPUT 출력 인터페이스
    val output: Output = object : Output {

        override fun callReload(): LiveData<Any?> {
            return _callReload
        }

        override fun loadCompletePolicyList(): LiveData<SelectCfgServicePolicySimpleList?> {
            return _loadCompletePolicyList
        }

        override fun isLoading(): LiveData<Boolean?> {
            return _isLoading
        }
    }

    // OUTPUT 출력 인터페이스 구현체
    private val _callReload = MutableLiveData<Any?>()
    private val _loadCompletePolicyList = MutableLiveData<SelectCfgServicePolicySimpleList?>()
    private val _isLoading = MutableLiveData<Boolean?>() //로딩창 표시 유무


    /* 약관 단순 조회 */
    private fun selectCfgServicePolicySimpleList() {

        viewModelScope.launch {

            _isLoading.postValue(true)

            boardCustomerApi?.run {

                // The second argument is a callback that, when the API invokes it, emits a reload
                // signal on callReload.
                selectCfgServicePolicySimpleList(RetrofitUtils.provideNationCode(),
                    { _callReload.postValue(null) })?.let {
                    // When the response or its data is null, this chain yields null, so run yields
                    // null and the elvis branch below also runs.
                    it.data?.let {
                        it.let {

                            currentSelectCfgServicePolicySimpleList = it
                            _loadCompletePolicyList.postValue(currentSelectCfgServicePolicySimpleList)
                        }
                    }
                }
            } ?: let {

                // Posted both when no API is set and when the call returns no response or no data.
                _loadCompletePolicyList.postValue(null)
            }

            // Runs on every path, after the list or null has been posted.
            _isLoading.postValue(false)
        }
    }


    /*  INPUT 입력 인터페이스 */
    interface Input {

        fun getPolicyList()
    }

    /*  OUTPUT 출력 인터페이스  */
    interface Output {

        fun callReload(): LiveData<Any?>
        fun loadCompletePolicyList(): LiveData<SelectCfgServicePolicySimpleList?>
        fun isLoading(): LiveData<Boolean?>
    }
}
