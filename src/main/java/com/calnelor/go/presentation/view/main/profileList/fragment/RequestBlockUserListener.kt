/*
 * Acts as a ResponseUtil common-response listener, checking each CommResponse's resultType against
 * "d" to choose between two branches.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.data.remote.model.CommResponse

class RequestBlockUserListener: ResponseUtil.GetCommResponseListener {

    override fun responseCommResponse(commResponse: CommResponse) {

        if( commResponse.resultType.equals("d") ) {

        } else {

        }

    }

}
