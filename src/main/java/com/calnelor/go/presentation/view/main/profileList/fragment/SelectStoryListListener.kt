/*
 * Takes CommResponse results via ResponseUtil.GetCommResponseListener and splits handling on
 * whether resultType equals "d".
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.data.remote.model.CommResponse

class SelectStoryListListener: ResponseUtil.GetCommResponseListener {

    override fun responseCommResponse(commResponse: CommResponse) {

        if( commResponse.resultType.equals("d") ) {

        } else {

        }

    }

}
