/*
 * Hosts a map screen: it builds a map view through MapProvider, embeds it full-size in the
 * layout's ConstraintLayout and forwards the fragment lifecycle to it. Location reaches the map
 * along two paths. The runtime-permission path (permissionLauncher or the locate button) starts
 * the provider's location client, whose callback onReceiveLocation stores the fix, centers the map
 * and stops the client; an IP lookup can store a location first if no fix has arrived. In
 * parallel, initViews and several click handlers check AdPolicy, VipManager and DebugMode and
 * choose among loadFirstAd, loadExtraAd, loadInternalAd and loadRewardAd based on the
 * "map_first_entry" KvStore flag and the build flavor. permissionLauncher must be registered in
 * onCreate, before any click can launch it.
 */
package com.app.mobile.ui.map

import ad.AdFlyweight
import adload.AdLoadListener
import adload.AdLoader
import analytics.EventTracker
import appstate.AppState
import banner.BannerView
import base.BaseFragment
import base.ItemClickListener
import base.DialogClickListener
import channel.ChannelUtil
import com.b.w.mobile.R
import com.b.w.mobile.ui.core.FlavorConfig
import com.b.w.mobile.ui.map.core.MapType
import com.b.w.mobile.ui.map.core.MapTypes
import common.DebugMode
import common.PermissionHintDialog
import config.RemoteConfig
import databinding.FragmentMapEntryBinding
import feature.LocationServiceDialog
import feature.MapNoviceDialog
import feature.MapProvider
import feature.PoiAdapter
import feature.PoiItem
import feature.SearchActivity
import iplocation.IpLocator
import log.Logger
import mapapi.LocationInfo
import mapapi.LocationListener
import mapapi.LocationRequest
import mapapi.MapOptions
import mapapi.PermissionHelper
import policy.AdPolicy
import statusbar.StatusBarHelper
import storage.KvStore
import toast.ToastUtils
import utils.ContextGetter
import utils.gone
import utils.visible
import vip.VipManager

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements LocationListener so it can pass itself as the callback to every location client start
 * call and receive the result in onReceiveLocation.
 */
class MapEntryFragment :
    BaseFragment<FragmentMapEntryBinding>(),
    LocationListener {
    /**
     * Neither vmOwner nor mapViewModel is resolved until mapViewModel is first read, which happens
     * in initViews when the POI list is chosen.
     */
    private val vmOwner = lazy(OwnerProducerLambda(FragmentOwnerLambda(this)))
    private val mapViewModel: MapCategoryViewModel by ViewModelLazy(MapCategoryViewModel::class, ViewModelStoreLambda(vmOwner), ViewModelFactoryLambda(this, vmOwner), CreationExtrasLambda(null, vmOwner))

    /**
     * Lazy, so the view is created on its first access, which is mapView.onCreate inside onCreate,
     * when requireActivity already succeeds; later accesses reuse that same instance.
     */
    private val mapView by lazy {
        MapProvider.get().createMapView(
            requireActivity(),
            MapOptions(
                true, true, false, false, false, false, true, R.drawable.ic_map_marker
            ),
            "entry"
        )
    }
    /**
     * Index into MapTypes.getAll() of the type currently shown; only switchMapType advances it.
     */
    private var currentMapTypeIndex = 0
    /**
     * Evaluated once, when the fragment object is constructed: a missing key reads as true, giving
     * 1022; once loadFirstAd has stored false, later instances get 1020. Clearing the flag does
     * not change the value for an instance that already exists. Only loadFirstAd reads it.
     */
    private val adPosition =
        if (KvStore.get().getBoolean("map_first_entry", true)) {
            1022
        } else {
            1020
        }

    /**
     * Set by onReceiveLocation; the IP lookup callback checks it so that a late IP result neither
     * overwrites a real fix nor triggers loadExtraAd.
     */
    private var located = false
    private val poiAdapter by lazy { PoiAdapter(requireActivity()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMapEntryBinding {
        return FragmentMapEntryBinding.inflate(inflater, container, false)
    }

    override fun getPageName(): String {
        return "map_entry"
    }

    /**
     * Lazy, but onCreate reads it so that registration happens during creation. The callback first
     * dismisses the hint dialog shown when the request was launched. On grant it starts locating
     * and runs the same ad check used by the click handlers; on denial it sends the user to the
     * app settings and logs both events.
     */
    private val permissionLauncher: ActivityResultLauncher<String> by lazy {
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            permissionHintDialog?.dismiss()
            if (isGranted) {
                MapProvider.get().getLocationClient()
                    .start(requireActivity(), locationRequest, this)
                RemoteConfig.getInstance().load()
                // Ads run only when all three gates pass. Position 1020 is loaded directly if the
                // loader reports it ready; otherwise it is only preloaded.
                if (AdPolicy.isAdEnabled() && !VipManager.isVip() && !DebugMode.isEnabled()) {
                    if (AdLoader.getInstance()
                            .isReady(1020, 0, 0)
                    ) {
                        AdLoader.getInstance().load(
                            1020,
                            listener = object : AdLoadListener {},
                            scope = lifecycleScope
                        )
                    } else {
                        AdLoader.getInstance().preload(1020)
                    }
                }
                EventTracker.logEvent("map_entry_permission_y")
            } else {
                PermissionHelper.goToSettings(requireActivity())
                EventTracker.logJump("map_entry_common_jump_Setting")
                EventTracker.logEvent("map_entry_permission_n")
            }
        }
    }

    /**
     * One request object shared by every start call in this class: the permission callback, the
     * locate button and onResume.
     */
    private val locationRequest by lazy {
        LocationRequest()
    }

    /**
     * Package names consulted only by hideSearchOnHuawei.
     */
    private val specialPackages = setOf(
        "com.ytlwei.songxianxf",
        "net.yojingquan.icyyunzu",
        "com.stumapxing.jingweigd",
        "com.qingweiq.tmanah",
        "cn.ctgaoms.oxingtuny"
    )

    /**
     * located becomes true even when locationInfo is null, so a null callback still blocks the IP
     * fallback. The client is stopped after the first callback, so each start yields one update;
     * onResume starts it again.
     */
    override fun onReceiveLocation(locationInfo: LocationInfo?) {
        located = true
        Logger.tag("locate")
            .i("onReceiveLocation locationInfo:$locationInfo")
        locationInfo?.let {
            MapProvider.get().setLastLocation(it)
            // Centers the map on the fix at zoom level 10.
            mapView.moveTo(it, 10f)
        }
        MapProvider.get().getLocationClient().stop()
    }


    override fun initViews() {
        // When the map does not support types, the switch controls are hidden and switchMapType is
        // not called, so currentMapTypeIndex stays 0.
        if (mapView.supportsMapTypes()) {
            binding.mapSwitchBg.visible()
            binding.mapSwitch.visible()
            binding.mapSwitchShadow.visible()
            switchMapType()
        } else {
            binding.mapSwitchBg.gone()
            binding.mapSwitch.gone()
            binding.mapSwitchShadow.gone()
        }
        StatusBarHelper.setLightMode(requireActivity(), true)
        RemoteConfig.getInstance().load()
        // Whether to hide search is checked only when ads are disabled.
        if (!AdPolicy.isAdEnabled()) {
            val packageName = ContextGetter.get().packageName
            hideSearchOnHuawei(packageName, ChannelUtil.getChannel())
        }
        binding.poiRecycler.adapter = poiAdapter
        // One specific package name gets the alternate POI list; every other package gets poiList.
        val list = if (ContextGetter.get().packageName == "com.kuaidfs.tnym") {
            mapViewModel.alternatePoiList
        } else {
            mapViewModel.poiList
        }
        poiAdapter.setData(list)
        // A tap opens SearchActivity with the item's type in the "poi" extra and logs both a
        // generic event and a type-specific one.
        poiAdapter.itemClickListener = object : ItemClickListener<PoiItem> {
            override fun onItemClick(t: PoiItem) {
                EventTracker.logEvent("map_entry_click_opt")
                val intent =
                    Intent(requireActivity(), SearchActivity::class.java)
                intent.putExtra("poi", t.type)
                EventTracker.logEvent("map_entry_click_opt_${t.type}")
                startActivity(intent)
            }
        }
        // The map view is appended with 0×0 size (match constraints). Its four edges are then tied
        // to the parent, so it fills the ConstraintLayout. ConstraintSet connects by view id, so
        // the map view needs a usable id.
        val mapViewRoot = mapView.view
        binding.constraint.addView(mapViewRoot, ConstraintLayout.LayoutParams(0, 0))
        val clone = ConstraintSet()
        // The clone must be taken after addView so the new child is part of the set that applyTo
        // writes back.
        clone.clone(binding.constraint)
        clone.connect(mapViewRoot.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        clone.connect(mapViewRoot.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        clone.connect(mapViewRoot.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        clone.connect(mapViewRoot.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        clone.applyTo(binding.constraint)

        // Zooming is relative: each tap reads the current level and sets it one lower (zoomOut) or
        // one higher (zoomIn).
        binding.zoomOut.setOnClickListener {
            mapView.setZoomLevel(mapView.getZoomLevel() - 1)
            EventTracker.logEvent("map_entry_reduce")
        }
        binding.zoomIn.setOnClickListener {
            mapView.setZoomLevel(mapView.getZoomLevel() + 1)
            EventTracker.logEvent("map_entry_magnify")
        }
        // Label taps delegate through performClick, so both targets share one handler and log the
        // same event.
        binding.originalPointLabel.setOnClickListener {
            binding.originalPoint.performClick()
        }
        // Without permission, the user is either sent to settings or the system prompt is launched
        // with an explanation dialog shown over it. With permission, location services must also
        // be enabled; if they are not, only LocationServiceDialog is shown and locating does not
        // start.
        binding.originalPoint.setOnClickListener {
            EventTracker.logEvent("map_entry_original_point")
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permanently denied: the system dialog won't show again, so go to settings
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) && !PermissionHelper.canRequestAgain()
                ) {
                    PermissionHelper.goToSettings(requireActivity())
                    EventTracker.logJump("map_entry_jump_Setting")
                    return@setOnClickListener
                }
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                // Created once and reused on later taps; the launcher callback dismisses it but
                // keeps the reference.
                if (permissionHintDialog == null) {
                    permissionHintDialog = PermissionHintDialog.newInstance(
                        "权限使用说明",
                        "定位功能需要申请定位权限，用于获取您当前位置"
                    )
                }
                permissionHintDialog?.show(childFragmentManager, "PermissionHintDialog")
            } else {
                if (!PermissionHelper.isLocationServiceEnabled(requireActivity())) {
                    LocationServiceDialog().show(childFragmentManager, "LocationPermissionDialog")
                } else {
                    MapProvider.get().getLocationClient()
                        .start(requireActivity(), locationRequest, this)
                    RemoteConfig.getInstance().load()
                    if (AdPolicy.isAdEnabled() && !VipManager.isVip() && !DebugMode.isEnabled()) {
                        if (AdLoader.getInstance().isReady(1020, 0, 0)) {
                            AdLoader.getInstance().load(
                                1020,
                                listener = object : AdLoadListener {},
                                scope = lifecycleScope
                            )
                        } else {
                            AdLoader.getInstance().preload(1020)
                        }
                    }
                }
            }
        }
        binding.mapSwitchLabel.setOnClickListener {
            binding.mapSwitch.performClick()
        }
        // Cycles to the next map type and then runs the same ad check as the permission callback.
        binding.mapSwitch.setOnClickListener {
            EventTracker.logEvent("map_entry_map_switch")
            switchMapType()
            RemoteConfig.getInstance().load()
            if (AdPolicy.isAdEnabled() && !VipManager.isVip() && !DebugMode.isEnabled()) {
                if (AdLoader.getInstance().isReady(1020, 0, 0)) {
                    AdLoader.getInstance().load(
                        1020,
                        listener = object : AdLoadListener {},
                        scope = lifecycleScope
                    )
                } else {
                    AdLoader.getInstance().preload(1020)
                }
            }
        }
        binding.search.setOnClickListener {
            EventTracker.logEvent("map_entry_search")
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }
        // The IP result is only stored as the provider's last location; the map is not moved.
        // Empty strings and 0 fill the fields the IP lookup does not supply.
        IpLocator.locate {
            Logger.tag("locate")
                .d("默认IP地址:${it}")
            if (it != null && !located) {
                MapProvider.get().setLastLocation(
                    LocationInfo(
                        "",
                        "",
                        it.address,
                        it.latitude!!,
                        it.longitude!!,
                        0
                    )
                )
                // This is a second way to reach loadExtraAd besides the non-"novice_j" first-entry
                // branch below, so both can run in one session.
                lifecycleScope.launch {
                    loadExtraAd()
                }
            }
        }
        //是否展示广告
        RemoteConfig.getInstance().load()
        // On first entry, the "novice_j" flavor shows a dialog whose onShow loads the reward ad;
        // if "map_first_entry_internal" is still true (the default when the key is missing), an
        // internal ad is also loaded after 2 s. Other flavors load the extra ad after 2 s.
        if (AdPolicy.isAdEnabled() && !VipManager.isVip() && !DebugMode.isEnabled()) {
            val isFirst = KvStore.get().getBoolean("map_first_entry", true)
            if (isFirst) {
                //首次启动
                if (FlavorConfig.getFlavor() == "novice_j") {
                    //弹窗
                    val noviceDialog = MapNoviceDialog()
                    noviceDialog.actionCallback = object : DialogClickListener {
                        override fun onShow(activity: FragmentActivity) {
                            loadRewardAd()
                        }
                    }
                    noviceDialog.show(requireActivity().supportFragmentManager, "MapNoviceDialog")
                    val isFirstInternal =
                        KvStore.get().getBoolean("map_first_entry_internal", true)
                    if (isFirstInternal) {
                        lifecycleScope.launch {
                            delay(2000)
                            loadInternalAd("novice_common")
                        }
                    }
                } else {
                    lifecycleScope.launch {
                        delay(2000)
                        loadExtraAd()
                    }
                }
            } else {
                lifecycleScope.launch {
                    // The flag is read again when the coroutine runs, not at the time initViews
                    // checked it.
                    val tag = if (KvStore.get().getBoolean("map_first_entry", true)) {
                        //首次启动
                        "novice"
                    } else {
                        "default"
                    }
                    // The "noinde5" flavor waits 5 s before loading; every other flavor waits 2 s.
                    val postDelay = if (FlavorConfig.getFlavor() == "noinde5") {
                        5000L
                    } else {
                        2000L
                    }
                    delay(postDelay)

                    loadFirstAd(tag)
                }
            }
        }
        // Runs after the startup switchMapType call, so this text and color replace what that call
        // set; later map switches rewrite them again.
        binding.mapCopyright.text = "地图服务由${mapView.getProviderName()}提供 \n 测绘资质：${mapView.getSurveyQualification()}" +
                "    审图号：${mapView.getReviewNumber(MapType.Standard)}"
        binding.mapCopyright.setTextColor(mapView.getCopyrightColor())
    }

    /**
     * Hides search only when both conditions match: the channel must be "huawei" and the package
     * must be in specialPackages. A listed package on any other channel keeps search visible.
     */
    private fun hideSearchOnHuawei(
        packageName: String,
        channelName:String
    ) {
        if (channelName == "huawei" && specialPackages.contains(packageName)) {
            binding.search.gone()
        }
    }

    /**
     * Holds the explanation dialog between the click that shows it and the permission callback
     * that dismisses it.
     */
    private var permissionHintDialog: PermissionHintDialog? = null

    private fun getBannerHolder(): BannerView? {
        return binding.banner
    }


    private fun switchMapType() {
        val list = MapTypes.getAll()
        require(list.isNotEmpty()) { "The list cannot be empty." }
        // This cycles through the types round-robin. With 3 types: 0 → 1 → 2 → 0. initViews calls
        // this once at startup, so the first type shown is index 1, not index 0.
        val nextIndex = (currentMapTypeIndex + 1) % list.size
        val newMapType = list[nextIndex].also {
            currentMapTypeIndex = nextIndex
        }
        mapView.setMapType(newMapType)
        binding.mapSwitch.setImageResource(newMapType.getIconRes())
        binding.mapSwitchLabel.setImageResource(newMapType.getLabelRes())
        if (newMapType == MapType.Satellite) {
            binding.mapCopyright.setTextColor(Color.WHITE)
        } else {
            binding.mapCopyright.setTextColor(Color.parseColor("#888888"))
        }
        binding.mapCopyright.text =
            "地图服务由${mapView.getProviderName()}提供 \n 测绘资质：${mapView.getSurveyQualification()}" +
                    "    审图号：${mapView.getReviewNumber(newMapType)}"
    }

    /**
     * The tag is part of the event names; "novice_common", for example, logs
     * "map_entry_novice_common_internal_fallout". The ad is shown only if the fragment still has
     * an activity. A failure is logged and not retried.
     */
    private fun loadInternalAd(adTag: String) {
        AdLoader.getInstance().load(
            1020,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.logAdResult("map_entry_${adTag}_internal_fallout")
                    activity?.let {
                        AdLoader.getInstance().preload(1024)
                        adFlyweight.showAd(it, binding.constraint, MapEntryAdListener(this@MapEntryFragment, adTag))
                    }
                }

                override fun onAdFailed() {
                    EventTracker.logAdResult("map_entry_${adTag}_internal_failed")
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * Loads adPosition. "map_first_entry" is cleared only when the ad is actually shown (activity
     * present), so a failed or detached load leaves the next entry still treated as a first entry.
     * Event names follow the same pattern as loadInternalAd.
     */
    internal fun loadFirstAd(adTag: String) {
        AdLoader.getInstance().load(
            adPosition,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.logAdResult("map_entry_${adTag}_internal_fallout")
                    activity?.let {
                        KvStore.get().putBoolean("map_first_entry", false)
                        AdLoader.getInstance().preload(1020)
                        adFlyweight.showAd(it, binding.constraint, MapEntryPlainAdListener(this@MapEntryFragment, adTag))
                    }
                }

                override fun onAdFailed() {
                    EventTracker.logAdResult("map_entry_${adTag}_internal_failed")
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * On success, position 1022 is preloaded and the ad is shown with a listener that receives the
     * ad object. On failure, the method falls back to loadFirstAd("novice"), which can then clear
     * the first-entry flag.
     */
    private fun loadExtraAd() {
        AdLoader.getInstance().load(
            1023,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.logAdResult("map_entry_extra_internal_fallout")
                    activity?.let {
                        AdLoader.getInstance().preload(1022)
                        adFlyweight.showAd(it, binding.constraint, MapEntryExtraAdListener(this@MapEntryFragment, adFlyweight))
                    }
                }

                override fun onAdFailed() {
                    EventTracker.logAdResult("map_entry_extra_internal_failed")
                    loadFirstAd("novice")
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * On success, position 1024 is preloaded and showRewardAd runs in a coroutine on
     * lifecycleScope. On failure, the user sees a short toast.
     */
    private fun loadRewardAd() {
        EventTracker.logAdTrigger("map_entry_reward_ad_trigger")
        AdLoader.getInstance().load(
            2002,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.logAdResult("map_entry_reward_ad_load_success")
                    AdLoader.getInstance().preload(1024)
                    lifecycleScope.launch { showRewardAd(this@MapEntryFragment, adFlyweight) }
                }

                override fun onAdFailed() {
                    ToastUtils.showShort("加载广告失败")
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * Remote config is reloaded inside the coroutine before the limit check, and position 1024 is
     * loaded only when AdPolicy reports ads are not limited.
     */
    internal fun loadOverlapAd() {
        lifecycleScope.launch {
            RemoteConfig.getInstance().load()
            if (!AdPolicy.isAdLimited()) {
                EventTracker.logAdTrigger("map_entry_overlap_ad_trigger")
                AdLoader.getInstance().load(
                    1024,
                    listener = MapOverlapAdLoadListener(this@MapEntryFragment),
                    scope = lifecycleScope
                )
            }
        }
    }


    /**
     * This is the first access of mapView, so the map view is created here and receives the saved
     * state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
        // A bare read that forces the lazy registerForActivityResult call to run during onCreate,
        // as the Activity Result API requires registration before the fragment is started.
        permissionLauncher
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * The map is paused only when AppState.isStarted is false; the banner, if any, is always
     * paused.
     */
    override fun onPause() {
        super.onPause()
        if (!AppState.isStarted) {
            mapView.onPause()
        }
        getBannerHolder()?.pause()
    }

    /**
     * The banner resumes only after the first-entry flag has been cleared. When location
     * permission is held, each resume restarts the client for one fresh fix, which
     * onReceiveLocation then stops.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        if (!KvStore.get().getBoolean("map_first_entry", true)) {
            getBannerHolder()?.resume()
        }
        //是否有权限
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            MapProvider.get().getLocationClient()
                .start(requireActivity(), locationRequest, this)
        }
    }

    /**
     * Forwards start to the map view after the fragment's own start.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    /**
     * Forwards stop to the map view after the fragment's own stop.
     */
    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }
}
