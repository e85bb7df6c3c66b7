/*
 * Binds ProductListItem records to store list cards in a RecyclerView. Each holder gets a freshly
 * inflated item_store_list layout. Binding fills the tag, heart count, description and price from
 * the item at the bound position, and hides the tag and description when their text is null or
 * empty. Each view holder listens to its card's clicks and passes the current adapter position to
 * the shared ClickListener. The clicks are throttled so that repeated taps within two seconds
 * count only once.
 */
package com.calnelor.go.presentation.view.store.frag.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.data.remote.model.store.selectStoreProductList.ProductListItem

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import android.view.View

/**
 * 스토어 화면 - 스토어 상품 리스트 Adapter
 */
class StoreListRvAdapter  (
    private val activity: Activity,
    private val storeItemListDTO: ArrayList<ProductListItem>,
    private val partyRvClickListener: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating with a null parent ignores the root layout params from XML, so full-width,
        // wrap-content params are set explicitly below.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_store_list, null, false)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return StoreListItemViewHolder(view, partyRvClickListener)
    }

    override fun getItemCount(): Int {
        return storeItemListDTO.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Every holder comes from onCreateViewHolder, so this check always passes here.
        if (holder is StoreListItemViewHolder) {
            storeItemListDTO[position].also {
                // 상품 태그
                if (it.productTagName.isNullOrEmpty()) {
                    // Visibility is set in both branches because holders are recycled; a holder
                    // that showed a tag for an earlier item would otherwise keep it.
                    holder.tvItemStoreListTag.visibility = View.GONE
                } else {
                    holder.tvItemStoreListTag.visibility = View.VISIBLE
                    holder.tvItemStoreListTag.text = it.productTagName
                }

                // 상품 하트 개수
                holder.tvItemStoreListHartCount.text = it.productHeart.toString()

                // 상품 설명
                if (it.productDesc.isNullOrEmpty()) {
                    // An empty description is hidden rather than left blank, as with the tag
                    // above.
                    holder.tvItemStoreListHartDesc.visibility = View.GONE
                } else {
                    holder.tvItemStoreListHartDesc.text = it.productDesc
                    holder.tvItemStoreListHartDesc.visibility = View.VISIBLE
                }

                // 상품 가격
                holder.tvItemStoreListPrice.text = it.productPrice
            }
        }
    }

    class StoreListItemViewHolder(itemView: View, clickListener: ClickListener) :
        RecyclerView.ViewHolder(itemView) {
        private val cvStoreItemRoot: CardView = itemView.findViewById(R.id.cvStoreItemRoot)
        /**
         * 상품 태그
         */
        val tvItemStoreListTag: TextView = itemView.findViewById(R.id.tvItemStoreListTag)
        /**
         * 상품 하트 개수
         */
        val tvItemStoreListHartCount: TextView = itemView.findViewById(R.id.tvItemStoreListHartCount)
        /**
         * 상품 설명
         */
        val tvItemStoreListHartDesc: TextView = itemView.findViewById(R.id.tvItemStoreListHartDesc)
        /**
         * 상품 가격
         */
        val tvItemStoreListPrice: TextView = itemView.findViewById(R.id.tvItemStoreListPrice)

        /**
         * throttleFirst passes the first click and drops the rest for two seconds on the main
         * thread; taps at 0 s, 0.5 s and 2.1 s deliver the first and third only.
         */
        init {
            // 중복 클릭 방지
            cvStoreItemRoot.clicks()
                .throttleFirst(
                    2L,
                    TimeUnit.SECONDS,
                    AndroidSchedulers.mainThread()
                ).subscribe {
                    // adapterPosition is read at click time, so it follows the holder's current
                    // binding; it is RecyclerView.NO_POSITION (-1) while the holder is detached or
                    // its position is pending, and that value is passed on unchanged.
                    clickListener.onClick(adapterPosition)
                }
        }
    }
}
