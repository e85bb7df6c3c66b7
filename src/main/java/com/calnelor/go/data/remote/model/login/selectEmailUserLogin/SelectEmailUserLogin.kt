package com.calnelor.go.data.remote.model.login.selectEmailUserLogin

import com.calnelor.go.data.remote.model.login.selectSnsUserLogin.SelectSnsUserLogin

/** The email login answers with the same fields as the SNS login. */
typealias SelectEmailUserLogin = SelectSnsUserLogin
