/*
 * Shows one of three paged lists in a three-column grid: the user's own feed, bookmarked feed, or
 * profile-open requests, chosen by the MyFragmentType unpacked from the arguments. loadMyPartyList
 * checks two flags and sends one of three requests. Each successful response appends to
 * selectMySocialItemList, which is also given to the adapter, and moves the currentLastIndexId
 * cursor to the last item received. Each finishRequest calls loadingComplete, which clears the
 * busy flag and then either runs a deferred reload or updates the refresh spinner and empty view.
 * The first load starts on the first onResume, later pages start when the grid scrolls to the
 * bottom, and swipe, activity results and retries restart from page one.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my.feed

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.selectMySocialPartyBookmarkList.SelectMySocialPartyBookmarkList
import com.calnelor.go.data.remote.model.party.selectMySocialPartyList.SelectMyFeedList
import com.calnelor.go.data.remote.model.party.selectMySocialPartyReqOpenList.SelectMySocialPartyReqOpenList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.BaseMyFeedFragment.MyFragmentType
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.data.MyFeedFragmentBundleData
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.rv.MyFeedItemData
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.rv.MyFeedRvAdapter
import com.calnelor.go.presentation.view.main.lounge.fragment.party.rv.PartyRvClickListener as MyFeedRvClickListener
import com.calnelor.go.presentation.view.main.lounge.activity.add.FeedAddActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Must be built through newInstance, because onCreate is the only place that sets the lateinit
 * myFragmentType, which setRv, setTopTextBanner and loadMyPartyList all read; without that bundle
 * the first read throws.
 */
class MyFeedFragment: BaseMyFeedFragment() {

	/**
	 * Has to match the literal key newInstance writes, since the companion cannot see this
	 * instance field.
	 */
	private val def_fragment_bundle_arg_key = "my_feed_fragment_bundle"
	/**
	 * Page size, sent as a string with every request.
	 */
	private val defLoadListCnt: String = "15"

	/**
	 * Paging cursor: null means the first page and is sent as an empty string; after that it holds
	 * the indexId of the last item received.
	 */
	private var currentLastIndexId: String? = null

	private lateinit var myFragmentType: MyFragmentType
	/**
	 * Nullable, so notify calls made before setRv builds the adapter do nothing.
	 */
	private var myFeedRvAdapter: MyFeedRvAdapter? = null
	/**
	 * Set on the first onResume so that later resumes do not fetch again.
	 */
	private var initLoading = false
	/**
	 * The same list object goes to the adapter and is indexed by position in the click listener,
	 * so appends and clears are followed by notifyDataSetChanged.
	 */
	private var selectMySocialItemList = ArrayList<MyFeedItemData>()

	/**
	 * True from dispatch in loadMyPartyList until loadingComplete; while it is set, further loads
	 * are dropped and reloads are deferred.
	 */
	private var nowLoadingList: Boolean = false
	/**
	 * Set when a reload is asked for mid-request; consumed by loadingComplete.
	 */
	private var pendingReload = false
	/**
	 * Taken from readMoreYn on each success; false stops paging until a reload sets it back to
	 * true.
	 */
	private var isReadMoreList = true

	/**
	 * Used both for the grid's column count and for the spacing decoration, so the two stay in
	 * step.
	 */
	private val myPartyListItemSpanCount = 3

	/**
	 * Replaced in onCreate by type; formatted into the empty-view text and the banner text.
	 */
	private var menuName = TabMenuUtil.Main.Feed.TabFeed.menuName

	companion object {
		/**
		 * Packs the type and viewCode into one parcelable under the key that onCreate reads back.
		 */
		fun newInstance(myFragmentType: MyFragmentType, viewCode: String): MyFeedFragment {
			val bundle = Bundle()
			bundle.putParcelable(
				"my_feed_fragment_bundle",
				MyFeedFragmentBundleData(myFragmentType, viewCode)
			)

			val fragment = MyFeedFragment()
			fragment.arguments = bundle
			return fragment
		}
	}

	/**
	 * This viewCode is also sent as the viewCode parameter of the MY and BOOKMARK requests.
	 */
	override fun currentFragmentName(): String {
		return viewCode
	}

    /**
     * Resets the cursor, items and read-more flag before loading, so the guards in loadMyPartyList
     * let the first page through. If a request is still in flight, the reload waits for it and runs
     * from loadingComplete.
     */
    override fun reloadFragment() {
		super.reloadFragment()
		if (nowLoadingList) {
			pendingReload = true
			return
		}
		currentLastIndexId = null
        selectMySocialItemList.clear()
        // Notifying right away empties the grid before the first page arrives.
        myFeedRvAdapter?.notifyDataSetChanged()
		isReadMoreList = true
        loadMyPartyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		// If the arguments or the bundle are missing, myFragmentType stays unset and viewCode and
		// menuName keep their defaults.
		arguments?.getParcelable<MyFeedFragmentBundleData>(def_fragment_bundle_arg_key)?.let {
			myFragmentType = it.myFragmentType
			viewCode = it.viewCode
			// REQ_PROFILE uses the same menu name as MY; only BOOKMARK uses the interest-feed
			// name.
			menuName = when (myFragmentType) {
				MyFragmentType.MY -> TabMenuUtil.Main.Feed.TabFeed.menuName
				MyFragmentType.BOOKMARK -> TabMenuUtil.Main.Feed.TabInterestFeed.menuName
				MyFragmentType.REQ_PROFILE -> TabMenuUtil.Main.Feed.TabFeed.menuName
			}
		}
    }

    override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
        fragmentRootView = inflater.inflate(
			R.layout.fragment_my_feed_party,
			container,
			false
		)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Widgets are wired again for each new view, and this relies on onCreate having already
        // set myFragmentType.
        reConnectedWidget()
    }

    override fun onResume() {
        super.onResume()
		// initLoading is a fragment field, not a view field, so it survives view recreation and
		// the list is not fetched again on return.
		if (initLoading) {
			return
		}
		initLoading = true

        // Only the first resume loads; reloadFragment is the path that restarts from the first
        // page.
        loadMyPartyList()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			FeedAddActivity.DEF_REQUEST_CODE_FEED_ADD_ACTIVITY -> {
				if (resultCode == RESULT_OK && data != null) {
					data.getParcelableExtra<FeedAddActivity.FeedAddCheckStatus>("feed_add_check_status")?.let {
						// A new feed only triggers a reload when this instance's viewCode is the
						// ViewCodeState.내_피드_리스트 code.
						if (it.isAddFeed && viewCode == ViewCodeState.내_피드_리스트.viewCode) {
							reloadFragment()
						}
					}
				}
			}
			BaseActivity.DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL -> {
				if (resultCode == RESULT_OK && data != null) {
					data.getParcelableExtra<FeedListDetailActivity.CheckStatus>("feed_detail_list_check_status")?.let { checkStatus ->
						if (FeedListDetailActivity.checkReloadStatus(checkStatus)) {
							reloadFragment()
						}
						// On the bookmark tab, any non-null isChoiceYn reloads. If
						// checkReloadStatus has already reloaded, this second call finds that
						// request in flight and is deferred through pendingReload.
						checkStatus.isChoiceYn?.let {
							when (myFragmentType) {
								MyFragmentType.BOOKMARK -> {
									reloadFragment()
								}
								else -> {

								}
							}
						}
					}
				}
			}
		}
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun reConnectedWidget() {
        setRv()
        setSwipeRefresh()
		setTopTextBanner()
    }

    private fun setTopTextBanner() {
        when (myFragmentType) {
            MyFragmentType.MY -> {
                // Only MY hides the banner here; for the other types its visibility is set by
                // checkShowTextBannerView after each page.
                requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root).visibility = View.GONE
                val emptyView = requireView().findViewById<TextView>(R.id.tvMyPartyEmptyText)
                val emptyText = getString(R.string.social_party_empty_text_my)
                emptyView.text = String.format(emptyText, menuName)
            }
            MyFragmentType.BOOKMARK -> {
				val emptyView = requireView().findViewById<TextView>(R.id.tvMyPartyEmptyText)
				val emptyText = getString(R.string.social_party_empty_text_bookmark)
				emptyView.text = String.format(emptyText, menuName)
            }

            MyFragmentType.REQ_PROFILE -> {
				val emptyView = requireView().findViewById<TextView>(R.id.tvMyPartyEmptyText)
				val emptyText = getString(R.string.social_party_empty_text_req_profile)
				emptyView.text = String.format(emptyText, menuName)
            }
        }
    }

    private fun setSwipeRefresh() {
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.sr_social_my_party)
		// The spinner is turned off in loadingComplete, not here.
		swipeRefresh.setOnRefreshListener {
            reloadFragment()
        }
    }

    private fun setRv() {
        myFeedRvAdapter = MyFeedRvAdapter(
			requireContext(),
			myFragmentType,
			selectMySocialItemList,
			object : MyFeedRvClickListener {
				override fun onClick(position: Int) {
					// Ignores taps while the list is empty, for example right after a reload has
					// cleared it.
					if (selectMySocialItemList.size == 0) return

					var serviceRno: String? = null
					var isMyFeed = true
					when (myFragmentType) {
						MyFragmentType.MY -> {
							// The cast holds because each request method appends only the DTO
							// subtype that matches myFragmentType.
							serviceRno = (selectMySocialItemList[position] as MyFeedItemData.MyFeedItemDTO).serviceRno
							isMyFeed = true
						}
						MyFragmentType.BOOKMARK -> {
							serviceRno = (selectMySocialItemList[position] as MyFeedItemData.MyBookmarkDTO).serviceRno
							isMyFeed = false
						}
						MyFragmentType.REQ_PROFILE -> {
							serviceRno = (selectMySocialItemList[position] as MyFeedItemData.MyReqOpenDTO).serviceRno
							isMyFeed = false
						}
					}

					(activity as BaseActivity).openActivityFeedContent(
						true,
						position,
						ServiceSocialType.LOUNGE,
						serviceRno!!,
						FeedListDetailActivity.CheckStatus(position, viewCode),
						isMyFeed = isMyFeed
					)
				}
			}
		)

        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).apply {
            adapter = myFeedRvAdapter
        }

        val gridLayoutManager = GridLayoutManager(activity, myPartyListItemSpanCount)
        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).addItemDecoration(
			GridBtnView.GridSpacingItemDecoration(
				myPartyListItemSpanCount,
				DeviceUtil.dpToPx(requireContext(), 3),
				DeviceUtil.dpToPx(requireContext(), 3),
				false
			)
		)
        // Every item takes one span, so each row holds exactly three items.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).layoutManager = gridLayoutManager

        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party)
			.addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
					super.onScrolled(recyclerView, dx, dy)

					// canScrollVertically(1) is false once the bottom is reached. This fires on
					// every scroll event there, and the guards in loadMyPartyList drop the
					// repeats.
					if (!requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).canScrollVertically(1)) {
						loadMyPartyList()
					}
				}

				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)

				}
			}
		)
    }

    private fun loadMyPartyList() {
		// Order matters: the read-more and busy checks come first, and the flag is set before
		// dispatch so a second call during the request returns early.
		if (!isReadMoreList)
			return

		if (nowLoadingList)
			return

		nowLoadingList = true
		when (myFragmentType) {
            MyFragmentType.MY -> {
                myPartyList()
            }

            MyFragmentType.BOOKMARK -> {
                myBookMarkList()
            }

            MyFragmentType.REQ_PROFILE -> {
                myReqOpenList()
            }
        }
    }

    /**
     * Called from each finishRequest. A pending reload is run first and returns early, because
     * that reload's own finish will update the spinner and empty view; isAdded keeps a detached
     * fragment from reloading.
     */
    private fun loadingComplete() {
        nowLoadingList = false
        if (pendingReload && isAdded) {
            pendingReload = false
            reloadFragment()
            return
        }
        view?.findViewById<SwipeRefreshLayout>(R.id.sr_social_my_party)?.isRefreshing = false
		// The empty view depends only on the list size after the request, so a first page that
		// fails or comes back empty also shows it.
		if (selectMySocialItemList.size == 0) {
			view?.findViewById<ConstraintLayout>(R.id.rl_my_party_empty_root)?.visibility = View.VISIBLE
		} else {
			view?.findViewById<ConstraintLayout>(R.id.rl_my_party_empty_root)?.visibility = View.GONE
		}
    }

	/**
	 * Fetches the next page of the user's own feed, starting after currentLastIndexId.
	 */
	private fun myPartyList() {			// 내 파티(피드) 리스트 조회
		ResponseUtil(
			activity = requireActivity(),

			callViewName = viewCode,

			callResponseBody = RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectMyLoungeList(
				listCnt = defLoadListCnt,
				lastIndexId = currentLastIndexId ?: "",
				viewCode = currentFragmentName()
			),

			resultGsonClass = SelectMyFeedList::class.java,

			responseResult = object : ResponseUtil.Result<SelectMyFeedList> {
				override fun success(data: SelectMyFeedList) {
					// Updated before the items are appended, so the next bottom-scroll knows
					// whether to request more.
					isReadMoreList = data.readMoreYn.isBoolean()
					data.feedList.forEach { item ->
						selectMySocialItemList.add(
							MyFeedItemData.MyFeedItemDTO(
								serviceRno = item.serviceRno,
								tagId = item.tagId,
								tagName = item.tagNameList?.let { if (it.isNotEmpty()) it[0] else "" } ?: "",
								title = item.title,
								gradeCode = item.gradeCode,
								secretProfileYn = item.secretProfileYn,
								tPhotoUrl = item.tPhotoUrl,
								newReqOpenProfileYn = item.newReqOpenProfileYn,
								badContentYn = item.badContentYn,
								insp_state = item.inspState,
								manyComplainContentYn = item.manyComplainContentYn,
								badgeCount = item.badgeCount,
								storyYn = item.storyYn,
								storyVisibleYn = item.storyVisibleYn,
								replyCount = item.replyCount
							)
						)
					}
					// The cursor moves only when the page has items. Example: 15 items arrive, the
					// cursor becomes the 15th item's indexId, and the next request sends it as
					// lastIndexId.
					if (data.feedList.isNotEmpty()) {
						currentLastIndexId = data.feedList.last().indexId!!
					}
					// Unlike the other two lists, MY does not call checkShowTextBannerView; its
					// banner stays hidden by setTopTextBanner.
					myFeedRvAdapter?.notifyDataSetChanged()
				}

				override fun startRequest() {
					startLoading()
				}

				override fun finishRequest() {
					stopLoading()
					loadingComplete()
				}

				// Error and failure add nothing here, so the list and cursor stay as they were.
				override fun error(commResponse: CommResponse) {
				}

				override fun failure(call: Call<ResponseBody>, t: Throwable) {
				}
			},

			callCurrentFun = {
				reloadFragment()
			}
		)
	}

	/**
	 * Same paging flow as myPartyList, but for bookmarked feeds, building MyBookmarkDTO items and
	 * refreshing the text banner after each page.
	 */
	private fun myBookMarkList() {			// 내가 찜한 파티(피드) 리스트 조회
		ResponseUtil(
			activity = requireActivity(),

			callViewName = viewCode,

			callResponseBody = RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectMyBookmarkFeedList(
				listCnt = defLoadListCnt,
				lastIndexId = currentLastIndexId ?: "",
				viewCode = currentFragmentName()
			),

			resultGsonClass = SelectMySocialPartyBookmarkList::class.java,

			responseResult = object : ResponseUtil.Result<SelectMySocialPartyBookmarkList> {
				override fun success(data: SelectMySocialPartyBookmarkList) {
					// Controls whether the next bottom-scroll requests another bookmark page.
					isReadMoreList = data.readMoreYn.isBoolean()
					data.partyList.forEach { item ->
						selectMySocialItemList.add(
							MyFeedItemData.MyBookmarkDTO(
								serviceRno = item.serviceRno,
								tagId = item.tagId,
								tagName = item.tagNameList?.let { if (it.isNotEmpty()) it[0] else "" } ?: "",
								title = item.title,
								gradeCode = item.gradeCode,
								secretProfileYn = item.secretProfileYn,
								tPhotoUrl = item.tPhotoUrl,
								badgeCount = item.badgeCount
							)
						)
					}
					if (data.partyList.isNotEmpty()) {
						currentLastIndexId = data.partyList.last().indexId!!
					}
					myFeedRvAdapter?.notifyDataSetChanged()
					checkShowTextBannerView()
				}

				override fun startRequest() {
					startLoading()
				}

				override fun finishRequest() {
					stopLoading()
					loadingComplete()
				}

				override fun error(commResponse: CommResponse) {
				}

				override fun failure(call: Call<ResponseBody>, t: Throwable) {
				}
			},

			callCurrentFun = {
				reloadFragment()
			}
		)
	}

	/**
	 * Same paging flow for profile-open requests; unlike the other two requests, this one sends no
	 * viewCode.
	 */
	private fun myReqOpenList() {		// 프로필 요청 한 리스트 조회
		ResponseUtil(
			activity = requireActivity(),

			callViewName = viewCode,

			callResponseBody = RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectMySocialPartyReqOpenList(
				listCnt = defLoadListCnt,
				lastIndexId = currentLastIndexId ?: ""
			),

			resultGsonClass = SelectMySocialPartyReqOpenList::class.java,

			responseResult = object : ResponseUtil.Result<SelectMySocialPartyReqOpenList> {
				override fun success(data: SelectMySocialPartyReqOpenList) {
					isReadMoreList = data.readMoreYn.isBoolean()
					data.partyList.forEach { item ->
						selectMySocialItemList.add(
							MyFeedItemData.MyReqOpenDTO(
								serviceRno = item.serviceRno,
								tagId = item.tagId,
								tagName = item.tagNameList?.let { if (it.isNotEmpty()) it[0] else "" } ?: "",
								title = item.title,
								gradeCode = item.gradeCode,
								secretProfileYn = item.secretProfileYn,
								tPhotoUrl = item.tPhotoUrl,
								reqOpenProfileState = item.reqOpenProfileState,
								badgeCount = item.badgeCount
							)
						)
					}
					if (data.partyList.isNotEmpty()) {
						currentLastIndexId = data.partyList.last().indexId!!
					}
					myFeedRvAdapter?.notifyDataSetChanged()
					// Re-checked after each page, because the banner depends on whether the list
					// is non-empty.
					checkShowTextBannerView()
				}

				override fun startRequest() {
					startLoading()
				}

				override fun finishRequest() {
					stopLoading()
					loadingComplete()
				}

				override fun error(commResponse: CommResponse) {
				}

				override fun failure(call: Call<ResponseBody>, t: Throwable) {
				}
			},

			callCurrentFun = {
				reloadFragment()
			}
		)
	}

	/**
	 * Runs after an asynchronous response, so it returns early if the view is already gone.
	 */
	private fun checkShowTextBannerView() {
		if (view == null) return
		var isVisibleBanner: Boolean? = null
		var bannerContent = ""
        when (myFragmentType) {
            MyFragmentType.BOOKMARK -> {
				// The stored value means the user has closed the banner, so true hides it and
				// false shows it.
				isVisibleBanner = AppPreferences.isCloseTextBannerMyBookmarkNotice()
				bannerContent = getString(R.string.my_feed_interest_notice_text)
			}

            MyFragmentType.REQ_PROFILE -> {
				isVisibleBanner = AppPreferences.isCloseTextBannerMyReqOpenNotice()
				val stringBanner = getString(R.string.social_my_text_banner_content_req_open)
				// The format string takes menuName in both of its placeholders.
				bannerContent = String.format(stringBanner, menuName, menuName)
			}

			else -> { }
        }
		// For MY, isVisibleBanner stays null, so nothing inside this branch runs.
		if (selectMySocialItemList.isNotEmpty()) {
			isVisibleBanner?.let {
				if (it) {
					requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.GONE
				} else {
					requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.VISIBLE
					requireView().findViewById<TextView>(R.id.tv_my_party_text_banner)?.text = bannerContent
				}

				// Re-attached after each page. Closing saves the per-type preference, so the
				// banner stays hidden on later pages and future visits.
				requireView().findViewById<ImageView>(R.id.iv_my_party_text_banner_close_btn).setOnClickListener {
					when (myFragmentType) {
						MyFragmentType.BOOKMARK -> AppPreferences.setCloseTextBannerMyBookmarkNotice(true)
						MyFragmentType.REQ_PROFILE -> AppPreferences.setCloseTextBannerMyReqOpenNotice(true)
						else -> { }
					}
					requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.GONE
				}
			}
		} else {
			// An empty list always hides the banner, whatever the stored preference is.
			if (requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility == View.VISIBLE) {
				requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.GONE
			}
		}
	}
}
