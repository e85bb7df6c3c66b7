/*
 * Builds a row of imageFileSize image slots and keeps imageList in step with them, so the entry at
 * index n is shown in slot n. Adding fills the next free slot, and deleting moves the entry to
 * deleteImageList and repaints every slot from the list. A click on an empty slot starts a picker
 * activity, and a click on a filled slot opens the photo list. The picker's result comes back
 * through onActivityResult into addImage, and after each change isAddFileMaxCount is recomputed
 * and the optional ChangeStateListener receives both lists.
 */
package com.calnelor.go.presentation.view._custom.addImageFileView

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.photo.PhotoActivity

class AddImageFileView(private val activity: Activity, private val imageFileSize: Int, private val photoType: PhotoType, private val startIntent: Intent? = null) : ConstraintLayout(activity) {

    private lateinit var addImageFileViewClickListener: AddImageFileItem.AddImageFileItemClickListener

    private lateinit var createImageViewList: ArrayList<AddImageFileItem>

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_add_image_file_view, this, true)

        initLayout()
    }

    private var changeStateListener: ChangeStateListener? = null

    fun addChangeListener(changeStateListener: ChangeStateListener) {
        this.changeStateListener = changeStateListener
    }

    var imageList = arrayListOf<ImageInfo>()
    var deleteImageList = arrayListOf<ImageInfo>()

    /**
     * Repaints instead of shifting views: every slot is cleared, then each remaining entry is set
     * into the slot with its index. For example, with A, B and C shown, closing position 1 moves B
     * to deleteImageList and leaves [A, C], so A lands in slot 0, C in slot 1, and slot 2 is
     * empty.
     */
    private fun callDeleteImage(position: Int) {
        deleteImageList.add(imageList[position])
        imageList.removeAt(position)
        createImageViewList.forEach { it.setCloseImage() }
        imageList.forEachIndexed { index, imageData -> createImageViewList[index].setImage(imageData.tPhotoUrl) }
        isAddFileMaxCount = imageList.size >= imageFileSize

        changeStateListener?.deleteImage(imageList, deleteImageList)
    }

    private fun initLayout() {

        // One listener is shared by all slots, and a slot's position equals its index in imageList
        // because images fill slots from 0 upward.
        addImageFileViewClickListener = object : AddImageFileItem.AddImageFileItemClickListener {
            override fun onclickClose(position: Int) {
                callDeleteImage(position)
            }
        }

        createImageViewList = arrayListOf()

        if (imageFileSize == 1) { // 1개 일 경우  wrap_content 로 지정

            this.layoutParams = LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            val addImageFileItem = AddImageFileItem(activity, 0, addImageFileViewClickListener)
            createImageViewList.add(addImageFileItem)
            findViewById<ConstraintLayout>(R.id.clAddImageFileRoot).addView(addImageFileItem)

            addImageFileItem.setOnClickListener {
                if (addImageFileItem.isShowImage) {
                    if (activity is BaseActivity) {
                        val photoList = imageList.map { it.pPhotoUrl } as ArrayList<String>
                        activity.openActivityPhotoList(photoList, 0)
                    }
                } else {
                    callStartActivity()
                }
            }

        } else {  // 2개 이상 일 경우는 match_parent 로 지정

            this.layoutParams = LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            // Slots get positions 0 to imageFileSize - 1, and i - 1 is also the start index passed
            // to the photo list when that slot is clicked.
            for (i in 1..imageFileSize) {

                val addImageFileItem = AddImageFileItem(activity, i - 1, addImageFileViewClickListener)
                createImageViewList.add(addImageFileItem)

                findViewById<ConstraintLayout>(R.id.clAddImageFileRoot).addView(addImageFileItem)

                addImageFileItem.setOnClickListener {

                    if (addImageFileItem.isShowImage) {
                        if (activity is BaseActivity) {
                            val photoList = imageList.map { it.pPhotoUrl } as ArrayList<String>
                            activity.openActivityPhotoList(photoList, i-1)
                        }
                    } else {
                        callStartActivity()
                    }
                }
            }

            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.clAddImageFileRoot))

            // Links the slots into one horizontal chain: the first slot is tied to the root's left
            // edge, the last slot to its right edge, and each slot to its neighbours.
            // CHAIN_SPREAD_INSIDE on the chain head keeps the ends at the edges and spreads the
            // gaps between them. With three slots: 0 to the root's left, 0 to 1, 1 to 2, and 2 to
            // the root's right.
            createImageViewList.forEachIndexed { index, addImageFileItem ->

                if (index == 0) {
                    constraintSet.setHorizontalChainStyle(createImageViewList[index].id, ConstraintSet.CHAIN_SPREAD_INSIDE)
                    constraintSet.connect(addImageFileItem.id, ConstraintSet.LEFT,
                        findViewById<ConstraintLayout>(R.id.clAddImageFileRoot).id,
                        ConstraintSet.LEFT, 0)
                    constraintSet.connect(createImageViewList[index].id, ConstraintSet.RIGHT,
                        createImageViewList[index + 1].id,
                        ConstraintSet.LEFT, 0)

                } else if (index == createImageViewList.lastIndex) {
                    constraintSet.connect(createImageViewList[index].id, ConstraintSet.LEFT,
                        createImageViewList[index - 1].id,
                        ConstraintSet.RIGHT, 0)
                    constraintSet.connect(
                        createImageViewList[index].id,
                        ConstraintSet.RIGHT,
                        findViewById<ConstraintLayout>(R.id.clAddImageFileRoot).id,
                        ConstraintSet.RIGHT, 0)
                } else {
                    constraintSet.connect(createImageViewList[index].id, ConstraintSet.LEFT,
                        createImageViewList[index - 1].id,
                        ConstraintSet.RIGHT, 0)
                    constraintSet.connect(createImageViewList[index].id, ConstraintSet.RIGHT,
                        createImageViewList[index + 1].id,
                        ConstraintSet.LEFT, 0)
                }
            }

            // Cloning the root first keeps its children's existing constraints, and applyTo writes
            // the merged set back.
            constraintSet.applyTo(findViewById(R.id.clAddImageFileRoot))
        }
    }

    /**
     * startIntent is used only while no image has been chosen, with the photo type's category
     * added under imageTypeCode and request code 10002. Every other case opens PhotoActivity with
     * its own request code.
     */
    private fun callStartActivity() {
        if (startIntent == null) {
            activity.startActivityForResult(PhotoActivity.getIntent(activity, photoType), PhotoActivity.DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY)
        } else {
            if (imageList.isEmpty()) {
                startIntent.putExtra("imageTypeCode", photoType.category)
                activity.startActivityForResult(startIntent, 10002)
            } else {
                activity.startActivityForResult(PhotoActivity.getIntent(activity, photoType), PhotoActivity.DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY)
            }
        }
    }

    /**
     * Stored rather than derived, so setAddFileMaxCount can override it until the next add or
     * delete recomputes it.
     */
    private var isAddFileMaxCount: Boolean = false

    fun isAddFileMaxCount(): Boolean {
        return isAddFileMaxCount
    }

    fun setAddFileMaxCount(isAddFileMaxCount: Boolean) {
        this.isAddFileMaxCount = isAddFileMaxCount
    }

    fun addImage(pPhotoUrl: String, tPhotoUrl: String, imageKey: String? = null) {

        // When the row is full, the image is ignored: no slot, list or listener changes.
        if (imageList.size >= imageFileSize) {
            return
        }

        // imageList.size is the first empty slot because slots 0 to size - 1 are filled.
        createImageViewList[imageList.size].setImage(tPhotoUrl)

        imageList.add(ImageInfo(pPhotoUrl, tPhotoUrl, imageKey))

        // Only addImage, callDeleteImage and setAddFileMaxCount change this flag.
        isAddFileMaxCount = imageList.size >= imageFileSize

        changeStateListener?.addImage(imageList, deleteImageList)
    }

    /**
     * Only a PhotoActivity result with result code -1111 and a non-null PHOTO_IMAGE_PATH extra is
     * handled. The same path becomes both URLs, and imageKey stays null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            PhotoActivity.DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY -> when (resultCode) {
                -1111 -> if (data != null) {
                    val imagePath = data.extras?.getString("PHOTO_IMAGE_PATH")
                    if (imagePath != null) {
                        addImage(imagePath, imagePath)
                    }
                }
            }
        }
    }

    /**
     * The photo list opens pPhotoUrl, while the slot displays tPhotoUrl.
     */
    data class ImageInfo(
        val pPhotoUrl: String,
        val tPhotoUrl: String,
        val imageKey: String? = null
    )

    /**
     * Both callbacks receive the view's own lists after the change has been applied.
     */
    interface ChangeStateListener {
        fun addImage(addImageList: ArrayList<ImageInfo>, deleteImageList: ArrayList<ImageInfo>)
        fun deleteImage(addImageList: ArrayList<ImageInfo>, deleteImageList: ArrayList<ImageInfo>)
    }
}
