// Stand-in for the app's backend web services: the table of endpoints BackendServer serves.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The table of endpoints the backend stand-in serves. One row a line:
 * <pre>  PATH-TEMPLATE   VERB   COLLECTION   ID-FIELD   ANSWER</pre>
 * PATH-TEMPLATE is "Service/Method" followed by the path arguments the app appends, named in
 * braces ({U_ID}, {UV_ID}...; other segments are positional and unnamed). Names are matched
 * without regard to case. "-" stands for "none".
 * <p>
 * Generic verbs (see BackendServer#generic): add (store as a new record, the server gives the
 * ID-FIELD), save (add, or update the record whose ID-FIELD matches), del (remove by ID-FIELD),
 * list (the records, filtered by the named arguments and UV_ID; with {AFTER} and {SIZE}, one page of
 * the records whose ID-FIELD is above AFTER), get (the last such record),
 * count (how many), ack (keep the body in COLLECTION, answer only), empty (no data on this server).
 * Every other verb is an account, vehicle, file or chat job handled by name in BackendServer.
 * <p>
 * ANSWER is what the app's parser reads from MESSAGE: id (the record's id), true, false, obj (the
 * stored record), [] (an array), none (an empty string) or 0.
 * <p>
 * A path that is in no row is worked out from its method name (see {@link #infer}).
 */
final class Endpoints {

    private static final String[] TABLE = {
            // ---- account ----
            "UserServices/SendMobileCodeByType2018            sms            -  -  true",
            "UserServices/CheckAccount                        checkaccount   -  -  0",
            "UserServices/Register2018                        register       -  -  obj",
            "UserServices/Login2018                           login          -  -  obj",
            "UserServices/LoginByAccount                      loginaccount   -  -  obj",
            "UserServices/LoginOrRegisterByMobile             loginmobile    -  -  obj",
            "UserServices/LoginByWeixin                       loginweixin    -  -  obj",
            "UserServices/GetUserInfoByUserId/{U_ID}          userinfo       -  -  obj",
            "UserServices/FindPassWordByMobile                findpassword   -  -  true",
            "UserServices/UpdPasswordByCode                   pwdbycode      -  -  true",
            "UserServices/ResetPassword                       resetpassword  -  -  true",
            "UserServices/UpdateUserPassword                  changepassword -  -  true",
            "UserServices/AddUserPassword                     addpassword    -  -  true",
            "UserServices/CheckUserSafe                       checksafe      -  -  true",
            "UserServices/UpdateUserSafeQuestion              setsafe        -  -  true",
            "UserServices/UpdMobile                           setmobile      -  -  true",
            "UserServices/UpdAccount                          setaccount     -  -  true",
            "UserServices/UpdateUserNickname                  setnickname    -  -  true",
            "UserServices/UpdUserSetting                      setting        -  -  obj",
            "UserServices/UpdUserSettingByKey                 setting        -  -  obj",
            "API/File/UploadUserAvatar                        avatar         -  -  none",
            // ---- vehicles (kept in the user's USER_VEHICLEs) ----
            "UserServices/UpdUserVehicle                      vehicle        vehicle  UV_ID  obj",
            "UserServices/UpdUserVehicleByKey                 vehiclekey     vehicle  UV_ID  true",
            "UserServices/UpdUserVehicleParamesByKey          vehiclekey     vehicle  UV_ID  true",
            "UserServices/DeleteUserVehicle                   delvehicle     vehicle  UV_ID  true",
            "UserServices/UpdDefaultUserVehicle               defaultvehicle vehicle  UV_ID  true",
            "UserServices/UpdUserVehicleSetting               save   vehiclesetting  UV_ID  true",
            "UserServices/GetUserVehicleSetting/{U_ID}/{UV_ID} get   vehiclesetting  UV_ID  obj",
            "UserServices/AddRearviewDeviceNew                save   rearview  UV_ID  obj",
            "UserServices/UpdRearviewDeviceData               save   rearview  UV_ID  id",
            "UserServices/GetRearviewDevice/{U_ID}/{UV_ID}    get    rearview  UV_ID  obj",
            "UserServices/LogoutRearviewDevice                del    rearview  UV_ID  true",
            "UserServices/BindingDevice                       binddevice   -  -  obj",
            "UserServices/UpdDevice                           updatedevice -  -  true",
            "UserServices/UnBindingDevice                     unbinddevice -  -  true",
            "DeviceServices/GetUserByMarkCode/{D_MARK_CODE}   markcode     -  -  obj",
            "DeviceServices/BindHudDevice                     save   huddevice UV_ID  obj",
            "DeviceServices/UnBindHudDevice                   del    huddevice UV_ID  true",
            "DeviceServices/AddHudUpdateHistory               add    hudupdate -      obj",
            "UserServices/UpdUserCamera                       save   camera    UC_ID  obj",
            "UserServices/GetUserCamera/{U_ID}/{AFTER}/{SIZE} list   camera    UC_ID  []",
            "UserServices/updateLastCarStopInfo               save   carstop   UV_ID  true",
            "UserServices/getLastCarStopInfo                  get    carstop   UV_ID  obj",
            "UserServices/addAutoNavigation                   add    autonavi  -      obj",
            "UserServices/AddPickup                           add    pickup    -      obj",
            "UserServices/getLastAutoNavigation/{U_ID}/{UV_ID} get   autonavi  -      obj",
            "UserServices/CancelAutoNavigation                del    autonavi  -      true",
            "UserServices/CancelPickup                        del    pickup    -      true",
            "UserServices/setDrivingStatus                    save   driving   UV_ID  true",
            "UserServices/UpdUserDriving                      save   driving   UV_ID  true",
            "UserServices/UpdateUserSync                      save   sync      -      true",
            "UserServices/getUserSync                         get    sync      -      obj",
            "UserServices/GetUserSyncData                     get    sync      -      obj",
            "UserServices/UpdUserUsage                        save   usage     -      true",
            "UserServices/QueryUsage                          get    usage     -      obj",
            "UserServices/getMirrorSetting                    get    mirrorsetting -  obj",
            // ---- maintenance, manual, oil, checks ----
            "MaintainServices/AddUserVehicleMaintain          add    maintain  UVM_ID id",
            "MaintainServices/UpdUserVehicleMaintain          save   maintain  UVM_ID true",
            "API/File/UpdMaintain                             save   maintainplan UV_ID true",
            "MaintainServices/DelUserVehicleMaintain          del    maintain  UVM_ID true",
            "MaintainServices/GetUserMaintainRecords/{U_ID}/{UV_ID} list maintain -  []",
            "MaintainServices/getUserVehicleMaintain/{U_ID}/{UV_ID}/{UVM_ID} get maintain UVM_ID obj",
            "MaintainServices/updUserManual                   save   manual    UM_ID  id",
            "MaintainServices/GetUserManual/{U_ID}/{UV_ID}    get    manual    UM_ID  obj",
            "UserServices/AddUserOilCostHistoryInt            add    oilcost   UOCH_ID id",
            "UserServices/UpdUserOilCostHistory               save   oilcost   UOCH_ID true",
            "OilCostService/DelUserOilCostHistory/{UOCH_ID}/{U_ID}/{UV_ID} del oilcost UOCH_ID true",
            "OilCostService/AddUserOilCostShoot               add    oilshoot  UOCS_ID id",
            "API/File/UploadUserOilCostShootSlaveImg          refuelpicture oilshootslave UOCSS_ID id",
            "OilCostService/GetUserOilCostHistoryList/{U_ID}/{UV_ID}/{AFTER}/{SIZE} oilcost oilcost UOCH_ID obj",
            "UserServices/AddUserOilPriceHistory              add    oilprice  LUOPH_ID id",
            "UserServices/AddCheckReport                      add    checkreport -    id",
            "UserServices/GetVehicleCheckReportList           list   checkreport -    []",
            "UserServices/GetLastCheckReportListOfType/{U_ID}/{UV_ID} list checkreport - []",
            "UserServices/AddUserClearHistory2018             add    clearhistory -   id",
            "UserServices/GetUserClearHistoryList2018         list   clearhistory -   []",
            "UserServices/AddDeepCheckClearHistory            add    deepclear -      id",
            "UserServices/GetDeepCheckClearHistoryList        list   deepclear -      []",
            "UserVehicle/AddOrUpdDeepCheck                    save   deepcheck UV_ID  true",
            "UserServices/AddUserVehiclePerform               add    perform   UVP_ID id",
            "UserServices/GetUserVehiclePerform/{U_ID}/{AFTER}/-/{SIZE} list perform UVP_ID []",
            "UserServices/GetUserVehiclePerformById/{U_ID}/{UVP_ID} get perform UVP_ID obj",
            "OBDServices/AddRouteTrouble                      add    trouble   VRT_ID id",
            "OBDServices/GetLastRouteTrouble/{U_ID}/{UV_ID}   get    trouble   VRT_ID obj",
            "OBDServices/AddTroubleCodeIgnore                 add    troubleignore -  id",
            "OBDServices/DelTroubleCodeIgnore                 del    troubleignore -  true",
            "OBDServices/DelTroubleCodeIgnores                del    troubleignore -  true",
            "OBDServices/getTroubleCodeIgnore/{U_ID}/{UV_ID}  list   troubleignore -  []",
            "OBDServices/AddUserVehicleDataCommandList        ack    vehiclecommand - 0",
            "OBDServices/GetUserVehicleDataCommandList        empty  -  -  []",
            "OBDServices/AddBrandDataCommandAdapt             ack    brandcommand -   0",
            "OBDServices/GetBrandDataCommandList              empty  -  -  []",
            "OBDServices/GetBrandDataCommandListOfClear       empty  -  -  []",
            "TrafficViolationServices/AddUserVehicleViolation save   violation UVV_ID id",
            "TrafficViolationServices/UpdUserVehicleViolation save   violation UVV_ID id",
            "TrafficViolationServices/DelUserVehicleViolation del    violation UVV_ID true",
            "TrafficViolationServices/GetUserVehicleViolcation/{UV_ID} violations violation UVV_ID []",
            "FirmwareServices/AddPurchaseRecordByFree         empty  -  -  false",
            "FirmwareServices/AddPurchaseRecordByCoupon       empty  -  -  false",
            "FirmwareServices/CheckPurchaseRecordByFree       empty  -  -  false",
            "FirmwareServices/AddUpdateHistory                add    fwupdate  UFUH_ID id",
            // ---- navigation, routes, favourites ----
            "UserNaviServices/AddOrUpdUserNavi                save   navi      UN_ID  id",
            "UserNaviServices/DeleteUserNavi                  del    navi      UN_ID  true",
            "UserNaviServices/GetUserNavi/{U_ID}              list   navi      -      []",
            "UserNaviServices/AddOrUpdGasStation              save   gasstation UNGS_ID id",
            "UserNaviServices/DeleteGasStation                del    gasstation UNGS_ID true",
            "UserNaviServices/GetGasStation/{U_ID}            list   gasstation -     []",
            "RouteServices/AddOrUpdRouteTag                   save   routetag  RT_ID  id",
            "RouteServices/DeleteRouteTag                     del    routetag  RT_ID  true",
            "RouteServices/AddRouteUseEle                     ack    routeuse  -      true",
            // ---- logs and statistics the app only sends ----
            "AppServices/AddAppErrorLog                       ack    errorlog  -  true",
            "AppServices/AddUserAppVersion                    ack    appversion - true",
            "UserServices/AddDrivingEvent                     ack    drivingevent - true",
            "SupportServices/AddFeedBack                      ack    feedback  -  true",
            "GooddriverServices/AddSubHealthy                 ack    subhealthy - true",
            "GooddriverServices/AddUserDistributor            add    distributor - id",
            "GooddriverServices/GetUserDistributorCount       count  distributor - 0",
            "DiscoverServices/AddDiscoverStat                 ack    discoverstat - true",
            "MembershipServices/AddMembershipStat             ack    memberstat - true",
            "HelpServices/AddOrUpdQuestionComment             ack    questioncomment - true",
            "GooddriverServices/UpdMessageView                ack    messageview - true",
            "UserServices/UpdateRemoteCaptureAddress          ack    captureaddress - true",
            "SmartService/BathDeleteCaptures                  ack    capturedelete - true",
            "API/File/UploadLog                               upload -  -  true",
            "API/File/UploadUserMaintainFile                  upload -  -  obj",
            "UploadServices/UploadTestFile                    upload -  -  true",
            // ---- data only the real service computes or owns (dictionaries, analyses, shops) ----
            "DiscoverServices/CheckFunctionOpen               empty  -  -  false",
            "MembershipServices/CheckGoodsExchanged           empty  -  -  false",
            "UserServices/GetUserTopPer/{U_ID}                level  -  -  0",
            "GooddriverServices/CheckBindServicer             servicer card     UV_ID obj",
            "GooddriverServices/GetSupportCityList            shops  shop   SP_ID  []",
            "RepairServices/CheckExistArticleByCodes          empty  -  -  []",
            "AppServices/GetUserTicket                        coupon ticket     T_ID   {list}",
            "AnalyzeServices/GetUserAddressStatList           empty  -  -  []",  // UserAddressStatTask
            "AnalyzeServices/GetUserAnalysisParams            empty  -  -  none",  // UserAnalysisParamsTask
            "AnalyzeServices/GetUserCommonLineById            empty  -  -  none",  // UserCommonLineDetailTask
            "AnalyzeServices/GetUserCommonLineListSimple      empty  -  -  []",  // UserCommonLineListTask
            "AnalyzeServices/GetUserRouteList                 empty  -  -  []",  // UserRouteListTask
            "AppServices/GetLastAppLoadPage                   empty  -  -  none",  // LastAppLoadPageTask
            "AppServices/GetLastAppVersion                    get    appversion - obj",  // GetLastAppVersionTask
            "AppServices/GetLastCameraDictVersion             empty  -  -  none",  // CameraDictVersionTask
            "ChatServices/GetConversationGroupList            empty  -  -  []",  // ChatConversationListTask
            "ChatServices/GetGroupUser                        empty  -  -  none",  // ChatGroupUserTask
            "ChatServices/GetPushMessage                      chatpush     chatmessage cum_id obj",  // MessagePushHandler
            "ChatServices/getRecentConversationUserList       empty  -  -  []",  // ChatConversationListTask
            "DemoUserServices/GetDemoLine                     empty  -  -  none",  // DemoLineRequest
            "DemoUserServices/GetRouteGPSByRId                empty  -  -  none",  // GetRouteGpsTask
            "DeviceService/RegGetDevice                       empty  -  -  none",  // RegGetDeviceTask
            "DeviceService/SetDeviceState                     ack    devicestate -  true",  // SetDeviceStateTask
            "DeviceServices/RemoveMacAddress                  ack    macremove -  true",  // RemoveMacAddressTask
            "DeviceServices/SearchDeviceByCode                searchdevice -  -  obj",  // SearchDeviceByCodeTask
            "FirmwareServices/AddPurchaseRecordByPay          empty  -  -  none",  // AddPurchaseRecordByPayTask
            "FirmwareServices/GetBaseFirmwareVersion          empty  -  -  none",  // GetBaseFirmwareVersionTask
            "FirmwareServices/GetFirmwareFunctionGuide        empty  -  -  none",  // GetFirmwareFunctionGuideTask
            "FirmwareServices/GetFirmwareFunctionInfo         empty  -  -  none",  // FirmwareFunctionInfoTask
            "FirmwareServices/GetFirmwareFunctionList/{U_ID}/{UV_ID} firmware firmwarefeature DFF_ID []",  // FirmwareFunctionListTask
            "FirmwareServices/GetLastFirmwareVersion/{U_ID}/{UV_ID} firmware firmware FVC_ID obj",  // GetLastFirmwareVersionTask
            "FirmwareServices/GetPurchaseRecordList           empty  -  -  []",  // PurchaseRecordListTask
            "FirmwareServices/UpdatePurchaseRecordAfterPay    empty  -  -  false",  // UpdatePurchaseRecordTask
            "GooddriverServices/BindServicer                  servicer card     UV_ID obj",  // BindServicerTask
            "GooddriverServices/GetActivityCoupon             coupon activity AB_ID obj",  // GetActivityCouponTask
            "GooddriverServices/GetExclusiveAdvise            empty  -  -  none",  // GetExclusiveAdviseTask
            "GooddriverServices/GetLastMemberAppointment      get    appointment -  obj",  // GetLastMemberAppointmentTask
            "GooddriverServices/GetMembershipCard             membercard card  MB_ID obj",  // GetMembershipCardTask
            "GooddriverServices/GetMessageById                empty  -  -  none",  // MessageDetailTask
            "GooddriverServices/GetMessages                   notices notice   ID    []",  // GetMessagesTask
            "GooddriverServices/GetNewsPageList               news   activity AB_ID []",  // NewsPageListTask
            "GooddriverServices/GetServicePortDetail/{SP_ID}  catalog shop     SP_ID obj",  // GetServicePortDetailTask
            "GooddriverServices/GetSpAndMb                    servicer card     UV_ID obj",  // GetSpAndMbTask
            "GooddriverServices/getSPBI                       empty  -  -  none",  // ServicePortBusinessIntroTask
            "GooddriverServices/GetUserServicePort            empty  -  -  none",  // GetUserServicePortTask
            "GooddriverServices/GiveUpBindServicer            empty  -  -  false",  // GiveUpBindServicerTask
            "GooddriverServices/ReceiveCoupon                 coupon activity AB_ID obj",  // ReceiveCouponTask
            "GooddriverServices/SearchPortsWithDistributor    shops  shop   SP_ID  obj",  // SearchPortsWithDistributorTask
            "GooddriverServices/UnBindServicer                servicer card     UV_ID true",  // UnbindServicerTask
            "IntegralServices/ActivityGoodIntegral            empty  -  -  false",  // ServiceStatisTask
            "IntegralServices/CheckActivityGoodIntegral       empty  -  -  false",  // ServiceStatisCheckTask
            "IntegralServices/CheckHXMessageGoodIntegral      empty  -  -  false",  // ServiceStatisCheckTask
            "IntegralServices/CheckUsedTicketGoodIntegral     empty  -  -  false",  // ServiceStatisCheckTask
            "IntegralServices/HXMessageGoodIntegral           empty  -  -  false",  // ServiceStatisTask
            "IntegralServices/HXMessageIntegral               empty  -  -  false",  // ServiceStatisTask
            "MaintainServices/GetMaintainGoods                empty  -  -  []",  // MaintainGoodsRequest
            "MembershipServices/ExchangeGoods                 membership point   MUPR_ID obj",  // ExchangeGoodsTask
            "MembershipServices/GetCouponWXCode               empty  -  -  none",  // GetCouponWXCodeTask
            "MembershipServices/GetCurTermTime/{U_ID}         termtime termtime - none",  // GetCurTermTimeTask
            "MembershipServices/GetGoodsDetail/{U_ID}/{MG_ID} catalog termgoods MG_ID obj",  // GetGoodsDetailTask
            "MembershipServices/GetHistoryGoods               empty  -  -  []",  // GetHistoryGoodsTask
            "MembershipServices/GetMembershipDict            catalog memberdict -  []",  // GetMembershipDictTask
            "MembershipServices/GetMembershipUserInfo/{U_ID}  membership point   MUPR_ID obj",  // MembershipUserInfoTask
            "MembershipServices/GetNextTermGoods              empty  -  -  []",  // GetNextTermGoodsTask
            "MembershipServices/GetShopNotice                 empty  -  -  none",  // ShopNoticeTask
            "MembershipServices/GetThisTermGoods/{U_ID}       catalog termgoods MG_ID  []",  // TermGoodsTask
            "MembershipServices/GetTodayExpRecord/{U_ID}      level  -  -  []",  // GetTodayExpRecordTask
            "MembershipServices/GetTodayPointRecord/{U_ID}    level  -  -  obj",  // TodayPointRecordTask
            "MembershipServices/GetTodaySignRecord            signin point     MUPR_ID obj",  // TodaySignRecordTask
            "MembershipServices/GetUserOrder                  list   order     MUO_ID []",  // UserOrderListTask
            "MembershipServices/GetUserOrderById              empty  -  -  none",  // UserOrderDetailTask
            "MembershipServices/GetUserPointRecord            list   point     MUPR_ID []",  // UserPointRecordTask
            "MembershipServices/GetUserRightCouponById/{U_ID}/{MURC_ID} rightcoupons rightcoupon MURC_ID obj",  // GetUserRightCouponByIdTask
            "MembershipServices/GetUserRightCoupons/{U_ID}/{TYPE}/{PAGE}/{SIZE} rightcoupons rightcoupon MURC_ID []",  // GetUserRightCouponsTask
            "MembershipServices/Login                         level  -  -  obj",  // LoginMembershipTask
            "MembershipServices/Sign                          signin point     MUPR_ID obj",  // SignInTask
            "MessageServices/GetLastUserPushMessageListByTag  list   pushmessage - []",  // UserPushMessage
            "MessageServices/GetPushTag                       empty  -  -  []",  // PushTags
            "OBDServices/GetBrandCommandVersion               empty  -  -  none",  // BrandCommandVersionTask
            "OBDServices/GetCanOilVolume                      empty  -  -  none",  // GetCanOilVolumeTask
            "OBDServices/GetDictCommandCodeList               empty  -  -  none",  // GetDictCommandCodeListTask
            "OBDServices/GetUserVehicleLastTire               empty  -  -  none",  // GetUserVehicleLastTireTask
            "RankServices/GetRankMonthType                    ranks  -  -  []",  // RankMonthTask
            "RankServices/GetRankWeek                         ranks  -  -  []",  // RankWeekTask
            "RankServices/GetRankWeekType                     ranks  -  -  []",  // RankWeekTask
            "RepairServices/GetArticleListByCode              empty  -  -  []",  // ArticleListByCodeTask
            "RouteServices/CreateNewMessagebyUserRIds         empty  -  -  none",  // CreateRouteMessageTask
            "RouteServices/GetAnalyzeDriverModels             empty  -  -  []",  // DriveModelsTask
            "RouteServices/GetChangeLines                     empty  -  -  []",  // ChangeLinesTask
            "RouteServices/GetRouteCameras                    empty  -  -  []",  // RouteCamerasTask
            "RouteServices/GetRouteFeatures                   empty  -  -  none",  // GetRouteFeaturesTask
            "RouteServices/GetRouteMapPathByRid               empty  -  -  none",  // RouteMapPathTask
            "RouteServices/GetRoutePedal                      empty  -  -  []",  // RoutePedalTask
            "RouteServices/GetRouteVehicleParameter           empty  -  -  none",  // GetRouteVehicleParameterTask
            "ShopServices/BuyGoods                            empty  -  -  0",  // BuyGoodsTask
            "ShopServices/GetMeterGoods                       empty  -  -  []",  // MeterGoodsLoadTask
            "SmartService/AddPushCommand                      add    pushcommand -  obj",  // AddPushCommandRequest
            "SmartService/GetPushCommand                      get    pushcommand -  obj",  // GetPushCommandTask
            "SmartService/RemoteCapture                       add    capturecommand UCC_ID obj",  // RemoteCaptureTask
            "TireServices/GetRouteTire                        empty  -  -  []",  // RouteTireTask
            "TrafficViolationServices/GetUserViolationLine    violations violation UVV_ID obj",  // ViolationLineRequest
            "TrafficViolationServices/SearchViolationWithHistory violations violation UVV_ID obj",  // SearchViolationTask
            "UserNaviServices/SearchPoi                       places place     -  obj",  // PoiSearchTask2
            "UserServices/BindWeixin                          bindweixin -  -  obj",  // BindWeixinTask
            "UserServices/confirmLogin                        empty  -  -  false",  // ConfirmLoginTask
            "UserServices/confirmMirrorLogin                  mirrorlogin -  -  true",  // ConfirmMirrorLoginTask
            "UserServices/GetBestUserVehiclePerform           empty  -  -  none",  // BestPerformTask
            "Userservices/GetColdIdleCheckData                empty  -  -  []",  // ColdIdleCheckTask
            "UserServices/GetLoginMessageByCode               empty  -  -  none",  // LoginByQrCodeTask
            "UserServices/getMirrorLoginStatusByCode          mirrorlogin -  -  obj",  // MirrorLoginTask
            "UserServices/getMirrorQRCode                     mirrorlogin -  -  none",  // MirrorQRCodeTask
            "UserServices/GetMonthTopFuel                     ranks  -  -  []",  // MonthTopFuelTask
            "UserServices/GetUserCaptureListOfVehicle         empty  -  -  []",  // CaptureListOfVehicleTask
            "UserServices/GetUserCapturesByUccId/{U_ID}/{UCC_ID} list capture UC_ID []",  // UserCapturesByUccIdTask: the photos the mirror uploaded for a capture command (a test puts them)
            "UserServices/GetUserIOTDevice                    empty  -  -  none",  // UserIotDeviceTask
            "UserServices/GetUserLevelExpTask/{U_ID}          level  -  -  []",  // GetUserLevelExpTask
            "UserServices/GetUserSkillHistory/{U_ID}          level  -  -  []",  // SkillHistoryRequest
            "UserServices/GetUserTopList                      ranks  -  -  []",  // GetUserTopListTask
            "UserServices/GetWeekTop                          ranks  -  -  []",  // WeekTopTask
            "UserServices/GetWeixinUserInfoByCode             empty  -  -  none",  // WeixinUserInfoRequest
            "UserServices/MemberAppointmentApply              add    appointment -  obj",  // MemberAppointmentApplyTask
            "UserServices/scanMirrorQRCode                    mirrorlogin -  -  obj",  // ScanMirrorQrCodeTask
            "UserServices/scanQRCode                          empty  -  -  false",  // ScanQrCodeTask
            "UserServices/UnbindWeixin                        unbindweixin -  -  true",  // UnbindWeixinTask
            "UserServices/UserShareLineByDevice               empty  -  -  none",  // RearviewLocationShareRequest
            "UserServices/UserSharePoiByDevice                empty  -  -  none",  // UserSharePoiTask
            // ---- main screen, home feed, messages, settings home ----
            // (rows of this area)

            // ---- OBD, driving ----
            // (rows of this area)

            // ---- trips ----
            // the caller's trips (collection route): uploaded trip files become trips; a test
            // stands in for the server's analysis by adding analysed trips (AddRoute)
            "API/File/UploadRoute                             trips  route  R_ID  obj",
            "RouteServices/AddRoute                           add    route  R_ID  obj",
            "RouteServices/GetALLRoutesTotalByUId/{U_ID}      trips  route  R_ID  []",
            "RouteServices/GetRoutesWithAnalyseByUId/{U_ID}/{DAY} trips route R_ID []",
            "RouteServices/GetRoutesWithAnalyseByRids/{U_ID}/{R_ID} list route R_ID []",
            "RouteServices/GetDayRouteLatLngs/{U_ID}/{DAY}    trips  route  R_ID  []",
            "RouteServices/GetRouteLatLngsJump/{R_ID}         get    route  R_ID  obj",
            "RouteServices/GetRouteCompare                    trips  route  R_ID  []",
            "RouteServices/GetRouteCompareDesc                trips  route  R_ID  []",
            "ShareServices/GetShareUrl                        trips  route  R_ID  none",
            "RouteCompareServices/AddRouteCompareFavorite     add    comparefav RCF_ID id",
            "RouteCompareServices/GetRouteCompareFavorite/{U_ID}/{UV_ID}/{AFTER}/{SIZE} list comparefav RCF_ID []",
            "RouteServices/UpdFav                             save   route  R_ID  true",
            "RouteServices/GetRouteFav                        trips  route  R_ID  []",
            "RouteServices/DeleteRouteByRId                   del    route  R_ID  true",

            // ---- vehicle tab ----
            "UserServices/GetUserVehicleCondition/{U_ID}/{UV_ID} get vehiclecondition UV_ID obj",  // VehicleConditionTask: the server's analysis of the uploaded trips (a test puts it)
            // the maintenance plan worked out from the vehicle's manual, mileage and records
            "MaintainServices/GetUserMaintainWithCycle/{U_ID}/{UV_ID} plan maintain UVM_ID obj",  // GetMaintainWithCycleTask
            "MaintainServices/GetUserVehicleRecommend/{U_ID}/{UV_ID} plan maintain UVM_ID obj",  // GetVehicleRecommendTask
            "MaintainServices/GetUserMaintainProjectWithCycle/{U_ID}/{UV_ID} plan maintain UVM_ID []",  // GetMaintainProjectTask
            // manuals: the published dictionary (dictmanual) and the users' own (manual)
            "MaintainServices/GetUserManualRecommends/{U_ID}/{UV_ID}/{DVN_ID} manuals manual UM_ID obj",  // GetUserManualRecommendsTask
            "MaintainServices/GetUserManualCycles/{UM_ID}     manuals manual UM_ID []",  // UserManualCyclesTask
            "MaintainServices/GetDictManualCycles/{DM_ID}     manuals dictmanual DM_ID []",  // ManualCyclesTask
            // battery readings and tyre pressures, from the files the app uploads
            "API/File/UploadVoltage                           voltages voltage BVH_ID obj",  // VoltageUploadTask
            "VehicleServices/GetBatteryVoltageHistorys        voltages voltage BVH_ID []",  // GetBatteryVoltageHistoryTask
            "TireServices/GetLastDayTire/{U_ID}/{UV_ID}       lasttires route R_ID []",  // LastDayTireTask

            // ---- devices ----
            "DeviceServices/GetLastHudFirmware                get    hudfirmware -  obj",  // LastHudFirmwareTask: the newest release, as a test puts it
            "DeviceServices/GetHudDeviceSimInfo               get    simcard  UV_ID  obj",  // GetHudDeviceSimInfoTask: the vehicle's SIM card, as the card vendor reports it (a test puts it)

            // ---- navigation ----
            "UserNaviServices/AroundGasStation                gasstations gasstation UNGS_ID []",
            "UserNaviServices/LineGasStation                  gasstations gasstation UNGS_ID []",
            "UserNaviServices/SearchGasStation                gasstations gasstation UNGS_ID []",
            "v3/direction/driving                             amap   -  -  -",  // DrivingRouteTask (map web service)

            // ---- settings, profile, rankings, help ----
            "UserServices/GetBrands                           vehicledict  -  -  []",
            "UserServices/GetSeries                           vehicledict  -  -  []",
            "UserServices/GetVehicles                         vehicledict  -  -  []",
            "UserServices/SearchVehicles                      vehicledict  -  -  []",
            "HelpServices/GetQuestionCategroy                 faq          -  -  []",
            "HelpServices/GetQuestion/{Q_ID}/{U_ID}           question     questioncomment Q_ID obj",  // GetQuestionTask
            "UserServices/GetUserIndex/{U_ID}/{VIEWER}        usercard     -  -  obj",
            "UserServices/UserLike                            usercard     -  -  0",
            "RankServices/GetRankMonth                        ranks        -  -  []",  // RankMonthTask (one displacement)
            "UserServices/GetRank                             ranks        -  -  []",  // RankMonthTask (all-time fuel of a range)

            // ---- CSP, chat, membership, discover ----
            // catalog: the service's own published records (BackendServer#publish), filtered by the
            // named arguments, one page with {PAGE}/{SIZE}; with the answer obj, the one the request names
            "DiscoverServices/GetCarPeripheralList/{PAGE}/{SIZE}  catalog product  DCP_ID []",
            "DiscoverServices/GetGoodsList/{PAGE}/{SIZE}          catalog goods    DG_ID  []",
            "DiscoverServices/GetGoodsDetailById/{DG_ID}          catalog goods    DG_ID  obj",
            "DiscoverServices/GetHeadlineList/{PAGE}/{SIZE}       catalog headline DH_ID  []",
            "DiscoverServices/GetBannerListOfUser                 catalog banner   -      []",
            "DiscoverServices/GetHeadlineGoodsById/{DHG_ID}       catalog headlinegroup DHG_ID obj",

            // ---- background, pushes, widget ----
            // (rows of this area)
            "MessageServices/GetUserPushMessage               pushfetch    pushmessage UPM_ID obj",  // UserPushMessage: one of the users' messages, by id and token

            // ---- chat ----
            "ChatServices/Register                            chatregister -  -  obj",
            "ChatServices/Login                               chatlogin    -  -  obj",
            "ChatServices/Logout                              ack    chatlogout - true",
            "ChatServices/SendMessage                         chatsend     chatmessage cum_id obj",
            "ChatServices/GetUserConversationMessageList      chatlist     chatmessage cum_id []",
            "ChatServices/GetGroupConversationMessageList     chatlist     chatmessage cum_id []",
    };

    /** One served endpoint, with the path arguments of one request. */
    static final class Route {
        final String verb;
        final String collection;
        final String key;
        final String answer;
        final Map<String, String> args = new LinkedHashMap<>();

        Route(String verb, String collection, String key, String answer) {
            this.verb = verb;
            this.collection = collection;
            this.key = key;
            this.answer = answer;
        }
    }

    private static final Map<String, String[]> ROWS = new HashMap<>();

    static {
        for (String line : TABLE) {
            String[] cols = line.trim().split("\\s+");
            ROWS.put(base(cols[0]), cols);
        }
    }

    private Endpoints() {
    }

    /** "Service/Method" of a path, in lower case. */
    private static String base(String path) {
        String[] seg = path.split("/");
        if (seg.length >= 3 && seg[0].equalsIgnoreCase("API") && seg[1].equalsIgnoreCase("File"))
            return ("api/file/" + seg[2]).toLowerCase(Locale.US);
        return seg.length >= 2 ? (seg[0] + "/" + seg[1]).toLowerCase(Locale.US) : path.toLowerCase(Locale.US);
    }

    /** The route for a request path without its leading slash and query, e.g. "UserServices/GetUserNavi/5". */
    static Route match(String path) {
        String[] seg = path.split("/");
        int skip = base(path).startsWith("api/file/") ? 3 : Math.min(2, seg.length);
        String[] row = ROWS.get(base(path));
        Route route;
        if (row != null) {
            route = new Route(row[1], row[2], row[3], row[4]);
            String[] names = row[0].split("/");
            int nameSkip = base(row[0]).startsWith("api/file/") ? 3 : 2;
            for (int i = skip; i < seg.length; i++) {
                int n = nameSkip + i - skip;
                if (n < names.length && names[n].startsWith("{") && names[n].endsWith("}"))
                    route.args.put(names[n].substring(1, names[n].length() - 1), seg[i]);
            }
        } else {
            route = infer(skip > 0 ? seg[skip - 1] : path);
        }
        return route;
    }

    /**
     * A route from a method name alone: AddOrUpd/Save/Upd/Update/Set store into the collection the
     * name's noun gives, Add adds, Del/Delete/Remove/Cancel delete, and a read (Get...) lists that
     * collection. An unknown read answers an empty array when the name speaks of a list and an
     * empty string otherwise.
     */
    static Route infer(String method) {
        String m = method;
        String verb;
        String rest;
        String lower = m.toLowerCase(Locale.US);
        if (lower.startsWith("addorupdate")) {
            verb = "save";
            rest = m.substring(11);
        } else if (lower.startsWith("addorupd")) {
            verb = "save";
            rest = m.substring(8);
        } else if (lower.startsWith("add")) {
            verb = "add";
            rest = m.substring(3);
        } else if (lower.startsWith("save")) {
            verb = "save";
            rest = m.substring(4);
        } else if (lower.startsWith("update")) {
            verb = "save";
            rest = m.substring(6);
        } else if (lower.startsWith("upd") || lower.startsWith("set")) {
            verb = "save";
            rest = m.substring(3);
        } else if (lower.startsWith("delete") || lower.startsWith("remove") || lower.startsWith("cancel")) {
            verb = "del";
            rest = m.substring(6);
        } else if (lower.startsWith("del")) {
            verb = "del";
            rest = m.substring(3);
        } else if (lower.startsWith("get")) {
            verb = "list";
            rest = m.substring(3);
        } else {
            verb = "read";
            rest = m;
        }
        String noun = noun(rest);
        boolean listish = lower.contains("list") || lower.endsWith("s") || lower.contains("history");
        switch (verb) {
            case "add":
                return new Route("add", noun, "-", "id");
            case "save":
                return new Route("save", noun, "-", "true");
            case "del":
                return new Route("del", noun, "-", "true");
            case "list":
                return new Route(listish ? "list" : "get", noun, "-", listish ? "[]" : "none");
            default:
                return new Route("empty", noun, "-", listish ? "[]" : "none");
        }
    }

    /** The collection a method name speaks of: "UserOilCostHistoryList2018" gives "oilcosthistory". */
    static String noun(String rest) {
        String n = rest.replaceAll("By[A-Z].*$", "");
        n = n.replaceAll("(2018|Int|New|ListSimple|List|Simple|Data)$", "");
        n = n.replaceAll("^(Last|User)+", "");
        n = n.replaceAll("(List)$", "");
        if (n.length() > 3 && n.endsWith("s") && !n.endsWith("ss")) n = n.substring(0, n.length() - 1);
        return n.toLowerCase(Locale.US);
    }
}
