/*
 * Implements ResponseUtil's common-response callback; on each CommResponse it tests whether
 * resultType equals "d" and takes one of two branches.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.data.remote.model.CommResponse

class InsertConnectPassListener: ResponseUtil.GetCommResponseListener {

    override fun responseCommResponse(commResponse: CommResponse) {

        if( commResponse.resultType.equals("d") ) {

        } else {

        }

    }

}
