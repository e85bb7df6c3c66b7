/*
 * Hilt module in the ViewModel component that supplies a BoardNoticeViewModelConstructor built for
 * the 왈츠_가이드 view code.
 */
package com.calnelor.go.hilt_module

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.impl.BoardNoticeImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
class BoardNoticeViewModelModule {
    /**
     * Unscoped, so each injection creates a new BoardNoticeImpl. The holder and the impl get the
     * same view code.
     */
    @Provides
    fun providerCommViewModelParamData(): BoardNoticeViewModelConstructor
        = BoardNoticeViewModelConstructor(
            ViewCodeState.왈츠_가이드.viewCode,
            BoardNoticeImpl(ViewCodeState.왈츠_가이드.viewCode)
            )
}
