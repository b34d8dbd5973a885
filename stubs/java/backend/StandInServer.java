/*
 * StandInServer: the BACKEND STAND-IN of the shipper app, not the real backend (which cannot be
 * had). A small in-memory HTTP server on the loopback interface (127.0.0.1) that speaks the app's
 * AES envelope and answers from what the app sent it while it runs. JDK + Gson only; it reuses
 * cn.lansabex.core.utils.AESUtil for the envelope.
 *
 * Run it on its own (default port 18080, or give a port as the first argument):
 *     mvn -q compile exec:java -Dexec.mainClass=backend.StandInServer
 *     mvn -q exec:java -Dexec.mainClass=backend.StandInServer -Dexec.args=18081   (once built)
 * and point the app at it with the system property okgo.baseUrl=http://127.0.0.1:18080 (the OkGo
 * stand-in then sends every request there, with its path kept). In-process (tests):
 *     StandInServer s = StandInServer.start(0);   // 0 = any free port
 *     System.setProperty("okgo.baseUrl", s.baseUrl()); ...; s.lastCode("13800000000"); s.stop();
 *
 * Seed data: one company (id 1, "演示物流有限公司", sign_state "0": not signed, and signing is done
 * on the PC side, so the app creates no order) and one manager user:
 *     phone 13800000000, password abc123 (role_id 1, is_manager "1"). Role 1 holds every permission,
 *     other roles the lists, logs and details; a user row's "permissions" (a comma list, given
 *     with seed("user", row)) replaces its role's.
 * No SMS can be sent: getCode prints the code on stdout, and lastCode(phone) returns it.
 *
 * Protocol (as cn.lansabex.core.callback.AesCallBack builds and reads it):
 *  - request: POST /api/V1_0_6_3/<path> (or /api/V1_0_0/<path>), form field "data" =
 *    AESUtil.encrypt(JSON of the params, plus sign, id, token, device); urlencoded or multipart
 *    (file parts are stored and their parameter becomes the URL of the stored file). Without a
 *    "data" field the plain form fields are taken as the params.
 *  - reply: HTTP 200 {"code":…,"msg":…,"data":AESUtil.encrypt(JSON)}. Codes: 200 success; 604 a
 *    missing or unknown token (the app goes to login); 606 checkVersion with no newer version;
 *    601 a "data" field that does not decrypt; 400 + msg a refused rule (the app toasts msg).
 *  - GET protocolOwner / privacyPolicy: plain HTML.
 *  - Photo uploads: getStsToken answers an OSS EndPoint on this server and an empty QNToken; the
 *    OSS SDK's PUT /<bucket>/<object> is stored and served back by GET at bucketUrl/<object>.
 *
 * Endpoints with own code (param names):
 *  login{username|mobile, password|pwd}; identifyLogin and quicklyLogin{username|mobile,
 *  code|identify}; getCode{username|mobile, type (login, repwd…; default login)};
 *  checkCode{username, type, code}; repwd and editPassWord{username, code, pwd, repwd};
 *  logout; handOff{org_id} (to the user's account in that company: a user row of the same phone);
 *  getUserInfo; userSetting{avatar|nickname}; getEntList (the companies of the user's accounts);
 *  companyDetails; authData{role_id}; checkRoleAuth{action};
 *  updateRegistrationId{registration_id}; checkVersion{app_version, type} (see setLatestVersion); getStsToken;
 *  app/hasUnread; app/message{type, page, pageSize}; app/read{message_id}; app/readAll{type};
 *  discern{tag, type, pic} (a plain stand-in of the recognition service: each field of the tag's
 *  result, empty);
 *  videoGuide (the newest "video" row, video_id = its id); help/videoView{video_id} (counts).
 *  Customers: add/editAddresser|Consignee store status "0"; locationAddresser|Consignee{customer_id,
 *  address, lat, lng, area, adcode} complete a row; customerSignLink{customer_id} → {link, code}.
 *  Fleet: motorcadeBind / motorcadeUnBind{driver_id, motorcade_id} set / clear the driver row's
 *  motorcade_id and motorcade_name; getBindedMotorcade{driver_id} → [its "motorcade" row] or [];
 *  checkConsignor{search} → the users {id, name (nickname), mobile} whose name or mobile holds search
 *  and whose mobile the company has no "consignor" row for (consignorAdd stores one). addConsignor{mobile_list}
 *  (the pickers' dialog) stores a "consignor" row of that mobile.
 *  Orders: LoginPublicApi/getAddress → {company, carrier: "carrier" rows with their "site" rows
 *  (carrier_id)}; order/orderImages{order_code} → the order row's photo lists;
 *  order/customerSettlementDetail{order_code} → the "customerSettlement" row whose order_codes
 *  holds it; order/canSegment, transport, cancelSegment, waybillType, undoneSegmentOrder and
 *  manageChangeOrg (see orderSegment). Orders keep "address" as a list (see order).
 *  Loading orders (cargoLoading rows, one ulog row per action): app/cargoLoadingWaybillInfo,
 *  app/cargoLoadingCheckout, showRevocationOrder, getVehicleTrack, getDriverVehicle (vehicleRelation),
 *  cargoLoadingTake, cargoLoadingEdit, cargoLoadingReset, feeEdit, cargoLoadingRemove|TrueRemove{cargo_loading_id(s)}.
 *  Carrier waybills by transfer_code: carrierWaybill/assignList|assignTransfer|cancelTransfer|
 *  cancelAssignTransfer|delete|receive|abnormalAbort|uploadProof. LoginPublicApi/allowSendReceive.
 *  Checks: sinoivo{name, number} → true when a "certificate" row (name, road_transport_no; the
 *  register of qualification certificates) matches both; waybill/loadingCheck, unloadingCheck,
 *  receiveCheck{waybill_code, a comma list} refuse (400) unless each waybill is accepted (30), loaded
 *  (40), unloaded (50); vehicleSaveValidate{licence_plate, vehicle_id} and driverSaveValidate
 *  {driver_mobile, card_no, driver_id} refuse a plate, phone or ID number another row of the company
 *  holds. order/creationSave with a segment type (1-6) also segments the order as order/transport.
 *  Login replies carry id, user_id, token, role_id, is_manager, username, mobile, company_id.
 * Everything else goes to the generic store, one table per entity family, by name:
 *  xxxAdd / addXxx, xxxEdit / editXxx, xxxDetails, xxxList, xxxRemove / removeXxx (plus the
 *  ALIAS table). Ids come from the store; the id param is <family in snake case>_id (ID_KEY table
 *  for exceptions), removes take <id key>s or <family>_code as a comma list. Lists page with page and
 *  pageSize/page_size and filter on the params that name a field of the rows (digits: equal,
 *  else contains; search/keyword/name_or_mobile: any field; a list in TAB takes its type param as a
 *  tab of a status field). Steps on rows named by code (STEP table) set a field
 *  and file their pictures in the row's images object (PICS). Reply shapes: the SHAPE table, else
 *  lists {"list":[…],"result":[…],"totalCount":n}, details the row (by id, <family>_code or
 *  <family>_mobile), actions []; LABELS adds <field>_str texts, VIEW renames reply fields. An endpoint that
 *  fits nothing answers 404 with its name (the app toasts it) and is logged as "NO ROUTE" on stdout.
 */
package backend;

import cn.lansabex.core.utils.AESUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PASSWORD = "abc123";
    static final String BUCKET = "standin";

    /** Endpoints answered without a known token; all others answer 604 without one. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("login", "identifyLogin",
            "quicklyLogin", "getCode", "checkCode", "repwd", "checkVersion",
            "protocolOwner", "privacyPolicy"));
    /** Params of the envelope, never stored as entity fields. */
    static final Set<String> ENVELOPE = new HashSet<>(Arrays.asList("sign", "id", "token", "device"));
    /** Params that steer a list and never filter it. */
    static final Set<String> CONTROL = new HashSet<>(Arrays.asList("sign", "id", "token", "device",
            "page", "pageSize", "page_size", "pre_page_last_id", "type", "is_export"));
    static final Set<String> SEARCH = new HashSet<>(Arrays.asList("search", "keyword", "name_or_mobile"));

    /** Endpoint -> "family:Op" for names the generic rule does not read right. */
    static final Map<String, String> ALIAS = table(
            "order/creationSave", "order:Add", "order/editOrder", "order:Edit",
            "order/detail", "order:Details", "order/manageList", "order:List",
            "help/feedbackSubmit", "feedback:Add", "help/feedbackList", "feedback:List",
            "app/message", "message:List", "getVehicles", "vehicle:List",
            "getMotorcadeInfos", "motorcade:List",
            "consignorRomeve", "consignor:Remove", "driverInfo", "driver:Details",
            "vehicleRelation", "vehicleRelation:Add", "getVehicleRelation", "vehicleRelation:List",
            "addCertificate", "driver:Edit",
            "waybill/baseInfo", "waybill:Details", "waybill/deleteWaybill", "waybill:Remove",
            "waybill/splitWaybill", "waybillSplit:Add", "waybill/splitInfo", "waybill:Details",
            "app/cargoLoadingBaseInfo", "cargoLoading:Details",
            "getUlog", "ulog:List", "carrierWaybill/detail", "carrierWaybill:Details",
            "carrierWaybill/edit", "carrierWaybill:Edit", "carrierWaybill/carrierWaybillLog", "carrierWaybillLog:List",
            "LoginPublicApi/addressRepository", "address:List",   // the address library: "address" rows
            "LoginPublicApi/getFreightConf", "freightConf:List", "LoginPublicApi/orgList", "org:List",
            "order/manageDelete", "order:Remove", "order/segmentList", "segment:List",
            "order/orderLog", "orderLog:List", "order/goodsLog", "goodsLog:List",
            "waybill/waybillLog", "waybillLog:List");
    /** Family -> id param, where it is not <family in snake case>_id. */
    static final Map<String, String> ID_KEY = table("addresser", "customer_id", "consignee", "customer_id",
            "carrierWaybill", "transfer_code");
    /**
     * Actions on the rows named by the comma list in <family>_code (or by id in <family>_ids):
     * "family:field=value" sets that field (the waybill's status after each step, the order's
     * after cancel / recovery) and keeps the request's text params on the row.
     */
    static final Map<String, String> STEP = table("waybill/cargoLoading", "waybill:waybill_status=20",
            "waybill/cargoLoadingAgain", "waybill:waybill_status=20",
            "waybill/cargoLoadingAppend", "waybill:waybill_status=20",
            "waybill/cargoLoadingRemove", "waybill:waybill_status=10",
            "waybill/loading", "waybill:waybill_status=40", "waybill/unloading", "waybill:waybill_status=50",
            "waybill/receive", "waybill:waybill_status=60", "waybill/cancelLoading", "waybill:waybill_status=30",
            "waybill/cancelUnloading", "waybill:waybill_status=40", "waybill/cancelWaybill", "waybill:waybill_status=70",
            "waybill/uploadProof", "waybill:waybill_status=60", "waybill/abnormalAbort", "waybill:report_abnormal_status=1",
            "order/manageCancel", "order:order_status=40", "order/manageRecovery", "order:order_status=10");
    /**
     * List -> the field its type param (a tab: 10, 20 …) picks rows by, on the tens (30 takes 30..39);
     * a type below 10 (tab index 0, 1 …) takes that value only.
     */
    static final Map<String, String> TAB = table("waybill/waybillList", "waybill_status",
            "app/cargoLoadingList", "status", "carrierWaybill/getList", "carrier_waybill_status",
            "order/manageList", "order_status", "LoginPublicApi/getFreightConf", "type", "app/message", "type");
    /** List -> a field its rows leave out (the details' images object; the list row's images is text). */
    static final Map<String, String> OMIT = table("waybill/waybillList", "images");
    /** STEP -> "param=key": the step's pictures (a JSON array text) go to the row's images object under key. */
    static final Map<String, String> PICS = table("waybill/loading", "loading_pics=loading_pic",
            "waybill/unloading", "unloading_pics=unloading_pic", "waybill/uploadProof", "images=proof_pic",
            "waybill/abnormalAbort", "images=abnormal_pic");
    /** Family -> "field=value" a new row starts with when the app sends no such field. */
    static final Map<String, String> DEFAULTS = table("feedback", "is_handle=0", "vehicle", "auth_status=0",
            "driver", "auth_status=0", "order", "order_status=10");
    /**
     * Reply shapes (notes §5): bare = JSON array; wrapped = {list, result, totalCount}; row = the
     * stored object; empty = []; true = JSON true.
     */
    static final Map<String, String> SHAPE = table(
            "app/cargoLoadingList", "bare", "order/segmentList", "bare", "getVehicles", "bare",
            "getMotorcadeInfos", "bare", "app/getMotorcadeList", "bare",
            "app/getConsignorList", "bare", "getUlog", "bare", "order/creationSave", "row",
            "cargoLoadingEdit", "true", "cargoLoadingReset", "true",
            "getVehicleRelation", "bare", "LoginPublicApi/getFreightConf", "bare",
            "LoginPublicApi/orgList", "bare", "order/orderLog", "bare", "order/goodsLog", "bare",
            "waybill/waybillLog", "bare", "carrierWaybill/carrierWaybillLog", "bare");
    /**
     * Code lists (field -> "code=text,…"; vehicle_type's from the app's asset car_type.json): Add and
     * Edit store <field>_str beside such a field.
     */
    static final Map<String, String> LABELS = table(
            "auth_status", "0=待完善,1=审核中,2=审核通过,3=审核拒绝,4=待激活",
            "vehicle_category_type", "0=社会车辆,1=内部车辆", "driver_category_type", "0=社会司机,1=内部司机",
            "licence_plate_color", "1=蓝色,2=黄色,3=黑色,4=白色,5=绿色,91=农黄色,92=农绿色,93=黄绿色,94=渐变绿,9=其他",
            "assets_type", "A=汽油,B=柴油,C=电,D=混合油,E=天然气,F=液化石油气,L=甲醇,M=乙醇,N=太阳能,O=混合动力,Y=无,Z=其他",
            "vehicle_type", carTypes());
    /**
     * Endpoint -> reply fields the app reads under other names than it sends (notes §5):
     * "field=source" copies a stored field; "field={}" makes {k: the field, v: its _str or itself}.
     */
    static final Map<String, String> VIEW = table(
            "vehicleList", "type=vehicle_category_type_str,vehicle_type=vehicle_type_str",
            "vehicleDetails", "type=vehicle_category_type,licence_plate_color={},vehicle_type={},assets_type={}",
            "driverList", "name=driver_name,mobile=driver_mobile,type=driver_category_type",
            "app/getDriverList", "name=driver_name,mobile=driver_mobile,type=driver_category_type",   // the pickers' drivers
            "driverDetails", "name=driver_name,mobile=driver_mobile,driver_type=driver_category_type,"
                    + "driver_type_str=driver_category_type_str",
            "driverInfo", "name=driver_name,mobile=driver_mobile,driver_type=driver_category_type,"
                    + "driver_type_str=driver_category_type_str",
            "consignorList", "name=consignor_name,mobile=consignor_mobile");
    /** Permission names the code checks (AuthDataManager, CheckRoleAuthUtils, ButtonDataModel). */
    static final List<String> PERMISSIONS = Arrays.asList("app/cargoLoadingList", "order/creationSave", "order/editOrder",
            "order/manageList", "order/manageCancel", "order/manageDelete", "order/manageRecovery",
            "order/manageChangeOrg", "order/transport", "order/baseInfo", "order/orderLog",
            "order/goodsLog", "order/cancelSegment", "waybill/waybillList", "waybill/editWaybill",
            "waybill/waybillLog", "waybill/uploadProof", "waybill/loading", "waybill/unloading",
            "waybill/cancelLoading", "waybill/cancelUnloading", "waybill/receive",
            "waybill/splitWaybill", "waybill/abnormalAbort", "waybill/cargoLoading",
            "waybill/cargoLoadingAgain", "waybill/cargoLoadingAppend", "waybill/cargoLoadingRemove",
            "waybill/deleteWaybill", "waybill/cancelWaybill", "carrierWaybill/getList",
            "carrierWaybill/assignTransfer", "carrierWaybill/cancelAssignTransfer",
            "carrierWaybill/cancelTransfer", "carrierWaybill/delete", "carrierWaybill/receive",
            "carrierWaybill/uploadProof", "carrierWaybill/abnormalAbort",
            "carrierWaybill/carrierWaybillLog", "cargoLoadingTake", "cargoLoadingReset",
            "cargoLoadingRemove", "cargoLoadingTrueRemove", "cargoLoadingEdit", "feeEdit", "ulog",
            "addresserList", "consigneeList", "addAddresser", "addConsignee", "editAddresser",
            "editConsignee", "removeAddresser", "removeConsignee", "locationAddresser",
            "locationConsignee", "customerSignLink", "vehicleList", "vehicleAdd", "vehicleEdit",
            "vehicleRemove", "driverList", "driverAdd", "driverEdit", "driverRemove",
            "vehicleRelation", "getVehicleRelation", "addCertificate", "getBindedMotorcade",
            "getMotorcadeInfos", "motorcadeBind", "motorcadeUnBind", "consignorList",
            "consignorAdd", "consignorRomeve");

    private final HttpServer http;
    private final ExecutorService pool;
    /** family -> id -> row; users and companies are families too ("user", "company"). */
    private final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> user id
    private final Map<String, String> codes = new HashMap<>();       // phone|type -> code
    private final Map<String, String> lastCodes = new HashMap<>();   // phone -> code
    private final Map<String, byte[]> files = new HashMap<>();       // path -> bytes
    private final SecureRandom random = new SecureRandom();
    private int latestVersion = 0;
    private String latestApkUrl = "";
    private boolean latestForced = false;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        seed();
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for the okgo.baseUrl system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The last verification code sent to this phone (any type), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Adds a user to the seed company; returns its id. Non-managers get role 2 (read-only). */
    public synchronized String addUser(String phone, String password, boolean manager) {
        JsonObject u = obj("username", phone, "mobile", phone, "password", password,
                "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "avatar", "",
                "company_id", "1", "role_id", manager ? "1" : "2",
                "role_name", manager ? "管理员" : "员工", "is_manager", manager ? "1" : "0");
        return insert("user", u);
    }

    /**
     * Stores a row of a family as if added by the app (e.g. "message" rows); returns its id. A row
     * with the id of a stored one writes its fields over that row.
     */
    public synchronized String seed(String family, JsonObject row) {
        JsonObject r = row.deepCopy();
        label(r);
        JsonObject stored = row(family, str(r, "id"));
        if (stored != null) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) stored.add(e.getKey(), e.getValue());
            return str(r, "id");
        }
        String id = insert(family, r);
        String idKey = ID_KEY.containsKey(family) ? ID_KEY.get(family) : snake(family) + "_id";
        if (!r.has(idKey)) r.addProperty(idKey, id);
        return id;
    }

    /** A copy of the rows of a family as stored now (e.g. "user", "order"). */
    public synchronized List<JsonObject> rows(String family) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.getOrDefault(family, new HashMap<>()).values()) {
            rows.add(row.deepCopy());
        }
        return rows;
    }

    /**
     * Makes checkVersion offer this version code (606 = no newer version while it is 0), forced
     * (is_force "1") or not.
     */
    public synchronized void setLatestVersion(int versionCode, String apkUrl, boolean force) {
        latestVersion = versionCode;
        latestApkUrl = apkUrl;
        latestForced = force;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        System.out.println("[stand-in] backend stand-in on " + s.baseUrl() + " (seed user "
                + SEED_PHONE + " / " + SEED_PASSWORD + "); set -Dokgo.baseUrl=" + s.baseUrl());
    }

    private void seed() {
        JsonObject c = obj("company_id", "1", "company_name", "演示物流有限公司", "company_logo", "",
                "sign_state", "0", "company_tel", "010-00000000", "company_address", "北京市", "status", "1");
        insert("company", c);
        addUser(SEED_PHONE, SEED_PASSWORD, true);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String api = apiPath(path);
            if ("PUT".equals(method)) {                       // OSS SDK object upload
                synchronized (this) {
                    files.put(path, body);
                    // a host-name EndPoint would send /<object> without the bucket (CNAME style)
                    if (!path.startsWith("/" + BUCKET + "/")) files.put("/" + BUCKET + path, body);
                }
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                send(ex, 200, "text/plain", new byte[0]);
            } else if (api == null) {                        // stored files
                byte[] f;
                synchronized (this) {
                    f = files.get(path);
                }
                if (f == null) {
                    System.out.println("[stand-in] 404 " + method + " " + path);
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
                }
            } else if (api.equals("protocolOwner") || api.equals("privacyPolicy")) {
                String title = api.equals("protocolOwner") ? "用户协议" : "隐私政策";
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3><p>后端替身（stand-in）提供的" + title + "文本。</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> form = new LinkedHashMap<>();
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    parseMultipart(body, type, form);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
                }
                Reply r = envelope(api, form);
                JsonObject out = new JsonObject();
                out.addProperty("code", r.code);
                out.addProperty("msg", r.msg);
                out.addProperty("data", AESUtil.encrypt(String.valueOf(r.data)));
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The path after /api/V1_0_6_3/ or /api/V1_0_0/, or null. */
    private static String apiPath(String path) {
        for (String prefix : new String[]{"/api/V1_0_6_3/", "/api/V1_0_0/"}) {
            int i = path.indexOf(prefix);
            if (i >= 0) return path.substring(i + prefix.length());
        }
        return null;
    }

    private Reply envelope(String api, Map<String, String> form) {
        JsonObject p = new JsonObject();
        String data = form.remove("data");
        if (data != null) {
            try {
                JsonElement e = JsonParser.parseString(AESUtil.desEncrypt(data));
                if (e.isJsonObject()) p = e.getAsJsonObject();
            } catch (Exception e) {
                System.out.println("[stand-in] " + api + ": data does not decrypt");
                return new Reply(601, "验证失败", new JsonArray());
            }
        }
        for (Map.Entry<String, String> f : form.entrySet()) p.addProperty(f.getKey(), f.getValue());
        synchronized (this) {
            JsonObject logged = p.deepCopy();
            for (String k : new String[]{"sign", "token", "password", "pwd", "repwd"}) logged.remove(k);
            System.out.println("[stand-in] " + api + " " + logged);
            return dispatch(api, p);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Reply dispatch(String api, JsonObject p) {
        JsonObject user = null;
        String userId = tokens.get(str(p, "token"));
        if (userId != null) user = row("user", userId);
        if (user == null && !PUBLIC.contains(api) && !api.startsWith("LoginPublicApi/")) {
            return fail(604, "登录已失效，请重新登录");
        }
        String phone = first(p, "username", "mobile", "phone");
        switch (api) {
            case "login": {
                JsonObject u = userByPhone(phone);
                if (phone.isEmpty()) return fail(400, "请输入手机号");
                if (u == null) return fail(400, "该手机号未注册");
                if (!str(u, "password").equals(first(p, "password", "pwd"))) return fail(400, "账号或密码错误");
                return ok(loginReply(u), "登录成功");
            }
            case "identifyLogin":
            case "quicklyLogin": {
                JsonObject u = userByPhone(phone);
                if (u == null) return fail(400, "该手机号未注册");
                if (!useCode(phone, null, first(p, "code", "identify"), true)) return fail(400, "验证码错误");
                return ok(loginReply(u), "登录成功");
            }
            case "getCode": {
                String type = str(p, "type").isEmpty() ? "login" : str(p, "type");
                if (phone.isEmpty() && user != null) phone = str(user, "username");
                if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
                if ((type.equals("login") || type.equals("repwd")) && userByPhone(phone) == null)
                    return fail(400, "该手机号未注册");
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                codes.put(phone + "|" + type, code);
                lastCodes.put(phone, code);
                System.out.println("[stand-in] SMS code for " + phone + " (" + type + "): " + code);
                return ok(new JsonArray(), "验证码已发送");
            }
            case "checkCode":
                if (!useCode(phone, str(p, "type"), str(p, "code"), false)) return fail(400, "验证码错误");
                return ok(new JsonArray(), "验证成功");
            case "repwd":
            case "editPassWord": {
                JsonObject u = api.equals("repwd") ? userByPhone(phone) : user;
                if (u == null) return fail(400, "该手机号未注册");
                if (api.equals("editPassWord") && !phone.isEmpty() && !phone.equals(str(u, "username")))
                    return fail(400, "手机号与当前账号不一致");
                String bad = checkPassword(str(p, "pwd"), str(p, "repwd"));
                if (bad != null) return fail(400, bad);
                if (!useCode(str(u, "username"), "repwd", str(p, "code"), true)) return fail(400, "验证码错误");
                u.addProperty("password", str(p, "pwd"));
                tokens.values().removeAll(Collections.singleton(str(u, "id")));   // sign out everywhere
                return ok(new JsonArray(), "密码修改成功");
            }
            case "logout":
                tokens.remove(str(p, "token"));
                return ok(new JsonArray(), "已退出登录");
            case "handOff":   // to the user's account in that company (a user row of the same phone)
                for (JsonObject u : family("user").values()) {
                    if (str(u, "username").equals(str(user, "username")) && str(u, "company_id").equals(str(p, "org_id"))
                            && row("company", str(p, "org_id")) != null) {
                        return ok(loginReply(u), "切换成功");
                    }
                }
                return fail(400, "您不是该企业的成员");
            case "getUserInfo": {
                JsonObject c = company(user);
                JsonObject r = obj("id", str(user, "id"), "nickname", str(user, "nickname"),
                        "username", str(user, "username"), "mobile", str(user, "username"),
                        "avatar", str(user, "avatar"));
                r.add("ent", obj("company_name", str(c, "company_name")));
                r.add("company", obj("id", str(c, "id"), "company_name", str(c, "company_name"),
                        "company_logo", str(c, "company_logo")));
                r.add("role", obj("name", str(user, "role_name")));
                return ok(r, "");
            }
            case "userSetting":
                for (String k : new String[]{"avatar", "nickname"}) {
                    if (p.has(k)) user.addProperty(k, str(p, k));
                }
                return ok(new JsonArray(), "修改成功");
            case "getEntList": {   // the companies of the user's accounts (user rows of the same phone)
                JsonArray a = new JsonArray();
                for (JsonObject u : family("user").values()) {
                    JsonObject c = row("company", str(u, "company_id"));
                    if (c != null && str(u, "username").equals(str(user, "username"))) {
                        a.add(obj("company_id", str(c, "id"), "company_name", str(c, "company_name")));
                    }
                }
                return ok(a, "");
            }
            case "companyDetails": {   // not signed ("0") unless the stored company says otherwise
                JsonObject c = company(user).deepCopy();
                if (str(c, "sign_state").isEmpty()) c.addProperty("sign_state", "0");
                return ok(c, "");
            }
            case "authData": {
                JsonObject r = new JsonObject();
                r.add("checked", permissions(user));
                return ok(r, "");
            }
            case "checkRoleAuth": {
                String action = str(p, "action");
                String name = apiPath(action) != null ? apiPath(action) : action;
                boolean auth = "1".equals(str(user, "is_manager"))
                        || permissions(user).contains(new JsonPrimitive(name));
                JsonObject r = new JsonObject();
                r.addProperty("isAuth", auth);
                return ok(r, "");
            }
            case "updateRegistrationId":
                user.addProperty("registration_id", str(p, "registration_id"));
                return ok(new JsonPrimitive("ok"), "");
            case "checkVersion": {
                int current;
                try {
                    current = Integer.parseInt(str(p, "app_version"));
                } catch (NumberFormatException e) {
                    current = 0;
                }
                if (latestVersion <= current) return fail(606, "已是最新版本");
                return ok(obj("version_identification", String.valueOf(latestVersion), "is_force", latestForced ? "1" : "0",
                        "notice", "新版本 " + latestVersion, "apk_url", latestApkUrl), "");
            }
            case "getStsToken": {
                String base = baseUrl();
                // a host name, not an IP: the OSS SDK sends an IP endpoint a null Host header
                return ok(obj("EndPoint", "http://localhost:" + port(), "bucket", BUCKET, "bucketUrl", base + "/" + BUCKET,
                        "AccessKeyId", "stand-in", "AccessKeySecret", "stand-in", "SecurityToken", "stand-in",
                        "host", base, "directory", "upload/", "region", "", "apiName", "",
                        "QNToken", "", "QNBucketUrl", "", "QNDirectory", ""), "");
            }
            case "app/hasUnread": {
                int unread = 0;
                for (JsonObject m : family("message").values()) {
                    if (mine(m, user) && !"1".equals(str(m, "is_read"))) unread = 1;
                }
                JsonObject r = new JsonObject();
                r.addProperty("has_unread", unread);
                return ok(r, "");
            }
            case "videoGuide": {   // the newest "video" row
                JsonObject v = null;
                for (JsonObject r : family("video").values()) v = r;
                if (v == null) return fail(400, "暂无视频");
                JsonObject r = publicCopy(v);
                r.addProperty("video_id", str(v, "id"));
                return ok(r, "");
            }
            case "help/videoView": {
                JsonObject v = row("video", str(p, "video_id"));
                if (v != null) v.addProperty("view_count", parseInt(str(v, "view_count"), 0) + 1);
                return ok(new JsonArray(), "");
            }
            case "discern": {   // a plain stand-in of the photo recognition service: each field of the tag's result, empty
                String[] keys = table("1", "name,address,number,valid_from,valid_to,issue",
                        "2", "number,class,issuing_authority,valid_from,valid_to",
                        "3", "vehicle_type,name,use_character,vin,register_date,issue_date,issuing_authority,number,"
                                + "approved_load,gross_mass", "4", "license_number,business_certificate")
                        .getOrDefault(str(p, "tag"), "").split(",");
                JsonObject r = new JsonObject();
                for (String k : keys) if (!k.isEmpty()) r.addProperty(k, "");
                if (str(p, "tag").equals("6")) r.add("words_block_list", new JsonArray());
                return ok(r, "");
            }
            case "app/read":
            case "app/readAll":
                for (JsonObject m : family("message").values()) {
                    boolean hit = api.equals("app/readAll")
                            ? str(p, "type").isEmpty() || str(p, "type").equals(str(m, "type"))
                            : str(m, "id").equals(first(p, "message_id", "msg_id"));
                    if (hit && mine(m, user)) m.addProperty("is_read", "1");
                }
                return ok(new JsonArray(), "");
            case "addAddresser":
            case "addConsignee":
            case "editAddresser":
            case "editConsignee":
                // Customers: the app saves one only with a point picked on the map (status "0"
                // complete; "1" waits for locationXxx).
                p.addProperty("status", "0");
                return generic(api, p, user);
            case "locationAddresser":
            case "locationConsignee": {
                JsonObject r = row(api.equals("locationAddresser") ? "addresser" : "consignee", str(p, "customer_id"));
                if (r == null) return fail(400, "记录不存在");
                for (String k : new String[]{"address", "lat", "lng", "area", "adcode"}) {
                    if (p.has(k)) r.add(k, p.get(k));
                }
                r.addProperty("status", "0");
                return ok(new JsonArray(), "坐标已完善");
            }
            case "customerSignLink": {   // the customer's order-query link and code, made once
                String id = str(p, "customer_id");
                if (row("addresser", id) == null && row("consignee", id) == null) return fail(400, "客户不存在");
                if (!family("customerSign").containsKey(id)) {
                    family("customerSign").put(id, obj("link", baseUrl() + "/customer/order?customer_id=" + id,
                            "code", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)),
                            "params", "customer_id=" + id));
                }
                return ok(family("customerSign").get(id).deepCopy(), "");
            }
            case "motorcadeBind":
            case "motorcadeUnBind": {
                JsonObject d = row("driver", str(p, "driver_id")), m = row("motorcade", str(p, "motorcade_id"));
                if (d == null || m == null) return fail(400, "记录不存在");
                boolean bind = api.equals("motorcadeBind");
                d.addProperty("motorcade_id", bind ? str(m, "id") : "");
                d.addProperty("motorcade_name", bind ? str(m, "name") : "");
                return ok(new JsonArray(), bind ? "绑定成功" : "解绑成功");
            }
            case "getBindedMotorcade": {
                JsonArray a = new JsonArray();
                JsonObject m = row("motorcade", str(row("driver", str(p, "driver_id")), "motorcade_id"));
                if (m != null) a.add(publicCopy(m));
                return ok(a, "");
            }
            case "checkConsignor": {
                Set<String> added = new HashSet<>();
                for (JsonObject c : family("consignor").values()) if (mine(c, user)) added.add(str(c, "consignor_mobile"));
                JsonArray a = new JsonArray();
                for (JsonObject u : family("user").values()) {
                    JsonObject c = obj("id", str(u, "id"), "name", str(u, "nickname"), "mobile", str(u, "username"));
                    if (!added.contains(str(c, "mobile")) && (str(c, "name") + str(c, "mobile")).contains(str(p, "search"))) a.add(c);
                }
                return ok(a, "");
            }
            case "addConsignor":   // the pickers' dialog: a consignor of that mobile (their list queries keep mobile_list)
                p.add("mobile", p.remove("mobile_list"));
                return generic(api, p, user);
            case "app/cargoLoadingWaybillInfo":
            case "app/cargoLoadingCheckout":
            case "showRevocationOrder":
            case "getVehicleTrack":
            case "getDriverVehicle":
            case "cargoLoadingTake":
            case "cargoLoadingEdit":
            case "feeEdit":
            case "cargoLoadingReset":
            case "cargoLoadingRemove":
            case "cargoLoadingTrueRemove":
                return cargoLoading(api, p, user);
            case "LoginPublicApi/getAddress": {   // the company, and the "carrier" rows with their "site" rows
                JsonObject c = company(user), r = new JsonObject();
                r.add("company", obj("id", str(c, "id"), "name", str(c, "company_name"),
                        "tel", str(c, "company_tel"), "address", str(c, "company_address")));
                JsonArray carriers = new JsonArray();
                for (JsonObject k : family("carrier").values()) {
                    JsonObject one = publicCopy(k);
                    JsonArray sites = new JsonArray();
                    for (JsonObject site : family("site").values()) {
                        if (str(site, "carrier_id").equals(str(k, "id"))) sites.add(publicCopy(site));
                    }
                    one.add("sites", sites);
                    carriers.add(one);
                }
                r.add("carrier", carriers);
                return ok(r, "");
            }
            case "order/canSegment":
            case "order/transport":
            case "order/cancelSegment":
            case "order/waybillType":
            case "order/undoneSegmentOrder":
            case "order/manageChangeOrg":
                return orderSegment(api, p, user);
            case "order/orderImages": {   // the order's photo lists, [] for a list it has none of
                for (JsonObject o : family("order").values()) {
                    if (!str(o, "order_code").equals(str(p, "order_code"))) continue;
                    JsonObject r = new JsonObject();
                    for (String k : new String[]{"loading_pic", "unloading_pic", "proof_pic", "receipt_pic"}) {
                        r.add(k, o.has(k) && o.get(k).isJsonArray() ? o.get(k) : new JsonArray());
                    }
                    return ok(r, "");
                }
                return fail(400, "订单不存在");
            }
            case "order/customerSettlementDetail":   // the "customerSettlement" row listing the order
                for (JsonObject r : family("customerSettlement").values()) {
                    if (("," + str(r, "order_codes") + ",").contains("," + str(p, "order_code") + ",")) return ok(publicCopy(r), "");
                }
                return fail(400, "该订单暂无结算单");
            case "carrierWaybill/assignList":
            case "carrierWaybill/assignTransfer":
            case "carrierWaybill/cancelTransfer":
            case "carrierWaybill/cancelAssignTransfer":
            case "carrierWaybill/delete":
            case "carrierWaybill/receive":
            case "carrierWaybill/abnormalAbort":
            case "carrierWaybill/uploadProof":
                return carrierWaybill(api, p, user);
            case "LoginPublicApi/allowSendReceive": {   // send/receive "lng,lat": at least 1 km apart
                String[] a = (str(p, "send") + ",").split(","), b = (str(p, "receive") + ",").split(",");
                double la1 = Math.toRadians(parseDouble(a[1])), la2 = Math.toRadians(parseDouble(b[1]));
                double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                        * Math.pow(Math.sin(Math.toRadians(parseDouble(b[0]) - parseDouble(a[0])) / 2), 2);
                double km = 2 * 6371 * Math.asin(Math.sqrt(h));
                return ok(obj("distance", String.format(Locale.ROOT, "%.2f", km), "min_conf", "1",
                        "is_allow", km >= 1 ? "1" : "0"), "");
            }
            case "sinoivo": {   // the name and number in the register of qualification certificates ("certificate" rows)
                boolean match = false;
                for (JsonObject c : family("certificate").values()) {
                    match |= str(c, "name").equals(str(p, "name")) && str(c, "road_transport_no").equals(str(p, "number"));
                }
                return ok(new JsonPrimitive(match), "");
            }
            case "waybill/loadingCheck":   // each waybill of the comma list accepted (30), loaded (40), unloaded (50)
            case "waybill/unloadingCheck":
            case "waybill/receiveCheck": {
                int need = api.equals("waybill/loadingCheck") ? 30 : api.equals("waybill/unloadingCheck") ? 40 : 50;
                for (String code : str(p, "waybill_code").split(",")) {
                    JsonObject w = find(family("waybill"), obj("waybill_code", code), "waybill_id", "waybill");
                    if (w == null || tab(parseInt(str(w, "waybill_status"), 0)) != need) return fail(400, "运单" + code + "状态已变更，请刷新后重试");
                }
                return ok(new JsonArray(), "");
            }
            case "vehicleSaveValidate":   // refused: a plate, phone or ID number another row of the company holds
            case "driverSaveValidate": {
                boolean car = api.equals("vehicleSaveValidate");
                String[] keys = car ? new String[]{"licence_plate", "车牌号"} : new String[]{"driver_mobile", "手机号", "card_no", "身份证号"};
                for (JsonObject r : family(car ? "vehicle" : "driver").values()) {
                    if (!mine(r, user) || str(r, "id").equals(str(p, car ? "vehicle_id" : "driver_id"))) continue;
                    for (int i = 0; i < keys.length; i += 2) {
                        if (!str(p, keys[i]).isEmpty() && str(p, keys[i]).equals(str(r, keys[i]))) return fail(400, "该" + keys[i + 1] + "已存在");
                    }
                }
                return ok(new JsonArray(), "");
            }
            case "order/creationSave": {   // with a segment type (分段) the new order is segmented as by order/transport
                Reply r = generic(api, p, user);
                if (!str(p, "type").matches("[1-6]")) return r;
                p.addProperty("order_ids", str(r.data.getAsJsonObject(), "id"));
                orderSegment("order/transport", p, user);
                return ok(publicCopy(row("order", str(p, "order_ids"))), r.msg);
            }
            default:
                return generic(api, p, user);
        }
    }

    /** The generic family store. */
    private Reply generic(String api, JsonObject p, JsonObject user) {
        String fo = ALIAS.get(api);
        if (fo == null) fo = familyOp(api);
        if (STEP.containsKey(api)) {
            String[] step = STEP.get(api).split("[:=]");
            String codes = "," + str(p, step[0] + "_code") + ",", ids = "," + str(p, step[0] + "_ids") + ",";
            for (JsonObject r : family(step[0]).values()) {
                if ((str(r, step[0] + "_code").isEmpty() || !codes.contains("," + str(r, step[0] + "_code") + ","))
                        && !ids.contains("," + str(r, "id") + ",")) continue;
                String[] pics = PICS.getOrDefault(api, "=").split("=", 2);
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (e.getKey().equals(pics[0])) {
                        if (!r.has("images") || !r.get("images").isJsonObject()) r.add("images", new JsonObject());
                        r.getAsJsonObject("images").add(pics[1], JsonParser.parseString(e.getValue().getAsString()));
                    } else if (!ENVELOPE.contains(e.getKey()) && !e.getKey().equals(step[0] + "_code")
                            && !e.getKey().equals(step[0] + "_ids") && e.getValue().isJsonPrimitive()) r.add(e.getKey(), e.getValue());
                }
                r.addProperty(step[1], step[2]);
            }
            return ok(new JsonArray(), "");
        }
        String shape = SHAPE.get(api);
        if (fo == null) {
            System.out.println("[stand-in] NO ROUTE: " + api);
            return fail(404, "接口不存在：" + api);
        }
        String fam = fo.substring(0, fo.indexOf(':'));
        String op = fo.substring(fo.indexOf(':') + 1);
        String idKey = ID_KEY.containsKey(fam) ? ID_KEY.get(fam) : snake(fam) + "_id";
        Map<String, JsonObject> rows = family(fam);
        switch (op) {
            case "Add": {
                JsonObject r = new JsonObject();
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (!ENVELOPE.contains(e.getKey())) r.add(e.getKey(), e.getValue());
                }
                if (user != null) {
                    if (!r.has("company_id")) r.addProperty("company_id", str(user, "company_id"));
                    if (!r.has("company_name")) r.addProperty("company_name", str(company(user), "company_name"));
                    if (!r.has("user_id")) r.addProperty("user_id", str(user, "id"));
                }
                String[] def = DEFAULTS.getOrDefault(fam, "=").split("=", 2);
                if (!def[0].isEmpty() && !r.has(def[0])) r.addProperty(def[0], def[1]);
                label(r);
                if (fam.equals("order")) order(r);
                insert(fam, r);
                r.addProperty(idKey, str(r, "id"));
                return ok(shapeOf(shape, new JsonArray(), r), "添加成功");
            }
            case "Edit": {
                JsonObject r = find(rows, p, idKey, fam);
                if (r == null) return fail(400, "记录不存在");
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (!ENVELOPE.contains(e.getKey())) r.add(e.getKey(), e.getValue());
                }
                r.addProperty("updated_at", now());
                label(r);
                if (fam.equals("order")) order(r);
                return ok(shapeOf(shape, new JsonArray(), r), "修改成功");
            }
            case "Details": {
                JsonObject r = find(rows, p, idKey, fam);
                if (r == null) return fail(400, "记录不存在");
                return ok(view(api, shapeOf(shape == null ? "row" : shape, new JsonArray(), r)), "");
            }
            case "Remove": {
                String ids = first(p, idKey + "s", idKey, snake(fam) + "_ids");
                for (String one : ids.split(",")) rows.remove(one.trim());
                String codes = "," + str(p, snake(fam) + "_code") + ",";   // or by their codes
                rows.values().removeIf(r -> !str(r, snake(fam) + "_code").isEmpty()
                        && codes.contains("," + str(r, snake(fam) + "_code") + ","));
                return ok(shapeOf(shape, new JsonArray(), null), "删除成功");
            }
            default: {   // List
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject r : rows.values()) {
                    if (mine(r, user) && matches(r, p) && (!TAB.containsKey(api) || str(p, "type").isEmpty()
                            || tab(parseInt(str(r, TAB.get(api)), 0)) == tab(parseInt(str(p, "type"), 0)))) hits.add(publicCopy(r));
                }
                Collections.reverse(hits);   // newest first
                int size = parseInt(first(p, "pageSize", "page_size"), 20);
                int page = Math.max(1, parseInt(str(p, "page"), 1));
                JsonArray a = new JsonArray();
                for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
                    hits.get(i).addProperty("pre_page_last_id", str(hits.get(i), "id"));
                    if (OMIT.containsKey(api)) hits.get(i).remove(OMIT.get(api));
                    a.add(view(api, hits.get(i)));
                }
                if ("bare".equals(shape)) return ok(a, "");
                JsonObject w = new JsonObject();
                w.add("list", a);
                w.add("result", a);
                w.addProperty("totalCount", hits.size());
                w.addProperty("total_count", hits.size());
                return ok(w, "");
            }
        }
    }

    /**
     * An order's transport segments ("segment" rows, one per order/transport on an order: segment
     * types 1-4 also make a "waybill", 5-6 a "carrierWaybill", both starting at status 10), and the
     * change of an order's organisation. A segment starts where the order's last one ends (else at
     * the order's sender) and ends at the company (type 1), the carrier's site (2), the
     * organisation (3, 6) or the order's receiver (4, 5). Segmenting is allowed while the order is
     * pending or in progress; it puts the order in progress (20), and cancelling its last segment
     * puts it back to pending (10).
     */
    private Reply orderSegment(String api, JsonObject p, JsonObject user) {
        switch (api) {
            case "order/manageChangeOrg":
                for (String id : str(p, "order_ids").split(",")) {
                    JsonObject o = row("order", id.trim());
                    if (o == null) continue;
                    o.addProperty("organization_id", str(p, "org_id"));
                    order(o);
                }
                return ok(new JsonArray(), "");
            case "order/canSegment": {
                JsonObject o = orderBy("order_code", str(p, "order_code")), last = lastSegment(str(o, "order_code"));
                JsonArray allow = new JsonArray();
                if (o != null && tab(parseInt(str(o, "order_status"), 0)) <= 20) {
                    for (String t : new String[]{"1", "2", "3", "4", "5", "6"}) allow.add(t);
                }
                JsonObject r = obj("receive_name", str(last, "receive_name"), "receive_mobile", str(last, "receive_mobile"),
                        "receive_address", str(last, "receive_address"));
                r.add("allow", allow);
                return ok(r, "");
            }
            case "order/transport": {
                String type = str(p, "type");
                for (String id : str(p, "order_ids").split(",")) {
                    JsonObject o = row("order", id.trim());
                    if (o == null) return fail(400, "订单不存在");
                    JsonObject last = lastSegment(str(o, "order_code"));
                    JsonObject seg = obj("order_code", str(o, "order_code"), "segment_type", type, "segment_status", "10",
                            "company_id", str(o, "company_id"), "created_at", String.valueOf(System.currentTimeMillis() / 1000));
                    String[] from = last != null ? new String[]{str(last, "receive_name"), str(last, "receive_mobile"), str(last, "receive_address")}
                            : new String[]{str(o, "send_address_name"), str(o, "send_address_mobile"), str(o, "send_address_address")};
                    String[] to = {str(o, "receive_address_name"), str(o, "receive_address_mobile"), str(o, "receive_address_address")};
                    JsonObject c = company(user), site = row("site", str(p, "site_id")), org = row("org", str(p, "org_id"));
                    if (org == null) org = row("company", str(p, "org_id"));
                    if (type.equals("1")) to = new String[]{str(c, "company_name"), str(c, "company_tel"), str(c, "company_address")};
                    if (type.equals("2") && site != null) to = new String[]{str(site, "manager"), str(site, "tel"), str(site, "address")};
                    if ((type.equals("3") || type.equals("6")) && org != null) to = new String[]{str(org, "company_name"), str(org, "company_tel"), str(org, "company_address")};
                    if (type.equals("2")) seg.addProperty("carrier_name", str(row("carrier", str(p, "carrier_id")), "name"));
                    if (type.equals("3") || type.equals("6")) seg.addProperty("carrier_name", str(org, "company_name"));
                    String[] k = {"name", "mobile", "address"};
                    for (int i = 0; i < 3; i++) {
                        seg.addProperty("send_" + k[i], from[i]);
                        seg.addProperty("receive_" + k[i], to[i]);
                    }
                    String segId = insert("segment", seg);
                    seg.addProperty("segment_code", "FD" + String.format(Locale.ROOT, "%08d", parseInt(segId, 0)));
                    boolean carrier = type.equals("5") || type.equals("6");
                    JsonObject bill = publicCopy(o);
                    for (String f : new String[]{"id", "order_status", "type", "created", "pre_page_last_id"}) bill.remove(f);
                    bill.addProperty("segment_code", str(seg, "segment_code"));
                    bill.addProperty(carrier ? "carrier_waybill_type" : "waybill_type", type);
                    bill.addProperty(carrier ? "carrier_waybill_status" : "waybill_status", "10");
                    bill.addProperty("business_type", str(p, "business_type"));
                    bill.addProperty("amount", str(p, "driver_freight"));
                    bill.addProperty("created_at", str(seg, "created_at"));
                    String billId = insert(carrier ? "carrierWaybill" : "waybill", bill);
                    bill.addProperty(carrier ? "transfer_code" : "waybill_code",
                            (carrier ? "ZD" : "YD") + String.format(Locale.ROOT, "%08d", parseInt(billId, 0)));
                    int kinds = parseInt(str(o, "all_segment_type"), 0) | (carrier ? 2 : 1);
                    o.addProperty("all_segment_type", String.valueOf(kinds));
                    o.addProperty("order_status", "20");
                }
                return ok(new JsonArray(), "");
            }
            case "order/cancelSegment": {
                JsonObject seg = null;
                for (JsonObject r : family("segment").values()) if (str(r, "segment_code").equals(str(p, "segment_code"))) seg = r;
                if (seg == null) return fail(400, "分段不存在");
                if (str(seg, "segment_status").equals("30")) return fail(400, "分段已收货，不可撤销");
                family("segment").remove(str(seg, "id"));
                String code = str(seg, "segment_code");
                family("waybill").values().removeIf(w -> str(w, "segment_code").equals(code));
                family("carrierWaybill").values().removeIf(w -> str(w, "segment_code").equals(code));
                JsonObject o = orderBy("order_code", str(seg, "order_code"));
                if (o != null && lastSegment(str(o, "order_code")) == null) {
                    o.addProperty("order_status", "10");
                    o.addProperty("all_segment_type", "0");
                }
                return ok(new JsonArray(), "");
            }
            case "order/waybillType": {   // the lowest status of the (segment's) waybills, 0 if none
                JsonObject r = new JsonObject();
                String[][] kinds = {{"waybill", "waybill_status", "min_waybill_type"},
                        {"carrierWaybill", "carrier_waybill_status", "min_carrier_waybill_type"}};
                for (String[] kind : kinds) {
                    int min = 0;
                    for (JsonObject w : family(kind[0]).values()) {
                        if ((!str(p, "order_code").isEmpty() && !str(w, "order_code").equals(str(p, "order_code")))
                                || (!str(p, "segment_code").isEmpty() && !str(w, "segment_code").equals(str(p, "segment_code")))) continue;
                        int v = parseInt(str(w, kind[1]), 0);
                        if (min == 0 || v < min) min = v;
                    }
                    r.addProperty(kind[2], min);
                }
                return ok(r, "");
            }
            default: {   // order/undoneSegmentOrder: the orders whose last segment is not received yet
                JsonArray undone = new JsonArray();
                for (String code : str(p, "order_code").split(",")) {
                    JsonObject last = lastSegment(code);
                    if (last != null && !str(last, "segment_status").equals("30")) undone.add(code);
                }
                JsonObject r = new JsonObject();
                r.add("undone_segment_order", undone);
                return ok(r, "");
            }
        }
    }

    private JsonObject orderBy(String key, String value) {
        for (JsonObject o : family("order").values()) if (!value.isEmpty() && str(o, key).equals(value)) return o;
        return null;
    }

    /** The order's newest segment, or null. */
    private JsonObject lastSegment(String orderCode) {
        JsonObject last = null;
        for (JsonObject r : family("segment").values()) if (str(r, "order_code").equals(orderCode)) last = r;
        return last;
    }

    /**
     * Carrier waybills (family carrierWaybill, tabs by carrier_waybill_status 10 待处理, 20 进行中,
     * 30 已收货, 40 回收站) named by transfer_code, a comma list: assignment to a carrier and its
     * undoing, receipt, exception and proof (their params kept on the row), each with a
     * carrierWaybillLog row.
     */
    private Reply carrierWaybill(String api, JsonObject p, JsonObject user) {
        String[] events = {"/assignTransfer", "转单指派", "/cancelTransfer", "转单取消", "/cancelAssignTransfer",
                "撤销指派", "/receive", "确认收货", "/abnormalAbort", "异常上报", "/uploadProof", "凭证上传"};
        if (api.endsWith("/assignTransfer")) {   // "transfer": [{transfer_code, carrier_waybill_num, …}]
            for (JsonElement e : JsonParser.parseString(str(p, "transfer")).getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject(), r = find(family("carrierWaybill"), t, "transfer_code", "carrierWaybill");
                if (r == null) return fail(400, "承运商运单不存在");
                for (String k : new String[]{"organization_id", "take_time", "carrier_id", "carrier_site_id"}) {
                    if (p.has(k)) r.add(k, p.get(k));
                }
                for (Map.Entry<String, JsonElement> f : t.entrySet()) r.add(f.getKey(), f.getValue());
                r.addProperty("carrier_waybill_status", "20");
                p.addProperty("transfer_code", str(r, "transfer_code"));
                carrierLog(p, user, events[1]);
            }
            return ok(new JsonArray(), "");
        }
        JsonArray list = new JsonArray();
        String codes = "," + str(p, "transfer_code") + ",";
        for (JsonObject r : new ArrayList<>(family("carrierWaybill").values())) {
            if (!codes.contains("," + str(r, "transfer_code") + ",")) continue;
            if (api.endsWith("/cancelTransfer")) r.addProperty("carrier_waybill_status", "40");
            if (api.endsWith("/cancelAssignTransfer")) r.addProperty("carrier_waybill_status", "10");
            if (api.endsWith("/delete")) family("carrierWaybill").remove(str(r, "id"));
            if (api.matches(".*/(receive|abnormalAbort|uploadProof)")) {
                for (Map.Entry<String, JsonElement> f : p.entrySet()) {
                    if (!ENVELOPE.contains(f.getKey()) && !f.getKey().equals("transfer_code")) r.add(f.getKey(), f.getValue());
                }
            }
            if (api.endsWith("/receive")) r.addProperty("carrier_waybill_status", "30");
            if (api.endsWith("/abnormalAbort")) r.addProperty("report_abnormal_status", "1");
            if (api.endsWith("/uploadProof")) {
                r.addProperty("is_proof", "1");
                r.add("proof_pic", JsonParser.parseString(str(p, "images")));
            }
            for (int i = 2; i < events.length; i += 2) {
                if (api.endsWith(events[i])) carrierLog(obj("transfer_code", str(r, "transfer_code")), user, events[i + 1]);
            }
            list.add(publicCopy(r));
        }
        if (list.size() == 0) return fail(400, "承运商运单不存在");
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(api.endsWith("/assignList") ? o : new JsonArray(), "");
    }

    /** A carrierWaybillLog row (carrierWaybill/carrierWaybillLog) for an action on a carrier waybill. */
    private void carrierLog(JsonObject p, JsonObject user, String event) {
        insert("carrierWaybillLog", obj("transfer_code", str(p, "transfer_code"), "dept",
                str(company(user), "company_name"), "user", str(user, "nickname"), "desc", event, "city", "",
                "created_at", now()));
    }

    /**
     * Loading orders (family cargoLoading; its Details, List and BaseInfo are generic): replies
     * built from the order's row, and one "ulog" row (getUlog) for each action on it.
     */
    private Reply cargoLoading(String api, JsonObject p, JsonObject user) {
        String[] ids = first(p, "cargo_loading_ids", "cargo_loading_id").split(",");
        JsonObject r = row("cargoLoading", ids[0]);
        if (r == null) return fail(400, "配载单不存在");
        JsonArray bills = r.has("WaybillInfo") ? r.getAsJsonArray("WaybillInfo") : new JsonArray();
        JsonArray revoked = new JsonArray();   // its waybills cancelled (70) or closed (71) since
        for (JsonObject w : family("waybill").values()) {
            if (str(w, "cargo_loading_id").equals(ids[0]) && str(w, "waybill_status").startsWith("7")) revoked.add(publicCopy(w));
        }
        JsonObject o = new JsonObject();
        switch (api) {
            case "app/cargoLoadingWaybillInfo": {
                JsonArray a = new JsonArray();
                double weight = 0;
                for (JsonElement e : bills) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    String[] from = (str(w, "addresser_area") + ",,").split(",", -1), to = (str(w, "consignee_area") + ",,").split(",", -1);
                    String[] kv = {"send_address", str(w, "addresser_address"), "receive_address", str(w, "consignee_address"),
                            "amount", str(w, "freight"), "send_province", from[0], "send_city", from[1], "send_county", from[2],
                            "receive_province", to[0], "receive_city", to[1], "receive_county", to[2]};
                    for (int i = 0; i < kv.length; i += 2) w.addProperty(kv[i], kv[i + 1]);
                    weight += parseDouble(str(w, "goods_weight"));
                    a.add(w);
                }
                o.add("result", a);
                o.addProperty("total_count", a.size());
                o.addProperty("cancel_waybill_count", revoked.size());
                o.addProperty("gross_weight", new java.math.BigDecimal(weight).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                return ok(o, "");
            }
            case "showRevocationOrder":
                o.add("list", revoked);
                return ok(o, "");
            case "app/cargoLoadingCheckout":   // checkout: its settlement object, or "" before one
                o.add("freight", publicCopy(r));
                o.add("checkout", r.has("checkout") ? r.get("checkout") : new JsonPrimitive(""));
                o.add("writeList", r.has("writeList") ? r.get("writeList") : new JsonArray());
                return ok(o, "");
            case "getVehicleTrack":
                for (String end : new String[]{"departure_place", "destination"}) {
                    o.add(end, obj("lat", str(r, end + "_lat"), "lng", str(r, end + "_lng"), "address", str(r, end)));
                }
                o.add("location", r.has("location") ? r.get("location") : new JsonArray());
                return ok(o, "");
            case "getDriverVehicle": {   // the vehicles bound to the order's driver (vehicleRelation)
                JsonArray a = new JsonArray();
                String driver = r.has("CarriersInfo") && r.getAsJsonArray("CarriersInfo").size() > 0
                        ? str(r.getAsJsonArray("CarriersInfo").get(0).getAsJsonObject(), "driver_id") : "";
                for (JsonObject rel : family("vehicleRelation").values()) {
                    for (JsonObject v : family("vehicle").values()) {
                        if (!driver.isEmpty() && driver.equals(str(rel, "driver_id"))
                                && str(v, "licence_plate").equals(str(rel, "licence_plate"))) a.add(publicCopy(v));
                    }
                }
                return ok(a, "");
            }
            case "cargoLoadingTake": {
                JsonObject v = row("vehicle", str(p, "vehicle_id"));
                if (!"0".equals(str(r, "status"))) return fail(400, "配载单不是待接单状态");
                if (v == null) return fail(400, "车辆不存在");
                r.addProperty("status", "1");
                r.addProperty("take_time", secs(str(p, "take_time")));
                for (JsonElement c : r.has("CarriersInfo") ? r.getAsJsonArray("CarriersInfo") : new JsonArray()) {
                    for (String k : new String[]{"licence_plate", "vehicle_type"}) c.getAsJsonObject().addProperty(k, str(v, k));
                    c.getAsJsonObject().addProperty("vehicle_id", str(v, "id"));
                }
                break;
            }
            case "cargoLoadingEdit":
            case "cargoLoadingReset":   // a new carrier (cargo_loading_type, carriers_info), to be taken again
            case "feeEdit": {
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (!ENVELOPE.contains(e.getKey()) && e.getValue().isJsonPrimitive()) r.add(e.getKey(), e.getValue());
                }
                if (api.equals("feeEdit")) break;
                if (api.equals("cargoLoadingReset")) r.addProperty("status", "0");
                else {
                    r.addProperty("departure_time", secs(str(p, "departure_time")));
                    r.addProperty("departure_time_int", Long.parseLong(secs(str(p, "departure_time"))));
                    JsonArray sent = JsonParser.parseString(str(p, "waybill_info")).getAsJsonArray();
                    for (int i = 0; i < sent.size(); i++) {   // a waybill the order held: its stored fields, the sent ones over them
                        for (JsonElement old : bills) {
                            if (!str(old.getAsJsonObject(), "waybill_code").equals(str(sent.get(i).getAsJsonObject(), "waybill_code"))) continue;
                            JsonObject w = old.getAsJsonObject().deepCopy();
                            for (Map.Entry<String, JsonElement> e : sent.get(i).getAsJsonObject().entrySet()) w.add(e.getKey(), e.getValue());
                            sent.set(i, w);
                        }
                    }
                    r.add("WaybillInfo", sent);
                }
                JsonObject carriers = JsonParser.parseString(str(p, "carriers_info")).getAsJsonObject();
                JsonArray info = new JsonArray();
                for (JsonElement c : carriers.getAsJsonArray("info")) {
                    c.getAsJsonObject().addProperty("carriers_type", str(carriers, "type"));
                    info.add(c);
                }
                boolean assigned = !info.equals(r.get("CarriersInfo"));   // true: a new carrier
                r.add("CarriersInfo", info);
                log(r, user, api.equals("cargoLoadingReset") ? "重新配载" : "编辑配载单");
                return ok(new JsonPrimitive(assigned), "");
            }
            case "cargoLoadingRemove":   // to the recycle bin (status 3); TrueRemove deletes
            case "cargoLoadingTrueRemove":
                for (String id : ids) {
                    JsonObject one = row("cargoLoading", id.trim());
                    if (one == null) continue;
                    if (api.equals("cargoLoadingTrueRemove")) family("cargoLoading").remove(id.trim());
                    else log(one, user, "删除配载单").addProperty("status", "3");
                }
                return ok(new JsonArray(), "");
        }
        log(r, user, api.equals("feeEdit") ? "费用编辑" : "确认接单");
        return ok(new JsonArray(), "");
    }

    /** Adds a "ulog" row (getUlog) for an action on a loading order; returns the order. */
    private JsonObject log(JsonObject order, JsonObject user, String event) {
        insert("ulog", obj("cargo_loading_id", str(order, "id"), "company", str(company(user), "company_name"),
                "handler_name", str(user, "nickname"), "handler_event", event, "city", "", "event_content", "[]",
                "handle_time", now()));
        return order;
    }

    /** Epoch seconds of a "yyyy-MM-dd HH:mm[:ss]" text (the pickers' text), or "0". */
    private static String secs(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return String.valueOf(new SimpleDateFormat(f, Locale.ROOT).parse(text).getTime() / 1000);
            } catch (java.text.ParseException e) {
                // next pattern
            }
        }
        return "0";
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The tab a status or type value falls in: its tens, or itself below 10. */
    private static int tab(int v) {
        return v < 10 ? v : v / 10 * 10;
    }

    /**
     * Orders (created_at in epoch seconds): "address" comes as JSON text and is kept as the list;
     * its two ends also fill the list rows' send_address_* / receive_address_* (area
     * "province,city,county"), and the organisation's name follows organization_id ("org" rows,
     * else the company).
     */
    private void order(JsonObject r) {
        if (!r.has("created_at")) r.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        if (r.has("address") && r.get("address").isJsonPrimitive()) {
            try {
                r.add("address", JsonParser.parseString(str(r, "address")).getAsJsonArray());
            } catch (RuntimeException e) {
                r.add("address", new JsonArray());
            }
        }
        JsonArray a = r.has("address") && r.get("address").isJsonArray() ? r.getAsJsonArray("address") : new JsonArray();
        String[] side = {"send", "receive"}, part = {"province", "city", "county"};
        for (int i = 0; i < 2 && i < a.size(); i++) {
            JsonObject ad = a.get(i).getAsJsonObject();
            for (String k : new String[]{"name", "mobile", "address"}) r.addProperty(side[i] + "_address_" + k, str(ad, k));
            String[] area = (str(ad, "area") + ",,").split(",", -1);
            for (int j = 0; j < 3; j++) r.addProperty(side[i] + "_address_" + part[j], area[j]);
        }
        JsonObject org = row("org", str(r, "organization_id"));
        if (org == null) org = row("company", str(r, "organization_id"));
        if (org != null) r.addProperty("organization_name", str(org, "company_name"));
    }

    /** "family:Op" read off the endpoint name (xxxAdd, addXxx, …), or null. */
    static String familyOp(String api) {
        int slash = api.lastIndexOf('/');
        String dir = slash < 0 ? "" : api.substring(0, slash);
        String name = api.substring(slash + 1);
        Matcher m = Pattern.compile("^(add|edit|remove)([A-Z]\\w*)$").matcher(name);
        if (m.matches()) {
            return decap(m.group(2)) + ":" + Character.toUpperCase(m.group(1).charAt(0)) + m.group(1).substring(1);
        }
        m = Pattern.compile("^(\\w+?)(Add|Edit|Details|List|Remove)$").matcher(name);
        if (!m.matches()) return null;
        String fam = m.group(1);
        if (fam.equals("get")) fam = dir;
        else if (fam.matches("get[A-Z]\\w*")) fam = decap(fam.substring(3));
        return fam.isEmpty() ? null : fam + ":" + m.group(2);
    }

    private JsonObject find(Map<String, JsonObject> rows, JsonObject p, String idKey, String fam) {
        String id = first(p, idKey, fam + "_id");
        if (rows.containsKey(id)) return rows.get(id);
        for (String key : new String[]{idKey, snake(fam) + "_code", snake(fam) + "_mobile"}) {
            for (JsonObject r : rows.values()) {
                if (!str(p, key).isEmpty() && str(p, key).equals(str(r, key))) return r;
            }
        }
        return null;
    }

    /** Stores <field>_str beside each field of LABELS the row holds. */
    private static void label(JsonObject r) {
        for (Map.Entry<String, String> l : LABELS.entrySet()) {
            for (String code : l.getValue().split(",")) {
                if (r.has(l.getKey()) && code.startsWith(str(r, l.getKey()) + "=")) {
                    r.addProperty(l.getKey() + "_str", code.substring(code.indexOf('=') + 1));
                }
            }
        }
    }

    /** The reply copy of a row with the fields VIEW gives its endpoint. */
    private static JsonElement view(String api, JsonElement e) {
        if (!VIEW.containsKey(api) || !e.isJsonObject()) return e;
        JsonObject r = e.getAsJsonObject();
        for (String pair : VIEW.get(api).split(",")) {
            String[] f = pair.split("=", 2);
            if (f[1].equals("{}")) {
                String v = r.has(f[0] + "_str") ? str(r, f[0] + "_str") : str(r, f[0]);
                r.add(f[0], obj("k", str(r, f[0]), "v", v));
            } else if (r.has(f[1])) {
                r.add(f[0], r.get(f[1]));
            }
        }
        return r;
    }

    /** Filters: params that name a field of the row; digits compare equal, other text contains. */
    private static boolean matches(JsonObject r, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String k = e.getKey();
            String v = str(p, k).toLowerCase(Locale.ROOT);
            if (CONTROL.contains(k) || v.isEmpty()) continue;
            if (r.has(k)) {
                String have = str(r, k).toLowerCase(Locale.ROOT);
                if (v.matches("\\d+") ? !have.equals(v) : !have.contains(v)) return false;
            } else if (SEARCH.contains(k)) {
                boolean any = false;
                for (Map.Entry<String, JsonElement> f : r.entrySet()) {
                    any |= str(r, f.getKey()).toLowerCase(Locale.ROOT).contains(v);
                }
                if (!any) return false;
            }
        }
        return true;
    }

    /** Rows of another company (or another user's messages) are not shown. */
    private static boolean mine(JsonObject r, JsonObject user) {
        if (user == null) return true;
        if (r.has("company_id") && !str(r, "company_id").equals(str(user, "company_id"))) return false;
        return !r.has("to_user_id") || str(r, "to_user_id").equals(str(user, "id"));
    }

    private static JsonElement shapeOf(String shape, JsonArray list, JsonObject row) {
        if ("true".equals(shape)) return new JsonPrimitive(true);
        if ("row".equals(shape) && row != null) return publicCopy(row);
        return list;
    }

    // ---------------------------------------------------------------- users, codes, store

    private JsonObject loginReply(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        JsonObject c = company(u);
        return obj("id", str(u, "id"), "user_id", str(u, "id"), "token", token,
                "role_id", str(u, "role_id"), "is_manager", str(u, "is_manager"),
                "username", str(u, "username"), "mobile", str(u, "username"),
                "nickname", str(u, "nickname"), "company_id", str(c, "id"),
                "company_name", str(c, "company_name"));
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : family("user").values()) {
            if (!phone.isEmpty() && phone.equals(str(u, "username"))) return u;
        }
        return null;
    }

    private JsonObject company(JsonObject user) {
        JsonObject c = row("company", str(user, "company_id"));
        return c != null ? c : new JsonObject();
    }

    /**
     * Role 1 (manager) has every permission; other roles the lists, logs and details; a user row's
     * own "permissions" (a comma list, e.g. seeded) replaces its role's.
     */
    private static JsonArray permissions(JsonObject user) {
        JsonArray a = new JsonArray();
        for (String name : PERMISSIONS) {
            if (user.has("permissions") ? ("," + str(user, "permissions") + ",").contains("," + name + ",")
                    : "1".equals(str(user, "role_id")) || name.matches("(?i).*(list|log|info|detail).*")) a.add(name);
        }
        return a;
    }

    /** Checks a code sent to phone (of this type, or of any type when type is null/empty). */
    private boolean useCode(String phone, String type, String code, boolean consume) {
        if (code.isEmpty()) return false;
        for (Iterator<Map.Entry<String, String>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            boolean typeOk = type == null || type.isEmpty() || e.getKey().equals(phone + "|" + type);
            if (e.getKey().startsWith(phone + "|") && typeOk && e.getValue().equals(code)) {
                if (consume) it.remove();
                return true;
            }
        }
        return false;
    }

    private static String checkPassword(String pwd, String again) {
        if (pwd.length() < 6) return "密码至少6位";
        if (!pwd.equals(again)) return "两次密码不一致";
        return null;
    }

    private Map<String, JsonObject> family(String fam) {
        Map<String, JsonObject> rows = store.get(fam);
        if (rows == null) store.put(fam, rows = new LinkedHashMap<>());
        return rows;
    }

    private JsonObject row(String fam, String id) {
        return id == null ? null : family(fam).get(id);
    }

    private String insert(String fam, JsonObject r) {
        int n = seq.containsKey(fam) ? seq.get(fam) + 1 : 1;
        seq.put(fam, n);
        String id = String.valueOf(n);
        long secs = System.currentTimeMillis() / 1000;
        r.addProperty("id", id);
        if (!r.has("created_at")) r.addProperty("created_at", now());
        if (!r.has("created")) r.addProperty("created", String.valueOf(secs));
        family(fam).put(id, r);
        return id;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject publicCopy(JsonObject r) {
        JsonObject c = r.deepCopy();
        c.remove("password");
        c.remove("pay_password");
        return c;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!str(o, k).isEmpty()) return str(o, k);
        }
        return "";
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static Map<String, String> table(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String decap(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String snake(String s) {
        return s.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static Reply ok(JsonElement data, String msg) {
        return new Reply(200, msg, data);
    }

    private static Reply fail(int code, String msg) {
        return new Reply(code, msg, new JsonArray());
    }

    static final class Reply {
        final int code;
        final String msg;
        final JsonElement data;

        Reply(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** LABELS' vehicle types: the app's asset car_type.json ([{id, name}]) as "id=name,…". */
    private static String carTypes() {
        StringBuilder s = new StringBuilder();
        try (InputStream in = new FileInputStream("src/main/assets/car_type.json")) {
            for (JsonElement t : JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonArray()) {
                s.append(s.length() == 0 ? "" : ",").append(str(t.getAsJsonObject(), "id")).append('=').append(str(t.getAsJsonObject(), "name"));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot read src/main/assets/car_type.json", e);
        }
        return s.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** multipart/form-data: text parts become params; file parts are stored, the param is their URL. */
    private void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);   // 1 char = 1 byte
        String delim = "--" + bm.group(1);
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(delim, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next - 2);   // skip CRLF after delim and before next
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                if (name.find()) {
                    if (file.find()) {
                        String path = "/files/" + UUID.randomUUID().toString().substring(0, 8) + "_"
                                + file.group(1).replaceAll("[^\\w.-]", "_");
                        synchronized (this) {
                            files.put(path, content);
                        }
                        into.put(name.group(1), baseUrl() + path);
                    } else {
                        into.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
