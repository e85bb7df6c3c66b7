/*
 * Shows the sign-up form for email, password, gender, birth date and nation, and writes what the
 * user enters into the join data held by the activity-scoped JoinViewModel, so the rest of the
 * join flow shares it. The fields are first set up from that shared data: the auth and join types
 * go to the fragment's own JoinInputViewModel, and for CI auth the gender row is hidden while
 * gender, birth date and nation are filled in. Clicks on the gender icons, birth row and nation
 * row update the shared data, and the date and nation dialogs feed their results back through
 * refreshBirthday and refreshNation. The join button copies the text fields into the shared data
 * and validates it. After a confirm dialog it starts loading and asks the parent view model to
 * join.
 */
package com.calnelor.go.presentation.view.sign.join.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.databinding.FragmentJoinInputBinding
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.sign.join.JoinViewModel
import com.calnelor.go.presentation.widget.DatepickerSpinnerDialog
import com.calnelor.go.presentation.widget.NationDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_join_input.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

class JoinInputFragment : BaseFragment() {

    /**
     * Scoped to this fragment; it only receives the auth type, join type and gender pushed in from
     * initViews and initData.
     */
    private val viewModel: JoinInputViewModel by lazy { ViewModelProvider(this).get(JoinInputViewModel::class.java) }
    /**
     * Scoped to the hosting activity, so joinInputData is the same object the rest of the join
     * flow reads and the join request is sent from.
     */
    private val parentViewModel: JoinViewModel by lazy { ViewModelProvider(requireActivity()).get(JoinViewModel::class.java) }

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentJoinInputBinding>(inflater, R.layout.fragment_join_input, container, false)
            .apply {
                viewModel = this@JoinInputFragment.viewModel
            }
        return binding.root
    }

    /**
     * Order matters: initViews hands the auth and join types to viewModel before initData fills
     * the fields, and listeners are attached only once the fields hold their starting values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initData()
        initEvent()
    }

    override fun reloadFragment() {
    }

    private fun initViews() {
        layoutBirthInput.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.join_input_year)
        layoutNationInput.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.join_input_nation)
        parentViewModel.joinInputData.let {
            viewModel.input.authType(it.authType)
            viewModel.input.joinType(it.joinType)

            setEditTextNextFocus(it.joinType, it.authType)

            if (it.authType == AuthIdentityType.CI) {
                liGenderRoot.visibility = View.GONE
            } else {
                liGenderRoot.visibility = View.VISIBLE
            }

            etEmail.isEmail = true
            etEmail.maxLength(50)
            etPassword.isPassword = true
            etPassword.maxLength(30)
        }
    }

    private fun setEditTextNextFocus(joinType: LoginType, authType: AuthIdentityType) {
        if (joinType == LoginType.EMAIL) {
            if (authType == AuthIdentityType.CI) {
                etEmail.nextFocus(etPassword.editText)
            } else {
                etEmail.nextFocus(etPassword.editText)
            }
        }
        if (joinType == LoginType.SOCIAL) {
            if (authType == AuthIdentityType.CI) {
            } else {
            }
        }
    }

    private fun initData() {
        parentViewModel.joinInputData.let {
            // Only CI sign-ups have gender, birth date and nation filled in here; the man icon is
            // selected for MAN and the woman icon for any other gender.
            if (it.authType == AuthIdentityType.CI) {
                ivMan.isSelected = it.gender == GenderType.MAN
                ivWoman.isSelected = !ivMan.isSelected
                viewModel.input.setGender(it.gender)
                refreshBirthday()
                refreshNation()
            }
            if (it.email.isEmpty()) {
                etEmail.editText.setText("")
            } else {
                etEmail.editText.setText(it.email)
            }
        }
    }

    /**
     * Shows birthYear plus birthDate as year-month-day with leading zeros dropped: birthYear 1990
     * and birthDate "0307" turn "03" into 3 and "07" into 7, giving "1990-3-7". birthDate must
     * start with four digit characters or substring or toInt throws.
     */
    private fun refreshBirthday() {
        parentViewModel.joinInputData.let {
            val strMonth: String
            val strDay: String
            if (it.authType == AuthIdentityType.CI) {
                strMonth = it.birthDate.substring(0, 2).toInt().toString()
                strDay = it.birthDate.substring(2, 4).toInt().toString()
            } else {
                strMonth = it.birthDate.substring(0, 2).toInt().toString()
                strDay = it.birthDate.substring(2, 4).toInt().toString()
            }
            // Both branches show the date the same way.
            val strBirth = "${it.birthYear}-${strMonth}-${strDay}"
            layoutBirthInput.findViewById<TextView>(R.id.tvMessage).text = strBirth
            layoutBirthInput.findViewById<TextView>(R.id.tvMessage).isActivated = true
        }
    }

    private fun refreshNation() {
        parentViewModel.joinInputData.let {
            // Nothing changes when no nation entity resolves, so the prompt set in initViews
            // stays.
            it.getNationEntity()?.let { nationEntity ->
                layoutNationInput.findViewById<TextView>(R.id.tvMessage).text =
                    StringUtil.getNationDisplayTitle(nationEntity)
                layoutNationInput.findViewById<TextView>(R.id.tvMessage).isActivated = true
            }
        }
    }

    private fun initEvent() {
        // The filter drops clicks on an already selected icon, so after any click exactly one of
        // the two icons is selected and the shared gender follows it.
        ivMan.clicks()
            .filter {
                !ivMan.isSelected
            }
            .subscribe {
                ivMan.isSelected = !ivMan.isSelected
                ivWoman.isSelected = !ivMan.isSelected
                parentViewModel.joinInputData.gender = GenderType.MAN
            }

        ivWoman.clicks()
            .filter {
                !ivWoman.isSelected
            }
            .subscribe {
                ivWoman.isSelected = !ivWoman.isSelected
                ivMan.isSelected = !ivWoman.isSelected
                parentViewModel.joinInputData.gender = GenderType.WOMAN
            }


        // throttleFirst passes the first click and ignores the rest for one second, so rapid taps
        // open only one dialog.
        layoutBirthInput.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                var year = Calendar.getInstance().get(Calendar.YEAR)
                year -= 79
                val yearMutableList = mutableListOf<String>()
                val endYear = year + 60
                (year..endYear).forEach {
                    yearMutableList.add(it.toString())
                }
                DatepickerSpinnerDialog(
                    requireActivity(),
                    getString(R.string.join_input_year)
                ).showDialog(if (parentViewModel.joinInputData.birthMonth.isNotEmpty()) "${parentViewModel.joinInputData.getBirthDayString()}" else "")
                    .subscribe {
                        // A null or empty result leaves the stored date unchanged, but the row is
                        // still redrawn below.
                        if (!it.isNullOrEmpty()) {
                            val dates = it.split("-")
                            val month: String
                            val day: String
                            val year: String
                            // A full result such as "1990-3-7" becomes month "03" and day "07"; a
                            // result without three parts keeps only its first part as the year and
                            // falls back to January 1.
                            if (dates.size == 3) {
                                year = dates[0]
                                month = dates[1].padStart(2, '0')
                                day = dates[2].padStart(2, '0')
                            } else {
                                year = dates[0]
                                month = "01"
                                day = "01"
                            }

                            parentViewModel.joinInputData.birthYear = year
                            // birthDate holds month and day together as four digits, which is the
                            // form refreshBirthday reads back.
                            parentViewModel.joinInputData.birthDate = month + day
                            parentViewModel.joinInputData.birthMonth = month
                            parentViewModel.joinInputData.birthDay = day
                        }

                        refreshBirthday()
                    }
            }

        layoutNationInput.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                NationDialog(
                    activity as BaseActivity,
                    false
                ).apply {
                    setTitle(R.string.join_input_nation)
                    showDialog(
                        if (parentViewModel.joinInputData.getNationEntity() != null) {
                            parentViewModel.joinInputData.nationInfo?.countryCode
                                ?: AppPreferences.getIpBaseNationCode()
                        } else {
                            AppPreferences.getIpBaseNationCode()
                        }
                    )
                        .subscribe {
                            parentViewModel.joinInputData.nationInfo = it
                            refreshNation()
                        }
                }
            }

        btnJoin.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .map {
                parentViewModel.joinInputData.also {
                    if (it.authType != AuthIdentityType.CI) {
                        it.name = ""
                    }
                    it.email = etEmail.message.trim()
                    if (it.joinType == LoginType.EMAIL) {
                        it.password = etPassword.message
                    }
                }
            }
            .subscribe {
                // The pair's first value tells whether the data passes; the second is a message
                // string resource, or -1 when no message should be shown.
                val checkJoinData = it.isCheckJoinData()
                if (checkJoinData.first) {
                    WaltzDialog.Builder(requireContext())
                        .setTitle(R.string.join_title)
                        .setMessage(getString(R.string.join_ask_dialog_message))
                        .setLeftButton(R.string.cancel)
                        .show()
                        .subscribe { ok ->
                            if (ok) {
                                // Loading starts only after the user confirms, and the join itself
                                // runs in the parent view model.
                                startLoading()
                                parentViewModel.input.join()
                            }
                        }
                } else {
                    if (checkJoinData.second != -1) {
                        // This one message needs two format arguments, supplied here as 2 and 30.
                        if (checkJoinData.second == R.string.joinInputDataVoCheckToast_06) {
                            WaltzToast.show(String.format(getString(checkJoinData.second), 2, 30))
                        } else {
                            WaltzToast.show(getString(checkJoinData.second))
                        }
                    }
                }
            }
    }
}
