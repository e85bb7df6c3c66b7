/*
 * A grid of selectable text buttons, built on a RecyclerView inside a ConstraintLayout. The
 * constructor inflates the layout and calls makeView, which makes one GridBtnItemDTO per title,
 * wires an adapter whose tap callback applies the selection rules, and installs a non-scrolling
 * grid layout manager with spacing. Selection state is kept twice and must stay in step: each
 * item's isSelect flag, and selectBtnPositionList, which holds positions in the order they were
 * selected. The public methods change both, then notify the adapter so the affected rows rebind;
 * several of them also pass the list to ClickResultListener.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R

/**
 * A maxSelect of -1 means no cap, because a list size can never equal -1. isRequire blocks a tap
 * from clearing the last selected button. subGroupBtn lists positions of which at most one may be
 * selected at a time.
 */
class GridBtnView(
    private val activity: Activity,
    private val titleList: ArrayList<String>,
    private val spanCount: Int,
    private val rowSpaceDP: Int,
    private val columnSpaceDP: Int,
    private val clickResultListener: ClickResultListener,
    private val maxSelect: Int = -1,
    private val isRequire: Boolean = false,
    private val subGroupBtn: ArrayList<Int>? = null,
    private val userClickListener: UserClickListener? = null
) : ConstraintLayout(activity) {

    // LifeClycle ***********************************************************************************

    init {
        // This inflates with attachToRoot true, and it must run before makeView, which looks up
        // rvGridBtnView among the children added here.
        LayoutInflater.from(activity).inflate(R.layout.layout_item_grid_btn_view, this, true)
        // Kotlin runs initializers in declaration order, so the plain fields declared below get
        // their values after makeView returns; makeView only assigns the lateinit ones.
        makeView()
    }

    // Add Listener *********************************************************************************
    private var checkEditableListener: CheckEditableListener? = null

    // Config ***************************************************************************************
    private var isEditable = true

    // Select ***************************************************************************************
    private var selectSubGroupBtnPosition = -1
    /**
     * The order matters: last() is the most recent selection. This same list instance is handed to
     * the listeners.
     */
    private lateinit var selectBtnPositionList: ArrayList<Int>

    // Items ****************************************************************************************
    private lateinit var gridBtnItemList: ArrayList<GridBtnItemDTO>
    private lateinit var gridBtnViewRvAdapter: GridBtnViewRvAdapter

    /**
     * Only taps read this flag; the public selection methods ignore it.
     */
    fun isEditable(isEditable: Boolean) {
        this.isEditable = isEditable
    }

    fun addCheckEditableListener(checkEditableListener: CheckEditableListener) {
        this.checkEditableListener = checkEditableListener
    }

    /**
     * Every flag is cleared, the list is emptied and all rows rebind; no listener is called.
     */
    fun clearSelect() {
        gridBtnItemList.forEach {
            it.isSelect = false
        }
        selectBtnPositionList.clear()
        gridBtnViewRvAdapter.notifyDataSetChanged()
    }

    /**
     * This follows the tap rules for single select and the cap, but it skips the editable and
     * isRequire checks and the subgroup swap. Example: with maxSelect 1 and list [2],
     * setSelectPosition(5) clears item 2 and leaves [5]; with maxSelect 3 and three entries, it
     * calls isMaxSelect and returns.
     */
    fun setSelectPosition(position: Int) {
        if (maxSelect == 1) {
            if (selectBtnPositionList.size == 1) {
                val beforePosition = selectBtnPositionList[0]
                gridBtnItemList[beforePosition].isSelect = false
                selectBtnPositionList.remove(beforePosition)
                gridBtnViewRvAdapter.notifyItemChanged(beforePosition)
            }
        } else {
            if (selectBtnPositionList.size == maxSelect) {
                clickResultListener.isMaxSelect()
                return
            }
        }

        gridBtnItemList[position].isSelect = true
        // The contains check keeps a position from being listed twice when it is already selected.
        if (!selectBtnPositionList.contains(position)) selectBtnPositionList.add(position)
        if (subGroupBtn?.contains(position) == true) selectSubGroupBtnPosition = position
        gridBtnViewRvAdapter.notifyItemChanged(position)
        clickResultListener.onClickBtnGetPositionList(selectBtnPositionList)
    }

    /**
     * The list must hold at least one position, since last() throws NoSuchElementException on an
     * empty list.
     */
    fun unSelectBeforeSelect() {
        val position = selectBtnPositionList.last()
        gridBtnItemList[position].isSelect = false
        selectBtnPositionList.remove(position)
        gridBtnViewRvAdapter.notifyItemChanged(position)
        clickResultListener.onClickBtnGetPositionList(selectBtnPositionList)
    }


    fun choiceSelectPosition() =
        when {
            selectBtnPositionList.size > 0 -> selectBtnPositionList.last()
            else -> null
        }

    /**
     * Keeps at most the given position selected and clears every other one. It does not select the
     * given position if it wasn't selected already, and it calls no listener.
     */
    fun reverseSelectPosition(position: Int) {

        // The explicit iterator lets remove() drop entries during the loop without a
        // ConcurrentModificationException.
        with(selectBtnPositionList.iterator()) {
            forEach {
                if (it != position) {
                    gridBtnItemList[it].isSelect = false
                    gridBtnViewRvAdapter.notifyItemChanged(it)
                    remove()
                }
            }
        }
        gridBtnViewRvAdapter.notifyDataSetChanged()
    }

    /**
     * Clears only the given position; if it isn't in the list, nothing changes apart from the full
     * rebind. No listener is called.
     */
    fun unSelectPosition(position: Int) {
        with(selectBtnPositionList.iterator()) {
            forEach {
                if (it == position) {
                    gridBtnItemList[it].isSelect = false
                    gridBtnViewRvAdapter.notifyItemChanged(it)
                    remove()
                }
            }
        }
        gridBtnViewRvAdapter.notifyDataSetChanged()
    }

    // View *****************************************************************************************

    private fun makeView() {

        // Get ViewData
        selectBtnPositionList = arrayListOf()
        gridBtnItemList = arrayListOf()

        for (title in titleList) {
            gridBtnItemList.add(GridBtnItemDTO(title))
        }

        // Set View
        gridBtnViewRvAdapter = GridBtnViewRvAdapter(
            activity,
            gridBtnItemList,
            object : GridBtnViewRvAdapter.GridBtnViewRvClickListener {
                // onCheckEditable is reported on every tap, even on taps that are then ignored.
                override fun onClick(position: Int) {

                    // Check Editable
                    checkEditableListener?.onCheckEditable(isEditable)
                    if (isEditable.not()) return

                    // Select
                    val gridBtnItem = gridBtnItemList[position]
                    if (gridBtnItem.isSelect) {

                        // With isRequire, tapping the only selected button does nothing, so one
                        // selection always remains.
                        if (selectBtnPositionList.size == 1 && isRequire) return

                        gridBtnItem.isSelect = false
                        // On a Kotlin MutableList, remove(Int) removes by value, not by index;
                        // index removal is removeAt.
                        selectBtnPositionList.remove(position)
                    } else {

                        // In single-select mode a new tap replaces the old selection, so the cap
                        // check below never fires here.
                        if (maxSelect == 1) {
                            if (selectBtnPositionList.size == 1) {
                                val beforePosition = selectBtnPositionList[0]
                                gridBtnItemList[beforePosition].isSelect = false
                                selectBtnPositionList.remove(beforePosition)
                                gridBtnViewRvAdapter.notifyItemChanged(beforePosition)
                            }
                        } else {
                            // The cap is checked before the subgroup swap. At the cap, a tap on
                            // another subgroup member is refused even though it would only replace
                            // a selection.
                            if (selectBtnPositionList.size == maxSelect) {
                                clickResultListener.isMaxSelect()
                                return
                            }
                        }

                        // Example: with subGroupBtn [0,1,2] and 1 selected, tapping 2 clears 1 and
                        // selectSubGroupBtnPosition becomes 2.
                        if (subGroupBtn != null) {

                            var contain = false
                            subGroupBtn.forEach {
                                if (it == position) contain = true
                            }

                            if (contain) {
                                if (selectSubGroupBtnPosition != -1) {
                                    gridBtnItemList[selectSubGroupBtnPosition].isSelect = false
                                    selectBtnPositionList.remove(selectSubGroupBtnPosition)
                                    gridBtnViewRvAdapter.notifyItemChanged(
                                        selectSubGroupBtnPosition
                                    )
                                }
                                selectSubGroupBtnPosition = position
                            }
                        }
                        gridBtnItem.isSelect = true
                        selectBtnPositionList.add(position)
                    }
                    gridBtnViewRvAdapter.notifyItemChanged(position)

                    clickResultListener.onClickBtnGetPositionList(selectBtnPositionList)
                    // Only taps reach userClickListener; setSelectPosition reports to
                    // clickResultListener alone.
                    userClickListener?.userClickPosition(selectBtnPositionList)
                }
            })
        findViewById<RecyclerView>(R.id.rvGridBtnView).adapter = gridBtnViewRvAdapter
        // With no item animator, notifyItemChanged rebinds a row with no change animation.
        findViewById<RecyclerView>(R.id.rvGridBtnView).itemAnimator = null

        // Turning off vertical scrolling makes the grid lay out every row inside its parent
        // instead of scrolling within itself.
        class NoVerticalScrollGridLayoutManager(
            activity: Activity,
            spanCount: Int
        ) : GridLayoutManager(activity, spanCount) {
            override fun canScrollVertically() = false
        }

        val gridLayoutManager = NoVerticalScrollGridLayoutManager(activity, spanCount)
        findViewById<RecyclerView>(R.id.rvGridBtnView).layoutManager = gridLayoutManager
        // With includeEdge false, gaps appear only between cells. The horizontal gaps come from
        // the value passed as rowSpacing, here rowSpaceDP, and the vertical gaps from
        // columnSpacing.
        findViewById<RecyclerView>(R.id.rvGridBtnView).addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                dpToPx(columnSpaceDP),
                dpToPx(rowSpaceDP),
                false
            )
        )
    }

    // ***************************** Grid Decoration *****************************
    class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val columnSpacing: Int,
        private val rowSpacing: Int,
        private val includeEdge: Boolean
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {

            val position = parent.getChildAdapterPosition(view) // item position
            // Example with spanCount 3 and rowSpacing 30 px (includeEdge false): columns 0, 1 and
            // 2 get left/right offsets of 0/20, 10/10 and 20/0. Each pair of neighbours is then 30
            // px apart and the outer edges stay flush.
            val column = position % spanCount // item column

            // With edges included, the outer sides also get the full spacing: column 0 gets left
            // 30 and right 10. The first row also gets top space, and every row gets bottom space.
            if (includeEdge) {
                outRect.left =
                    rowSpacing - column * rowSpacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right =
                    (column + 1) * rowSpacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = columnSpacing
                }
                outRect.bottom = columnSpacing // item bottom
            } else {
                outRect.left = column * rowSpacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right =
                    rowSpacing - (column + 1) * rowSpacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = columnSpacing // item top
                }
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        // This scales by physical xdpi over 160, not by the density bucket. Example: with xdpi
        // 320, 8 dp gives 16 px.
        return Math.round(dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * isSelect is mutable, and the adapter reads it from the same list instance on every bind.
     */
    data class GridBtnItemDTO(
        val title: String,
        var isSelect: Boolean = false
    )

    class GridBtnViewRvAdapter(
        private val activity: Activity,
        private val gridBtnViewItemList: ArrayList<GridBtnItemDTO>,
        private val gridBtnViewItemClickListener: GridBtnViewRvClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        interface GridBtnViewRvClickListener {
            fun onClick(position: Int)
        }

        class GridBtnItemViewHolder(
            itemView: View,
            gridBtnViewRvClickListener: GridBtnViewRvClickListener
        ) : RecyclerView.ViewHolder(itemView) {
            private val liGridBtnViewItemBtnRoot: LinearLayout =
                itemView.findViewById(R.id.liGridBtnViewItemBtnRoot)

            val tvGridBtnViewItemBtnTitle: TextView =
                itemView.findViewById(R.id.tvGridBtnViewItemBtnTitle)

            init {
                liGridBtnViewItemBtnRoot.setOnClickListener {
                    // adapterPosition is read when the tap happens, so a recycled holder reports
                    // the row it is bound to at that moment.
                    gridBtnViewRvClickListener.onClick(adapterPosition)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            val layoutParam = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            // With a null parent the inflated root gets no layout params, so they are set next:
            // full cell width, wrapped height.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_grid_btn_view, null, false)
            view.layoutParams = layoutParam

            return GridBtnItemViewHolder(view, gridBtnViewItemClickListener)
        }

        override fun getItemCount(): Int {
            return gridBtnViewItemList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val viewHolder = holder as GridBtnItemViewHolder
            val gridBtnViewItem = gridBtnViewItemList[position]

            viewHolder.tvGridBtnViewItemBtnTitle.text = gridBtnViewItem.title
            gridBtnViewItem.apply {
                viewHolder.tvGridBtnViewItemBtnTitle.text = title
                // isSelected sets the view's selected state, which state-list drawables and
                // colours can react to.
                viewHolder.tvGridBtnViewItemBtnTitle.isSelected = isSelect
            }
        }
    }

    interface UserClickListener {
        fun userClickPosition(positionList: ArrayList<Int>)
    }

    /**
     * onClickBtnGetPositionList receives the view's live selection list; isMaxSelect fires when a
     * new selection would go past maxSelect.
     */
    interface ClickResultListener {
        fun onClickBtnGetPositionList(positionList: ArrayList<Int>)
        fun isMaxSelect()
    }

    interface CheckEditableListener {
        fun onCheckEditable(isEditable: Boolean)
    }
}
