/*
 * Receives a CommResponse through ResponseUtil's common-response callback and branches on whether
 * its resultType equals the string "d".
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.data.remote.model.CommResponse

class InsertConnectLikeListener: ResponseUtil.GetCommResponseListener {

    override fun responseCommResponse(commResponse: CommResponse) {

        if( commResponse.resultType.equals("d") ) {

        } else {

        }

    }

}
