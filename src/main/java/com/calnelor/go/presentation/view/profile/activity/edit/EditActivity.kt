/*
 * Hosts a single profile item's edit page and acts as the bridge between that page and the shared
 * toolbar, right button and message list. onCreate reads the item type from the intent,
 * createFragment turns it into a page fragment configured for EDIT mode, and the page is placed in
 * the main container while an alert fragment fills the message container. The page then drives the
 * screen through the public methods: it sets the right button's text, enabled state or remove
 * mode, and passes its messages to showMessageInfoItem. The profileType field must be read in
 * onCreate before setRightBtn and deleteUserInsp, since both branch on it. editState is shared:
 * pages set its change flags, deleteUserInsp sets its cancel flags, and it goes back to the caller
 * as the activity result.
 */
package com.calnelor.go.presentation.view.profile.activity.edit

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfileInspApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.deleteUserInsp.DeleteUserInsp
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.MessageInfoListItem
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.profile.activity.edit.dto.ProfileEditActivityDTO
import com.calnelor.go.presentation.view.profile.alert.AlertFragment
import com.calnelor.go.presentation.view.profile.alert.AlertItem
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new.body.BodyFragment
import com.calnelor.go.presentation.view.profile.fragment_new.body.BodyFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.character.CharacterFragment
import com.calnelor.go.presentation.view.profile.fragment_new.character.CharacterFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.charm.CharmFragment
import com.calnelor.go.presentation.view.profile.fragment_new.charm.CharmFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.destiny.HopeRelationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.destiny.HopeRelationFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.favouriteFood.FavouriteFoodFragment
import com.calnelor.go.presentation.view.profile.fragment_new.favouriteFood.FavouriteFoodFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.hobby.HobbyFragment
import com.calnelor.go.presentation.view.profile.fragment_new.hobby.HobbyFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.car.CarFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.car.CarFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.education.EducationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.education.EducationFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.identity.IdentityFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.identity.IdentityFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.job.JobFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.job.JobFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage.MarriageFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage.MarriageFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.insp.money.MoneyFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.money.MoneyFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.interest.InterestFragment
import com.calnelor.go.presentation.view.profile.fragment_new.interest.InterestFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.introduce.IntroduceFragment
import com.calnelor.go.presentation.view.profile.fragment_new.introduce.IntroduceFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.language.LanguageFragment
import com.calnelor.go.presentation.view.profile.fragment_new.language.LanguageFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.location.LocationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.location.dto.LocationFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.nickname.NicknameFragment
import com.calnelor.go.presentation.view.profile.fragment_new.nickname.NicknameFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragment
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.race.RaceFragment
import com.calnelor.go.presentation.view.profile.fragment_new.race.RaceFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.religion.ReligionFragment
import com.calnelor.go.presentation.view.profile.fragment_new.religion.ReligionFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.tendency.TendencyFragment
import com.calnelor.go.presentation.view.profile.fragment_new.tendency.TendencyFragmentDTO
import com.calnelor.go.presentation.view.profile.fragment_new.well.WellFragment
import com.calnelor.go.presentation.view.profile.fragment_new.well.WellFragmentDTO
import com.calnelor.go.presentation.widget.WaltzDialog

import kotlinx.parcelize.Parcelize

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Edits one profile item. The item comes from the ProfileEditActivityDTO under
 * "profile_edit_activity_data"; its fragment is shown in EDIT mode.
 */
class EditActivity : BaseActivity() {

    companion object {
        /**
         * Key under which the caller places the ProfileEditActivityDTO; onCreate reads only its
         * profileType from it.
         */
        const val DEF_INTENT_DATA_KEY_PROFILE_EDIT_ACTIVITY_DATA = "profile_edit_activity_data"
        /**
         * Sent with LOCATION and INTEREST_LOCATION: true when that address is still empty.
         */
        const val DEF_INTENT_DATA_KEY_PROFILE_EDIT_LOCATION_INIT_ADD = "profile_edit_location_init_add_boolean"
    }

    /**
     * What was changed while this screen was open. The fragments set the change flags after a
     * saved update and return it under "profile_edit_activity_STATE"; the cancel flags are set
     * here when a certification is removed.
     */
    @Parcelize
    data class EditState(
        var changeNic: Boolean = false,
        var changeLocation: Boolean = false,
        var changeInterestLocation: Boolean = false,
        var changeBody: Boolean = false,
        var changeFavouriteFoodType: Boolean = false,
        var changeRaceType: Boolean = false,
        var changeCharacterType: Boolean = false,
        var changeReligionType: Boolean = false,
        var changeLanguageCode: Boolean = false,
        var changeHobby: Boolean = false,
        var changeInterest: Boolean = false,
        var changeWell: Boolean = false,
        var changeCharm: Boolean = false,
        var changeTendency: Boolean = false,
        var changeIntroduce: Boolean = false,
        var changePhoto: Boolean = false,
        var changeIdentity: Boolean = false,
        var changeJob: Boolean = false,
        var changeEducation: Boolean = false,
        var changeMarriage: Boolean = false,
        var changeAnnualIncome: Boolean = false,
        var changeProperty: Boolean = false,
        var changeCar: Boolean = false,
        var changeParentsProperty: Boolean = false,
        var isCancelIdentity: Boolean = false,
        var isCancelJob: Boolean = false,
        var isCancelEducation: Boolean = false,
        var isCancelMarriage: Boolean = false,
        var isCancelAnnualIncome: Boolean = false,
        var isCancelProperty: Boolean = false,
        var isCancelCar: Boolean = false,
        var isCancelParentsProperty: Boolean = false
    ) : Parcelable

    /**
     * A single instance for the whole screen's life, so flags only accumulate: a flag set by one
     * save or removal stays true in every later result. It is public so the hosted pages can set
     * their change flags on it directly.
     */
    val editState = EditState()

    /**
     * Stays NONE until onCreate reads the intent. NONE has no branch in createFragment, so it
     * leads to the screen finishing. deleteUserInsp sends this type's code to the server.
     */
    private var profileType: ProfileType = ProfileType.NONE
    /**
     * Null until onCreate finds a page for the type. While it is null, back falls through to the
     * default behaviour, and the right button and forwarded activity results reach nobody.
     */
    private var profileFragment: BaseProfileFragment? = null

    /**
     * Created with an empty list when the activity is constructed and attached in onCreate.
     * showMessageInfoItem keeps it in step with alertItemList by handing it the whole list on
     * every call.
     */
    private val alertFragment = AlertFragment.newInstance(arrayListOf())
    /**
     * Messages currently listed. Duplicates are detected with contains, so two items count as the
     * same when AlertItem equality says so.
     */
    private val alertItemList = arrayListOf<AlertItem>()

    /**
     * True while the right button offers to remove the certification (showRightBtn).
     */
    private var isShowCancelInspBtn = false

    /**
     * Returns the plain class name, "EditActivity". deleteUserInsp also passes this value to
     * ResponseUtil with its request.
     */
    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun layoutId(): Int = R.layout.activity_profile_edit

    /**
     * Back goes to the fragment, which saves or finishes the activity itself.
     */
    override fun onBackPressed() {
        // The property is copied to a local so the null check below can smart cast it; a mutable
        // property cannot be smart cast.
        val fragment = profileFragment
        if (fragment != null) fragment.callOnBackPress() else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs the base handling first, then forwards the same request code, result code and data
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data)
        // Screens started with the activity as caller report back to the shown fragment.
        profileFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra or a DTO without a type both end as NONE. For example, starting the
        // screen with no extras gives NONE, createFragment returns null, and the activity finishes
        // below.
        profileType = intent.getParcelableExtra<ProfileEditActivityDTO>(DEF_INTENT_DATA_KEY_PROFILE_EDIT_ACTIVITY_DATA)?.profileType
            ?: ProfileType.NONE

        // An item without an edit page closes the screen at once.
        val fragment = createFragment(profileType)
        // The early return keeps the toolbar, right button and fragment transactions from being
        // set up on an activity that is already finishing.
        if (fragment == null) {
            finish()
            return
        }
        profileFragment = fragment

        // The toolbar title comes from the item type, so each page kind gets its own title without
        // any per-fragment code.
        setToolbar(profileType.title)
        // Must come after profileType is read, because the initial label and enabled state of the
        // button depend on it.
        setRightBtn()

        // The alert fragment goes into its own container, apart from the page. Its visibility is
        // only set later, when showMessageInfoItem runs.
        addFragment(R.id.flProfileEditAlert, alertFragment)
        // replace rather than add, so the page is the only fragment in the main container.
        replaceFragment(R.id.flProfileEdit, fragment)
    }

    /**
     * The bottom button saves and the page reloads; back then leaves with the result.
     */
    private fun createFragment(profileType: ProfileType): BaseProfileFragment? {
        // Each branch builds the page for the type and gives it a DTO with EDIT mode and the type
        // itself, under that page's own argument key. Several types share a page: three location
        // types use LocationFragment and three money types use MoneyFragment, which then have to
        // tell the cases apart by the type in their DTO.
        val fragment: BaseProfileFragment? = when (profileType) {
            ProfileType.NIC -> NicknameFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(NicknameFragment.DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA, NicknameFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            // Only this branch reads the init-add flag. It is also passed for CURRENT_LOCATION.
            // When the caller leaves it out, getBooleanExtra gives false.
            ProfileType.LOCATION, ProfileType.INTEREST_LOCATION, ProfileType.CURRENT_LOCATION -> LocationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        LocationFragment.DEF_FRAGMENT_DATA_KEY_LOCATION_FRAGMENT_DATA,
                        LocationFragmentDTO(
                            ProfileEditMode.EDIT, profileType,
                            intent.getBooleanExtra(DEF_INTENT_DATA_KEY_PROFILE_EDIT_LOCATION_INIT_ADD, false)
                        )
                    )
                }
            }
            ProfileType.BODY -> BodyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BodyFragment.DEF_FRAGMENT_DATA_KEY_BODY_FRAGMENT_DATA, BodyFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.FAVOURITE_FOOD_TYPE -> FavouriteFoodFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(FavouriteFoodFragment.DEF_FRAGMENT_DATA_KEY_FAVOURITE_FOOD_DATA, FavouriteFoodFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.RACE_TYPE -> RaceFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(RaceFragment.DEF_FRAGMENT_DATA_KEY_RACE_FRAGMENT_DATA, RaceFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.CHARACTER_TYPE -> CharacterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CharacterFragment.DEF_FRAGMENT_DATA_KEY_CHARACTER_FRAGMENT_DATA, CharacterFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.RELIGION_TYPE -> ReligionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ReligionFragment.DEF_FRAGMENT_DATA_KEY_RELIGION_FRAGMENT_DATA, ReligionFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.LANGUAGE_CODE -> LanguageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(LanguageFragment.DEF_FRAGMENT_DATA_KEY_LANGUAGE_FRAGMENT_DATA, LanguageFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.HOBBY -> HobbyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(HobbyFragment.DEF_FRAGMENT_DATA_KEY_HOBBY_FRAGMENT_DATA, HobbyFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.INTEREST -> InterestFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(InterestFragment.DEF_FRAGMENT_DATA_KEY_INTEREST_FRAGMENT_DATA, InterestFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.WELL -> WellFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(WellFragment.DEF_FRAGMENT_DATA_KEY_WELL_FRAGMENT_DATA, WellFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.CHARM -> CharmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CharmFragment.DEF_FRAGMENT_DATA_KEY_CHARM_FRAGMENT_DATA, CharmFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.TENDENCY -> TendencyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TendencyFragment.DEF_FRAGMENT_DATA_KEY_TENDENCY_FRAGMENT_DATA, TendencyFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.INTRODUCE -> IntroduceFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(IntroduceFragment.DEF_FRAGMENT_DATA_KEY_INTRODUCE_FRAGMENT_DATA, IntroduceFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.PHOTO -> PhotoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PhotoFragment.DEF_FRAGMENT_DATA_KEY_PHOTO_FRAGMENT_DATA, PhotoFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.IDENTITY -> IdentityFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(IdentityFragment.DEF_FRAGMENT_DATA_KEY_IDENTITY_FRAGMENT_DATA, IdentityFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.JOB -> JobFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(JobFragment.DEF_FRAGMENT_DATA_KEY_JOB_FRAGMENT_DATA, JobFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.EDUCATION -> EducationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EducationFragment.DEF_FRAGMENT_DATA_KEY_EDUCATION_FRAGMENT_DATA, EducationFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.MARRIAGE -> MarriageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(MarriageFragment.DEF_FRAGMENT_DATA_KEY_MARRIAGE_FRAGMENT_DATA, MarriageFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.HOPE_RELATION_TYPE -> HopeRelationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(HopeRelationFragment.DEF_FRAGMENT_DATA_KEY_HOPE_RELATION_FRAGMENT_DATA, HopeRelationFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            // ANNUAL_INCOME, PROPERTY and PARENTS_PROPERTY all open MoneyFragment. deleteUserInsp
            // still gives each of them its own cancel flag.
            ProfileType.ANNUAL_INCOME, ProfileType.PROPERTY, ProfileType.PARENTS_PROPERTY -> MoneyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(MoneyFragment.DEF_FRAGMENT_DATA_KEY_MONEY_FRAGMENT_DATA, MoneyFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            ProfileType.CAR -> CarFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CarFragment.DEF_FRAGMENT_DATA_KEY_CAR_FRAGMENT_DATA, CarFragmentDTO(ProfileEditMode.EDIT, profileType))
                }
            }
            else -> null
        }
        // Every page built here gets the bottom button. The safe call skips the unmapped types
        // that produced null.
        fragment?.useBottomBtn = true
        return fragment
    }

    /**
     * Introduce saves from the right button, which is enabled while the text differs from the
     * saved one (setChangeRightBtnColor). The other pages show a count there (setRightBtnText) or,
     * for certified items, the remove button (showRightBtn).
     */
    private fun setRightBtn() {
        // The button is made visible even when its text starts empty. Pages fill it later through
        // setRightBtnText or showRightBtn.
        findViewById<TextView>(R.id.tvBtnRight).apply {
            visibility = View.VISIBLE
            // The introduce page starts with its label shown but disabled.
            // setChangeRightBtnColor(true) enables it once the text differs from the saved one.
            if (profileType == ProfileType.INTRODUCE) {
                text = getString(R.string.edit)
                isEnabled = false
            } else {
                text = ""
            }
            // The flag is read at click time, so showRightBtn can switch the button between
            // removing the certification and the page's own action without installing a new
            // listener.
            setOnClickListener {
                if (isShowCancelInspBtn) askCancelInsp() else profileFragment?.onClickRightBtn()
            }
        }
    }

    fun setRightBtnText(text: String?) {
        // A null text is shown as an empty button, not as the string "null".
        findViewById<TextView>(R.id.tvBtnRight).text = text ?: ""
    }

    fun setChangeRightBtnColor(isChange: Boolean) {
        // Only the enabled state changes; the button's text and click listener stay as they are.
        findViewById<TextView>(R.id.tvBtnRight).isEnabled = isChange
    }

    /**
     * Shown by the certification pages while the item is certified.
     */
    fun showRightBtn(isShow: Boolean) {
        // The flag is set before the button is updated, so the next click goes to askCancelInsp
        // when true and back to the page when false.
        isShowCancelInspBtn = isShow
        findViewById<TextView>(R.id.tvBtnRight).apply {
            text = if (isShow) getString(R.string.profile_edit_btn_cancel_insp) else ""
            // INVISIBLE rather than GONE, so the toolbar layout keeps the button's space when it
            // is hidden.
            visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The pages pass each message of their loaded item; null clears the list. A reload passes the
     * same messages again, so each is listed once.
     */
    fun showMessageInfoItem(messageInfoItem: MessageInfoListItem?) {
        if (messageInfoItem == null) {
            alertItemList.clear()
        } else {
            // Missing fields are replaced before mapping: a null messageType or inspState is
            // looked up as an empty string, and a null message becomes empty text. rejectComment
            // is passed as it is, null included.
            val alertItem = AlertItem(
                MessageType.getItem(messageInfoItem.messageType ?: ""),
                InspState.getItem(messageInfoItem.inspState ?: ""),
                messageInfoItem.message ?: "",
                messageInfoItem.rejectComment
            )
            // If a reload passes the same two messages again, contains is true for both, so the
            // list stays at two entries instead of four.
            if (!alertItemList.contains(alertItem)) alertItemList.add(alertItem)
        }
        // The whole list is pushed every time, even when nothing was added, so the alert fragment
        // always matches alertItemList.
        alertFragment.updateItems(alertItemList)
        // The message area is hidden while the list is empty, for example right after a null call
        // has cleared it.
        findViewById<FrameLayout>(R.id.flProfileEditAlert).visibility =
            if (alertItemList.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun askCancelInsp() {
        // Asks for confirmation before removing. The removal request is sent only when the dialog
        // reports true for the right (OK) button; the left button leads to nothing.
        WaltzDialog.Builder(this)
            .setMessage(R.string.profile_edit_dialog_cancel_insp_ask)
            .setLeftButton(R.string.cancel)
            .setRightButton(R.string.ok)
            .show()
            .subscribe { yes ->
                if (yes) deleteUserInsp()
            }
    }

    /**
     * Removes the certification of this item; on success the cancel flag is returned to the
     * caller and the page reloads with the new state.
     */
    private fun deleteUserInsp() {
        // Sends the removal for the current type's code through the profile certification API. The
        // loading indicator is tied to the request's start and finish callbacks.
        ResponseUtil(this, currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(ProfileInspApi::class.java).deleteUserInsp(profileType.code),
            DeleteUserInsp::class.java, object : ResponseUtil.Result<DeleteUserInsp> {
                override fun startRequest() { startLoading() }
                override fun finishRequest() { stopLoading() }
                override fun success(data: DeleteUserInsp) {
                    // If updateYn does not read as true, the method returns here: no flag is set,
                    // no result is stored and the page is not reloaded.
                    if (!data.updateYn.isBoolean()) return
                    // Only the eight certified types have a cancel flag. For any other type the
                    // state is left unchanged, but the result is still set and the page still
                    // reloads.
                    when (profileType) {
                        ProfileType.IDENTITY -> editState.isCancelIdentity = true
                        ProfileType.JOB -> editState.isCancelJob = true
                        ProfileType.EDUCATION -> editState.isCancelEducation = true
                        ProfileType.MARRIAGE -> editState.isCancelMarriage = true
                        ProfileType.ANNUAL_INCOME -> editState.isCancelAnnualIncome = true
                        ProfileType.PROPERTY -> editState.isCancelProperty = true
                        ProfileType.CAR -> editState.isCancelCar = true
                        ProfileType.PARENTS_PROPERTY -> editState.isCancelParentsProperty = true
                        else -> {}
                    }
                    // The result is the activity's own starting intent with the state added, so
                    // the caller gets back its original extras along with the state. The result
                    // stays in place if the user then leaves with back, unless a later setResult
                    // replaces it.
                    setResult(RESULT_OK, intent.putExtra("profile_edit_activity_STATE", editState))
                    // The page reloads its data so it shows the item without the certification.
                    profileFragment?.reloadFragment()
                }
                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
            }, null)
    }
}
