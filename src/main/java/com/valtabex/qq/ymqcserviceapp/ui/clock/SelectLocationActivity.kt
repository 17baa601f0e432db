/*
 * Lets the user pick a place by panning an AMap map under a marker pinned to the screen centre,
 * then hands the address and coordinates back to the caller. Once the map has loaded, the marker
 * is fixed at the centre pixel. Each time the camera settles, onCameraChangeFinish stores the
 * target in mLat/mLon, sends an asynchronous reverse geocode whose answer in onRegeocodeSearched
 * fills province, city, region and address, and plays a hop animation on the marker. As the map's
 * LocationSource, the class starts a location client in activate and stops it after the first
 * successful fix. A POI returned from another screen moves the camera, which leads back into the
 * same settle path, and the confirm button returns everything with result code 103.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.animation.Interpolator

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.dip2px
import com.valtabex.qq.ymqcserviceapp.R
import kotlinx.android.synthetic.main.activity_select_location.*

class SelectLocationActivity : BaseActionBarActivity(), AMap.OnMarkerClickListener,
    AMap.OnMapLoadedListener, AMap.OnMapClickListener, LocationSource,
    AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
    AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {
    // Receives the answer to the query sent by getAddressByLatlng. Every camera settle sends a new
    // query, so the fields show whichever answer arrives last.
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // 1000 is AMap's success code; a failed search (network or service error) brings no
        // address, and the fields keep what they show.
        if (rCode != 1000 || result == null) return
        val regeocodeAddress = result.regeocodeAddress
        val formatAddress = regeocodeAddress.formatAddress
        // address keeps the formatted address without its province, city and district. The detail
        // field then shows region in front of that text.
        val add = formatAddress.removePrefix(regeocodeAddress.province + regeocodeAddress.city + regeocodeAddress.district)
        location_position.setText(add)
        province = regeocodeAddress.province
        city = regeocodeAddress.city
        region = regeocodeAddress.district
        address = add
        // The detail field gets district plus trimmed address, so it overwrites the street text
        // written by onLocationChanged.
        edt_detail_address.setText(region + address)
    }
    // Only getFromLocationAsyn is called on geocoderSearch, so no forward geocode result is
    // expected here.
    override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {

    }

    override fun onMapClick(latLng: LatLng) {
    }
    override fun onCameraChange(cameraPosition: CameraPosition) {

    }

    // Runs when a pan, zoom or moveCamera finishes. The new centre becomes the returned
    // coordinates, the POI search centre and the reverse geocode input.
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        mLat = cameraPosition.target.latitude
        mLon = cameraPosition.target.longitude
        searchLatlonPoint = LatLonPoint(mLat, mLon)
        val latlng = cameraPosition.target
        getAddressByLatlng(latlng)
        startJumpAnimation()
    }

    /**
     * 开始进行poi搜索
     */
    protected fun doSearchQuery() {
        // Builds a query for the first page (page 0) of up to 20 results, limited to the city in
        // mCity. Results go to onPoiSearched.
        query = PoiSearch.Query("", deepType, mCity)
        query!!.setCityLimit(true)
        query!!.setPageSize(20)
        query!!.setPageNum(0)
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch!!.setOnPoiSearchListener(this)
            // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            poiSearch!!.setBound(PoiSearch.SearchBound(searchLatlonPoint, 1000, true))
            poiSearch!!.searchPOIAsyn()// 异步搜索
        }

    }
    private val WRITE_COARSE_LOCATION_REQUEST_CODE = 100

    private val deepType = ""
    private val mCity = ""
    // Centre of the camera as last recorded, or the rounded POI coordinates from onActivityResult.
    // The confirm button returns these.
    private var mLon = 0.0
    private var mLat = 0.0
    // Holds the most recent fix passed to onLocationChanged, whether or not it succeeded.
    private lateinit var location: AMapLocation
    private var poiItems: List<PoiItem>? = null
    private var query: PoiSearch.Query? = null
    private lateinit var geocoderSearch: GeocodeSearch
    private var poiSearch: PoiSearch? = null

    /**
     * 定位得到的实际地址和经纬度
     */
    private var actualLon: Double? = null
    private var actualLat: Double? = null
    private var actualAddr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        setActionBarTitle("选择工作地点")
        // Writes the result into the intent that launched this activity and returns that same
        // intent as the result data.
        setConfirmButtonOnClickListener("确定", R.color.textColor) {
            // Concatenates the four fields filled by onRegeocodeSearched, so it matches the last
            // reverse geocode answer received.
            intent.putExtra("name", province + city + region + address)
            intent.putExtra(SelectLocationActivity.LAT, mLat.toString())
            intent.putExtra(SelectLocationActivity.LON, mLon.toString())
            setResult(103, intent)
            finish()
        }
        // MapView needs its onCreate before map.map is used, and the lifecycle overrides below
        // forward the other events.
        map.onCreate(savedInstanceState)
        aMap = map.map

        // The marker is added without a position. addMarkerInScreenCenter places it once the map
        // has loaded.
        mGPSMarker = aMap.addMarker(MarkerOptions().anchor(.5f, .5f)
                .icon(
                    BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_dingwei)
                )
        )

        geocoderSearch = GeocodeSearch(this)
        aMap.setOnMapLoadedListener(this)
        aMap.setOnMarkerClickListener(this)
        aMap.setOnMapClickListener(this)
        // The location source must be set before isMyLocationEnabled is switched on, because
        // enabling the layer calls activate, which sets mListener.
        aMap.setLocationSource(this)// 设置定位监听
        aMap.setOnCameraChangeListener(this) //地图滑动监听位置
        geocoderSearch.setOnGeocodeSearchListener(this)
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_dingwei)
        )
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180))
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.anchor(0.5f, 0.7f)
        // Zoom level 16 is applied before any fix arrives, so the first view already uses it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f))
        val circleOptions = CircleOptions()// 在地图上画一个小圆
        circleOptions.radius(20.0)
        aMap.addCircle(circleOptions)
        val uiSettings = aMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = true // 显示默认的定位按钮
        aMap.isMyLocationEnabled = true // 可触发定位并显示定位层
    }

    override fun onMapLoaded() {
        // Waits for the map to load so the projection can turn the camera target into a real
        // screen pixel.
        addMarkerInScreenCenter()
    }

    /**
     * 经纬度转地址，经纬度保留6位小数
     */
    private fun getAddressByLatlng(latlng: LatLng) {
        // Keeps six decimals. For example, 39.9087654 × 1,000,000 = 39908765.4, which rounds to
        // 39908765 and then divides back to 39.908765.
        var lat = Math.round(latlng.latitude * 1000000) / 1000000.0
        var lng = Math.round(latlng.longitude * 1000000) / 1000000.0

        val oldPoint = LatLonPoint(lat, lng)
        val locationType = "autonavi"
        val radius = -5f
        val query = RegeocodeQuery(oldPoint, radius, locationType)
        geocoderSearch.getFromLocationAsyn(query)// 异步逆地理编码请求
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.isInfoWindowShown) {
            marker.hideInfoWindow()
        } else {
            marker.showInfoWindow()
        }

        // Returning false does not consume the click, so the map's default marker handling still
        // runs after the info window is toggled.
        return false
    }

    private lateinit var mListener: LocationSource.OnLocationChangedListener
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    //定位响应方法
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        location = aMapLocation
        // AMap reports success as errorCode 0. A successful fix stops the client, while failures
        // leave it running, so it retries at the 20 s interval set in activate.
        if (location.errorCode == 0) {
            // Passing the fix to the listener supplied by activate lets the map draw its location
            // layer.
            mListener.onLocationChanged(location)
            val lat = location.latitude
            val lon = location.longitude
            var latlon = LatLng(lat, lon)
            searchLatlonPoint = LatLonPoint(latlon.latitude, latlon.longitude)

            //获取定位后地址
            city = location.city
            edt_detail_address.setText(location.district + location.street + location.streetNum)
            actualAddr = location.address
            actualLon = location.longitude
            actualLat = location.latitude
            //停止定位
            mLocationClient.stopLocation()
        }
    }


    /**
     * 定位参数设置
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        // A new client is built on every activate, and deactivate destroys the previous one.
        mListener = onLocationChangedListener
        //初始化定位
        mLocationClient = AMapLocationClient(applicationContext)
        //设置定位回调监听
        mLocationClient.setLocationListener(this)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置返回地址信息
        mLocationOption.setNeedAddress(true)
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false)
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true)
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false)
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(20000)
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // With single-shot mode off and a 20000 ms interval, fixes repeat until onLocationChanged
        // stops the client after its first success.
        mLocationClient.startLocation()
    }

    /**
     * 停止定位
     */
    override fun deactivate() {
        // Stops the client and releases it, so nothing keeps running after the map turns the
        // location layer off.
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
    }


    private lateinit var mGPSMarker: Marker
    private lateinit var aMap: AMap

    // 把 Marker 放到屏幕中心
    private fun addMarkerInScreenCenter() {
        val latLng = aMap.cameraPosition.target
        val screenPosition = aMap.projection.toScreenLocation(latLng)

        // Setting the position by pixels fixes the marker to that screen point, so it stays
        // centred while the map pans beneath it.
        mGPSMarker.setPositionByPixels(screenPosition.x, screenPosition.y)

        mGPSMarker.setZIndex(1f)
    }

    private var address: String = ""
    private var region: String = ""
    private var city: String = ""
    private var province: String = ""
    /**
     * 开始上下移动
     */
    private fun startJumpAnimation() {
        //根据屏幕距离计算需要移动的目标点
        val latLng = mGPSMarker.position
        val point = aMap.projection.toScreenLocation(latLng)
        // Screen y grows downward, so subtracting 125 dp (converted to pixels) gives a target
        // point above the marker.
        point.y -= dip2px(this, 125f)
        val target = aMap.projection
            .fromScreenLocation(point)
        //使用TranslateAnimation,填写一个需要移动的目标点
        val animation = TranslateAnimation(target)
        // The curve runs from 0 up to 0.5 and back to 0. At 0.25 it is 0.5 − 2·0.25² = 0.375, at
        // 0.5 it is 0.5, and at 0.75 it is 0.5 − √(0.25·0.75) ≈ 0.067. The marker therefore rises
        // about half of the 125 dp and lands back where it started.
        animation.setInterpolator(Interpolator { input ->
            val d = input.toDouble()
            if (d <= 0.5) {
                val d1 = 0.5 - d
                (0.5f - 2.0 * d1 * d1).toFloat()
            } else {
                (0.5f - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
            }
        })
        //整个移动所需要的时间
        animation.duration = 600
        //设置动画
        mGPSMarker.setAnimation(animation)
        //开始动画
        mGPSMarker.startAnimation()
    }

    //poi 搜索的地址的返回函数
    override fun onPoiSearched(p0: PoiResult?, p1: Int) {
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Each MapView lifecycle call follows the matching activity call.
        map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        map.onSaveInstanceState(outState)
    }

    // Set by each camera settle and each successful fix. It is the centre of the 1000 m bound used
    // by doSearchQuery.
    private lateinit var searchLatlonPoint: LatLonPoint

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only results for COMMUNITY_REQ that carry data. Cancelled results leave the map
        // unchanged.
        if (requestCode == COMMUNITY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            val parcelableExtra = data.getParcelableExtra<PoiItem>("name")
            parcelableExtra.snippet
            //断定传给我们的是一个点的 经纬度
            val latitude = parcelableExtra.latLonPoint.latitude
            val longitude = parcelableExtra.latLonPoint.longitude
            // Uses the same six-decimal rounding as getAddressByLatlng, so a picked POI reports at
            // most six decimals.
            val roundedLat = Math.round(latitude * 1000000) / 1000000.0

            val roundedLon = Math.round(longitude * 1000000) / 1000000.0
            mLat = roundedLat
            mLon = roundedLon
            // The camera moves to the unrounded point. When it settles, onCameraChangeFinish
            // replaces mLat/mLon with the camera target and reverse-geocodes it.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
        }
    }

    companion object {
        const val ADDRESS_DETAILS = "details_address"
        const val PROVINCE = "province"
        const val CITY = "city"
        const val REGION = "region"
        const val ADDRESS = "address"
        /**
         * These are the extra keys under which the confirm button stores mLat and mLon as strings.
         */
        const val LAT = "lat"
        const val LON = "lon"

        /**
         * This is the request code that onActivityResult matches before reading a PoiItem from the
         * "name" extra.
         */
        private const val COMMUNITY_REQ = 201
    }

}
