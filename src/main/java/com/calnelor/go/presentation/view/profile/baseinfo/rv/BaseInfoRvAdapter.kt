/*
 * Renders a profile's basic-info list in a RecyclerView, where each BaseInfoItemData wraps a
 * BaseInfoItem that is a divider, a section title or a list entry. getItemViewType maps the
 * wrapped item's subtype to one of the view-type constants, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then casts the item back to that subtype and fills the holder.
 * For list entries, setListItem works out the title, placeholder text, detail arrow and
 * certification badge from the entry's codes. Taps on an entry's touch area go to the supplied
 * listener with the tapped position.
 */
package com.calnelor.go.presentation.view.profile.baseinfo.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.CertBadgeVisibleStateType
import com.calnelor.go.common.enum_.ProfileItemType
import com.calnelor.go.common.enum_.ProfileType

/**
 * The adapter keeps a reference to the given list, not a copy, and getItemCount and the bind
 * methods read it directly.
 */
class BaseInfoRvAdapter(
    private val activity: Activity,
    private val baseInfoItemList: java.util.ArrayList<BaseInfoItemData>,
    private val baseInfoRvClickListener: BaseInfoRvClickListener,
    private val isProfileEditState: Boolean = true
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In both getItemViewType and onCreateViewHolder, anything that is not matched falls back to
     * the divider type and layout.
     */
    companion object {
        const val DEF_VIEW_TYPE_DIVIDER = 0
        const val DEF_VIEW_TYPE_HEADER = 1
        const val DEF_VIEW_TYPE_ITEM = 2
        const val DEF_VIEW_TYPE_TITLE_ITEM = 3
    }

    class BaseInfoDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class BaseInfoListItemTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProfileBaseInfoItemTitle: TextView = itemView.findViewById(R.id.tvProfileBaseInfoItemTitle)
    }

    class BaseInfoListItemViewHolder(itemView: View, baseInfoRvClickListener: BaseInfoRvClickListener) :
        RecyclerView.ViewHolder(itemView) {

        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvMainContent: TextView = itemView.findViewById(R.id.tvMainContent)
        val tvSubContent: TextView = itemView.findViewById(R.id.tvSubContent)

        val layoutAuth: LinearLayout = itemView.findViewById(R.id.layoutAuth)
        val iv_auth_state: ImageView = itemView.findViewById(R.id.iv_auth_state)
        val tv_auth_state: TextView = itemView.findViewById(R.id.tv_auth_state)

        val ivDetail: ImageView = itemView.findViewById(R.id.ivDetail)

        val viewTouch: View = itemView.findViewById(R.id.viewTouch)

        init {
            // The listener is attached once per holder rather than on every bind. adapterPosition
            // is read at tap time, so a recycled holder still reports the row it currently shows.
            viewTouch.setOnClickListener {
                baseInfoRvClickListener.onClick(adapterPosition)
            }
        }
    }

    interface BaseInfoRvClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Views are inflated with a null parent, so the root layout params from the XML are
        // dropped. Each view therefore gets match-parent width and wrap-content height set here.
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        when (viewType) {
            DEF_VIEW_TYPE_DIVIDER -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_vh_profile_base_info_data_divider, null, false
                )
                view.layoutParams = layoutParams
                return BaseInfoDividerViewHolder(view)
            }

            DEF_VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_vh_profile_base_info_data, null, false
                )
                view.layoutParams = layoutParams
                return BaseInfoListItemViewHolder(view, baseInfoRvClickListener)
            }

            DEF_VIEW_TYPE_TITLE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_vh_profile_base_info_data_title, null, false
                )
                view.layoutParams = layoutParams
                return BaseInfoListItemTitleViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_vh_profile_base_info_data_divider, null, false
                )
                view.layoutParams = layoutParams
                return BaseInfoDividerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on getItemViewType having chosen the holder from the same item
        // subtype. Divider holders are not bound at all.
        val baseInfoItemData = baseInfoItemList[position]

        when {
            holder is BaseInfoListItemViewHolder -> {
                setListItem(holder, baseInfoItemData.baseInfoItem as BaseInfoItem.ListItemDTO)

            }

            holder is BaseInfoListItemTitleViewHolder -> {
                setListTitleItem(holder, baseInfoItemData.baseInfoItem as BaseInfoItem.ListTitleItemDTO)
            }
        }
    }

    private fun setDividerLayout() {

    }

    private fun setListTitleItem(
        baseInfoListItemTitleViewHolder: BaseInfoListItemTitleViewHolder,
        baseInfoListTitleItemData: BaseInfoItem.ListTitleItemDTO
    ) {
        baseInfoListItemTitleViewHolder.tvProfileBaseInfoItemTitle.text = baseInfoListTitleItemData.title
    }


    private fun setListItem(
        baseInfoListItemViewHolder: BaseInfoListItemViewHolder, baseInfoListItemData: BaseInfoItem.ListItemDTO
    ) {
        // Both lookups use the same profileCode. tempProfileCode starts as the ProfileType found
        // here. When that lookup gives NONE, it is replaced by the ProfileItemType's profileType,
        // which drives the placeholder text and the badge further down.
        val profileCode = ProfileType.getItem(baseInfoListItemData.profileCode)
        val profileItemType: ProfileItemType = ProfileItemType.getItem(baseInfoListItemData.profileCode)
        var tempProfileCode: ProfileType = profileCode

        // The arrow is made visible again on every bind, because a recycled holder may still have
        // it hidden from an earlier row.
        baseInfoListItemViewHolder.ivDetail.visibility = View.VISIBLE

        // The title is chosen in this order. If profileCode resolves to NONE, the ProfileItemType
        // title wins, even when subProfileCode is set. Otherwise a non-empty subProfileCode gives
        // that sub-item's title. In all other cases the ProfileType title is used.
        val tempTitle: String = when {
            profileCode == ProfileType.NONE -> {
                tempProfileCode = profileItemType.profileType
                activity.getString(profileItemType.titleRes)
            }

            baseInfoListItemData.subProfileCode?.isNotEmpty() == true -> {
                val subProfile = ProfileItemType.getItem(baseInfoListItemData.subProfileCode!!)

                activity.getString(subProfile.titleRes)
            }

            else -> {
                activity.getString(tempProfileCode.title)
            }
        }

        // Only the exact value "n" hides the arrow. INVISIBLE keeps the arrow's space, so the row
        // layout does not shift.
        if (baseInfoListItemData.editableYn == "n") {
            baseInfoListItemViewHolder.ivDetail.visibility = View.INVISIBLE
        }


        baseInfoListItemViewHolder.tvTitle.text = tempTitle


        // An empty mainValue shows a placeholder and clears isSelected, so selector-based styling
        // can tell placeholder text from real values. ANNUAL_INCOME, PROPERTY, CAR and
        // PARENTS_PROPERTY get notSelectSubValue, and every other type gets notSelect. The check
        // uses tempProfileCode, so an entry whose code resolved to NONE is judged by its item
        // type's profile type.
        val mainContentText: String = if (baseInfoListItemData.mainValue.isEmpty()) {
            baseInfoListItemViewHolder.tvMainContent.isSelected = false

            when (tempProfileCode) {
                ProfileType.ANNUAL_INCOME, ProfileType.PROPERTY, ProfileType.CAR, ProfileType.PARENTS_PROPERTY -> {
                    activity.getString(R.string.notSelectSubValue)
                }

                else -> {
                    activity.getString(R.string.notSelect)
                }
            }
        } else {
            baseInfoListItemViewHolder.tvMainContent.isSelected = true
            baseInfoListItemData.mainValue
        }
        baseInfoListItemViewHolder.tvMainContent.text = mainContentText


        // subValue may be null. Null and empty both hide the line with GONE, so it takes no space.
        if (baseInfoListItemData.subValue.isNullOrEmpty()) {
            baseInfoListItemViewHolder.tvSubContent.visibility = View.GONE
        } else {
            baseInfoListItemViewHolder.tvSubContent.visibility = View.VISIBLE
            baseInfoListItemViewHolder.tvSubContent.text = baseInfoListItemData.subValue

        }

        when {
            profileItemType == ProfileItemType.BODY_TYPE -> {
                if (baseInfoListItemData.mainValue.isEmpty()) {
                    if (baseInfoListItemData.subValue.isNullOrEmpty()) {
                        baseInfoListItemViewHolder.tvSubContent.visibility = View.GONE
                    } else {
                        baseInfoListItemViewHolder.tvSubContent.visibility = View.VISIBLE
                        baseInfoListItemViewHolder.tvSubContent.text = baseInfoListItemData.subValue
                    }
                } else {
                    if (baseInfoListItemData.subValue.isNullOrEmpty()) {
                        baseInfoListItemViewHolder.tvSubContent.visibility = View.GONE
                    } else {
                        baseInfoListItemViewHolder.tvSubContent.visibility = View.VISIBLE
                        baseInfoListItemViewHolder.tvSubContent.text = baseInfoListItemData.subValue

                    }
                }
            }
        }

        // auth
        if (tempProfileCode.isInsp.not()) {
            // The badge is hidden for any resolved profile type whose isInsp is false. Otherwise
            // certBadgeVisibleState is compared against the YES_CERT and NO_CERT codes, and any
            // other value hides it.
            baseInfoListItemViewHolder.layoutAuth.visibility = View.GONE
        } else {
            when {
                baseInfoListItemData.certBadgeVisibleState == CertBadgeVisibleStateType.YES_CERT.code -> {
                    // isSelected true marks the certified state for the badge's selector styling.
                    // NO_CERT sets it false, so a recycled holder does not keep the earlier state.
                    baseInfoListItemViewHolder.layoutAuth.isSelected = true
                    baseInfoListItemViewHolder.layoutAuth.visibility = View.VISIBLE
                    baseInfoListItemViewHolder.iv_auth_state.visibility = View.VISIBLE
                    baseInfoListItemViewHolder.tv_auth_state.text = activity.getString(R.string.profile_insp_state_22)
                }

                baseInfoListItemData.certBadgeVisibleState == CertBadgeVisibleStateType.NO_CERT.code -> {
                    baseInfoListItemViewHolder.layoutAuth.isSelected = false
                    baseInfoListItemViewHolder.layoutAuth.visibility = View.VISIBLE
                    baseInfoListItemViewHolder.iv_auth_state.visibility = View.VISIBLE
                    baseInfoListItemViewHolder.tv_auth_state.text = activity.getString(R.string.profile_mark_not_auth)
                }

                else -> {
                    baseInfoListItemViewHolder.layoutAuth.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return baseInfoItemList.size
    }

    /**
     * The view type depends only on the wrapped item's subtype. Divider, and any subtype not
     * listed, give DEF_VIEW_TYPE_DIVIDER.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = when (baseInfoItemList[position].baseInfoItem) {
            is BaseInfoItem.Divider -> {
                DEF_VIEW_TYPE_DIVIDER
            }

            is BaseInfoItem.ListItemDTO -> {
                DEF_VIEW_TYPE_ITEM
            }

            is BaseInfoItem.ListTitleItemDTO -> {
                DEF_VIEW_TYPE_TITLE_ITEM
            }

            else -> {
                DEF_VIEW_TYPE_DIVIDER
            }
        }

        return viewType
    }
}
