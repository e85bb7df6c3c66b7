/*
 * Lets the user pick a location for one profile field on a map, then hands it to InitActivity
 * through updateValue or sends it as an update request in EditActivity. After the location
 * permission is granted, initMap builds a fused location client and a single shared callback, then
 * waits for the map. The starting point depends on mode(): stored preference values, server data
 * delivered to selectUserInspInfoListener, or the device position. The callback feeds two LiveData
 * values, gated by isLoadLocation and isLoadFirstLocation. Map taps and camera idles round the
 * target into nowPosition, and checkBtn compares it with originalLat/originalLng to show the
 * bottom button or arm the back-press save.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.location

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.LocationUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new.location.dto.LocationFragmentDTO
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates needLocationWithPermissionCheck and the two-argument
 * onRequestPermissionsResult from the annotated methods below, so those calls only resolve while
 * this annotation stays.
 */
@RuntimePermissions
class LocationFragment : BaseProfileFragment(){

    /**
     * Both intervals are in milliseconds and are applied to locationRequest in initMap.
     */
    private val UPDATE_INTERVAL_MS: Long = 3000
    // 업데이트 간격
    private val FASTEST_UPDATE_INTERVAL_MS: Long = 1000
    // 가장 빠른 업데이트 간격

    private var originalLat : Double = 0.0
    /**
     * Coordinates last loaded from the server in getData; they stay 0.0 until then, and in INIT
     * mode they are never set. For example, an INIT pick at 37.567 differs from 0.0, so it counts
     * as a change and shows the bottom button.
     */
    private var originalLng : Double = 0.0

    /**
     * Rounded coordinates of the current pick, written by oneMoveMap and cameraMoveMap and
     * compared with originalLat/originalLng.
     */
    private var currentLat : Double = 0.0
    private var currentLng : Double = 0.0

    /**
     * First device fix, stored by the deviceFirstPosition observer; once it is set,
     * moveDeviceLocation reuses it instead of requesting new updates.
     */
    private var firstCurrentLocationLatLng: LatLng? = null

    /**
     * Both locationRequest and locationCallback are lateinit and are assigned in initMap together
     * with fusedLocationClient, so a non-null client means both are already initialized.
     */
    private lateinit var locationRequest : LocationRequest
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private lateinit var locationCallback: LocationCallback

    /**
     * While this is false, the callback posts fixes to devicePosition; oneMoveMap sets it to true,
     * so any map move ends that stream.
     */
    private var isLoadLocation : Boolean = false
    /**
     * While this is false, the callback also posts fixes to deviceFirstPosition; the first
     * delivered fix sets it to true.
     */
    private var isLoadFirstLocation : Boolean = false
    /**
     * Set by checkEditable from the server's profileEditState; when true, editCheckValidation
     * refuses to save, and callOnBackPress finishes without saving.
     */
    private var isDoNotProfileEditState : Boolean = false

    /**
     * Written with postValue from the location callback, so observers receive values on the main
     * thread.
     */
    private val devicePosition = MutableLiveData<LatLng>()
    private val deviceFirstPosition = MutableLiveData<LatLng>()

    private var googleMap : GoogleMap? = null
    /**
     * Last chosen point, rounded to three decimals by oneMoveMap or cameraMoveMap; it is what
     * createEditItemList and the Next button submit.
     */
    private var nowPosition : LatLng? = null

    private var MAP_ZOOM: Float = 16.0f

    /**
     * Both change flags are recomputed on each move, and either one being true counts as an
     * unsaved change in checkBtn.
     */
    private var isChangeLocationLat : Boolean = false
    private var isChangeLocationLng : Boolean = false
    private var isUpdateBackPress : Boolean = false

    // touch 최초 국가코드 저장용
    private var firstDeviceCountry : String = ""
    /**
     * Copied from LocationFragmentDTO.initAdd in onViewCreated.
     */
    private var isInitAddLocation : Boolean = false

    /**
     * Falls back to INIT when the arguments or the DTO are missing.
     */
    override fun mode(): ProfileEditMode {
        return arguments?.getParcelable<LocationFragmentDTO>(DEF_FRAGMENT_DATA_KEY_LOCATION_FRAGMENT_DATA)?.profileEditMode ?: ProfileEditMode.INIT
    }

    /**
     * Falls back to LOCATION when the arguments or the DTO are missing; the titles and
     * groupCodeList[0] used throughout come from this value.
     */
    override fun profileType(): ProfileType {
        return arguments?.getParcelable<LocationFragmentDTO>(DEF_FRAGMENT_DATA_KEY_LOCATION_FRAGMENT_DATA)?.profileType ?: ProfileType.LOCATION
    }

    /**
     * Without a bottom button, back press saves only when checkBtn armed isUpdateBackPress and
     * editing is allowed; in that case the activity is not finished here. In every other case the
     * activity simply finishes.
     */
    override fun callOnBackPress() {
        if(useBottomBtn == false) {
            if (isUpdateBackPress && isDoNotProfileEditState == false) {
                if(editCheckValidation()) {
                    updateReqUserInsp(
                        InspRequestItemVo(
                            inspTypeCode = profileType().code,
                            values = createEditItemList()
                        )
                    )
                }
            }else{
                requireActivity().finish()
            }
        }else{
            requireActivity().finish()
        }
    }

    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    /**
     * After the base reload, selectUserInspInfo fetches the server data again, and the result
     * arrives in the listener's getData.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        selectUserInspInfo()
    }

    /**
     * fusedLocationClient stays null until initMap runs, so this null check also guards against
     * the lateinit locationCallback being unassigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        //위치 업데이트를 중단해도 된다면 콜백객체를 전달하여 removeLocationUpdates()메서드를 실행합니다.
        if(fusedLocationClient != null) {
            fusedLocationClient!!.removeLocationUpdates(locationCallback)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_location, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initAdd is read from the same DTO and key that mode() and profileType() use.
        arguments?.getParcelable<LocationFragmentDTO>(DEF_FRAGMENT_DATA_KEY_LOCATION_FRAGMENT_DATA)?.let{ data ->
            isInitAddLocation = data.initAdd
        }

        // Both format strings take the profile type title as their argument.
        requireView().findViewById<TextView>(R.id.tvTitle).text = String.format(getString(R.string.profile_location_title), getString(profileType().title))
        requireView().findViewById<TextView>(R.id.tvDesc).text = String.format(getString(R.string.profile_location_desc), getString(profileType().title))

        // The listener must be registered before any selectUserInspInfo call, because the EDIT
        // branch of initMap depends on it for its data.
        setUserInspInfoListener()

        // 접근 권한 확인
        needLocationWithPermissionCheck()
    }

    /**
     * When a result comes back for request code 11000, the permission check runs again, and a
     * now-granted permission goes on to needLocation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode){
            11000 -> {
                // 접근 권한 확인
                needLocationWithPermissionCheck()
            }
        }
    }

    /**
     * This runs only once the fine-location permission is granted, and it is the only path into
     * initMap and setBtn.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun needLocation() {
        Dlog.e("call needCamera")

        successGetLocation()
    }

    /**
     * The request continues straight away, so no rationale UI is shown.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    fun needLocationRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * The message depends on the host activity. Dismissing the dialog starts the permission check
     * again, so the user is asked repeatedly until the permission is granted or never-ask-again is
     * reached.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun needLocationDenied() {
        val activity = activity
        if (activity != null) {

            val msg = if(activity is InitActivity){
                getString(R.string.profile_location_request_permission_init)
            }else{
                getString(R.string.profile_location_request_permission_edit)
            }

            WaltzDialog.Builder(activity)
                .setMessage(String.format(msg, getString(profileType().title)))
                .show()
                .subscribe{
                    needLocationWithPermissionCheck()
                }
        }
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun needLocationNeverAskAgain() {
        showNeverAskAgainDialog()
    }

    /**
     * isAskPermissionShowDialog on the hosting BaseActivity keeps a second dialog from stacking.
     * It is set to true after show() and reset by either button; OK opens the system permission
     * settings, and Cancel finishes the activity. The dialog cannot be cancelled, so one of the
     * two buttons must be used.
     */
    private fun showNeverAskAgainDialog(){
        val activity = activity
        if (activity != null) {

            // The cast assumes the host is a BaseActivity; the flag is read before anything is
            // shown.
            if((activity as BaseActivity).isAskPermissionShowDialog){
                return
            }

            AlertDialog.Builder(activity)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    val askPermissionActivity = activity

                    askPermissionActivity.isAskPermissionShowDialog = false
                    if (this@LocationFragment.activity is BaseActivity) {
                        (this@LocationFragment.activity as BaseActivity).openActivitySystemPermissionSetting()
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    activity.isAskPermissionShowDialog = false

                    this@LocationFragment.activity?.finish()
                }
                .setCancelable(false)
                .setMessage(String.format(getString(R.string.profile_location_never_ask_again_request_permission),
                    getString(profileType().title)))
                .setOnCancelListener{

                }
                .show()

            activity.isAskPermissionShowDialog = true
        }
    }

    /**
     * The platform callback is forwarded to the generated two-argument overload, which dispatches
     * to the annotated methods.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * getData receives the server data that selectUserInspInfo loads. It fills
     * originalLat/originalLng and the address from the entry whose codeId matches
     * groupCodeList[0], forwards the message items to EditActivity, and then updates the edit
     * permission.
     */
    private fun setUserInspInfoListener(){
        selectUserInspInfoListener = (object : SelectUserInspInfoListener{

            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {

                selectUserInspInfo?.let{ data ->

                    data.profileValueList?.let { profileValueList ->
                        profileValueList.forEach { item ->

                            if(item?.codeId.equals(profileType().groupCodeList[0], false)){
                                item?.let{ valueItem ->
                                    valueItem.profileValues?.let { values ->

                                        try {
                                            // The value must be a JSON string with lat, long and
                                            // address. If parsing fails, convertLocationData
                                            // returns an empty list, itemList[0] then throws, and
                                            // the catch falls back to the device location.
                                            val itemList = convertLocationData(values)

                                            originalLat = itemList[0].toDouble()
                                            originalLng = itemList[1].toDouble()

                                            // Because originalLat/originalLng are set first, a
                                            // stored value that is already rounded leaves both
                                            // change flags false here. An unrounded stored value
                                            // such as 37.56654 rounds to 37.567 and compares as
                                            // changed.
                                            oneMoveMap(originalLat, originalLng)

                                            requireView().findViewById<TextView>(R.id.tvAddress).text = itemList[2]
                                        } catch (e: Exception) {
                                            moveDeviceLocation()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // An empty list and a null list are both reported to EditActivity as a null item;
                // otherwise each non-null message is passed on one by one.
                selectUserInspInfo?.messageInfoList?.let{
                    if(it.isEmpty()){
                        (activity as? EditActivity)?.let{ activity ->
                            activity.showMessageInfoItem(null)
                        }
                    }
                    it.forEach { messageInfo ->
                        messageInfo?.let{
                            (activity as? EditActivity)?.let{ activity ->
                                activity.showMessageInfoItem(messageInfo)
                            }
                        }
                    }
                } ?: apply{
                    (activity as? EditActivity)?.let{ activity ->
                        activity.showMessageInfoItem(null)
                    }
                }

                selectUserInspInfo?.let{ data ->
                    checkEditable(data)
                }
            }

            override fun reload() {
                reloadFragment()
            }
        })
    }

    /**
     * The flag is reset first, so each reload decides afresh; it becomes true only when
     * profileEditState.isBoolean() returns false.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo){
        isDoNotProfileEditState = false

        if(selectUserInspInfo.userInfo?.profileEditState.isBoolean() == false){
            isDoNotProfileEditState = true
        }
    }

    /**
     * The order matters: initMap creates the client, request and callback that setBtn's
     * current-location button later uses.
     */
    private fun successGetLocation(){
        initMap()
        setBtn()
    }

    /**
     * This returns early when neither location permission is held. With a cached first fix it just
     * moves the map there; otherwise it resets isLoadLocation, asks for updates, and moves the map
     * on the first devicePosition value. Both observers share one callback, so removing it here
     * also stops updates for getFirstCurrentLocation.
     */
    private fun moveDeviceLocation(){
        if (ActivityCompat.checkSelfPermission(
                WaltzApplication.instance,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                WaltzApplication.instance,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        if(firstCurrentLocationLatLng == null) {

            isLoadLocation = false
            //요청된 위치 업데이트를 전달받을 위치 콜백과 함께 위치설정을 전달합니다.
            fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)

            devicePosition.observe {
                oneMoveMap(it.latitude, it.longitude)

                //위치 업데이트를 중단해도 된다면 콜백객체를 전달하여 removeLocationUpdates()메서드를 실행합니다.
                if (fusedLocationClient != null) {
                    fusedLocationClient!!.removeLocationUpdates(locationCallback)
                }
            }
        }else {
            oneMoveMap(firstCurrentLocationLatLng!!.latitude, firstCurrentLocationLatLng!!.longitude)
        }
    }

    /**
     * The first fix is kept in firstCurrentLocationLatLng and used once to set firstDeviceCountry.
     * It has the same permission guard as moveDeviceLocation and is called on every map-ready
     * pass.
     */
    private fun getFirstCurrentLocation(){
        if (ActivityCompat.checkSelfPermission(
                WaltzApplication.instance,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                WaltzApplication.instance,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        isLoadFirstLocation = false

        //요청된 위치 업데이트를 전달받을 위치 콜백과 함께 위치설정을 전달합니다.
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)

        deviceFirstPosition.observe {
            isLoadFirstLocation = true

            firstCurrentLocationLatLng = it
            setStartGpsCountryCode(it.latitude, it.longitude)

            //위치 업데이트를 중단해도 된다면 콜백객체를 전달하여 removeLocationUpdates()메서드를 실행합니다.
            if (fusedLocationClient != null) {
                fusedLocationClient!!.removeLocationUpdates(locationCallback)
            }
        }
    }

    /**
     * Everything here depends on a granted permission, and it must run before any method that uses
     * fusedLocationClient, locationRequest or locationCallback. The map root stays hidden until a
     * location result arrives or a map already exists.
     */
    private fun initMap() {
        requireView().findViewById<RelativeLayout>(R.id.rlLocationFragmentMapRoot)?.let{
            it.visibility = View.GONE
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        locationRequest = LocationRequest.create().apply {
            interval = UPDATE_INTERVAL_MS
            fastestInterval = FASTEST_UPDATE_INTERVAL_MS
            // High accuracy with a 3000 ms interval and a fastest interval of 1000 ms.
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        //실시간으로 위치 데이터를 받을 수 있도록 콜백을 정의한다.
        locationCallback = object : LocationCallback() {
            // Loading stops on every result, even a null one. The map root is shown only for a
            // non-null result.
            override fun onLocationResult(locationResult: LocationResult?) {
                stopLoading()

                locationResult ?: return

                requireView().findViewById<RelativeLayout>(R.id.rlLocationFragmentMapRoot)?.let{
                    it.visibility = View.VISIBLE
                }

                // Every location in the batch is posted, and LiveData delivers only the latest
                // value to the observers.
                if(isLoadLocation == false) {
                    for (location in locationResult.locations) {
                        //현재 위치를 가져옵니다.
                        devicePosition.postValue(LatLng(location.latitude, location.longitude))
                    }
                }
                if(isLoadFirstLocation == false) {
                    for (location in locationResult.locations) {
                        //현재 위치를 가져옵니다.
                        deviceFirstPosition.postValue(LatLng(location.latitude, location.longitude))
                    }
                }
            }
        }

        // When the map was created on an earlier pass, no loading indicator is shown; otherwise
        // startLoading waits for the first location result.
        if (googleMap != null) {
            stopLoading()

            requireView().findViewById<RelativeLayout>(R.id.rlLocationFragmentMapRoot)?.let{
                it.visibility = View.VISIBLE
            }
        }else{
            startLoading()
        }

        (childFragmentManager.findFragmentById(R.id.mapFrag) as SupportMapFragment).getMapAsync { map ->
            googleMap = map

            // Rotation is turned off, and zoom is limited to the range 4 to 18; MAP_ZOOM of 16
            // lies inside it.
            googleMap?.let{
                googleMap!!.uiSettings.setRotateGesturesEnabled(false)
                googleMap!!.setMinZoomPreference(4f)
                googleMap!!.setMaxZoomPreference(18f)

                when(mode()){
                    ProfileEditMode.INIT -> {

                        // The stored preference values for this group code hold latitude at index
                        // 0 and longitude at index 1, as strings. A missing entry falls back to
                        // the device location.
                        val values = AppPreferences.getProfileValues()[profileType().groupCodeList[0]]
                        if(values == null){
                            moveDeviceLocation()
                        }else{
                            val itemList = values

                            val latLng : LatLng = LatLng(itemList[0].toDouble(), itemList[1].toDouble())
                            this.nowPosition = latLng
                            oneMoveMap(nowPosition!!.latitude, nowPosition!!.longitude)
                        }
                    }

                    // EDIT mode positions the map only after the server data reaches getData;
                    // other modes leave the map unpositioned here.
                    ProfileEditMode.EDIT -> {
                        selectUserInspInfo()
                    }
                    else -> {

                    }
                }

                // This runs in every mode, so firstDeviceCountry is filled even when the map
                // starts from stored or server data.
                getFirstCurrentLocation()
            }

            googleMap?.let{
                // A tap moves the camera to the tapped point and recomputes the address and change
                // flags.
                it.setOnMapClickListener {
                    oneMoveMap(it.latitude, it.longitude)
                }
            }

            googleMap?.let{
                it.setOnCameraIdleListener{
                    // run 은 스코프 함수라 스레드를 시작하지 않고 현재 스레드에서 실행된다.
                    Thread().run{
                        googleMap?.let{ googleMap ->
                            val cameraPosition = googleMap.cameraPosition

                            cameraPosition?.let {
                                val lat = it.target.latitude
                                val lng = it.target.longitude

                                // Targets with latitude or longitude exactly 0.0 are ignored, and
                                // nothing happens while nowPosition is null.
                                if(lat != 0.0 && lng != 0.0) {

                                    nowPosition?.let{
                                        // nowPosition is rounded but the camera target is not. For
                                        // example, 37.567 against 37.5712345 differs and triggers
                                        // cameraMoveMap, which stores 37.571; a target equal to
                                        // the stored value does not.
                                        if (it.latitude.toString() != lat.toString() || it.longitude.toString() != lng.toString()) {

                                            cameraMoveMap(lat, lng)
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Setting isLoadLocation first stops the callback from posting further devicePosition values.
     * It also moves the camera and shows the marker, which cameraMoveMap does not do.
     */
    private fun oneMoveMap(lat : Double, lng : Double) {
        try {
            isLoadLocation = true

            // Rounds to three decimals, about 111 m of latitude. For example, 37.56654 becomes
            // "37.567" and then 37.567. String.format uses Locale.US, and any exception
            // here is swallowed, so checkBtn still runs on the old flags.
            var tempLat = String.format(Locale.US, "%.3f", lat)
            var tempLng = String.format(Locale.US, "%.3f", lng)

            currentLat = tempLat.toDouble()
            currentLng = tempLng.toDouble()

            nowPosition = LatLng(currentLat, currentLng)

            // LocationUtil.getAddress receives the rounded coordinates and the address TextView.
            LocationUtil.getAddress(nowPosition!!.latitude, nowPosition!!.longitude, requireView().findViewById<TextView>(R.id.tvAddress))

            if (googleMap != null) {
                googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(nowPosition!!, MAP_ZOOM))

                requireView().findViewById<ImageView>(R.id.ivMaker).visibility = View.VISIBLE
            }

            // For example, with originalLat 37.567 and a pick rounding to 37.567, the latitude
            // flag is false; a longitude change alone still makes checkBtn report a change.
            isChangeLocationLat = originalLat != currentLat
            isChangeLocationLng = originalLng != currentLng
        }catch (e : Exception){
        }

        checkBtn()
    }

    /**
     * This is used from the camera idle listener, so the camera is already at the target. It only
     * rounds, stores, refreshes the address and change flags, and leaves isLoadLocation unchanged.
     */
    private fun cameraMoveMap(lat : Double, lng : Double) {
        var tempLat = String.format(Locale.US, "%.3f", lat)
        var tempLng = String.format(Locale.US, "%.3f", lng)

        currentLat = tempLat.toDouble()
        currentLng = tempLng.toDouble()

        nowPosition = LatLng(currentLat, currentLng)
        LocationUtil.getAddress(nowPosition!!.latitude, nowPosition!!.longitude, requireView().findViewById<TextView>(R.id.tvAddress))

        isChangeLocationLat = originalLat != currentLat
        isChangeLocationLng = originalLng != currentLng

        checkBtn()
    }

    /**
     * Coordinates are rounded before the lookup, as in the move methods. firstDeviceCountry is
     * written only while it is empty, so the first country found is kept for the rest of the
     * fragment's life, and a failed lookup leaves it empty for a later try.
     */
    private fun setStartGpsCountryCode(latitude : Double, longitude : Double){
        var tempLatitude = String.format(Locale.US, "%.3f", latitude)
        var tempLongitude = String.format(Locale.US, "%.3f", longitude)

        val tLatitude = tempLatitude.toDoubleOrNull()
        val tLongitude = tempLongitude.toDoubleOrNull()

        tLatitude?.let{ lat ->
            tLongitude?.let{ lng ->

                if(firstDeviceCountry.isEmpty()) {
                    // 처음 좌표를 기준으로 국가를 판별한다.
                    try {
                        LocationUtil.getGeocoderAddress(lat, lng)?.let { address ->
                            firstDeviceCountry = address.countryCode
                        }
                    }catch (e : Exception){

                    }
                }
            }
        }
    }

    /**
     * With a bottom button, a change shows it; INVISIBLE keeps its layout space. Without one, the
     * result is stored for callOnBackPress.
     */
    private fun checkBtn() {

        if(useBottomBtn) {
            if (isChangeLocationLat || isChangeLocationLng) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.INVISIBLE
            }
        }else{
            isUpdateBackPress = isChangeLocationLat || isChangeLocationLng
        }
    }

    /**
     * The current-location button ignores further clicks for one second after each accepted click.
     * The bottom button's label and handler depend on whether the host is InitActivity or
     * EditActivity.
     */
    private fun setBtn() {
        requireView().findViewById<ImageView>(R.id.ivCurrent).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe{
                moveDeviceLocation()
            }

        activity?.let{ fragmentActivity ->

            if(fragmentActivity is InitActivity){

                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    try {
                        // When no country was found at the first fix, the whole country check is
                        // skipped and the position is saved.
                        if(firstDeviceCountry.isNotEmpty()) { // 국가코드가 추출된 케이스
                            var currentCountryCode = ""
                            nowPosition?.let { nPosition ->
                                LocationUtil.getGeocoderAddress(nPosition.latitude, nPosition.longitude)?.let { address ->
                                    if(it != null) { // 좌료를 클릭했을 경우만
                                        // If the geocoder returns no address, currentCountryCode
                                        // stays empty, and with getTIpYn() equal to "n" that
                                        // counts as a different country, so the save is blocked.
                                        currentCountryCode = address.countryCode
                                    } else { // 초기 좌료를 얻지 못했을 경우 리스너를 등록해서 얻어온다.

                                        WaltzDialog.Builder(requireContext())
                                            .setMessage(getString(R.string.profile_location_not_found_current_country))
                                            .show()
                                            .subscribe{
                                                moveDeviceLocation()
                                            }
                                        return@setOnClickListener
                                    }
                                }
                            }

                            // 회원가입 시 국가 코드가  틀리고 veri yn = n 일 때(취소 불가)
                            if(AppPreferences.getTIpYn() == "n" && currentCountryCode != firstDeviceCountry){
                                WaltzDialog.Builder(requireContext())
                                    .setMessage(getString(R.string.profile_location_not_current_country))
                                    .show()
                                return@setOnClickListener
                            }
                        }
                    }catch (e : Exception){

                    }

                    (activity as? InitActivity)?.let{ initActivity ->
                        nowPosition?.let{ nPosition ->

                            val code = profileType().groupCodeList[0]
                            // The rounded coordinates are sent as strings, latitude first,
                            // matching the order read back in initMap's INIT branch.
                            val itemList = arrayListOf<String>(nPosition.latitude.toString(), nPosition.longitude.toString())

                            initActivity.updateValue(arrayListOf(InputItemVo(code, itemList)))
                        }
                    }
                }

            }else if(fragmentActivity is EditActivity){

                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                // The button starts hidden and becomes visible only when checkBtn sees a change
                // from the server coordinates.
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {

                    try {
                        if(firstDeviceCountry.isNotEmpty()) { // 국가코드가 추출된 케이스
                            var currentCountryCode = ""
                            nowPosition?.let { nPosition ->
                                LocationUtil.getGeocoderAddress(nPosition.latitude, nPosition.longitude)?.let { address ->
                                    if(it != null && requireView().findViewById<TextView>(R.id.tvAddress).text != null && requireView().findViewById<TextView>(R.id.tvAddress).text.isNotEmpty()) { // 좌료가 있을 경우만
                                        currentCountryCode = address.countryCode
                                        Dlog.e("currentCountryCode : ${currentCountryCode}")
                                    } else { // 초기 좌료를 얻지 못했을 경우 리스너를 등록해서 얻어온다.

                                        WaltzDialog.Builder(requireContext())
                                            .setMessage(getString(R.string.profile_location_not_found_current_country))
                                            .show()
                                            .subscribe{
                                                moveDeviceLocation()
                                            }
                                        return@setOnClickListener
                                    }
                                }
                            }

                            // 회원가입 시 국가 코드가  틀리고 veri yn = n 일 때(취소 불가)
                            if(AppPreferences.getTIpYn() == "n" && currentCountryCode != firstDeviceCountry){

                                // Unlike the Init branch, closing this dialog moves the map back
                                // to the device location.
                                WaltzDialog.Builder(requireContext())
                                    .setMessage(getString(R.string.profile_location_not_current_country))
                                    .show()
                                    .subscribe{
                                        moveDeviceLocation()
                                    }
                                return@setOnClickListener
                            }
                        }
                    }catch (e : Exception){

                    }

                    // The save goes through the same validation and request as callOnBackPress,
                    // and it is refused when isDoNotProfileEditState is set.
                    if(editCheckValidation()) {
                        updateReqUserInsp(
                            InspRequestItemVo(
                                inspTypeCode = profileType().code,
                                values = createEditItemList()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The result holds one item with the rounded latitude and longitude strings, or is empty when
     * nowPosition is null.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val itemList = arrayListOf<InputItemVo>()
        nowPosition?.let { nPosition ->
            val code = profileType().groupCodeList[0]
            itemList.add(
                InputItemVo(
                    code,
                    arrayListOf(nPosition.latitude.toString(), nPosition.longitude.toString())
                )
            )
        }

        return itemList
    }

    private fun editCheckValidation() : Boolean {

        if(isDoNotProfileEditState){
            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
            return false
        }
        return true
    }

    /**
     * Any parse failure, including a non-String input or a missing key, yields an empty list
     * rather than an exception, so callers must check the size or catch an index error.
     */
    private fun convertLocationData(receiveData : Any) : ArrayList<String> {
        try {
            val obj: JsonObject = Gson().fromJson(receiveData as String, JsonObject::class.java)

            var locationList = ArrayList<String>()
            locationList.add(obj["lat"].asString)
            locationList.add(obj["long"].asString)
            locationList.add(obj["address"].asString)

            return locationList
        } catch (e: Exception) {
            return ArrayList()
        }
    }

    companion object {
        /**
         * This argument key is read by mode(), profileType() and onViewCreated.
         */
        const val DEF_FRAGMENT_DATA_KEY_LOCATION_FRAGMENT_DATA = "location_fragment_data"
    }
}
