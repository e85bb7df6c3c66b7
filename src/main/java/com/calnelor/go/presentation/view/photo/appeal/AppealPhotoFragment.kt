/*
 * Shows the user's appeal-category profile photos grouped by tag, and lets them add, retag,
 * delete, view and reorder those photos. initViews fetches the gender-specific tag list into the
 * adapter, and only then attaches the adapter to the list. loadServerData fills the adapter with
 * the server's photos and its edit permission. Events from the adapter's tag buttons and photo
 * items lead to addPhoto, changeTag, deletePhoto or showDetailPhoto. On back, a changed order is
 * sent to the server before the activity finishes.
 */
package com.calnelor.go.presentation.view.photo.appeal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.PhotoUploadState
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfilePhotoApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto.SelectUserProfilePhoto
import com.calnelor.go.domain.model.vo.MetadataVo
import com.calnelor.go.domain.model.vo.ProfileItem
import com.calnelor.go.domain.usecase.profile.photo.AppealSortUseCase
import com.calnelor.go.domain.usecase.profile.photo.ChangeAppealTagUseCase
import com.calnelor.go.domain.usecase.profile.photo.DeleteProfilePhotoUseCase
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.view.photo.PhotoItem
import com.calnelor.go.presentation.view.photo.PhotoItemView
import com.calnelor.go.presentation.view.photo.appeal.adapter.AppealUIAdapter
import com.calnelor.go.presentation.view.photo.viewer.PhotoViewActivity
import com.calnelor.go.presentation.view.profile.ProfileBaseInfoViewPagerRefresh
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.root.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.root.MODE
import com.calnelor.go.presentation.widget.PhotoTagDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.concurrent.TimeUnit

/**
 * refreshUI only redraws the adapter; data changes come through reloadFragment.
 */
class AppealPhotoFragment : BaseProfileFragment(), ProfileBaseInfoViewPagerRefresh {

    /**
     * Created in initViews; handlers reach it through safe calls, so events arriving while it is
     * null do nothing.
     */
    var adapter: AppealUIAdapter? = null
    /**
     * Set after the first resume so loadData runs once; returning from PhotoActivity or
     * PhotoViewActivity does not call it again.
     */
    private var initLoad = false

    override fun currentFragmentName(): String {
        return ViewCodeState.어필_앨범.viewCode
    }

    /**
     * Also passed to ResponseUtil as the retry action, so a retry repeats the whole reload.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        loadServerData()
    }

    override fun refreshUI() {
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_appeal_photo, container, false)
        // The non-null assertion holds because the field was assigned on the line above.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (initLoad) return
        loadData()
        initLoad = true
    }

    override fun getTitleResouce(): Int = R.string.photo_edit_imsi_title

    override fun initViews() {
        // The bottom button only appears during initial profile entry.
        view!!.findViewById<TextView>(R.id.btnBottom).visibility = if (getMode() == MODE.INIT_INSERT) View.VISIBLE else View.GONE
        adapter = AppealUIAdapter(context!!, activity)

        (
                ProfileDataUtil.create(context!!)
                        .getData(if (AppPreferences.getGender() == GenderType.MAN) "appeal_photo_tag_m" else "appeal_photo_tag_f")
        ).observe {
            // Each tag starts with a count of 0; the adapter sets real counts in updateTagInfo.
            it.list?.map { adapter?.tagItems?.add(AppealTagInfoItem(it.code, it.name, 0)) }
            // The list gets its adapter only after the tag data arrives, so it stays empty until
            // then.
            view!!.findViewById<RecyclerView>(R.id.rvAppealPhoto).adapter = adapter
            adapter?.notifyDataSetChanged()
        }

    }

    override fun initEvent() {
        view!!.findViewById<TextView>(R.id.btnBottom).run {
            // Taps within one second of an accepted tap are dropped, so nextStep cannot fire
            // twice.
            clicks()
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        // Moves on only when no photo is mid-upload and the host is the
                        // initial-entry flow.
                        if (isShowNextStep() && activity is InitActivity) (activity as InitActivity).nextStep()
                    }
        }

                // The event carries the tapped tag; isEditable comes from the server response in
                // selectUserProfilePhoto.
                adapter?.clickTagButton()?.let { event ->
            event.observe { it ->
                if (adapter?.isEditable == true) {
                    addPhoto(it)
                }else {
                    WaltzDialog.Builder(context!!)
                        .setMessage(R.string.photo_not_editable_dialog_message)
                        .show()
                }
            }
        }

                adapter?.photoAdapter?.event()?.let { event ->
            event.observe {
                // The second value is the PhotoItem the event refers to.
                val _second = it.second
                when (it.first) {
                    PhotoItemView.CLICK_EVENT.UPLOAD_FINISH -> {
                        // A finished upload changes the per-tag counts, so they are recomputed.
                        adapter?.updateTagInfo()
                    }
                    PhotoItemView.CLICK_EVENT.TAG -> changeTag(_second)
                    PhotoItemView.CLICK_EVENT.DELETE -> deletePhoto(_second)
                    PhotoItemView.CLICK_EVENT.DETAIL -> showDetailPhoto(_second)
                    else -> {}
                }
            }
        }

        if (activity is ProfileManagementActivity) {
            (activity as ProfileManagementActivity).findViewById<RelativeLayout>(R.id.btnBack).clicks().subscribe {
                // The order is sent only if the user resorted photos; otherwise the activity just
                // closes.
                if (adapter != null && adapter?.photoAdapter != null && adapter?.photoAdapter?.isResort() == true) changePhotoIndex() else activity?.finish()
            }
        }
    }

    fun onCallBackPress() {
        // Same rule as the toolbar back button in initEvent.
        if (adapter != null && adapter?.photoAdapter != null && adapter?.photoAdapter?.isResort() == true) changePhotoIndex() else activity?.finish()
    }

    private fun addPhoto(tagInfo: AppealTagInfoItem) {
        // When isUpdateAvailble returns false, no picker opens and the max-count dialog is shown.
        if (adapter?.isUpdateAvailble() == true)
            startActivityForResult(
                    PhotoActivity.getIntent(
                            context!!,
                            PhotoType.APPEAL,
                            MetadataVo(
                                    tagInfo.code,
                                    tagInfo.title
                            )
                    ),
                    PhotoActivity.DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY)
        else
            WaltzDialog.Builder(context!!)
                    .setMessage(R.string.photo_appeal_max_count)
                    .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the custom result code -1111 adds a photo; any other result from PhotoActivity is
        // ignored.
        if (requestCode == PhotoActivity.DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY) {
            if (resultCode == -1111) {
                data?.extras?.let {
                    // Missing extras fall back to tag code "1", tag name "TEMP" and an empty path.
                    val tagCode = it.getString("PHOTO_TAG_CODE") ?: "1"
                    val tagValue = it.getString("PHOTO_TAG_VALUE") ?: "TEMP"
                    val imagePath = it.getString("PHOTO_IMAGE_PATH") ?: ""
                    adapter?.addPhotoItem(
                            PhotoItem(PhotoType.APPEAL).apply {
                                // UPLOAD_READY marks the item as local and not yet uploaded,
                                // unlike the UPLOAD_SUCCESS items loaded from the server.
                                imgState = PhotoUploadState.UPLOAD_READY
                                        this.tagCode = tagCode
                                        this.tagName = tagValue
                                        this.imgPath = imagePath
                            }

                    )
                    adapter?.photoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun changeTag(photoItem: PhotoItem) {
        adapter?.run {
            // The dialog lists all adapter tags; it preselects the photo's current tag, or code
            // "1" with an empty name when unset.
            PhotoTagDialog(context!!, tagItems.map { MetadataVo(it.code, it.title) } as ArrayList<MetadataVo>)
                    .showDialog(MetadataVo(photoItem.tagCode ?: "1", photoItem.tagName ?: ""))
                    .subscribe { info ->
                        ChangeAppealTagUseCase().get(info to photoItem.profileImageVo)
                                ?.subscribe({ isSuccess: Boolean ->
                                    if (isSuccess) {
                                        // The local item changes only after the server confirms,
                                        // so a failure leaves the old tag in view.
                                        photoAdapter.photoItems?.run {
                                            val index = indexOf(photoItem)
                                            photoAdapter.photoItems[index]?.tagCode = info.code
                                            photoAdapter.photoItems[index]?.tagName = info.value
                                            photoAdapter.notifyItemChanged(index)
                                            updateTagInfo()
                                        }
                                    } else {
                                        // A false result shows a fixed message; a thrown error
                                        // shows its own message, or an empty one.
                                        WaltzToast.show(R.string.photo_change_tag_failed)
                                    }
                                }, {
                                    WaltzToast.show(it.message ?: "")
                                })
                    }
        }
    }

    /**
     * Sends the photo keys in their current display order, then finishes the activity on both
     * success and error.
     */
    fun changePhotoIndex() {
        adapter?.run {
            AppealSortUseCase().get(photoAdapter.getPhotoKeys())
                    ?.subscribe({
                        activity?.finish()
                    }, {
                        activity?.finish()
                    })
        }
    }

    private fun deletePhoto(photoItem: PhotoItem) {
        // The server delete runs first; the item leaves the list only when the call returns true.
        DeleteProfilePhotoUseCase().get(photoItem.profileImageVo)
                ?.subscribe({
                    if (it) removePhotoItem(photoItem)
                }, {
                    WaltzToast.show(it.message ?: "")
                })
    }

    private fun removePhotoItem(photoItem: PhotoItem) {
        adapter?.run {
            for (index in 0 until photoAdapter.photoItems.size) {
                // Items are matched by photoKey rather than identity, so the copy passed by the
                // event still finds its entry.
                if (photoAdapter.photoItems[index]?.photoKey == photoItem.photoKey) {
                    photoAdapter.photoItems.removeAt(index)
                    photoAdapter.notifyDataSetChanged()
                    updateTagInfo()
                    // The break stops after the first match; removeAt shifts later items and
                    // shrinks the list below the loop's precomputed range.
                    break
                }
            }
        }
    }

    private fun showDetailPhoto(photoItem: PhotoItem) {
        adapter?.run {
            // For example, tapping the third of five photos opens the viewer at index 2 of a
            // five-entry list.
            val index = photoAdapter.photoItems.indexOf(photoItem)
            startActivity(PhotoViewActivity.getIntent(activity!!,
                    ((photoAdapter.photoItems.map { it.imgUrlBase ?: it.imgPath ?: "" }) as ArrayList<String>),
                    index))
        }
    }

    override fun loadCache() {
    }

    override fun loadServerData() {
        // Requests only the appeal category.
        selectUserProfilePhoto(arrayListOf(PhotoType.APPEAL.category))
    }

    private fun selectUserProfilePhoto(requestPhotoList: ArrayList<String>) {
        ResponseUtil(activity,
                currentFragmentName(),
                RetrofitUtils.provideRetrofit().create(ProfilePhotoApi::class.java).selectUserProfilePhoto(requestPhotoList.joinToString(",")),
                SelectUserProfilePhoto::class.java,
                object : ResponseUtil.Result<SelectUserProfilePhoto> {
                    override fun success(data: SelectUserProfilePhoto) {
                        data.mapperToProfilePhotoInfoVo().let {
                            adapter?.run {
                                // isEditable is set before mapping so each new item copies the
                                // same permission into isEdit.
                                isEditable = it.isEditPhoto
                                setPhotoItem(it.appealPhotoList.map {
                                    PhotoItem(it).apply {
                                    this.isEdit = this@run.isEditable
                                    // Server photos are already uploaded, so they start in the
                                    // success state.
                                    imgState = PhotoUploadState.UPLOAD_SUCCESS
                                }
                                } as ArrayList<PhotoItem>)
                                notifyDataSetChanged()
                            }
                        }
                    }

                    override fun startRequest() {
                        // The loading indicator wraps the request; finishRequest stops it.
                        startLoading()
                    }

                    override fun finishRequest() {
                        stopLoading()
                    }

                    override fun error(response: CommResponse) {
                        // empty
                    }

                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                        // empty
                    }
                },
                { reloadFragment() })
    }

    override fun editData(item: ArrayList<ProfileItem.InputItemVo>) {
        // empty
    }

    private fun isShowNextStep(): Boolean {
        // With a null adapter nothing blocks and the result is true.
        adapter?.run {
            photoAdapter.photoItems.forEach {
                if (it.imgState == PhotoUploadState.UPLOAD_START) {
                    WaltzToast.show(R.string.photo_appeal_next_screen_uploading)
                    // This return leaves isShowNextStep itself, because forEach is inline; e.g.
                    // items [UPLOAD_SUCCESS, UPLOAD_START] show the toast and give false.
                    return false
                }
            }
        }
        return true
    }

    override fun getInspectionCode(): String = ""
}
