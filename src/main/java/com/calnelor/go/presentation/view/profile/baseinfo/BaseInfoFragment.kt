/*
 * Shows the basic-information page of the user's own profile: a header with nickname, charm grade,
 * verification count, photo and badges, and a RecyclerView of profile rows, all built from one
 * selectUserProfileEdit response. When the view is created, the adapter is wired to
 * baseInfoItemDataList first, and only then is the request sent, because the success callback
 * refills that same list in place and notifies the lateinit adapter. The response is kept in
 * selectUserProfileEdit so row taps can check whether editing is allowed. Row and nickname taps
 * open EditActivity with a ProfileType, photo taps ask a ProfileManagementActivity host to change
 * position, and a RESULT_OK for the profile-edit request code calls reloadFragment, which
 * refetches and rebuilds everything.
 */
package com.calnelor.go.presentation.view.profile.baseinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.CharmGrade
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.ProfileItemType
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.selectUserProfileEdit.SelectUserProfileEdit
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.BadgeView
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.activity.edit.dto.ProfileEditActivityDTO
import com.calnelor.go.presentation.view.profile.baseinfo.rv.BaseInfoItem
import com.calnelor.go.presentation.view.profile.baseinfo.rv.BaseInfoItemData
import com.calnelor.go.presentation.view.profile.baseinfo.rv.BaseInfoRvAdapter
import com.calnelor.go.presentation.widget.WaltzDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.concurrent.TimeUnit

class BaseInfoFragment : BaseFragment() {

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned in setInspRvLayout before the first request is sent; the success callback calls
     * notifyDataSetChanged on it, which is why reConnectedWidget wires the adapter before
     * fetching.
     */
    private lateinit var baseInfoRvAdapter: BaseInfoRvAdapter
    /**
     * Last successful response, or null before the first one arrives; row taps read
     * basicInfo.profileEditState from it, and while it is null the profile-wide edit lock is not
     * checked.
     */
    private var selectUserProfileEdit: SelectUserProfileEdit? = null
    /**
     * Handed to the adapter when it is built, then cleared and refilled in place on every
     * successful fetch; being a val, it is never reassigned.
     */
    private val baseInfoItemDataList = arrayListOf<BaseInfoItemData>()
    /**
     * This holds the last header photo URL loaded, empty after a placeholder, and is used to skip reloading the
     * same image.
     */
    private var currentHeaderImageUrl: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The inflated view is stored in the base class's fragmentRootView and not attached to
        // container, because onCreateView must return a root that is not yet attached.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_base_info_new, container, false)
        return fragmentRootView!!
    }

    override fun currentFragmentName(): String {
        // This view code is passed to ResponseUtil as the screen name for the profile request made
        // here.
        return ViewCodeState.프로필_기본정보.viewCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the profile-edit request code is handled, and only RESULT_OK refetches the profile
        // so edited values appear; a cancel or any other code leaves the screen as it is.
        when (requestCode) {
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_EDIT -> {
                when (resultCode) {
                    Activity.RESULT_OK -> reloadFragment()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reConnectedWidget()
    }

    /**
     * A reload rebuilds only the data; the adapter and layout manager set once in setInspRvLayout
     * are kept.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        selectSocialMetaCodeList()
    }

    /**
     * Order matters: the adapter must exist before selectSocialMetaCodeList, whose success
     * callback notifies it.
     */
    private fun reConnectedWidget() {
        setInspRvLayout()
        selectSocialMetaCodeList()
    }

    private fun setInspRvLayout() {
        requireActivity().let { activity ->

            baseInfoRvAdapter =
                BaseInfoRvAdapter(
                    activity,
                    baseInfoItemDataList,
                    object : BaseInfoRvAdapter.BaseInfoRvClickListener {
                        // A tap passes three gates in turn: the profile-wide edit lock, shown as a
                        // dialog; resolution of the row's profileCode to a ProfileType; and the
                        // row's own editableYn flag. Only rows that pass all three open
                        // EditActivity, and divider and title rows do nothing. Each return inside
                        // run leaves onClick, since run is inline.
                        override fun onClick(position: Int) {
                            run {
                                // The lock applies only when basicInfo exists; with no response
                                // yet, or a response without basicInfo, the tap goes on to the
                                // per-row checks.
                                if (selectUserProfileEdit?.basicInfo != null && !selectUserProfileEdit?.basicInfo?.profileEditState.isBoolean()) {
                                    WaltzDialog.Builder(requireActivity())
                                        .setMessage(R.string.profile_not_editable)
                                        .show()
                                    return
                                }

                                val itemDataList = baseInfoItemDataList[position]

                                when (itemDataList.baseInfoItem) {
                                    is BaseInfoItem.ListItemDTO -> {
                                        val dto = itemDataList.baseInfoItem
                                        // Declared var because the when below may remap it.
                                        var profileType = ProfileType.getItem(dto.profileCode)

                                        val profileItemType = ProfileItemType.getItem(dto.profileCode)

                                        // Example: a row whose profileCode maps to AGE opens the
                                        // IDENTITY editor, and NIC and the other known types pass
                                        // through unchanged. A code that ProfileType does not know
                                        // is retried through ProfileItemType and takes that
                                        // entry's profileType; if that lookup is also NONE, the
                                        // tap is ignored.
                                        when (profileType) {
                                            ProfileType.AGE -> profileType = ProfileType.IDENTITY
                                            ProfileType.NIC -> {
                                            }
                                            ProfileType.NONE -> {
                                                when (profileItemType) {
                                                    ProfileItemType.NONE -> return
                                                    else -> profileType = profileItemType.profileType
                                                }
                                            }
                                            else -> {
                                            }
                                        }

                                        // Only the exact lowercase string n blocks editing; null,
                                        // uppercase N or any other value lets the row open the
                                        // editor.
                                        if (dto.editableYn == "n") {
                                            return
                                        }

                                        callEditProfile(profileType = profileType)
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                )

            // Both lookups target the same RecyclerView; the adapter is set first and the layout
            // manager second, and RecyclerView lays out no rows until it has a layout manager.
            requireView().findViewById<RecyclerView>(R.id.rvBaseInfoItemList).run {
                adapter = baseInfoRvAdapter
            }

            linearLayoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rvBaseInfoItemList).layoutManager = linearLayoutManager
        }
    }

    private fun selectSocialMetaCodeList() {
        // Returns without sending a request when the fragment has no host activity, because
        // ResponseUtil is given that activity.
        val activity = this.activity ?: return

        ResponseUtil<SelectUserProfileEdit>(
            activity,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit()
                .create(ProfileApi::class.java).selectUserProfileEdit(),
            SelectUserProfileEdit::class.java,
            object : ResponseUtil.Result<SelectUserProfileEdit> {
                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                // Rebuilds the rows from scratch in a fixed order: a divider, the inspection rows,
                // a divider, the profile rows, then a divider, a group title and the advance rows
                // if advanceInspInfoList has entries, and finally four dividers. Null entries are
                // skipped. Example: 2 inspection rows, 3 profile rows and no advance rows give
                // 1+2+1+3+4 = 11 items; adding 2 advance rows makes 15. The header is filled
                // straight into its views and is not a row.
                override fun success(data: SelectUserProfileEdit) {
                    // Stored first, so that row taps already see the new edit state.
                    selectUserProfileEdit = data

                    baseInfoItemDataList.clear()

                    setHeaderLayout(
                        headerItem = BaseInfoItem.HeaderItemDTO(
                            baseInfo = data.basicInfo,
                            badgeList = data.badgeList
                        )
                    )

                    baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))

                    data.inspInfoList?.map {
                        it?.let {
                            // Inspection entries use inspTypeCode as the row's profileCode, which
                            // the tap handler resolves to a ProfileType, and pass profileCategory
                            // along as subProfileCode.
                            baseInfoItemDataList.add(
                                BaseInfoItemData(
                                    BaseInfoItem.ListItemDTO(
                                        profileCode = it.inspTypeCode,
                                        mainValue = it.inspValue,
                                        subValue = it.subInspValue,
                                        inspState = it.inspState,
                                        subProfileCode = it.profileCategory,
                                        certBadgeVisibleState = it.certBadgeVisibleState,
                                        editableYn = it.editableYn
                                    )
                                )
                            )
                        }
                    }

                    baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))

                    data.profileList?.map {
                        it?.let {
                            // Profile entries use profileCategory as the row's profileCode and
                            // carry no inspection state or sub code.
                            baseInfoItemDataList.add(
                                BaseInfoItemData(
                                    BaseInfoItem.ListItemDTO(
                                        profileCode = it.profileCategory,
                                        mainValue = it.profileValue,
                                        subValue = it.subProfileValue,
                                        inspState = null,
                                        subProfileCode = null,
                                        certBadgeVisibleState = it.certBadgeVisibleState,
                                        editableYn = it.editableYn
                                    )
                                )
                            )
                        }
                    }

                    if (!data.advanceInspInfoList.isNullOrEmpty()) {
                        // 추가적인 정보
                        baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))
                        baseInfoItemDataList.add(
                            BaseInfoItemData(
                                BaseInfoItem.ListTitleItemDTO(
                                    title = requireActivity().getString(
                                        R.string.profile_item_group_title_add_info
                                    )
                                )
                            )
                        )

                        data.advanceInspInfoList?.map {
                            it?.let {
                                // Advance entries are shaped like inspection rows, but without a
                                // sub code.
                                baseInfoItemDataList.add(
                                    BaseInfoItemData(
                                        BaseInfoItem.ListItemDTO(
                                            profileCode = it.inspTypeCode,
                                            mainValue = it.inspValue,
                                            subValue = it.subInspValue,
                                            inspState = it.inspState,
                                            subProfileCode = null,
                                            certBadgeVisibleState = it.certBadgeVisibleState,
                                            editableYn = it.editableYn
                                        )
                                    )
                                )
                            }
                        }
                    }

                    // The list always ends with these four dividers, and they count toward the
                    // adapter's item total.
                    baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))
                    baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))
                    baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))
                    baseInfoItemDataList.add(BaseInfoItemData(BaseInfoItem.Divider()))

                    // Notified once, after the whole list has been rebuilt inside this single
                    // callback.
                    baseInfoRvAdapter.notifyDataSetChanged()

                    // The root becomes visible only after a successful fetch; error and failure
                    // leave it as it was.
                    requireView().findViewById<LinearLayout>(R.id.liBaseInfoRoot).visibility = View.VISIBLE
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

            },
            callCurrentFun = {
                reloadFragment()
            }
        )
    }

    /**
     * Runs on every successful fetch, so most views set their visibility on both branches instead
     * of keeping the state from an earlier call.
     */
    @SuppressLint("CheckResult")
    private fun setHeaderLayout(headerItem: BaseInfoItem.HeaderItemDTO) {

        // If the current layout has no ivCamera view, the whole header is left untouched.
        if (requireView().findViewById<ImageView>(R.id.ivCamera) == null) return
        requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvNickName).text = headerItem.baseInfo?.nic ?: ""
        // throttleLast passes on at most the last click of each one-second window, on the main
        // thread, so a burst of taps opens one editor, after a delay of up to a second.
        requireView().findViewById<TextView>(R.id.tvNickName).clicks()
            .throttleLast(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // An editable profile with a changeable nickname opens the NIC editor. An editable
                // profile whose nickname cannot change ignores the tap, and a locked profile shows
                // the not-editable dialog.
                if (headerItem.baseInfo?.profileEditState.isBoolean()) {
                    if (headerItem.baseInfo?.nicChangeableYn.isBoolean()) {
                        callEditProfile(ProfileType.NIC)
                    }
                } else {
                    activity?.let {
                        WaltzDialog.Builder(it)
                            .setMessage(R.string.profile_not_editable)
                            .show()
                    }
                }
            }

        // The pencil icon is visible only when both flags allow a nickname change; its click
        // handler repeats the nickname-tap logic.
        if (headerItem.baseInfo?.profileEditState.isBoolean()) {
            requireView().findViewById<ImageView>(R.id.ivEditNickname).visibility =
                if (headerItem.baseInfo?.nicChangeableYn.isBoolean()) View.VISIBLE else View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivEditNickname).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.ivEditNickname).clicks()
            .throttleLast(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                if (headerItem.baseInfo?.profileEditState.isBoolean()) {
                    if (headerItem.baseInfo?.nicChangeableYn.isBoolean()) {
                        callEditProfile(ProfileType.NIC)
                    }
                } else {
                    activity?.let {
                        WaltzDialog.Builder(it)
                            .setMessage(R.string.profile_not_editable)
                            .show()
                    }
                }
            }

        // 매력도
        if (headerItem.baseInfo == null) return
        // Past the return above, baseInfo is non-null, which is why later lines read it without
        // safe calls. When it is null, the charm, count, photo and badge views keep whatever an
        // earlier call set.
        val charmGrade = CharmGrade.getItem(headerItem.baseInfo.gradeCode)

        // NONE hides all four charm views; any other grade shows them and takes its icon, colour
        // and title from the enum.
        if (charmGrade == CharmGrade.NONE) {
            requireView().findViewById<TextView>(R.id.tvCharmTitle).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivCharmIcon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCharmValue).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivCharmHelp).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvCharmTitle).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivCharmIcon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCharmValue).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivCharmHelp).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.ivCharmIcon)
                .setBackgroundResource(charmGrade.getIconResId())
            requireView().findViewById<TextView>(R.id.tvCharmValue).setTextColor(
                ContextCompat.getColor(requireContext(), charmGrade.getColorResId())
            )
            requireView().findViewById<TextView>(R.id.tvCharmValue).setText(charmGrade.getTitleResId())

            // A grade whose subtitle string is empty hides the help icon again, since its dialog
            // would have no message.
            val subtitle = getString(charmGrade.subtitle)
            if (subtitle.isEmpty()) {
                requireView().findViewById<ImageView>(R.id.ivCharmHelp).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.ivCharmHelp)
                    .clicks()
                    .throttleLast(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        activity?.let {
                            WaltzDialog.Builder(it)
                                .setTitle(charmGrade.getTitleResId())
                                .setMessage(subtitle)
                                .show()
                        }
                    }
            }
        }

        // Without inspStateInfo, the count falls back to the literal text 0/0.
        headerItem.baseInfo.inspStateInfo?.let {
            requireView().findViewById<TextView>(R.id.tvAuthCountValue).text = it
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvAuthCountValue).text = "0/0"
        }

        // The placeholder depends on the stored gender: MAN gets the man icon and every other
        // value gets the woman icon.
        val noImageResId = when (AppPreferences.getGender()) {
            GenderType.MAN -> R.drawable.ic_man_on
            else -> R.drawable.ic_woman_on
        }

        // An empty URL is always loaded, so the placeholder is drawn, and currentHeaderImageUrl is
        // cleared. A non-empty URL is reloaded only when it differs from the last one
        // loaded, so a refetch with the same photo does not reload it.
        when (headerItem.baseInfo.mainTPhotoUrl.isEmpty()) {
            true -> {
                currentHeaderImageUrl = ""
                requireView().findViewById<ImageView>(R.id.ivUserImage).loadCache(
                    headerItem.baseInfo.mainTPhotoUrl,
                    isCircleCrop = true,
                    drawableIdPlaceholder = noImageResId
                )
            }
            else -> {
                if (currentHeaderImageUrl != headerItem.baseInfo.mainTPhotoUrl) {
                    currentHeaderImageUrl = headerItem.baseInfo.mainTPhotoUrl
                    requireView().findViewById<ImageView>(R.id.ivUserImage).loadCache(
                        headerItem.baseInfo.mainTPhotoUrl,
                        isCircleCrop = true,
                        drawableIdPlaceholder = noImageResId
                    )
                }
            }
        }

        // Photo taps reach callEditPhoto only when the profile is editable; otherwise the
        // not-editable dialog is shown.
        requireView().findViewById<ImageView>(R.id.ivUserImage)
            .clicks()
            .throttleLast(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {

                when {
                    headerItem.baseInfo.profileEditState.isBoolean() -> callEditPhoto()
                    else -> {
                        activity?.let {
                            WaltzDialog.Builder(it)
                                .setMessage(R.string.profile_not_editable)
                                .show()
                        }
                    }
                }
            }

        requireView().findViewById<ImageView>(R.id.ivAuthCountHelp).clicks()
            .throttleLast(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                activity?.let {
                    WaltzDialog.Builder(it)
                        .setTitle(R.string.profile_auth_count_dialog_title)
                        .setMessage(R.string.profile_auth_count_dialog_content)
                        .show()
                }
            }

        // Hidden and emptied first, so a refetch does not stack a second BadgeView on top of the
        // old one.
        requireView().findViewById<LinearLayout>(R.id.layoutBadge).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layoutBadge).removeAllViews()

        // Null badge entries are dropped while copying into BadgeListItem.
        val badgeList = arrayListOf<BadgeView.BadgeListItem>().apply {

            headerItem.badgeList?.map {

                it?.let {
                    add(
                        BadgeView.BadgeListItem(
                            badgeDesc = it.badgeDesc,
                            badgeType = it.badgeType,
                            badgeId = it.badgeId,
                            badgeName = it.badgeName
                        )
                    )
                }
            }
        }

        // The container is shown only when at least one badge remains, and a single BadgeView
        // receives the whole list.
        if (badgeList.size != 0) {
            requireView().findViewById<LinearLayout>(R.id.layoutBadge).visibility = View.VISIBLE

            activity?.let {
                requireView().findViewById<LinearLayout>(R.id.layoutBadge)
                    .addView(BadgeView(it, badgeList))
            }
        }
    }

    /**
     * Starts EditActivity through the host activity, with a ProfileEditActivityDTO under the
     * profile_edit_activity_data key and the request code that onActivityResult checks. Nothing
     * happens when the fragment has no host activity.
     */
    private fun callEditProfile(profileType: ProfileType) {

        activity?.let {
            val intent = Intent(it, EditActivity::class.java).apply {
                putExtra(
                    "profile_edit_activity_data",
                    ProfileEditActivityDTO(profileType = profileType)
                )
            }
            it.startActivityForResult(intent, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_EDIT)
        }
    }

    /**
     * Opens no editor itself: it asks the host to switch to position 1. It does nothing when the
     * host is not a ProfileManagementActivity or the fragment has no host activity.
     */
    private fun callEditPhoto() {

        val activity = this.activity ?: return

        if (activity is ProfileManagementActivity) {
            activity.changePosition(
                1
            )
        }
    }
}
