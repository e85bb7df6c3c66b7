/*
 * Three kinds of list row share one sealed parent, so a when over MyFeedItemData can cover every
 * subtype without an else branch; every field is a nullable String, counts included, so callers
 * must null-check and parse them.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my.feed.rv

sealed class MyFeedItemData {

    /**
     * newReqOpenProfileYn is the only var here, and as a data class property it is part of equals
     * and hashCode, so changing it in place changes the item's equality.
     */
    data class MyFeedItemDTO(
        val serviceRno: String?,
        val tagId: String?,
        val tagName: String?,
        val title: String?,
        val gradeCode: String?,
        val secretProfileYn: String?,
        val tPhotoUrl: String?,
        var newReqOpenProfileYn: String?,
        val badContentYn: String?,
        val insp_state: String?,
        val manyComplainContentYn: String?,
        val badgeCount: String?,
        val storyYn: String?,
        val storyVisibleYn: String?,
        val replyCount: String?,
    ) : MyFeedItemData()

    data class MyBookmarkDTO(
        val serviceRno: String?,
        val tagId: String?,
        val tagName: String?,
        val title: String?,
        val gradeCode: String?,
        val secretProfileYn: String?,
        val tPhotoUrl: String?,
        val badgeCount: String?,
    ) : MyFeedItemData()

    /**
     * This matches MyBookmarkDTO's fields plus reqOpenProfileState.
     */
    data class MyReqOpenDTO(
        val serviceRno: String?,
        val tagId: String?,
        val tagName: String?,
        val title: String?,
        val gradeCode: String?,
        val secretProfileYn: String?,
        val tPhotoUrl: String?,
        val reqOpenProfileState: String?,
        val badgeCount: String?,
    ) : MyFeedItemData()
}
