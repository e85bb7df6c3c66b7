/*
 * A tile for one slot in a profile photo grid. It turns throttled taps on its child views into
 * CLICK_EVENT values on a LiveData, and redraws itself from a PhotoItem whose upload state, photo
 * type and inspection state choose the icons, dim layer, tag text and delete button. Callers must
 * assign stateItem through setPhotoItem first, because most tap handlers and both network
 * operations read it. uploadImage and deleteImage run a supplied SingleUseCase, move stateItem's
 * upload state along and report the outcome on a fresh LiveData per call, while the optional
 * baseActivity has its loading indicator started or stopped as the upload state changes.
 */
package com.calnelor.go.presentation.view.photo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.enum_.PhotoInspState
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.PhotoUploadState
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.SingleUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.widget.WaltzDialog

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.layout_photo_item.view.*

class PhotoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    // Corner radius in pixels. It rounds every photo loaded into ivPhoto and also serves as the
    // blur radius in setSelfieBlurEffect.
    private val cornerRound = context.resources.getDimensionPixelSize(R.dimen.photo_item_round)

    // Assigned in init only after initEvent has subscribed. That order works because the
    // subscribers read it only when a later click arrives.
    private val clickEventLiveData: MutableLiveData<CLICK_EVENT>

    var baseActivity: BaseActivity? = null
    // Must be set through setPhotoItem before layoutContent, ivState, ivDelete, tvTag or
    // ivInspState is tapped, or before uploadImage or deleteImage is called. Reading it earlier
    // throws UninitializedPropertyAccessException. A successful upload replaces it with a new
    // PhotoItem.
    lateinit var stateItem: PhotoItem

    init {
        // Attaches the inflated layout to this view, so the synthetic child views used below exist
        // before initEvent subscribes to them.
        LayoutInflater.from(context).inflate(R.layout.layout_photo_item, this, true)
        initEvent()
        clickEventLiveData = MutableLiveData()
    }

    // Observers get values sent with postValue, so if several events are posted before the main
    // thread runs, only the last one may be delivered.
    fun clickEvent(): LiveData<CLICK_EVENT> {
        return clickEventLiveData
    }

    private fun initEvent() {
        // Every subscription keeps only the first click in each one-second window on the main
        // thread, so a double tap emits once. In edit mode a tap on the card body acts only on an
        // empty slot; other states are ignored.
        layoutContent.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                when {
                    this.stateItem.isEdit -> {
                        if (this.stateItem.imgState == PhotoUploadState.NONE) {
                            clickEventLiveData.postValue(CLICK_EVENT.UPLOAD)
                        }
                    }
                    else -> notEditPopup()
                }
            }

        // The state icon doubles as a retry button in edit mode: UPLOAD_FAILED maps to RE_UPLOAD,
        // DELETE_FAILED retries with DELETE, and NONE asks for UPLOAD. The start, ready and
        // success states fall through with no event.
        ivState.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                when {
                    this.stateItem.isEdit -> {
                        when {
                            this.stateItem.imgState == PhotoUploadState.UPLOAD_FAILED -> {
                                clickEventLiveData.postValue(CLICK_EVENT.RE_UPLOAD)
                            }
                            this.stateItem.imgState == PhotoUploadState.DELETE_FAILED -> {
                                clickEventLiveData.postValue(CLICK_EVENT.DELETE)
                            }
                            this.stateItem.imgState == PhotoUploadState.NONE -> {
                                clickEventLiveData.postValue(CLICK_EVENT.UPLOAD)
                            }
                        }
                    }
                    else -> notEditPopup()
                }
            }

        ivDelete.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                when {
                    this.stateItem.isEdit -> clickEventLiveData.postValue(CLICK_EVENT.DELETE)
                    else -> notEditPopup()
                }
            }
        tvTag.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                when {
                    this.stateItem.isEdit -> clickEventLiveData.postValue(CLICK_EVENT.TAG)
                    else -> notEditPopup()
                }
            }

        // Works in edit and read-only modes alike. The message dialog opens before INSP is posted.
        ivInspState.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                showInspMessage()
                clickEventLiveData.postValue(CLICK_EVENT.INSP)
            }
        ivPhoto.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // The only handler that checks initialization, so taps on the photo before
                // setPhotoItem are dropped. An empty slot asks for UPLOAD or shows the
                // not-editable popup; any filled slot posts DETAIL even outside edit mode.
                if (::stateItem.isInitialized) {
                    if (this.stateItem.imgState == PhotoUploadState.NONE) {
                        if (this.stateItem.isEdit) {
                            clickEventLiveData.postValue(CLICK_EVENT.UPLOAD)
                        } else {
                            notEditPopup()
                        }
                    } else {
                        clickEventLiveData.postValue(CLICK_EVENT.DETAIL)
                    }
                }
            }
    }

    // Shared by the tap handlers. uploadImage and deleteImage build the same message inline.
    fun notEditPopup() {
        WaltzDialog.Builder(context)
            .setMessage(R.string.photo_not_editable_dialog_message)
            .show()
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        ivPhoto.scaleType = scaleType
    }

    // Replaces the whole item and redraws content, tag and inspection badge together.
    fun setPhotoItem(item: PhotoItem) {
        this.stateItem = item
        updateUI()
    }

    // When the item is not editable, only the dialog appears and the returned LiveData never
    // receives a value. Otherwise the tile shows the local file under a dim layer and loading icon
    // before the use case runs.
    fun uploadImage(useCase: SingleUseCase<ProfileImageVo, in String>, imgPath: String): LiveData<PhotoItem> {
        val photoItemLiveData = MutableLiveData<PhotoItem>()
        if (!this.stateItem.isEdit) {
            WaltzDialog.Builder(context)
                .setMessage(R.string.photo_not_editable_dialog_message)
                .show()
        } else {
            stateItem.imgState = PhotoUploadState.UPLOAD_START
            stateItem.imgPath = imgPath
            updateContent()
            useCase.get(imgPath)
                .subscribe({ vo ->
                    val uploadedItem = PhotoItem(vo)
                    uploadedItem.imgPath = imgPath
                    uploadedItem.imgState = PhotoUploadState.UPLOAD_SUCCESS
                    // On success the tile switches to a PhotoItem built from the server response,
                    // keeping the local path. updateUI then redraws all parts, including the
                    // delete button for an approved selfie.
                    stateItem = uploadedItem
                    updateUI()
                    photoItemLiveData.postValue(stateItem)
                }, { e ->
                    stateItem.imgState = PhotoUploadState.UPLOAD_FAILED
                    updateContent()
                    photoItemLiveData.postValue(stateItem)
                })
        }
        return photoItemLiveData
    }

    // Always yields exactly one value: false when the item is not editable, otherwise the use case
    // result. A true result leaves the tile unchanged for the caller to handle, while false or an
    // error marks DELETE_FAILED, which makes ivState post DELETE again.
    fun deleteImage(useCase: SingleUseCase<Boolean, in ProfileImageVo>): LiveData<Boolean> {
        val obj = MutableLiveData<Boolean>()
        if (!this.stateItem.isEdit) {
            WaltzDialog.Builder(context)
                .setMessage(R.string.photo_not_editable_dialog_message)
                .show()
            obj.postValue(false)
        } else {
            useCase.get(stateItem.profileImageVo)
                .subscribe({ value ->
                    if (value == true) {
                        obj.postValue(true)
                    } else {
                        obj.postValue(false)
                        stateItem.imgState = PhotoUploadState.DELETE_FAILED
                        updateContent()
                    }
                }, { error ->
                    ErrorUtils.showCommonError(context,error)
                    obj.postValue(false)
                    stateItem.imgState = PhotoUploadState.DELETE_FAILED
                    updateContent()
                })
        }
        return obj
    }

    private fun updateUI() {
        // setPhotoItem and a successful upload are the callers, but the guard keeps a call before
        // assignment from throwing.
        if (::stateItem.isInitialized == false) {
            return
        }
        updateContent()
        updateTag()
        updateInspState()
        // Runs last so it overrides the delete button that updateContent shows for UPLOAD_SUCCESS.
        if (this.stateItem.photoType == PhotoType.SELFIE && this.stateItem.inspState == PhotoInspState.APPROVAL) {
            this.ivDelete.visibility = View.GONE
        }
    }

    // Each state sets the state icon, dim layer and delete button. For example, UPLOAD_START loads
    // the local file, shows the dim layer with an animated loading icon and starts the activity's
    // loading indicator, while both failure states show a refresh icon and stop it. UPLOAD_READY
    // only loads the local file and leaves visibility as it was.
    private fun updateContent() {
        when (stateItem.imgState) {
            PhotoUploadState.NONE -> {
                Dlog.e("PhotoUploadState.NONE")
                ImageUtil.loader(this.context)
                    ?.load(R.drawable.ic_add_profile)
                    ?.into(this.ivState)
                this.ivState.visibility = View.VISIBLE
                this.ivDim.visibility = View.GONE
                this.ivDelete.visibility = View.GONE
                // Resource id 0 clears the previous photo from the reused view.
                this.ivPhoto.setImageResource(0)
            }
            PhotoUploadState.UPLOAD_READY -> {
                Dlog.e("PhotoUploadState.UPLOAD_READY")

                stateItem.imgPath?.let {
                    ivPhoto.load(File(it), cornerRound)
                }
            }
            PhotoUploadState.UPLOAD_START -> {
                Dlog.e("PhotoUploadState.UPLOAD_START")
                baseActivity?.startLoading()

                stateItem.imgPath?.let {
                    ivPhoto.load(File(it), cornerRound)
                }
                this.ivDim.visibility = View.VISIBLE
                this.ivState.visibility = View.VISIBLE
                ImageUtil.loader(this.context)
                    ?.load(R.raw.loading)
                    ?.into(this.ivState)
                this.ivDelete.visibility = View.GONE
            }
            PhotoUploadState.UPLOAD_FAILED -> {
                baseActivity?.stopLoading()
                Dlog.e("PhotoUploadState.UPLOAD_FAILED")

                this.ivDim.visibility = View.VISIBLE
                this.ivState.visibility = View.VISIBLE
                ImageUtil.loader(this.context)
                    ?.load(R.drawable.ic_refresh)
                    ?.into(this.ivState)
                this.ivDelete.visibility = View.GONE
            }
            PhotoUploadState.DELETE_FAILED -> {
                baseActivity?.stopLoading()
                Dlog.e("PhotoUploadState.DELETE_FAILED")

                this.ivDim.visibility = View.VISIBLE
                this.ivState.visibility = View.VISIBLE
                ImageUtil.loader(this.context)
                    ?.load(R.drawable.ic_refresh)
                    ?.into(this.ivState)
                this.ivDelete.visibility = View.GONE
            }
            PhotoUploadState.UPLOAD_SUCCESS -> {
                baseActivity?.stopLoading()
                Dlog.e("PhotoUploadState.UPLOAD_SUCCESS")

                this.ivDim.visibility = View.GONE
                this.ivState.visibility = View.GONE
                (ivPhoto as ImageView).load(stateItem.imgUrlBase ?: "", cornerRound)
                this.ivDelete.visibility = View.VISIBLE
            }
        }
    }

    private fun updateTag() {
        when (stateItem.photoType) {
            PhotoType.MAIN -> {
                this.tvTag.setText(R.string.photo_main_guide_title)
                this.tvPrivate.visibility = View.GONE
            }
            PhotoType.SELFIE -> {
                this.tvTag.setText(R.string.photo_main_picture_tag_selfie)
                this.tvPrivate.visibility = View.VISIBLE
            }
            PhotoType.APPEAL -> {
                // The tag text is built from the item, for example a tagName of travel shows as
                // #travel.
                this.tvTag.text = "#${stateItem.tagName}"
                this.tvPrivate.visibility = View.GONE
            }
            else -> {}
        }
    }

    private fun updateInspState() {
        when (stateItem.inspState) {
            PhotoInspState.NOT_REGISTERED -> {
                this.ivInspState.visibility = View.GONE
            }
            PhotoInspState.STANDBY -> {
                this.ivInspState.visibility = View.VISIBLE
                this.ivInspState.setBackgroundResource(R.drawable.ic_wait)
            }
            PhotoInspState.APPROVAL -> {
                // Also hides the state icon that updateContent may have shown, which works because
                // updateUI calls this after updateContent.
                this.ivInspState.visibility = View.GONE
                this.ivState.visibility = View.GONE
            }
            PhotoInspState.REJECT -> {
                this.ivInspState.visibility = View.VISIBLE
                this.ivInspState.setBackgroundResource(R.drawable.ic_refuse)
            }
        }
    }

    private fun showInspMessage() {
        AppPreferences.setPhotoInspGuide()

        // A message of Rejected with rejectComment blurry becomes Rejected, a newline and
        // (blurry). A comment alone becomes a newline followed by the bracketed text, and when
        // both are missing nothing is shown.
        var message = ""
        stateItem.messageInfo?.message?.let {
            message = it
        }
        stateItem.messageInfo?.rejectComment?.let {
            message = "${message}\n(${it})"
        }

        if (StringUtil.isNullOrEmpty(message)) {
            return
        }
        WaltzDialog.Builder(context)
            .setMessage(message)
            .show()
    }

    // Does nothing when there is no thumbnail URL. BlurTransformation takes cornerRound as its
    // radius and 4 as its sampling factor. stateItem is not changed, so a later updateUI call
    // replaces the blurred image.
    fun setSelfieBlurEffect() {
        stateItem.imgUrlThumbnail?.let {
            ImageUtil.loader(this.context)
                ?.load(it)
                ?.apply(RequestOptions().transform(BlurTransformation(cornerRound, 4)))
                ?.into(ivPhoto)
            ivDim.visibility = View.VISIBLE
        }
    }


    // Posted by the tap handlers and read through clickEvent. The listener decides what each event
    // triggers.
    enum class CLICK_EVENT {
        UPLOAD,
        RE_UPLOAD,
        DELETE,
        TAG,
        INSP,
        DETAIL,
        UPLOAD_FINISH
    }
}
