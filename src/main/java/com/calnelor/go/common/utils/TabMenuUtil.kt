/*
 * Loads the server's menu layout through ResponseUtil, saves the policy and intro values it
 * carries into AppPreferences, and then copies each menu entry into the matching holder object
 * under Main. A response item reaches a holder only by the exact equality of its menuId with that
 * holder's constant, so items with ids that no holder declares change nothing. The Main holders
 * are process-wide mutable singletons, and they keep their defaults (empty name, visible false,
 * disable true) until a matching item is applied. The request callback calls
 * TabMenuSettingListener.isDone on success, error and failure. Code that reads Main or the saved
 * preferences should wait for isDone.
 */
package com.calnelor.go.common.utils

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.ListItem
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.SelectMenuLayout
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Declared as an object, so setTabMenu, setMenuList and setOption share one set of Main holders
 * across the whole process, and a later call overwrites values left by an earlier one.
 */
object TabMenuUtil {

    const val MENU_VERSION_02 = "ver2"

    /**
     * Requests the menu layout and routes the outcome into the callbacks below. The result is not
     * returned from this method. On success, preferences and Main are written first and the
     * listener is told last. On error or failure, only the listener is told.
     */
    fun setTabMenu(tabMenuSettingListener: TabMenuSettingListener) {

        // Computed on each call from the class's simple name, and passed to ResponseUtil as its
        // second argument.
        val TAG = TabMenuUtil::class.java.simpleName

        // Builds the selectMenuLayout call from a Retrofit instance obtained from provideRetrofit.
        // It gives ResponseUtil SelectMenuLayout as the class to deliver to success, together with
        // the callback object. The first and last arguments are passed as null.
        ResponseUtil(
            null,
            TAG,
            RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectMenuLayout(),
            SelectMenuLayout::class.java,
            object : ResponseUtil.Result<SelectMenuLayout> {

                // Each step writes only values that are present. A field missing from the response
                // therefore leaves the previously stored preference or Main value untouched
                // instead of clearing it.
                override fun success(data: SelectMenuLayout) {
                    // With a null menuVersion the earlier stored version stays in AppPreferences.
                    data.menuVersion?.let {
                        //항상 최신 메뉴 버전을 저장
                        AppPreferences.setMenuVersion(it)
                    }

                    //관심회원 관련 설정값 저장
                    data.interestUserPolicy?.let {
                        // The inner lambdas name their value v because it still refers to the
                        // policy object. Each of the four settings is saved on its own, so a
                        // response carrying only sendTopComment updates just that one preference.
                        it.rcvListVisibleYn  ?. let {v ->  AppPreferences.setRcvListVisibleYn(v)}
                        it.sendListVisibleYn ?. let {v ->  AppPreferences.setSendListVisibleYn(v)}
                        it.rcvTopComment     ?. let {v ->  AppPreferences.setRcvTopComment(v)}
                        it.sendTopComment    ?. let {v ->  AppPreferences.setSendTopComment(v)}
                    }

                    //노크 관련 설정값 저장
                    data.knockUserPolicy?.let {
                        // Same pattern as the interest policy: each knock setting is stored only
                        // when the server sent it, and absent ones keep their previous values.
                        it.knockRcvListVisibleYn  ?. let {v ->  AppPreferences.setKnockRcvListVisibleYn(v)}
                        it.knockSendListVisibleYn ?. let {v ->  AppPreferences.setKnockSendListVisibleYn(v)}
                        it.knockRcvTopComment     ?. let {v ->  AppPreferences.setKnockRcvTopComment(v)}
                        it.knockSendTopComment    ?. let {v ->  AppPreferences.setKnockSendTopComment(v)}
                    }

                    //좋아요 관련 설정값 저장
                    data.favourPolicy?.let {
                        // Only one field is read from this policy, and it is saved only when
                        // non-null.
                        it.profileCloseNscoreBarPopupYn  ?. let {v ->  AppPreferences.setProfileCloseNscoreBarPopupYn(v)}
                    }

                    // These two top-level values follow the same rule: saved when non-null,
                    // otherwise the stored value remains.
                    data.startIntroMessage?.let { AppPreferences.setStartIntroMessage(it)}
                    data.certNationType?.let { AppPreferences.setCertNationType(it)}

                    // setMenuList asserts its argument with !!, so this check keeps a null list
                    // from reaching it. An empty list is skipped too, which leaves every Main
                    // holder exactly as it was.
                    if (!data.list.isNullOrEmpty()) {

                        // Every non-null item passed on must carry non-null menuType, menuId,
                        // menuName, visible, disable and moveViewCode, because setMenuList asserts
                        // each of them with !!. Children inside tabMenuList must carry them as
                        // well.
                        setMenuList(data.list)
                    }

                    // Called after all preference and Main writes above, so a listener that reads
                    // Main here sees the values from this response.
                    tabMenuSettingListener.isDone()
                }

                // The server answered with an error response. Nothing is written, so Main keeps
                // its prior values (the defaults on a first run), and the listener is still
                // released.
                override fun error(commResponse: CommResponse) {
                    tabMenuSettingListener.isDone()
                }

                // Transport or parsing failure reported with a Throwable. Like the error path, it
                // writes nothing and only signals isDone.
                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    tabMenuSettingListener.isDone()
                }

                // Both request lifecycle hooks are left empty, so this request shows no progress
                // state of its own.
                override fun startRequest() {

                }

                override fun finishRequest() {

                }
            },
            null)
    }

    /**
     * Walks the menu tree two levels deep, calling setOption for each top-level item and then for
     * each entry of its tabMenuList. A parent is applied before its children. For example,
     * [main_home with children [tab_eval, null]] produces setOption for main_home, then for
     * tab_eval, and the null child is skipped. A null argument throws at the !!, and setTabMenu
     * only calls this method with a non-empty list.
     */
    fun setMenuList(menuList: List<ListItem?>?) {
        for (vo in menuList!!) {
            // Null entries in the list are passed over without stopping the loop.
            vo ?: continue

            // newNotificationYn is the only field not asserted with !!, so isBoolean is called on
            // its possibly null value, while visible and disable are asserted non-null first.
            setOption(
                vo.menuType   !!,
                vo.menuId     !!,
                vo.menuName   !!,
                vo.visible    !!.isBoolean(),
                vo.disable    !!.isBoolean(),
                vo.moveViewCode !!,
                vo.newNotificationYn.isBoolean()
            )

            // Items without sub-tabs stop here. A null tabMenuList is allowed, unlike the required
            // fields above.
            if (vo.tabMenuList == null) continue

            // Only this one nested level is visited. A tabMenuList inside a child item is never
            // read. The !! relies on the null check just above.
            for (vo2 in vo.tabMenuList!!) {
                vo2 ?: continue
                // Children go through the same setOption as parents. Because matching is by id
                // alone, a child's position in the tree does not decide which holder it updates.
                setOption(
                    vo2.menuType   !!,
                    vo2.menuId     !!,
                    vo2.menuName   !!,
                    vo2.visible    !!.isBoolean(),
                    vo2.disable    !!.isBoolean(),
                    vo2.moveViewCode !!,
                    vo2.newNotificationYn.isBoolean()
                )
            }
        }
    }

    /**
     * Copies one menu item into the Main holder whose menuId constant equals the given id, by
     * plain string equality. menuType is stored only for AppBarNotify and AppBarFaq; every other
     * branch ignores it. There is no else branch, so an unknown id writes nothing. If the same id
     * arrives twice in one list, the later call wins: tab_eval sent first with visible true and
     * then with visible false ends as false.
     */
    fun setOption(
        menuType: String,
        menuId: String,
        menuName: String,
        visible: Boolean,
        disable: Boolean,
        moveViewCode: String,
        newNotificationYn: Boolean
    ) {
        // The menuId constants shown are all distinct, so at most one branch runs for any id, and
        // the branch order has no effect on the result.
        when (menuId) {

            // Each branch assigns the same five fields in the same order. A new holder needs its
            // own branch here, or its values stay at the defaults.
            Main.Home.menuId -> {
                Main.Home.menuName  = menuName
                Main.Home.visible = visible
                Main.Home.disable = disable
                Main.Home.moveViewCode = moveViewCode
                Main.Home.newNotificationYn = newNotificationYn
            }

            // Sub-tab holders are nested inside Home, but they are matched in this same flat when.
            // A child id is applied the same way whether it came from the top-level list or from a
            // tabMenuList.
            Main.Home.TabEval.menuId -> {
                Main.Home.TabEval.menuName  = menuName
                Main.Home.TabEval.visible = visible
                Main.Home.TabEval.disable = disable
                Main.Home.TabEval.moveViewCode = moveViewCode
                Main.Home.TabEval.newNotificationYn = newNotificationYn
            }


            // BestCard, OtherProfile and TodayCard follow, each with its own id constant and the
            // same five assignments.
            Main.Home.BestCard.menuId -> {
                Main.Home.BestCard.menuName  = menuName
                Main.Home.BestCard.visible = visible
                Main.Home.BestCard.disable = disable
                Main.Home.BestCard.moveViewCode = moveViewCode
                Main.Home.BestCard.newNotificationYn = newNotificationYn
            }

            Main.Home.OtherProfile.menuId -> {
                Main.Home.OtherProfile.menuName  = menuName
                Main.Home.OtherProfile.visible = visible
                Main.Home.OtherProfile.disable = disable
                Main.Home.OtherProfile.moveViewCode = moveViewCode
                Main.Home.OtherProfile.newNotificationYn = newNotificationYn
            }

            Main.Home.TodayCard.menuId -> {
                Main.Home.TodayCard.menuName  = menuName
                Main.Home.TodayCard.visible = visible
                Main.Home.TodayCard.disable = disable
                Main.Home.TodayCard.moveViewCode = moveViewCode
                Main.Home.TodayCard.newNotificationYn = newNotificationYn
            }

            // The Matching group continues the same pattern. NearBy is checked here before
            // RealTime, the reverse of their declaration order below, which has no effect because
            // the ids differ.
            Main.Matching.menuId -> {
                Main.Matching.menuName  = menuName
                Main.Matching.visible = visible
                Main.Matching.disable = disable
                Main.Matching.moveViewCode = moveViewCode
                Main.Matching.newNotificationYn = newNotificationYn
            }

            Main.Matching.NearBy.menuId -> {
                Main.Matching.NearBy.menuName  = menuName
                Main.Matching.NearBy.visible = visible
                Main.Matching.NearBy.disable = disable
                Main.Matching.NearBy.moveViewCode = moveViewCode
                Main.Matching.NearBy.newNotificationYn = newNotificationYn
            }

            Main.Matching.RealTime.menuId -> {
                Main.Matching.RealTime.menuName  = menuName
                Main.Matching.RealTime.visible = visible
                Main.Matching.RealTime.disable = disable
                Main.Matching.RealTime.moveViewCode = moveViewCode
                Main.Matching.RealTime.newNotificationYn = newNotificationYn
            }


            Main.Lounge.menuId -> {
                Main.Lounge.menuName  = menuName
                Main.Lounge.visible = visible
                Main.Lounge.disable = disable
                Main.Lounge.moveViewCode = moveViewCode
                Main.Lounge.newNotificationYn = newNotificationYn
            }

            Main.Lounge.TabLounge.menuId -> {
                Main.Lounge.TabLounge.menuName  = menuName
                Main.Lounge.TabLounge.visible = visible
                Main.Lounge.TabLounge.disable = disable
                Main.Lounge.TabLounge.moveViewCode = moveViewCode
                Main.Lounge.TabLounge.newNotificationYn = newNotificationYn
            }

            // LoungeRegist is declared directly under Main rather than inside Lounge, and its id
            // begins with main_ like the top-level menus.
            Main.LoungeRegist.menuId -> {
                Main.LoungeRegist.menuName  = menuName
                Main.LoungeRegist.visible = visible
                Main.LoungeRegist.disable = disable
                Main.LoungeRegist.moveViewCode = moveViewCode
                Main.LoungeRegist.newNotificationYn = newNotificationYn
            }

            Main.Message.menuId -> {
                Main.Message.menuName  = menuName
                Main.Message.visible = visible
                Main.Message.disable   = disable
                Main.Message.moveViewCode = moveViewCode
                Main.Message.newNotificationYn = newNotificationYn
            }

            Main.Message.TabMessage.menuId -> {
                Main.Message.TabMessage.menuName  = menuName
                Main.Message.TabMessage.visible = visible
                Main.Message.TabMessage.disable = disable
                Main.Message.TabMessage.moveViewCode = moveViewCode
                Main.Message.TabMessage.newNotificationYn = newNotificationYn
            }

            Main.Message.ReceiveLike.menuId -> {
                Main.Message.ReceiveLike.menuName  = menuName
                Main.Message.ReceiveLike.visible = visible
                Main.Message.ReceiveLike.disable = disable
                Main.Message.ReceiveLike.moveViewCode = moveViewCode
                Main.Message.ReceiveLike.newNotificationYn = newNotificationYn
            }

            Main.Message.InterestUser.menuId -> {
                Main.Message.InterestUser.menuName  = menuName
                Main.Message.InterestUser.visible = visible
                Main.Message.InterestUser.disable = disable
                Main.Message.InterestUser.moveViewCode = moveViewCode
                Main.Message.InterestUser.newNotificationYn = newNotificationYn
            }

            Main.Message.AfterUser.menuId -> {
                Main.Message.AfterUser.menuName  = menuName
                Main.Message.AfterUser.visible = visible
                Main.Message.AfterUser.disable = disable
                Main.Message.AfterUser.moveViewCode = moveViewCode
                Main.Message.AfterUser.newNotificationYn = newNotificationYn
            }

            // TabKnock is matched like the other Message sub-tabs. The knock policy values saved
            // in setTabMenu live in AppPreferences, not in this holder.
            Main.Message.TabKnock.menuId -> {
                Main.Message.TabKnock.menuName  = menuName
                Main.Message.TabKnock.visible   = visible
                Main.Message.TabKnock.disable   = disable
                Main.Message.TabKnock.moveViewCode = moveViewCode
                Main.Message.TabKnock.newNotificationYn = newNotificationYn
            }

            Main.Feed.menuId -> {
                Main.Feed.menuName  = menuName
                Main.Feed.visible = visible
                Main.Feed.disable = disable
                Main.Feed.moveViewCode = moveViewCode
                Main.Feed.newNotificationYn = newNotificationYn
            }

            Main.Feed.TabFeed.menuId -> {
                Main.Feed.TabFeed.menuName  = menuName
                Main.Feed.TabFeed.visible   = visible
                Main.Feed.TabFeed.disable   = disable
                Main.Feed.TabFeed.moveViewCode = moveViewCode
                Main.Feed.TabFeed.newNotificationYn  = newNotificationYn
            }

            Main.Feed.TabInterestFeed.menuId -> {
                Main.Feed.TabInterestFeed.menuName  = menuName
                Main.Feed.TabInterestFeed.visible   = visible
                Main.Feed.TabInterestFeed.disable   = disable
                Main.Feed.TabInterestFeed.moveViewCode = moveViewCode
                Main.Feed.TabInterestFeed.newNotificationYn  = newNotificationYn
            }


            Main.Feed.TabFeedRcvReply.menuId -> {
                Main.Feed.TabFeedRcvReply.menuName  = menuName
                Main.Feed.TabFeedRcvReply.visible   = visible
                Main.Feed.TabFeedRcvReply.disable   = disable
                Main.Feed.TabFeedRcvReply.moveViewCode = moveViewCode
                Main.Feed.TabFeedRcvReply.newNotificationYn  = newNotificationYn
            }

            Main.Feed.TabFeedSendReply.menuId -> {
                Main.Feed.TabFeedSendReply.menuName  = menuName
                Main.Feed.TabFeedSendReply.visible   = visible
                Main.Feed.TabFeedSendReply.disable   = disable
                Main.Feed.TabFeedSendReply.moveViewCode = moveViewCode
                Main.Feed.TabFeedSendReply.newNotificationYn  = newNotificationYn
            }


            // The Social group and its three sub-tabs, Party, Story and Self, follow the same
            // five-field copy.
            Main.Social.menuId -> {
                Main.Social.menuName  = menuName
                Main.Social.visible = visible
                Main.Social.disable = disable
                Main.Social.moveViewCode = moveViewCode
                Main.Social.newNotificationYn = newNotificationYn
            }

            Main.Social.Party.menuId -> {
                Main.Social.Party.menuName  = menuName
                Main.Social.Party.visible = visible
                Main.Social.Party.disable = disable
                Main.Social.Party.moveViewCode = moveViewCode
                Main.Social.Party.newNotificationYn = newNotificationYn
            }

            Main.Social.Story.menuId -> {
                Main.Social.Story.menuName  = menuName
                Main.Social.Story.visible = visible
                Main.Social.Story.disable = disable
                Main.Social.Story.moveViewCode = moveViewCode
                Main.Social.Story.newNotificationYn = newNotificationYn
            }

            Main.Social.Self.menuId -> {
                Main.Social.Self.menuName  = menuName
                Main.Social.Self.visible = visible
                Main.Social.Self.disable = disable
                Main.Social.Self.moveViewCode = moveViewCode
                Main.Social.Self.newNotificationYn = newNotificationYn
            }

            // Eval is a top-level holder with no nested tabs. Its id differs from Home.TabEval, so
            // the two are updated independently.
            Main.Eval.menuId -> {
                Main.Eval.menuName  = menuName
                Main.Eval.visible = visible
                Main.Eval.disable = disable
                Main.Eval.moveViewCode = moveViewCode
                Main.Eval.newNotificationYn = newNotificationYn
            }

            // This branch and the FAQ branch below are the only ones that also store menuType,
            // matching the extra menuType field that only these two holders declare.
            Main.AppBarNotify.menuId -> {
                Main.AppBarNotify.menuName  = menuName
                Main.AppBarNotify.menuType = menuType
                Main.AppBarNotify.visible = visible
                Main.AppBarNotify.disable = disable
                Main.AppBarNotify.moveViewCode = moveViewCode
                Main.AppBarNotify.newNotificationYn = newNotificationYn
            }

            // Same as the notify branch, including menuType. An item with this id sets all six
            // fields here.
            Main.AppBarFaq.menuId -> {
                Main.AppBarFaq.menuName  = menuName
                Main.AppBarFaq.menuType = menuType
                Main.AppBarFaq.visible = visible
                Main.AppBarFaq.disable = disable
                Main.AppBarFaq.moveViewCode = moveViewCode
                Main.AppBarFaq.newNotificationYn = newNotificationYn
            }
        }
    }


    /**
     * Namespace of per-menu holders. The nesting groups related menus for readers, but setOption
     * matches only on menuId, so the nesting does not tie a child's values to its parent. All
     * fields are plain vars that other code reads directly, with no synchronization.
     */
    object Main {

        //1. 홈
        object Home {
            /**
             * Key compared against the server's menuId in setOption. It is a const, so it cannot
             * be changed at run time.
             */
            const val menuId  = "main_home"

            /**
             * 메뉴이름
             */
            var menuName : String = ""

            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible  : Boolean = false

            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable  : Boolean = true

            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode: String = ""

            /**
             * Set from the item's newNotificationYn through isBoolean, and false until a matching
             * item is applied.
             */
            var newNotificationYn : Boolean = false

            // 홈 SubTabs
            object TabEval {
                const val menuId  = "tab_eval"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }

            // 홈 SubTabs
            object BestCard {
                const val menuId  = "tab_best_card"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }

            /**
             * Sits among the Home sub-tabs with its own id, and is filled by the same setOption
             * branch pattern as its siblings.
             */
            object OtherProfile {
                const val menuId  = "tab_other_profile"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }

            // 홈 SubTabs
            object TodayCard {
                const val menuId  = "tab_today_card"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }
        }

        //2. 매칭
        object Matching {
            const val menuId  = "main_matching"

            /**
             * 메뉴이름
             */
            var menuName : String = ""

            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible  : Boolean = false

            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable  : Boolean = true

            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode: String = ""

            var newNotificationYn : Boolean = false

            /**
             * Holder for the tab_realtime id. It starts with visible false and disable true until
             * setOption applies a matching item.
             */
            object RealTime {
                const val menuId  = "tab_realtime"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }

            object NearBy {
                const val menuId  = "tab_nearby"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }

        }

        //3. 정기 라운지
        object Lounge {
            const val menuId  = "main_lounge"

            /**
             * 메뉴이름
             */
            var menuName : String = ""

            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible  : Boolean = false

            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable  : Boolean = true

            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode: String = ""

            var newNotificationYn : Boolean = false

            /**
             * Lounge's only nested holder, and it is matched independently of Lounge itself.
             */
            object TabLounge {
                const val menuId  = "tab_lounge"

                /**
                 * 메뉴이름
                 */
                var menuName : String = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible  : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable  : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode: String = ""

                var newNotificationYn : Boolean = false
            }
        }

        /**
         * A separate top-level holder, not a child of Lounge. Its values change only when an item
         * with main_lounge_regist arrives.
         */
        object LoungeRegist {
            const val menuId  = "main_lounge_regist"

            /**
             * 메뉴이름
             */
            var menuName       : String    = ""

            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean   = false

            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean   = true

            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String    = ""

            var newNotificationYn : Boolean = false
        }

        //4. 메시지
        object Message {
            const val menuId  = "main_message"

            /**
             * 메뉴이름
             */
            var menuName       : String     = ""

            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean    = false

            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean    = true

            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String     = ""

            var newNotificationYn : Boolean = false

            /**
             * First of the five Message sub-tab holders. Each one keeps its own copy of the five
             * fields.
             */
            object TabMessage {
                const val menuId  = "tab_message"

                /**
                 * 메뉴이름
                 */
                var menuName       : String    = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean   = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean   = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String    = ""

                var newNotificationYn : Boolean = false
            }

            object ReceiveLike {
                const val menuId  = "tab_receive_like"

                /**
                 * 메뉴이름
                 */
                var menuName       : String   = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean  = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean  = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn : Boolean = false
            }

            /**
             * Holder for tab_interest_user. The interest policy values from the same response are
             * stored in AppPreferences instead.
             */
            object InterestUser {
                const val menuId   = "tab_interest_user"

                /**
                 * 메뉴이름
                 */
                var menuName       : String   = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean  = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean  = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String    = ""

                var newNotificationYn : Boolean = false
            }

            object AfterUser {
                const val menuId   = "tab_after_user"

                /**
                 * 메뉴이름
                 */
                var menuName       : String     = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean   = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean   = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn : Boolean = false
            }

            object TabKnock {
                const val menuId   = "tab_knock"

                /**
                 * 메뉴이름
                 */
                var menuName       : String     = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean   = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean   = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn : Boolean = false
            }
        }

        //5. 피드
        object Feed {
            const val menuId   = "main_feed"

            /**
             * 메뉴이름
             */
            var menuName       : String   = ""

            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean  = false
            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean  = true
            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String   = ""

            var newNotificationYn : Boolean = false

            /**
             * First of four Feed sub-tab holders, all matched by exact id like every other holder.
             */
            object TabFeed {
                const val menuId   = "tab_feed"

                /**
                 * 메뉴이름
                 */
                var menuName       : String    = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean   = false
                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean   = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String     = ""

                var newNotificationYn : Boolean = false
            }

            object TabInterestFeed {
                const val menuId   = "tab_interest_feed"

                /**
                 * 메뉴이름
                 */
                var menuName       : String    = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean   = false
                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean   = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String     = ""

                var newNotificationYn : Boolean = false
            }

            /**
             * Updated only by an item whose id is exactly tab_feed_rcv_reply.
             */
            object TabFeedRcvReply { //카드 받은 댓글
                const val menuId   = "tab_feed_rcv_reply"
                /**
                 * 메뉴이름
                 */
                var menuName       : String   = ""
                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean  = false
                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean  = true
                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn: Boolean = false
            }

            /**
             * Updated only by an item whose id is exactly tab_feed_send_reply.
             */
            object TabFeedSendReply { //누른 댓글
                const val menuId   = "tab_feed_send_reply"

                /**
                 * 메뉴이름
                 */
                var menuName       : String   = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean = false

                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean  = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String    = ""

                var newNotificationYn: Boolean = false
            }

        }

        //6. 소셜
        object Social {
            const val menuId   = "main_social"
            /**
             * 메뉴이름
             */
            var menuName       : String   = ""
            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean = false
            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean = true
            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String   = ""

            var newNotificationYn : Boolean = false

            /**
             * First of three Social sub-tab holders, and each of them keeps its defaults until its
             * id appears in a response.
             */
            object Party {
                const val menuId   = "tab_party"
                /**
                 * 메뉴이름
                 */
                var menuName       : String   = ""
                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean  = false
                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn: Boolean = false
            }

            object Story {
                const val menuId   = "tab_story"
                /**
                 * 메뉴이름
                 */
                var menuName       : String    = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean  = false
                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn: Boolean = false
            }

            object Self {
                const val menuId   = "tab_self"
                /**
                 * 메뉴이름
                 */
                var menuName       : String    = ""

                /**
                 * 화면노출여부 : true(노출), false(비노출)
                 */
                var visible        : Boolean  = false
                /**
                 * 화면활성여부 : true(활성), false(비활성)
                 */
                var disable        : Boolean = true

                /**
                 * 연동화면코드(활성일때만): 다음 메뉴ID 참조
                 */
                var moveViewCode   : String   = ""

                var newNotificationYn: Boolean = false
            }
        }

        //7. 평가
        object Eval {
            /**
             * A top-level holder with no children, separate from Home.TabEval.
             */
            const val menuId   = "main_eval"
            /**
             * 메뉴이름
             */
            var menuName       : String   = ""
            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean = false
            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean = true
            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String   = ""

            var newNotificationYn : Boolean = false
        }

        //8. 알림 (Header 탭바)
        object AppBarNotify {
            /**
             * Key for the notify header entry. Because setOption matches by id only, this entry
             * may arrive either at the top level or inside a tabMenuList.
             */
            const val menuId   = "r_top_menu_notify"
            /**
             * 메뉴이름
             */
            var menuName       : String   = ""
            /**
             * 메누 타입 : tab(탭), op(옵션)
             */
            var menuType      : String     = ""
            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean = false
            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean = true
            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String   = ""

            /**
             * Like the other holders, false until the response sets it.
             */
            var newNotificationYn : Boolean = false
        }

        //9. FAQ (Header 탭바)
        object AppBarFaq {
            /**
             * Key for the FAQ header entry. Its handling mirrors AppBarNotify, including the
             * stored menuType.
             */
            const val menuId   = "r_top_menu_faq"
            /**
             * 메뉴이름
             */
            var menuName       : String   = ""
            /**
             * 메누 타입 : tab(탭), op(옵션)
             */
            var menuType      : String   = ""
            /**
             * 화면노출여부 : true(노출), false(비노출)
             */
            var visible        : Boolean = false
            /**
             * 화면활성여부 : true(활성), false(비활성)
             */
            var disable        : Boolean = true
            /**
             * 연동화면코드(활성일때만): 다음 메뉴ID 참조
             */
            var moveViewCode   : String   = ""

            /**
             * Set together with the other five fields whenever an item with r_top_menu_faq is
             * applied.
             */
            var newNotificationYn : Boolean = false
        }
    }

    /**
     * Completion callback for setTabMenu. It carries no result, so a listener reads the outcome
     * from Main and AppPreferences, and on error or failure it finds those unchanged.
     */
    interface TabMenuSettingListener {
        /**
         * Invoked from success, error and failure, and on success only after every write has been
         * made.
         */
        fun isDone()
    }
}
