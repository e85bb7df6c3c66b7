/*
 * Holds one social feed entry as Gson decodes it from a JSON object, with each SerializedName key
 * mapped to a nested info object or to the reply list; an absent key leaves its property at the
 * null default.
 */
package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.party.reply.ReplyItem

data class SelectFeed(
    @SerializedName("bookmarkButtonInfo"  ) val bookmarkButtonInfo  : BookmarkButtonInfo?      = null,
    @SerializedName("profileOpenInfo"     ) val profileOpenInfo     : ProfileOpenInfo?         = null,
    @SerializedName("feedInfo"            ) val feedInfo            : FeedInfo?                = null,
    @SerializedName("profileInfo"         ) val profileInfo         : ProfileInfo?             = null,
    @SerializedName("goodButtonInfo"      ) val goodButtonInfo      : GoodButtonInfo?          = null,
    @SerializedName("knockMessageInfo"    ) val knockMessageInfo    : KnockMessageInfo?        = null,
    @SerializedName("replyList"           ) var replyList           : ArrayList<ReplyItem>?    = null,
)
