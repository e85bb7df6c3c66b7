/*
 * Pairs a view code with a BoardNoticeImpl for constructor injection.
 */
package com.calnelor.go.hilt_module

import com.calnelor.go.data.api.impl.BoardNoticeImpl

class BoardNoticeViewModelConstructor(
    val viewCode: String,
    val boardNoticeImpl: BoardNoticeImpl
)
