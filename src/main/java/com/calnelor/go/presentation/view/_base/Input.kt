package com.calnelor.go.presentation.view._base

// ViewModel 입력용 마커 인터페이스
interface Input
