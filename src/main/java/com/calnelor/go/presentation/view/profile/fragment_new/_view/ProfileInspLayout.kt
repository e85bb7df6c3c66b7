package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.BadgeInfo
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.PhotoListItem
import com.calnelor.go.presentation.view._custom.addImageFileView.AddImageFileView
import com.calnelor.go.presentation.view.webview.ProfileGuideWebViewActivity

/**
 * Verification block of a profile section: state title and message, the verification date, the
 * badge the verification gives, a link to the document guide and, while documents may be sent,
 * the document image slots. inspTypeCode names the verification for the guide pages; without it
 * the section code of profileType is used.
 */
class ProfileInspLayout(
    private val activity: Activity,
    private val isRequired: Boolean,
    private val profileType: ProfileType
) : ConstraintLayout(activity) {

    companion object {
        private const val DEF_INSP_IMAGE_FILE_SIZE = 3
    }

    private var changeStateListener: AddImageFileView.ChangeStateListener? = null
    private var addImageFileView: AddImageFileView? = null

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_profile_insp, this, true)
        findViewById<TextView>(R.id.tvProfileInspNeed).visibility = if (isRequired) View.VISIBLE else View.GONE
    }

    /**
     * The listener is kept and also given to every image view built later by setInspNone.
     */
    fun addImageFileViewChangeListener(changeStateListener: AddImageFileView.ChangeStateListener) {
        this.changeStateListener = changeStateListener
        addImageFileView?.addChangeListener(changeStateListener)
    }

    /**
     * Not verified, documents may be sent. The image slots are built again on every call and
     * filled with the photos already sent, which keep their photoItemKey as imageKey. While no
     * image is set, an empty slot opens the document guide, whose photo button returns the image.
     */
    fun setInspNone(
        languageCode: String,
        locationLiveNationCode: String,
        title: String,
        message: String,
        badgeInfo: BadgeInfo?,
        inspTypeCode: String? = null,
        photoList: List<PhotoListItem>? = null
    ) {
        val code = inspTypeCode ?: profileType.code
        setText(title, message, null)
        setBadge(badgeInfo, languageCode, locationLiveNationCode)
        setGuide(code, languageCode, locationLiveNationCode)

        val imageRoot = findViewById<LinearLayout>(R.id.liProfileInspImageRoot)
        imageRoot.removeAllViews()
        val imageView = AddImageFileView(
            activity,
            DEF_INSP_IMAGE_FILE_SIZE,
            PhotoType.CERTIFICATES,
            ProfileGuideWebViewActivity.getAuthGuideIntent(activity, code, languageCode, locationLiveNationCode)
        )
        changeStateListener?.let { imageView.addChangeListener(it) }
        imageRoot.addView(imageView)
        imageRoot.visibility = View.VISIBLE
        addImageFileView = imageView

        photoList?.forEach {
            imageView.addImage(it.pPhotoUrl, it.tPhotoUrl, it.photoItemKey)
        }
    }

    /**
     * Not verified, and documents cannot be sent for this user: only the guide link stays.
     */
    fun setInspNotFileUpload(languageCode: String, locationLiveNationCode: String) {
        findViewById<TextView>(R.id.tvProfileInspTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvProfileInspMessage).visibility = View.GONE
        findViewById<TextView>(R.id.tvProfileInspDate).visibility = View.GONE
        findViewById<TextView>(R.id.tvProfileInspBadge).visibility = View.GONE
        findViewById<LinearLayout>(R.id.liProfileInspImageRoot).visibility = View.GONE
        addImageFileView = null
        setGuide(profileType.code, languageCode, locationLiveNationCode)
    }

    /**
     * Verified: the date and badge are shown and no image slots.
     */
    fun setInspSuccess(
        languageCode: String,
        locationLiveNationCode: String,
        title: String,
        message: String,
        inspDateMs: String?,
        badgeInfo: BadgeInfo?,
        inspTypeCode: String? = null
    ) {
        setText(title, message, inspDateMs)
        setBadge(badgeInfo, languageCode, locationLiveNationCode)
        setGuide(inspTypeCode ?: profileType.code, languageCode, locationLiveNationCode)
        findViewById<LinearLayout>(R.id.liProfileInspImageRoot).visibility = View.GONE
        addImageFileView = null
    }

    /**
     * Image picker results go to the current image slots.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        addImageFileView?.onActivityResult(requestCode, resultCode, data)
    }

    private fun setText(title: String, message: String, inspDateMs: String?) {
        findViewById<TextView>(R.id.tvProfileInspTitle).apply {
            text = title
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvProfileInspMessage).apply {
            text = message
            visibility = View.VISIBLE
        }
        // The date shows only when inspDateMs parses as milliseconds.
        findViewById<TextView>(R.id.tvProfileInspDate).apply {
            val dateMs = inspDateMs?.toLongOrNull()
            if (dateMs == null) {
                visibility = View.GONE
            } else {
                text = DateUtil.getTimeToCustomPattern(dateMs, "yyyy-MM-dd")
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The badge name shows when there is one. Where the server allows the badge guide, a tap
     * opens it.
     */
    private fun setBadge(badgeInfo: BadgeInfo?, languageCode: String, locationLiveNationCode: String) {
        findViewById<TextView>(R.id.tvProfileInspBadge).apply {
            val badgeName = badgeInfo?.badgeName
            if (badgeName.isNullOrEmpty()) {
                visibility = View.GONE
                setOnClickListener(null)
                return
            }
            text = badgeName
            visibility = View.VISIBLE
            if (badgeInfo.badgeGuideVisibleYn.isBoolean()) {
                setOnClickListener {
                    activity.startActivity(
                        ProfileGuideWebViewActivity.getBadgeGuideIntent(
                            activity,
                            badgeInfo.badgeType ?: "",
                            languageCode,
                            locationLiveNationCode
                        )
                    )
                }
            } else {
                setOnClickListener(null)
            }
        }
    }

    /**
     * The guide link opens the document guide for reading only, without its photo button.
     */
    private fun setGuide(code: String, languageCode: String, locationLiveNationCode: String) {
        findViewById<TextView>(R.id.tvProfileInspGuide).setOnClickListener {
            activity.startActivity(
                ProfileGuideWebViewActivity.getAuthGuideIntent(
                    activity,
                    code,
                    languageCode,
                    locationLiveNationCode,
                    showBottomBtn = false
                )
            )
        }
    }
}
