/*
 * A test screen that hosts PhotoFragment on its own, in INIT edit mode for the PHOTO profile type.
 * onCreate runs the base setup first, then places the fragment into the test container, then sets
 * the toolbar title.
 */
package com.calnelor.go.presentation.dev

import android.os.Bundle
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragment
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragmentDTO

class DevFragmentTestActivity : BaseActivity() {
    override fun currentViewCodeName(): String {
        return javaClass.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.activity_dev_fragment_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()

        setToolbar("테스트 프로필 등록")
    }

    private fun reConnectedWidget() {
        setFragment()

    }

    private fun setFragment() {
        val photoFragment : PhotoFragment = PhotoFragment()
        val args = Bundle()
        // The DTO travels as a Parcelable in the fragment's arguments Bundle under
        // "photo_fragment_data". Arguments are kept when the fragment is recreated, so the DTO
        // survives that too.
        args.putParcelable("photo_fragment_data", PhotoFragmentDTO(ProfileEditMode.INIT, ProfileType.PHOTO))
        photoFragment.arguments = args
        // The fragment goes into fl_test_content, which must exist in activity_dev_fragment_test
        // for this call to find a container.
        replaceFragment(R.id.fl_test_content, photoFragment)
    }
}
