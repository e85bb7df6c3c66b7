/*
 * Shows the invite screen's content and turns InviteViewModel output into UI effects. onCreateView
 * inflates a data-bound layout, hands it the lazily built view model and the view lifecycle owner,
 * and registers the error frame with the base class. onViewCreated then caps the code input at 8
 * characters, asks the view model for the user's invite status and subscribes to three LiveData
 * outputs. Loading drives the base spinner, a share message opens the system share chooser, and
 * each invite-code rejection maps to its own toast.
 */
package com.calnelor.go.presentation.view.setting.invite.frag

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.impl.InviteApiImpl
import com.calnelor.go.data.viewmodel.InviteViewModel
import com.calnelor.go.data.viewmodel.InviteViewModel.InPutInviteResultType.*
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.databinding.FragmentInviteBinding
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.setting.invite.frag.data.InviteFragmentBundleData
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.presentation.widget.WaltzToast

class InviteFragment: BaseFragment(), View.OnClickListener {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_INVITE_FRAGMENT = "invite_fragment_bundle"

        /**
         * The view code is stored as a Parcelable under the private key, so it is kept in the
         * arguments when the fragment is recreated.
         */
        fun newInstance(viewCode: String): InviteFragment {
            return InviteFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        DEF_FRAGMENT_BUNDLE_ARG_KEY_INVITE_FRAGMENT,
                        InviteFragmentBundleData(
                            viewCode
                        )
                    )
                }
            }
        }
    }

    /**
     * Built on first access in onCreateView; a provider scoped to this fragment returns the stored
     * instance after configuration changes, so the factory and its InviteApiImpl only matter when
     * none exists yet.
     */
    private val inviteViewModel: InviteViewModel by lazy {
        ViewModelProvider(
            this, MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(
                    currentFragmentName(),
                    InviteApiImpl(currentFragmentName())
                )
            )
        ).get(InviteViewModel::class.java)
    }

    override fun currentFragmentName(): String = ViewCodeState.친구초대.viewCode

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val binding: FragmentInviteBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_invite,
            container,
            false
        )

        binding.also {
            errorFrameLayout = it.flErrorServiceCheck
            it.viewModel = inviteViewModel
            // Using the view lifecycle makes bound LiveData stop updating once the view is
            // destroyed, even if the fragment lives on.
            it.lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reConnectedWidget()
    }

    override fun reloadFragment() {
        super.reloadFragment()
    }

    private fun reConnectedWidget() {
        // view is non-null here because this runs from onViewCreated. The 8-character cap only
        // limits typing, while too-short or empty codes are still reported by the view model.
        view!!.findViewById<WaltzEditText>(R.id.etSettingInviteInputCode).maxLength(8)

        // The request is sent before the observers are attached; LiveData hands the latest value
        // to an observer when it becomes active, so an early result is not lost.
        inviteViewModel.requestSelectUserInviteStatus()

        setViewModelOutPut()
    }

    private fun setViewModelOutPut() {
        with(inviteViewModel.output) {
            isLoading().observe(viewLifecycleOwner,  {
                if (it) startLoading() else stopLoading()
            })

            callShareLinkNormal().observe(viewLifecycleOwner, {
                // A null message shows a toast in place of opening the share sheet.
                if (it == null) {
                    WaltzToast.show(R.string.setting_invite_not_setting_invite_msg)
                } else {
                    callShareLinkNormal(it)
                }
            })

            inputResultInviteCode().observe(viewLifecycleOwner, {
                // Only the listed rejection reasons produce a toast; any other result value falls
                // through to the empty else and shows nothing here.
                when (it) {
                        IS_NOT_INVITE_CODE_EMPTY -> {
                            WaltzToast.show(getString(R.string.setting_invite_toast_msg_please_input_code))
                        }

                        IS_NOT_INVITE_CODE_MIN_LENGTH -> {
                            WaltzToast.show(getString(R.string.setting_invite_toast_msg_please_input_code_min_length))
                        }

                        IS_NOT_INVITE_CODE_MAX_LENGTH -> {
                            WaltzToast.show(getString(R.string.setting_invite_toast_msg_please_input_code_max_length))
                        }

                        IS_MY_CODE -> {
                            WaltzToast.show(getString(R.string.setting_invite_toast_is_input_my_code))
                        }

                        IS_INVITE_CODE_USE -> {
                            WaltzToast.show(getString(R.string.setting_invite_toast_msg_already_input_invite_code))
                        }

                        else -> {}
                    }
            })
        }
    }

    private fun callShareLinkNormal(shareMsg: String) {
        // ACTION_SEND with text/plain offers the message to any app that accepts plain text.
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareMsg)
        }

        // The chooser shows a picker on each share, titled with the app name followed by the
        // invite label.
        val shareIntent = Intent.createChooser(
            sendIntent,
            getString(R.string.app_name) + " " + getString(R.string.setting_invite)
        )

        startActivity(shareIntent)
    }

    override fun onClick(view: View) {

    }
}
