/*
 * Builds view models whose constructors need arguments, which ViewModelProvider cannot pass on its
 * own. One factory instance wraps a single BaseViewModelParam. create matches the requested class
 * against a fixed list of view model types, then casts that param to the subtype the chosen
 * constructor takes. Most types take CommViewModelParamData, while PartyProfileRequestViewModel
 * and ConfirmMyProfileListViewModel take their own param classes, which add a serviceRno. The
 * caller must therefore build the factory with the param subtype that fits the view model it will
 * request.
 */
package com.calnelor.go.data.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.viewmodel.http.AfterUserViewModel
import com.calnelor.go.data.viewmodel.http.BoardAlarmListViewModel
import com.calnelor.go.data.viewmodel.http.ConfirmMyProfileListViewModel
import com.calnelor.go.data.viewmodel.http.EvalGradeViewModel
import com.calnelor.go.data.viewmodel.http.InterestUserViewModel
import com.calnelor.go.data.viewmodel.http.KnockUserViewModel
import com.calnelor.go.data.viewmodel.http.MatchOtherProfileViewModel
import com.calnelor.go.data.viewmodel.http.MatchRealTimeViewModel
import com.calnelor.go.data.viewmodel.http.PartyProfileRequestViewModel
import com.calnelor.go.data.viewmodel.http.ReceiveLikeViewModel
import com.calnelor.go.data.viewmodel.http.SettingAlarmActivityViewModel
import com.calnelor.go.data.viewmodel.http.SettingServiceActivityViewModel
import com.calnelor.go.data.viewmodel.http.TodayCardFragmentViewModel
import com.calnelor.go.presentation.view.board.cs.viewModel.BoardCustomerServiceViewModel

class MainViewModelFactory(private val baseViewModelParam: BaseViewModelParam) : ViewModelProvider.Factory {

	// DATA 설정
	data class CommViewModelParamData(
		val viewCode: String,
		val commBaseApi: CommBaseApi? = null
	) : BaseViewModelParam()

	data class PartyProfileRequestParamData(
		val viewCode: String,
		val serviceRno: String,
		val commBaseApi: CommBaseApi? = null
	) : BaseViewModelParam()

	data class ConfirmMyProfileListParamData(
		val viewCode: String,
		val serviceRno: String,
		val commBaseApi: CommBaseApi? = null
	) : BaseViewModelParam()

	// 동적으로 컴포넌트를 생성할 때 파라미터를 넣어주는 작업
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		/**
		 * Each test asks whether modelClass is the listed type or one of its supertypes, and the
		 * first match wins. For example, a request for ViewModel::class.java itself would match
		 * the first branch, BoardAlarmListViewModel, because it heads the chain.
		 */
		val temp: ViewModel =
			if (modelClass.isAssignableFrom(BoardAlarmListViewModel::class.java)) {
				// If the factory was built with a different param subtype, this cast throws
				// ClassCastException instead of moving on to a later branch.
				BoardAlarmListViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(ReceiveLikeViewModel::class.java)) {
				ReceiveLikeViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(TodayCardFragmentViewModel::class.java)) {
				TodayCardFragmentViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(BoardCustomerServiceViewModel::class.java)) {
				BoardCustomerServiceViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(SettingAlarmActivityViewModel::class.java)) {
				SettingAlarmActivityViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(SettingServiceActivityViewModel::class.java)) {
				SettingServiceActivityViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(PartyProfileRequestViewModel::class.java)) {
				// This branch and the ConfirmMyProfileListViewModel branch are the only ones that
				// expect a param other than CommViewModelParamData.
				PartyProfileRequestViewModel(baseViewModelParam as PartyProfileRequestParamData)
			} else if (modelClass.isAssignableFrom(AfterUserViewModel::class.java)) {
				AfterUserViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(MatchRealTimeViewModel::class.java)) {
				MatchRealTimeViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(InviteViewModel::class.java)) {
				InviteViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(StartActivityViewModel::class.java)) {
				StartActivityViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(EvalGradeViewModel::class.java)) {
				EvalGradeViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(InterestUserViewModel::class.java)) {
				InterestUserViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(KnockUserViewModel::class.java)) {
				KnockUserViewModel(baseViewModelParam as CommViewModelParamData)
			} else if (modelClass.isAssignableFrom(ConfirmMyProfileListViewModel::class.java)) {
				ConfirmMyProfileListViewModel(baseViewModelParam as ConfirmMyProfileListParamData)
			} else if (modelClass.isAssignableFrom(MatchOtherProfileViewModel::class.java)) {
				MatchOtherProfileViewModel(baseViewModelParam as CommViewModelParamData)
			} else {
				// Any class not in the chain ends here, with an exception that carries no message.
				throw IllegalArgumentException()
			}
		/**
		 * temp is one of the listed types matched against modelClass, so this unchecked cast holds
		 * when the request names that exact class.
		 */
		return temp as T
	}
}
