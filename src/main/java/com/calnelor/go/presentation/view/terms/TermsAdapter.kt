/*
 * Feeds a RecyclerView one flat list built from two terms lists, target terms and service terms,
 * each led by a title row and all under one header row. Data binding pushes the lists and the view
 * model in through the companion's binding adapters, and each list setter rebuilds the flat list
 * and refreshes the whole view. Row type decides which holder is inflated and how it is bound. The
 * header and item holders send clicks to the shared view model, which must be set before the
 * header row is bound or any terms row is clicked.
 */
package com.calnelor.go.presentation.view.terms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.databinding.LayoutVhTermsSerivceBinding
import com.calnelor.go.databinding.LayoutVhTermsTargetBinding
import com.calnelor.go.databinding.LayoutVhTermsTopBinding
import com.calnelor.go.domain.model.entity.TermsEntity

class TermsAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {
    /**
     * Flat row list rebuilt by setListItems from targetItems and serviceItems; getItemCount,
     * getItemViewType and onBindViewHolder all read it by position.
     */
    var listItems: ArrayList<Item> = ArrayList()
    var targetItems: ArrayList<TermsEntity> = ArrayList()
    var serviceItems: ArrayList<TermsEntity> = ArrayList()

    /**
     * Set through setTermsViewModel; reading it before then throws, which happens when the header
     * binds or a terms row is clicked.
     */
    lateinit var viewModel: TermsViewModel

    /**
     * Rebuilds all rows from scratch: a header, then each non-empty group as a title followed by
     * its entries. For example, two target terms and one service term give six rows (header,
     * title, target, target, title, service); with no target terms the target title is left out as
     * well.
     */
    fun setListItems() {
        listItems.clear()
        listItems.add(Item(TYPE_HEADER, null, null))

        if (targetItems.size != 0) {
            listItems.add(Item(TYPE_TITLE, WaltzApplication.instance.getString(R.string.terms_target), null))
            for (i in 0 until targetItems.size) {
                listItems.add(Item(TYPE_ITEM_TARGET, null, targetItems[i]))
            }
        }

        if (serviceItems.size != 0) {
            listItems.add(Item(TYPE_TITLE, WaltzApplication.instance.getString(R.string.terms_service), null))
            for (i in 0 until serviceItems.size) {
                listItems.add(Item(TYPE_ITEM_SERVICE, null, serviceItems[i]))
            }
        }
        // Rows can shift in any way on a rebuild, so the whole data set is reported changed.
        notifyDataSetChanged()
    }

    /**
     * Maps each row type to its layout and holder; a type outside the four constants falls through
     * to an empty placeholder row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val layoutInflater = LayoutInflater.from(parent.context)

        when (viewType) {
            TYPE_HEADER -> {
                val binding = LayoutVhTermsTopBinding.inflate(layoutInflater, parent, false)
                return HeaderViewHolder(binding)
            }

            TYPE_TITLE -> {
                val view = layoutInflater.inflate(R.layout.layout_vh_terms_title, parent, false)
                return TitleViewHolder(view)
            }

            TYPE_ITEM_TARGET -> {
                val binding = LayoutVhTermsTargetBinding.inflate(layoutInflater, parent, false)
                return TargetItemViewHolder(binding)
            }

            TYPE_ITEM_SERVICE -> {
                val binding = LayoutVhTermsSerivceBinding.inflate(layoutInflater, parent, false)
                return ServiceItemViewHolder(binding)
            }
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_vh_empty, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * Binds by the row's type, casting the holder to the class onCreateViewHolder made for that
     * same type. A missing title is shown as an empty string, and a target or service row with no
     * terms is left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = listItems[position]
        when (item.type) {
            TYPE_HEADER -> (holder as HeaderViewHolder).bind(viewModel)

            TYPE_TITLE -> (holder as TitleViewHolder).bind(item.title ?: "")

            TYPE_ITEM_TARGET -> item.terms?.let { t ->
                (holder as TargetItemViewHolder).bind(t)
            }

            TYPE_ITEM_SERVICE -> item.terms?.let { t ->
                (holder as ServiceItemViewHolder).bind(t)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return listItems[position].type
    }

    /**
     * Ids are row positions, so an id names a slot in the list, not a particular terms entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    fun setTermsViewModel(viewModel: TermsViewModel) {
        this.viewModel = viewModel
    }

    /**
     * The cast keeps the caller's list object itself rather than a copy, so later changes to that
     * list appear on the next rebuild.
     */
    fun setTargetItems(items: List<TermsEntity>) {
        this.targetItems = items as ArrayList<TermsEntity>
        setListItems()
    }

    fun setServiceItems(items: List<TermsEntity>) {
        this.serviceItems = items as ArrayList<TermsEntity>
        setListItems()
        notifyDataSetChanged()
    }

    /**
     * Hands the view model to the header layout's binding, so the header layout reads its values
     * from it.
     */
    inner class HeaderViewHolder(val binding: LayoutVhTermsTopBinding) : BaseViewHolder<TermsViewModel>(binding.root) {
        override fun bind(viewModel: TermsViewModel) {
            binding.setViewModel(viewModel)
        }
    }

    /**
     * Inner class so the click listener can reach the adapter's view model; tapping the row passes
     * this entry to clickTermsItem.
     */
    inner class TargetItemViewHolder(val binding: LayoutVhTermsTargetBinding) : BaseViewHolder<TermsEntity>(binding.root) {
        override fun bind(item: TermsEntity) {
            binding.setTermsModel(item)
            binding.btnLayout.setOnClickListener{
                viewModel.input.clickTermsItem(item)
            }
        }
    }

    /**
     * Placeholder for unknown row types; onBindViewHolder has no case for them, so it is never
     * bound.
     */
    inner class EmptyViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bind(item: String) {
        }
    }

    inner class TitleViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bind(item: String) {
            itemView.findViewById<TextView>(R.id.tv_vh_text).text = item
        }
    }

    /**
     * Like a target row, but the detail link is shown only when the entry has a non-empty
     * detailUrl; tapping the link passes the entry to clickDetail, and tapping the row passes it
     * to clickTermsItem.
     */
    inner class ServiceItemViewHolder(val binding: LayoutVhTermsSerivceBinding) : BaseViewHolder<TermsEntity>(binding.root) {
        override fun bind(item: TermsEntity) {
            binding.setTermsModel(item)
            binding.tvDetail.visibility = if(!(item.detailUrl.isNullOrEmpty())) View.VISIBLE else View.GONE
            binding.tvDetail.setOnClickListener {
                viewModel.input.clickDetail(item)
            }
            binding.btnLayout.setOnClickListener{
                viewModel.input.clickTermsItem(item)
            }
        }
    }

    inner class AddItemViewHolder(val binding: LayoutVhTermsSerivceBinding) : BaseViewHolder<TermsEntity>(binding.root) {
        override fun bind(item: TermsEntity) {
            binding.setTermsModel(item)
            binding.tvDetail.visibility = if(!(item.detailUrl.isNullOrEmpty())) View.VISIBLE else View.GONE
            binding.tvDetail.setOnClickListener {
                viewModel.input.clickDetail(item)
            }
            binding.btnLayout.setOnClickListener{
                viewModel.input.clickTermsItem(item)
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_TITLE = 1
        private const val TYPE_ITEM_TARGET = 2
        private const val TYPE_ITEM_SERVICE = 3

        /**
         * These binding adapters run from layout attributes on the RecyclerView. Each one ignores
         * null and expects a TermsAdapter to be attached already, since the cast fails otherwise.
         */
        @JvmStatic
        @BindingAdapter("target_items")
        fun RecyclerView.bindTargetItems(items: List<TermsEntity>?) {
            items?.let {
                (adapter as TermsAdapter).setTargetItems(items)
            }
        }

        @JvmStatic
        @BindingAdapter("service_items")
        fun RecyclerView.bindServiceItems(items: List<TermsEntity>?) {
            items?.let {
                (adapter as TermsAdapter).setServiceItems(items)
            }
        }

        /**
         * Calling this before the header row binds gives the lateinit viewModel its value.
         */
        @JvmStatic
        @BindingAdapter("view_model")
        fun RecyclerView.bindViewModel(viewModel: TermsViewModel?) {
            viewModel?.let {
                (adapter as TermsAdapter).setTermsViewModel(it)
            }
        }
    }
}
