/*
 * Shows the list of permissions the app asks for, through a data-bound layout backed by a
 * fragment-scoped PermissionViewModel. onCreateView attaches a PermissionRecyclerViewAdapter to
 * the RecyclerView before handing the view model to the binding. The bottom button then decides
 * where the flow continues. Inside StartActivity it may set the intro flag and then asks that
 * activity's view model to check the intro. In any other host it just closes the activity.
 */
package com.calnelor.go.presentation.view.start.fragment.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.viewmodel.only.PermissionViewModel
import com.calnelor.go.databinding.FragmentRequestPermissionBinding
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.presentation.view.start.fragment.permission.rv.PermissionRecyclerViewAdapter

class PermissionFragment : BaseFragment() {

    /**
     * The view model is created lazily on first use in onCreateView and is scoped to this fragment
     * through ViewModelProvider.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PermissionViewModel::class.java)
    }

    companion object {
        fun newInstance() = PermissionFragment()
    }

    override fun currentFragmentName(): String = ViewCodeState.접근_권한_허용.viewCode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentRequestPermissionBinding>(inflater, R.layout.fragment_request_permission,container,false)
        // The adapter is set before the view model, so a binding adapter that casts
        // recyclerView.adapter, such as permissionListData, finds it in place.
        binding.rvRequestPermissionList.adapter = PermissionRecyclerViewAdapter()
        binding.viewModel = viewModel
        // Using the view's lifecycle rather than the fragment's means binding observers stop when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reconnectedWidget()
    }

    private fun reconnectedWidget() {
        requireView().findViewById<TextView>(R.id.tvPermissionBottomBtn).apply {
            setOnClickListener {
                if (activity is StartActivity) {
                    // The intro flag is set only when the stored value equals exactly "n". Any
                    // other value leaves it as it is before checkShowIntro runs.
                    if (AppPreferences.getAppIntroGuideViewVisibleYn() == "n")
                    {
                        AppPreferences.setIntroShow(true)
                    }

                    (activity as StartActivity).startActivityViewModel.getInput().checkShowIntro()
                } else {
                    // activity is null once the fragment is detached, and then the call does
                    // nothing.
                    activity?.finish()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

}
