/*
 * Represents reply emoji choices "1" to "7". Each choice has a full and a small drawable id plus a
 * title string resource. getItem matches the value string exactly, so getItem("7") gives SEVEN,
 * while "8" or "07" gives NONE.
 */
package com.calnelor.go.common.enum_

import com.calnelor.go.R

enum class ReplyType(
    val value: String,
    val emojiDrawableId: Int, val smallEmojiDrawableId: Int,
    val textContent: Int
) {
    /**
     * NONE uses "0" and 0 for every resource id, which Android treats as no resource, so only ONE
     * through SEVEN have images and text that can be loaded.
     */
    NONE("0", 0, 0, 0),
    ONE(
        "1",
        R.drawable.ic_reply_emo_01, R.drawable.ic_reply_emo_01_s,
        R.string.social_detail_title_emoji_01
    ),
    TWO(
        "2",
        R.drawable.ic_reply_emo_02, R.drawable.ic_reply_emo_02_s,
        R.string.social_detail_title_emoji_02
    ),
    THREE(
        "3",
        R.drawable.ic_reply_emo_03, R.drawable.ic_reply_emo_03_s,
        R.string.social_detail_title_emoji_03
    ),
    FOUR(
        "4",
        R.drawable.ic_reply_emo_04, R.drawable.ic_reply_emo_04_s,
        R.string.social_detail_title_emoji_04
    ),
    FIVE(
        "5",
        R.drawable.ic_reply_emo_05, R.drawable.ic_reply_emo_05_s,
        R.string.social_detail_title_emoji_05
    ),
    SIX(
        "6",
        R.drawable.ic_reply_emo_06, R.drawable.ic_reply_emo_06_s,
        R.string.social_detail_title_emoji_06
    ),
    SEVEN(
        "7",
        R.drawable.ic_reply_emo_07, R.drawable.ic_reply_emo_07_s,
        R.string.social_detail_title_emoji_07
    );

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }
}
