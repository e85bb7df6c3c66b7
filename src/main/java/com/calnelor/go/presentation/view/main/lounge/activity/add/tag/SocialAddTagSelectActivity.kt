/*
 * Lets the user pick a limited number of social tags from four grouped sections and returns the
 * picks to the caller. onCreate reads a TagSelectActivityDTO from the launching intent and takes
 * its cap. It then wires the toolbar and builds tag buttons from observed profile code data. Every
 * SocialTagButton reports taps to one shared listener, which keeps profileCodeVoList and the count
 * label in step and refuses picks past the cap. Leaving through back or the toolbar button returns
 * the list as a TagSelectResultDTO, or returns a cancel when nothing is picked.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add.tag

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.custom.SocialTagButton

class SocialAddTagSelectActivity : BaseActivity() {

    companion object {
        /**
         * Result extra key that holds the picked tags as a TagSelectResultDTO.
         */
        const val DEF_INTENT_DATA_KEY_SOCIAL_ADD_TAG = "social_add_tag"
        /**
         * Extra key from which onCreate reads the incoming TagSelectActivityDTO; if it is absent,
         * the screen closes at once.
         */
        const val DEF_INTENT_DATA_SOCIAL_ADD_ACTIVITY = "social_add_activity"
        const val DEF_INTENT_REQUEST_CODE = 92301

        /**
         * Code of the root profile data group; setTagList maps each of the four codes below to one
         * title and flexbox pair, and ignores any other child group.
         */
        const val DEF_TAG_GROUP_NAME_SOCIAL_TAG_ROOT = "social_tag"
        const val DEF_TAG_GROUP_NAME_SOCIAL_TAG_POPULAR = "social_tag_popular"
        const val DEF_TAG_GROUP_NAME_SOCIAL_TAG_DATE = "social_tag_date"
        const val DEF_TAG_GROUP_NAME_SOCIAL_TAG_TIME = "social_tag_time"
        const val DEF_TAG_GROUP_NAME_SOCIAL_TAG_NORMAL = "social_tag_normal"
    }

    /**
     * Incoming arguments, kept after onCreate so setTagList can tell which tags were already
     * chosen.
     */
    var tagSelectActivityDTO: TagSelectActivityDTO? = null
    /**
     * Tags picked on this screen, in pick order; this list is returned on back and its size is
     * shown in the toolbar.
     */
    private val profileCodeVoList : ArrayList<ProfileCodeVo> = arrayListOf()
    /**
     * One listener shared by all tag buttons. A select is refused when the list is already full:
     * with a cap of 5 and 5 picked, the sixth tap turns that button back off and returns before
     * the label is redrawn. A deselect removes the value by equality, so a value not in the list
     * leaves the list unchanged.
     */
    private val socialTagButtonClickListener = object : SocialTagButton.SocialTagButtonClickListener {
        override fun onClick(
            isSelect: Boolean,
            profileVo: ProfileCodeVo,
            socialTagButton: SocialTagButton
        ) {
            Dlog.e("profileCodeVoList ${isSelect} : ${profileCodeVoList.size}")
            if (isSelect) {
                if (profileCodeVoList.size >= maxSelectCount) {
                    socialTagButton.changeSetSelect(false)
                    return
                } else {
                    profileCodeVoList.add(profileVo)
                }
            } else {
                profileCodeVoList.remove(profileVo)
            }

            setTitle()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_social_add_tag_select
    }

    override fun currentViewCodeName(): String {
        return ViewCodeState.라운지_태그_선택화면.viewCode
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    /**
     * Cap on picks, replaced in onCreate; the listener reads it at tap time, so the value set in
     * onCreate is the one that applies.
     */
    private var maxSelectCount = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val socialAddActivityDTO = intent.getParcelableExtra<TagSelectActivityDTO>(DEF_INTENT_DATA_SOCIAL_ADD_ACTIVITY)

        // Without arguments there is no cap or preselection to work from, so the screen closes
        // before any view is wired.
        if (socialAddActivityDTO == null) {
            finish()
            return
        }

        tagSelectActivityDTO = socialAddActivityDTO
        // The cap arrives as a string: "3" gives 3, while an empty or non-numeric value falls back
        // to 5.
        maxSelectCount = socialAddActivityDTO.maxSocialTagCount.toIntOrNull() ?: 5

        reConnectedWidget()
    }

    /**
     * Both branches finish the screen. With picks, the result is attached to this activity's own
     * intent under the result key; with none, the caller only receives a cancel.
     */
    override fun onBackPressed() {
        if (profileCodeVoList.isEmpty()) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            intent.putExtra(DEF_INTENT_DATA_KEY_SOCIAL_ADD_TAG, TagSelectResultDTO(profileCodeVoList))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        super.onBackPressed()
    }

    /**
     * Must run after maxSelectCount is set, because setTitle and the button listener both read it.
     */
    private fun reConnectedWidget() {
        findViewById<RelativeLayout>(R.id.btnAddTagSelectToolbarBack).setOnClickListener {
            onBackPressed()
        }

        setTagList()
        setTitle()
    }

    private fun setTitle() {
        // Shows picked count over cap, for example "2/5" after two picks with the default cap.
        findViewById<TextView>(R.id.tvAddTagSelectToolbarRight).text = "${profileCodeVoList.size}/${maxSelectCount}"
    }

    private fun setTagList() {
        // Buttons are built inside the observer, so they appear only once the root group data is
        // delivered.
        observe(ProfileDataUtil.create(this).getData(DEF_TAG_GROUP_NAME_SOCIAL_TAG_ROOT)) {
            // Each child group fills its own section by code; a title is set even for an empty
            // group, but the title and flexbox are made visible only when the group has tags.
            it.list?.forEach {
                if (it.code == DEF_TAG_GROUP_NAME_SOCIAL_TAG_POPULAR) {
                    findViewById<TextView>(R.id.tvSocialAddTagSelectTitle01).text = it.name
                    if (it.list.isNullOrEmpty() == false) {
                        findViewById<TextView>(R.id.tvSocialAddTagSelectTitle01).visibility = View.VISIBLE
                        findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect01).visibility = View.VISIBLE

                        it.list?.forEach { profileCodeVo ->
                            val flexboxLayout = findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect01)
                            val tagButton = SocialTagButton(this, profileCodeVo, socialTagButtonClickListener)
                            tagButton.setMargin(0.0F, 5.0F, 6.0F)

                            // Inside find, it is an incoming preselected tag; matching is by code,
                            // not object equality, and a match runs the button's click logic
                            // before the button is added to the layout.
                            tagSelectActivityDTO?.profileCodeVoList?.find {
                                it.code == profileCodeVo.code
                            }?.let {
                                tagButton.clickLogic()
                            }

                            flexboxLayout.addView(tagButton)
                        }
                    }
                }

                // Same steps as the popular section, using the second title and flexbox pair.
                if (it.code == DEF_TAG_GROUP_NAME_SOCIAL_TAG_DATE) {
                    findViewById<TextView>(R.id.tvSocialAddTagSelectTitle02).text = it.name
                    if (it.list.isNullOrEmpty() == false) {
                        findViewById<TextView>(R.id.tvSocialAddTagSelectTitle02).visibility = View.VISIBLE
                        findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect02).visibility = View.VISIBLE

                        it.list?.forEach { profileCodeVo ->
                            val flexboxLayout = findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect02)
                            val tagButton = SocialTagButton(this, profileCodeVo, socialTagButtonClickListener)
                            tagButton.setMargin(0.0F, 5.0F, 6.0F)

                            tagSelectActivityDTO?.profileCodeVoList?.find {
                                it.code == profileCodeVo.code
                            }?.let {
                                tagButton.clickLogic()
                            }

                            flexboxLayout.addView(tagButton)
                        }
                    }
                }

                // Same steps as the popular section, using the third title and flexbox pair.
                if (it.code == DEF_TAG_GROUP_NAME_SOCIAL_TAG_TIME) {
                    findViewById<TextView>(R.id.tvSocialAddTagSelectTitle03).text = it.name
                    if (it.list.isNullOrEmpty() == false) {
                        findViewById<TextView>(R.id.tvSocialAddTagSelectTitle03).visibility = View.VISIBLE
                        findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect03).visibility = View.VISIBLE

                        it.list?.forEach { profileCodeVo ->
                            val flexboxLayout = findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect03)
                            val tagButton = SocialTagButton(this, profileCodeVo, socialTagButtonClickListener)
                            tagButton.setMargin(0.0F, 5.0F, 6.0F)

                            tagSelectActivityDTO?.profileCodeVoList?.find {
                                it.code == profileCodeVo.code
                            }?.let {
                                tagButton.clickLogic()
                            }

                            flexboxLayout.addView(tagButton)
                        }
                    }
                }

                // Same steps as the popular section, using the fourth title and flexbox pair.
                if (it.code == DEF_TAG_GROUP_NAME_SOCIAL_TAG_NORMAL) {
                    findViewById<TextView>(R.id.tvSocialAddTagSelectTitle04).text = it.name
                    if (it.list.isNullOrEmpty() == false) {
                        findViewById<TextView>(R.id.tvSocialAddTagSelectTitle04).visibility = View.VISIBLE
                        findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect04).visibility = View.VISIBLE

                        it.list?.forEach { profileCodeVo ->
                            val flexboxLayout = findViewById<FlexboxLayout>(R.id.fblSocialAddTagSelect04)
                            val tagButton = SocialTagButton(this, profileCodeVo, socialTagButtonClickListener)
                            tagButton.setMargin(0.0F, 5.0F, 6.0F)

                            tagSelectActivityDTO?.profileCodeVoList?.find {
                                it.code == profileCodeVo.code
                            }?.let {
                                tagButton.clickLogic()
                            }

                            flexboxLayout.addView(tagButton)
                        }
                    }
                }
            }
        }
    }
}
