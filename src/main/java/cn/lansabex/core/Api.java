/*
 * Holds the web service endpoint addresses the app calls, as string constants. Each address joins
 * one shared base, which holds the host and a version segment, with a path after it. Callers read
 * the values as Api.name; nothing here sends a request. Some paths sit at the root of the base and
 * some under a group prefix such as "waybill/", "order/", "carrierWaybill/", "help/", "app/" or
 * "LoginPublicApi/". Some constant names differ from the paths they point to.
 */
package cn.lansabex.core;

/**
 * Fields declared in an interface are implicitly public, static and final. Each value here is a
 * compile-time constant built only from literals, so the compiler copies its text into every class
 * that uses it, and a change here takes effect only after those classes are recompiled.
 */
public interface Api {
    /**
     * The trailing slash lets every path below be appended with no leading slash. The version
     * segment is part of this base, so changing it moves all endpoints to the new version
     * together.
     */
    String BaseUrl = "https://api.freight.example/api/V1_0_6_3/";





    /**
     * Holds exactly the same text as BaseUrl, so code using either name reaches the same server.
     */
    String BaseUrlHaifeng = BaseUrl;



    /**
     * A constant boolean fixed to true; since it is a compile-time constant, code that tests it
     * can have the branch settled at compile time.
     */
    boolean isQiNiu = true;


    String videoGuide = BaseUrl + "videoGuide";

    /**
     * The cargo-loading paths are split: take, details, remove, true-remove and edit sit at the
     * base root, while list and append sit under "waybill/", so each entry must keep its own
     * prefix.
     */
    String cargoLoadingTake = BaseUrl + "cargoLoadingTake";
    String cargoLoadingList = BaseUrl + "waybill/cargoLoadingList";
    String cargoLoadingDetails = BaseUrl + "cargoLoadingDetails";
    String cargoLoadingRemove = BaseUrl + "cargoLoadingRemove";
    String cargoLoadingTrueRemove = BaseUrl + "cargoLoadingTrueRemove";
    String cargoLoadingAppend = BaseUrl + "waybill/cargoLoadingAppend";
    /**
     * Resolves to "waybill/cargoLoadingRemove", a different address from cargoLoadingRemove above,
     * which has no "waybill/" prefix.
     */
    String transOrderRemove = BaseUrl + "waybill/cargoLoadingRemove";
    String cargoLoadingEdit = BaseUrl + "cargoLoadingEdit";


    String getStsToken = BaseUrl + "getStsToken";

    String driverAdd = BaseUrl + "driverAdd";
    String driverDetails = BaseUrl + "driverDetails";
    String driverEdit = BaseUrl + "driverEdit";
    String driverList = BaseUrl + "driverList";
    String driverRemove = BaseUrl + "driverRemove";
    String driverInfo = BaseUrl + "driverInfo";
    String getDriverVehicle = BaseUrl + "getDriverVehicle";
    String driverSaveValidate = BaseUrl + "driverSaveValidate";
    String addDriver = BaseUrl + "addDriver";

    String getEntList = BaseUrl + "getEntList";
    String getMotorcadeInfos = BaseUrl + "getMotorcadeInfos";
    String companyDetails = BaseUrl + "companyDetails";

    String vehicleAdd = BaseUrl + "vehicleAdd";
    String vehicleDetails = BaseUrl + "vehicleDetails";
    String vehicleEdit = BaseUrl + "vehicleEdit";
    String vehicleList = BaseUrl + "vehicleList";
    String vehicleRemove = BaseUrl + "vehicleRemove";
    String vehicleSaveValidate = BaseUrl + "vehicleSaveValidate";

    String consignorAdd = BaseUrl + "consignorAdd";
    String consignorList = BaseUrl + "consignorList";
    String consignorRomeve = BaseUrl + "consignorRomeve";
    String addConsignor = BaseUrl + "addConsignor";
    String motorcadeBind = BaseUrl + "motorcadeBind";
    String motorcadeUnBind = BaseUrl + "motorcadeUnBind";
    String getBindedMotorcade = BaseUrl + "getBindedMotorcade";
    String checkConsignor = BaseUrl + "checkConsignor";


    /**
     * The URL_ names follow another naming style but are built the same way, by appending a path
     * to BaseUrl.
     */
    String URL_USER_INFO = BaseUrl + "getUserInfo";

    String URL_LOGOUT = BaseUrl + "logout";

    /**
     * The name and the path differ: this resolves to "updateRegistrationId".
     */
    String URL_SAVE_JP_ID = BaseUrl + "updateRegistrationId";


    String updatePhone = BaseUrl + "updatePhone";
    String updatePhoneVerify = BaseUrl + "updatePhoneVerify";

    String userSetting = BaseUrl + "userSetting";

    String sinoivo = BaseUrl + "sinoivo";
    String handOff = BaseUrl + "handOff";
    String feeEdit = BaseUrl + "feeEdit";

    String vehicleRelation = BaseUrl + "vehicleRelation";

    String getVehicleRelation = BaseUrl + "getVehicleRelation";


    String PwdLogin = BaseUrl + "login";

    String IdentifyLogin = BaseUrl + "identifyLogin";

    String waybillLog = BaseUrl + "waybill/waybillLog";

    String goodsLog = BaseUrl + "order/goodsLog";

    String waybillList = BaseUrl + "waybill/waybillList";
    /**
     * Resolves to "waybill/baseInfo", not to a path named after the constant.
     */
    String waybillDetails = BaseUrl + "waybill/baseInfo";

    String loading = BaseUrl + "waybill/loading";
    String unloading = BaseUrl + "waybill/unloading";

    String locationAddresser = BaseUrl + "locationAddresser";

    String addresserList = BaseUrl + "addresserList";
    String addAddresser = BaseUrl + "addAddresser";

    String consigneeList = BaseUrl + "consigneeList";
    String addConsignee = BaseUrl + "addConsignee";



    String assignList = BaseUrl + "carrierWaybill/assignList";
    String assignTransfer = BaseUrl + "carrierWaybill/assignTransfer";
    String cancelAssignTransfer = BaseUrl + "carrierWaybill/cancelAssignTransfer";
    String cancelTransfer = BaseUrl + "carrierWaybill/cancelTransfer";


    String receive = BaseUrl + "waybill/receive";

    String uploadProof = BaseUrl + "waybill/uploadProof";

    /**
     * This constant and addressRepository below hold the same address,
     * "LoginPublicApi/addressRepository", so either name reaches one endpoint.
     */
    String addressList = BaseUrl + "LoginPublicApi/addressRepository";
    String addressRepository = BaseUrl + "LoginPublicApi/addressRepository";
    /**
     * The name and the path differ: this resolves to "LoginPublicApi/allowSendReceive".
     */
    String distance = BaseUrl + "LoginPublicApi/allowSendReceive";
    String getAddress = BaseUrl + "LoginPublicApi/getAddress";
    String orgList = BaseUrl + "LoginPublicApi/orgList";

    String transport = BaseUrl + "order/transport";

    String carrierWaybillDelete = BaseUrl + "carrierWaybill/delete";

    String getVehicles = BaseUrl + "getVehicles";


    /**
     * Resolves to "carrierWaybill/getList"; the other carrier waybill calls nearby share the
     * "carrierWaybill/" prefix.
     */
    String carrierWaybillList = BaseUrl + "carrierWaybill/getList";

    String carrierDetail = BaseUrl + "carrierWaybill/detail";

    String canSegment = BaseUrl + "order/canSegment";
    String segmentList = BaseUrl + "order/segmentList";
    String cancelSegment = BaseUrl + "order/cancelSegment";
    String carrierEdit = BaseUrl + "carrierWaybill/edit";

    String carrierReceive = BaseUrl + "carrierWaybill/receive";

    String carrierWaybillLog = BaseUrl + "carrierWaybill/carrierWaybillLog";

    String undoneSegmentOrder = BaseUrl + "order/undoneSegmentOrder";

    String getCode = BaseUrl + "getCode";
    String checkCode = BaseUrl + "checkCode";
    String quicklyLogin = BaseUrl + "quicklyLogin";
    String repwd = BaseUrl + "repwd";
    String editPassWord = BaseUrl + "editPassWord";


    String editAddresser = BaseUrl + "editAddresser";


    String editConsignee = BaseUrl + "editConsignee";
    String removeAddresser = BaseUrl + "removeAddresser";


    String removeConsignee = BaseUrl + "removeConsignee";

    String customerSignLink = BaseUrl + "customerSignLink";
    String discern = BaseUrl + "discern";

    String splitInfo = BaseUrl + "waybill/splitInfo";
    String splitWaybill = BaseUrl + "waybill/splitWaybill";

    String getVehicleTrack = BaseUrl + "getVehicleTrack";
    String getFreightConf = BaseUrl + "LoginPublicApi/getFreightConf";
    String sysConf = BaseUrl + "LoginPublicApi/sysConf";

    String privacyPolicy = BaseUrl + "privacyPolicy";

    String protocolOwner = BaseUrl + "protocolOwner";

    String aboutUs = BaseUrl + "aboutUs";

    String qaList = BaseUrl + "help/qaList";

    String videoList = BaseUrl + "help/videoList";

    String videoTypeList = BaseUrl + "help/videoTypeList";

    /**
     * Resolves to "help/videoView"; this path, like the other "help/" entries, keeps its group
     * prefix.
     */
    String statistics_videoView = BaseUrl + "help/videoView";

    /**
     * Resolves to "help/feedbackList", which the constant name does not show.
     */
    String myfeedback = BaseUrl + "help/feedbackList";


    String feedbackSubmit = BaseUrl + "help/feedbackSubmit";
    String addCertificate = BaseUrl + "addCertificate";
    String checkRoleAuth = BaseUrl + "checkRoleAuth";

    String read = BaseUrl + "app/read";
    String updatePayPassword = BaseUrl + "updatePayPassword";

    String updatePayPasswordVerify = BaseUrl + "updatePayPasswordVerify";

    String delAccount = BaseUrl + "delAccount";

    String delAccountVerify = BaseUrl + "delAccountVerify";


    String editWaybill = BaseUrl + "waybill/editWaybill";

    String orderLog = BaseUrl + "order/orderLog";

    /**
     * Resolves to "order/detail"; the name and the path differ.
     */
    String orderBaseInfo = BaseUrl + "order/detail";

    String orderManageList = BaseUrl + "order/manageList";

    String deleteWaybill = BaseUrl + "waybill/deleteWaybill";

    String orderCreationSave = BaseUrl + "order/creationSave";

    String cancelWaybill = BaseUrl + "waybill/cancelWaybill";

    String cancelLoading = BaseUrl + "waybill/cancelLoading";

    String cancelUnloading = BaseUrl + "waybill/cancelUnloading";

    String manageCancel = BaseUrl + "order/manageCancel";

    String manageDelete = BaseUrl + "order/manageDelete";

    String customerSettlementDetail = BaseUrl + "order/customerSettlementDetail";

    String orderImages = BaseUrl + "order/orderImages";

    String manageChangeOrg = BaseUrl + "order/manageChangeOrg";

    String manageRecovery = BaseUrl + "order/manageRecovery";


    String abnormalAbort = BaseUrl + "waybill/abnormalAbort";

    String checkPayPassword = BaseUrl + "finance/checkPayPassword";

    String editOrder = BaseUrl + "order/editOrder";

    /**
     * Resolves to "app/message". It shares the "app/" prefix with hasUnread and readAll below and
     * with read above.
     */
    String getALLMsgList = BaseUrl + "app/message";

    String hasUnread = BaseUrl + "app/hasUnread";

    String readAll = BaseUrl + "app/readAll";

}
