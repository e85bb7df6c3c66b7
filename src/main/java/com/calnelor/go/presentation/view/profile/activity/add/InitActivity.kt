/*
 * Runs first-time profile registration as a step wizard over a fixed list of fragments, shown one
 * at a time in one container. After a server check in onCreate, it resumes at the step index saved
 * in AppPreferences, or shows a guide fragment first when that index is -1. Fragments report
 * answers through updateValue, which saves them and advances the wizard. At the interest step, all
 * saved answers are sent to the server as one URL-encoded JSON object, and a positive reply moves
 * on to the photo pages. currentStep drives the progress bar, the right toolbar button, back
 * handling and result forwarding, and is saved on every page change.
 */
package com.calnelor.go.presentation.view.profile.activity.add

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.SelectMenuLayout
import com.calnelor.go.data.remote.model.profile.updateUserProfile.UpdateUserProfile
import com.calnelor.go.domain.model.vo.ProfileItem
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.appeal.AppealPhotoFragment
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new.addGuide.AddGuideFragment
import com.calnelor.go.presentation.view.profile.fragment_new.body.BodyFragment
import com.calnelor.go.presentation.view.profile.fragment_new.body.BodyFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.destiny.HopeRelationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.destiny.HopeRelationFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.favouriteFood.FavouriteFoodFragment
import com.calnelor.go.presentation.view.profile.fragment_new.favouriteFood.FavouriteFoodFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.job.JobFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.job.JobFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage.MarriageFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage.MarriageFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.interest.InterestFragment
import com.calnelor.go.presentation.view.profile.fragment_new.interest.InterestFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.location.LocationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.location.dto.LocationFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.nickname.NicknameFragment
import com.calnelor.go.presentation.view.profile.fragment_new.nickname.NicknameFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragment
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragmentDTO

import java.net.URLEncoder

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class InitActivity: BaseActivity() {

    companion object {
        const val DEF_INTENT_REQUEST_CODE_INIT_PROFILE_ACTIVITY = 2202
        /**
         * Index of the interest page in viewList. At this step an answer or a skip triggers the
         * upload instead of a plain advance, and back from the next step (8, photo) leaves the
         * activity.
         */
        private const val  DEF_UPLOAD_PAGE_COUNT = 7
    }

    /**
     * Wizard pages in step order, indices 0 to 9. setTitleBar, showFragmentByStep and prevStep
     * match on these positions, so inserting or reordering an entry changes which page gets the
     * skip button, the upload and the fresh job fragment. Each page except the last gets its DTO
     * in INIT mode under its own bundle key.
     */
    private val viewList = arrayListOf<BaseFragment>().apply {
        //닉네임
        this.add(
            NicknameFragment().apply {
                // Only the nickname and location pages set useBottomBtn.
                useBottomBtn = true
                arguments =   Bundle ().apply {
                    putParcelable("nickname_fragment_data", NicknameFragmentDTO(ProfileEditMode.INIT, ProfileType.NIC))
                }
            }
        )
        //지역
        this.add(
            LocationFragment().apply {
                useBottomBtn = true
                arguments =   Bundle ().apply {
                    putParcelable("location_fragment_data", LocationFragmentDTO(ProfileEditMode.INIT, ProfileType.LOCATION))
                }
            }
        )
        //신체
        this.add(
            BodyFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("body_fragment_data", BodyFragmentDTO(ProfileEditMode.INIT, ProfileType.BODY))
                }
            }
        )
        //음식
        this.add(
            FavouriteFoodFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("favourite_food_data", FavouriteFoodFragmentDTO(ProfileEditMode.INIT, ProfileType.FAVOURITE_FOOD_TYPE))
                }
            }
        )
        //직장
        this.add(
            JobFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("job_fragment_data", JobFragmentDTO(ProfileEditMode.INIT, ProfileType.JOB))
                }
            }
        )
        //결혼
        this.add(
            MarriageFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("marriage_fragment_data", MarriageFragmentDTO(ProfileEditMode.INIT, ProfileType.MARRIAGE))
                }
            }
        )
        //만남타입
        this.add(
            HopeRelationFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("hope_relation_fragment_data", HopeRelationFragmentDTO(ProfileEditMode.INIT, ProfileType.HOPE_RELATION_TYPE))
                }
            }
        )
        //관심사
        this.add(
            InterestFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("interest_fragment_data", InterestFragmentDTO(ProfileEditMode.INIT, ProfileType.INTEREST))
                }
            }
        )
        //사진
        this.add(
            PhotoFragment().apply {
                arguments =   Bundle ().apply {
                    putParcelable("photo_fragment_data", PhotoFragmentDTO(ProfileEditMode.INIT, ProfileType.PHOTO))
                }
            }
        )
        //사진 이의신청
        this.add(
            AppealPhotoFragment()
        )
    }

    private var addGuideFragment: AddGuideFragment? = null
    /**
     * Collects every item passed to updateValue in arrival order; the upload reads the values
     * saved in AppPreferences, not this list.
     */
    private val itemList = arrayListOf<BaseProfileFragment.InputItemVo>()

    /**
     * Index in viewList of the page on screen; -1 means no page has been shown yet, either during
     * the guide or before the service check answers.
     */
    private var currentStep: Int = -1

    override fun currentViewCodeName() = ViewCodeState.프로필_등록.viewCode

    override fun layoutId(): Int  = R.layout.activity_profile_init_new


    /**
     * Back never leaves directly; prevStep decides whether to step back one page or fall through
     * to the default back behaviour.
     */
    override fun onBackPressed() { prevStep() }


    override fun finish() {
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the page object at currentStep in viewList; nothing is forwarded while
        // currentStep is -1.
        if (currentStep >= 0) viewList[currentStep].onActivityResult(requestCode, resultCode, data)
    }

    //region override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guide or a wizard page is only shown after the service-stop check succeeds.
        checkServiceStop()
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    private fun reConnectedWidget() {
        // A saved index other than -1 resumes at that page, e.g. 5 reopens the marriage page with
        // the progress bar at 6 of 10.
        currentStep = AppPreferences.getProfileInitIndex()
        if (currentStep == -1) {
            showGuide()
        } else {
            showAddProcess()
            showFragmentByStep(currentStep)
        }
    }

    private fun checkServiceStop() {
        ResponseUtil(null, currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(CommApi::class.java)
                .selectServiceStopCheck(ViewCodeState.프로필_등록.viewCode),
            SelectMenuLayout::class.java, object: ResponseUtil.Result<SelectMenuLayout> {
                override fun error(commResponse: CommResponse) {
                    // For result code 000102 only the toolbar is set and no page is shown; other
                    // error codes and transport failures leave the screen unchanged.
                    when (commResponse.resultCode) {
                        "000102" -> setToolbar(R.string.profile_title_profile_add)
                    }
                }
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun success(data: SelectMenuLayout) { reConnectedWidget() }
                override fun startRequest() {}
                override fun finishRequest() {}
        }, null)
    }
    //endregion

    //가이드
    private fun showGuide() {
        // The guide uses a grey status bar and hides the toolbar; showAddProcess later switches to
        // a white bar and shows the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.bg_grey)
        }

        // Keeping this reference lets showAddProcess remove the guide later.
        addFragment(R.id.flProfileInit, AddGuideFragment().also { addGuideFragment = it })
        findViewById<View>(R.id.toolbar).visibility = View.GONE
    }

    /**
     * Switches the screen from guide mode to wizard mode but picks no page; a page still has to
     * come from showFragmentByStep or nextStep.
     */
    fun showAddProcess() {
        addGuideFragment?.let {
            removeFragment(R.id.flProfileInit, it)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.bg_white)
        }
        setToolbar(R.string.profile_title_profile_add)
        findViewById<RoundCornerProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * Each item is appended and saved to AppPreferences before the next move, so values survive a
     * restart and are part of the upload. At step 7 the answer starts uploadServer, which advances
     * only on a server reply; at any other step the wizard advances at once.
     */
    fun updateValue(items: ArrayList<BaseProfileFragment.InputItemVo>) {
        items.forEach {
            itemList.add(it)
            AppPreferences.insertProfileValues(it)
        }
        if(currentStep == DEF_UPLOAD_PAGE_COUNT) {
            uploadServer()
        } else nextStep()
    }

    fun nextStep() {
        // On the last page (index 9) the wizard ends by opening the profile screen; otherwise
        // currentStep is incremented before showing, e.g. from -1 after the guide to page 0.
        if (currentStep == viewList.size - 1) {
            openActivityProfile(currentViewCodeName(),-1, true, true, "", "", "")
        } else showFragmentByStep(++currentStep)
    }

    private fun prevStep() {
        // On the photo page (step 8), back uses the default behaviour instead of returning to step
        // 7, which would lead back to the upload.
        if (currentStep == DEF_UPLOAD_PAGE_COUNT + 1) {
            super.onBackPressed()
            return
        }

        currentStep--
        if (currentStep < 0) {
            super.onBackPressed()
        } else {
            // Returning from step 9 to the photo page reloads that page before it is shown again.
            if (viewList[currentStep] is PhotoFragment) {
                (viewList[currentStep] as PhotoFragment).reloadFragment()
            }
            showFragmentByStep(currentStep)
        }
    }

    private fun setTitleBar() {
        //save index
       AppPreferences.setProfileInitIndex(currentStep)
        findViewById<RoundCornerProgressBar>(R.id.progressBar).run {
            // Progress is the 1-based page number out of 10 pages, e.g. step 7 shows 8 of 10.
            max = viewList.size.toFloat()
            progress = (currentStep + 1).toFloat()
        }
        when (currentStep) {
            // Food (3) and interest (7) offer a skip button. Skipping interest still uploads the
            // values saved so far; skipping food only advances.
            3, DEF_UPLOAD_PAGE_COUNT -> {
                findViewById<TextView>(R.id.tvBtnRight)?.text = getString(R.string.btn_skip)
                findViewById<TextView>(R.id.tvBtnRight).setTextColor(ContextCompat.getColorStateList(this, R.color.txt_enable_color))
                findViewById<TextView>(R.id.tvBtnRight)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBtnRight)?.setOnClickListener {
                    if(currentStep == DEF_UPLOAD_PAGE_COUNT) {
                        uploadServer()
                    } else nextStep()
                }
            }
            // On the two photo pages the button is visible in black with empty text, which
            // setRightBtnText can fill.
            8, 9 ->{
                findViewById<TextView>(R.id.tvBtnRight).text = ""
                findViewById<TextView>(R.id.tvBtnRight)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBtnRight).setTextColor(ContextCompat.getColor(this, R.color.font_black))
            }
            else -> findViewById<TextView>(R.id.tvBtnRight).visibility = View.INVISIBLE
        }
    }

    /**
     * A null text clears the label instead of keeping the previous one.
     */
    fun setRightBtnText(text: String?) {
        text?.let {
            findViewById<TextView>(R.id.tvBtnRight).text = it
        } ?: run{
            findViewById<TextView>(R.id.tvBtnRight).text = ""
        }

    }

    private fun showFragmentByStep(step: Int) {
        setTitleBar()
        // The viewList instance at index 4 is never placed in the container; each visit builds a
        // new JobFragment with the same INIT arguments.
        if (step == 4){
            // the job step always gets a fresh fragment
            val fragment = JobFragment().apply {
                arguments =   Bundle().apply {
                    putParcelable("job_fragment_data", JobFragmentDTO(ProfileEditMode.INIT, ProfileType.JOB))
                }
            }
            replaceFragment(R.id.flProfileInit,fragment)
        }else replaceFragment(R.id.flProfileInit, viewList[step])
        AppPreferences.setProfileInitIndex(step)
    }

    private fun uploadServer() {
        val items: ArrayList<ProfileItem.InputItemVo> = arrayListOf()
        // The request body is built from every value saved in AppPreferences, including values
        // from earlier sessions, not from itemList; each key/value pair becomes one JSON property.
        for ((key, value) in AppPreferences.getProfileValues().toList()) {
            items.add(ProfileItem.InputItemVo(key, value))
        }

        val jsonObject = JSONObject()
        for(item in items) {
            with(jsonObject){
                put(item.id, item.getValue())
            }
        }

        // The JSON text is URL-encoded as UTF-8 before it goes to updateUserProfile, e.g. an empty
        // store gives {} and is sent as %7B%7D.
        val jsonString = jsonObject.toString()
        ResponseUtil(this, currentViewCodeName()
            , RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).updateUserProfile(URLEncoder.encode(jsonString, "UTF-8"))
            , UpdateUserProfile::class.java, object: ResponseUtil.Result<UpdateUserProfile> {
                // Any other error code, or a transport failure, leaves currentStep at 7, so the
                // user stays on the interest page and can retry.
                override fun error(commResponse: CommResponse) {
                    when (commResponse.resultCode) {
                        "001319" -> nextStep()  // this error code is treated as success
                    }
                }
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun success(data: UpdateUserProfile) {
                    // The wizard moves to the photo page only when updateYn passes isBoolean;
                    // otherwise it stays at step 7.
                    if (data.updateYn.isBoolean()) {
                        nextStep()
                    }
                }
                // The loading indicator covers the request from start to finish.
                override fun startRequest() { startLoading() }
                override fun finishRequest() { stopLoading() }
            }, null)
    }
}
