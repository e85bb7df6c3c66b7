/*
 * Shows the guide for one appeal-photo tag: the tag text, a description and a sample picture, all
 * chosen from the code passed in the arguments. newFragment stores a MetadataVo's code and value
 * as two strings, and initViews rebuilds the MetadataVo from them. initViews maps the code through
 * AppealTag.getItem in getTagString and getPicture. The 매력 tag branches on the stored gender.
 * initViews also records the shown code in AppPreferences, and the upload button asks
 * PhotoActivity to take a photo.
 */
package com.calnelor.go.presentation.view.photo.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.domain.model.vo.MetadataVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.PhotoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AppealGuideFragment : BaseFragment() {

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onResume() {
        super.onResume()

        initToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_photo_appeal_guide, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initEvent()
    }

    override fun reloadFragment() {}

    /**
     * Re-applied on each resume because the toolbar is shared. The right button gets an empty
     * label and a handler that does nothing, so taps on it have no effect on this screen.
     */
    private fun initToolbar() {
        activity?.let {
            (it as BaseActivity).setToolbar(R.string.photo_add_guide_title)
            it.findViewById<TextView>(R.id.tvBtnRight).text = ""
            it.findViewById<TextView>(R.id.tvBtnRight).setTextColor(ContextCompat.getColor(it, R.color.font_black))
            it.findViewById<RelativeLayout>(R.id.btnRight).clicks()
                .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {  }
        }
    }

    private fun initViews() {
        // The defaults "1" and "일상" match the code of AppealTag.일상, so the tag text, description
        // and picture still agree when the arguments are missing.
        val code = arguments?.getString(DEF_BUNDLE_KEY_CODE) ?: "1"
        val title = arguments?.getString(DEF_BUNDLE_KEY_TITLE) ?: "일상"
        val data = MetadataVo(code, title)

        // The title is prefixed with '#', e.g. the default "일상" shows as "#일상".
        requireView().findViewById<TextView>(R.id.tvTag).text = "#${data.value}"
        requireView().findViewById<TextView>(R.id.tvDesc).text = getTagString(data.code)
        requireView().findViewById<ImageView>(R.id.ivPhoto).setImageResource(getPicture(data.code))


        // Stores the shown code under the APPEAL category each time the view is created.
        AppPreferences.setPhotoGuide(PhotoType.APPEAL.category, data.code)
    }

    /**
     * The safe cast means a tap does nothing when the host is not PhotoActivity; throttling keeps
     * only the first tap per second.
     */
    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.btnUpload).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                (activity as? PhotoActivity)?.takePhoto()
            }
    }

    /**
     * The when covers every AppealTag, so each path returns. An unknown code such as "12" reaches
     * the 자유 branch through getItem and gets the freedom message.
     */
    private fun getTagString(codeId: String): String {
        when (AppealTag.getItem(codeId)) {
            AppealTag.일상 -> return getString(R.string.photo_appeal_guide_message_daliy_life)
            AppealTag.운동 -> return getString(R.string.photo_appeal_guide_message_helth)
            AppealTag.취미 -> return getString(R.string.photo_appeal_guide_message_hobby)
            AppealTag.여행 -> return getString(R.string.photo_appeal_guide_message_travel)
            AppealTag.직업 -> return getString(R.string.photo_appeal_guide_message_job)
            AppealTag.추억 -> return getString(R.string.photo_appeal_guide_message_memory)
            AppealTag.자유 -> return getString(R.string.photo_appeal_guide_message_freedom)
            AppealTag.핫바디 -> return getString(R.string.photo_appeal_guide_message_hotbody)
            // The gender is read at call time; any value other than MAN gets the female message.
            AppealTag.매력 -> return if (AppPreferences.getGender() == GenderType.MAN) getString(R.string.photo_appeal_guide_message_male) else getString(R.string.photo_appeal_guide_message_female)
        }
    }

    /**
     * Uses the same code-to-tag mapping as getTagString, so the picture always matches the
     * description. For example, code "9" with gender MAN gives img_suit.
     */
    @DrawableRes
    private fun getPicture(codeId: String): Int =
        when (AppealTag.getItem(codeId)) {
            AppealTag.일상 -> R.drawable.img_daily
            AppealTag.운동 -> R.drawable.img_health
            AppealTag.취미 -> R.drawable.img_hobby
            AppealTag.여행 -> R.drawable.img_travel
            AppealTag.직업 -> R.drawable.img_work
            AppealTag.추억 -> R.drawable.img_memory
            AppealTag.자유 -> R.drawable.img_freedom
            AppealTag.핫바디 -> R.drawable.img_body
            AppealTag.매력 -> if (AppPreferences.getGender() == GenderType.MAN) R.drawable.img_suit else R.drawable.img_female
        }


    companion object {
        private const val DEF_BUNDLE_KEY_CODE = "code"
        private const val DEF_BUNDLE_KEY_TITLE = "title"


        /**
         * Only the code and value are stored, so any other MetadataVo state is not carried into
         * the fragment.
         */
        fun newFragment(data: MetadataVo): AppealGuideFragment =
            AppealGuideFragment().apply {
                arguments = Bundle().apply {
                    putString(DEF_BUNDLE_KEY_CODE, data.code)
                    putString(DEF_BUNDLE_KEY_TITLE, data.value)

                }
            }
    }


    /**
     * Each value is the code string matched against MetadataVo.code in getItem; the declaration
     * order plays no part in the lookup.
     */
    enum class AppealTag(val value: String) {
        일상("1"),
        운동("2"),
        취미("3"),
        여행("4"),
        직업("5"),
        추억("6"),
        자유("7"),
        핫바디("8"),
        매력("9");


        companion object {
            // Unknown codes fall back to 자유
            fun getItem(value: String): AppealTag =
                values().firstOrNull { it.value == value } ?: 자유
        }
    }
}
