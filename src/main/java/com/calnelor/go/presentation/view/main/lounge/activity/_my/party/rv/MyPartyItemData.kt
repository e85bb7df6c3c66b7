/*
 * Three row data types under one sealed parent, each holding only nullable strings, so a when over
 * MyPartyItemData can cover every variant without an else branch.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.party.rv

sealed class MyPartyItemData {
	/**
	 * newReqOpenProfileYn is the only var in these types; changing it after construction also
	 * changes equals and hashCode results.
	 */
	data class MyPartyItemDTO(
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
		val badgeCount: String?
	) : MyPartyItemData()

	data class MyBookmarkDTO(
		val serviceRno: String?,
		val tagId: String?,
		val tagName: String?,
		val title: String?,
		val gradeCode: String?,
		val secretProfileYn: String?,
		val tPhotoUrl: String?,
		val badgeCount: String?
	) : MyPartyItemData()

	/**
	 * Same fields as MyBookmarkDTO plus reqOpenProfileState.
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
		val badgeCount: String?
	) : MyPartyItemData()
}
