/*
 * Builds the app's server requests as RxJava 1 Observables. Each static method creates a Data
 * holding a full endpoint URL, fills its params with string form fields, and hands it to
 * ApiFactory.post to parse one object of the given class, or to ApiFactory.postList to parse a
 * list of it. The methods share no state. Address methods format coordinates the same way, list
 * methods merge caller filters after their paging fields, and the discern methods differ only in
 * their tag and type codes. uploadImage chains two steps: it fetches upload parameters through
 * getStsToken, then uploads the file with UploadFileUtil and emits the resulting URL.
 */
package cn.lansabex.tms_huozhu.server;

import android.content.Context;

import androidx.core.util.Pair;

import cn.lansabex.tms_huozhu.model.AddressListBean;
import cn.lansabex.tms_huozhu.model.CarBean;
import cn.lansabex.tms_huozhu.model.Company;
import cn.lansabex.tms_huozhu.model.ConsignorListBean;
import cn.lansabex.tms_huozhu.model.CustomerSignLinkBean;
import cn.lansabex.tms_huozhu.model.DaoluYunShuZheng;
import cn.lansabex.tms_huozhu.model.DiscernWordModel;
import cn.lansabex.tms_huozhu.model.DriverDetailsBean;
import cn.lansabex.tms_huozhu.model.DriverListBean;
import cn.lansabex.tms_huozhu.model.GetBindedMotorcadeBean;
import cn.lansabex.tms_huozhu.model.GetMotorcadeInfosBean;
import cn.lansabex.tms_huozhu.model.GetVehicleRelationBean;
import cn.lansabex.tms_huozhu.model.HasUnread;
import cn.lansabex.tms_huozhu.model.JszBean;
import cn.lansabex.tms_huozhu.model.SfzBean;
import cn.lansabex.tms_huozhu.model.VehicleDetailsModel;
import cn.lansabex.tms_huozhu.model.XszBean;
import cn.lansabex.tms_huozhu.ui.main.customermanager.SelectAddressActivity;
import cn.lansabex.tms_huozhu.utils.UploadFileUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds only static request builders. Every URL repeats the same versioned prefix as a literal,
 * and locationAddress concatenates it too, so changing the API version means editing each literal.
 */
public class TmsApiFactory {
    public static Observable<?> test(Context ctx) {
        // The first Data argument is empty here and in every other method except getStsToken,
        // which passes a label.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/getUserInfo");
        // Parsed as Object, so callers get the raw decoded response with no typed model.
        return ApiFactory.post(ctx, d, Object.class);
    }

    // 搜索地址
    public static Observable<AddressListBean> addressList(Context ctx, String address) {
        // Same endpoint as addressRepository, but this one always asks for the first page of ten
        // matches.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/LoginPublicApi/addressRepository");
        d.params.put("page", "1");
        d.params.put("page_size", "10");
        d.params.put("address", address);
        return ApiFactory.post(ctx, d, AddressListBean.class);
    }

    public static Observable<SelectAddressActivity.Result> locationAddress(Context ctx, String path, SelectAddressActivity.Result result,
                                                                           String customer_id, String address, double lat, double lng, String area, String adcode) {
        // The path is appended as given, so the caller chooses the endpoint. For example,
        // "addConsignee" yields .../V1_0_6_3/addConsignee. The path therefore must not start with
        // a slash.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/" + path);
        d.params.put("customer_id", customer_id);
        d.params.put("address", address);
        // Locale.US keeps '.' as the decimal separator even on devices whose locale uses a comma.
        // "%.6f" rounds to six places, so 31.2304167 becomes "31.230417" and 121 becomes
        // "121.000000".
        d.params.put("lat", String.format(Locale.US, "%.6f", lat));
        d.params.put("lng", String.format(Locale.US, "%.6f", lng));
        d.params.put("area", area);
        d.params.put("adcode", adcode);
        // The server body is discarded. On success the stream emits the same Result instance the
        // caller passed in, so the caller continues with its own selection. On a request error,
        // map never runs and the error passes through unchanged.
        return ApiFactory.post(ctx, d, Object.class)
                .map(new Func1<Object, SelectAddressActivity.Result>() {
                    @Override
                    public SelectAddressActivity.Result call(Object o) {
                        return result;
                    }
                });
    }

    public static Observable<?> editAddress(Context ctx,
                                            String customer_id, String user_name, String mobile,
                                            String address, double lat, double lng,
                                            String area, String adcode,
                                            String check_mode) {
        // Unlike addAddress, this sends customer_id to pick the record to change. The user_name
        // argument goes out under the key "name".
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/editAddresser");
        d.params.put("customer_id", customer_id);
        d.params.put("name", user_name);
        d.params.put("mobile", mobile);
        d.params.put("address", address);
        d.params.put("lat", String.format(Locale.US, "%.6f", lat));
        d.params.put("lng", String.format(Locale.US, "%.6f", lng));
        d.params.put("area", area);
        d.params.put("adcode", adcode);
        d.params.put("check_mode", check_mode);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<CustomerSignLinkBean> customerSignLink(Context ctx, String customer_id) {
        // Takes only the customer id and parses the reply into CustomerSignLinkBean.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/customerSignLink");
        d.params.put("customer_id", customer_id);
        return ApiFactory.post(ctx, d, CustomerSignLinkBean.class);
    }

    public static Observable<?> editConsignee(Context ctx,
                                              String customer_id, String user_name, String mobile,
                                              String address, double lat, double lng,
                                              String area, String adcode) {
        // Sends the same fields as editAddress except check_mode.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/editConsignee");
        d.params.put("customer_id", customer_id);
        d.params.put("name", user_name);
        d.params.put("mobile", mobile);
        d.params.put("address", address);
        d.params.put("lat", String.format(Locale.US, "%.6f", lat));
        d.params.put("lng", String.format(Locale.US, "%.6f", lng));
        d.params.put("area", area);
        d.params.put("adcode", adcode);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> addAddress(Context ctx, String user_name, String mobile,
                                           String address, double lat, double lng,
                                           String area, String adcode,
                                           String check_mode) {
        // Has no customer_id, which is how the server call differs from editAddress. The rest of
        // the fields and their formatting match.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/addAddresser");
        d.params.put("name", user_name);
        d.params.put("mobile", mobile);
        d.params.put("address", address);
        d.params.put("lat", String.format(Locale.US, "%.6f", lat));
        d.params.put("lng", String.format(Locale.US, "%.6f", lng));
        d.params.put("area", area);
        d.params.put("adcode", adcode);
        d.params.put("check_mode", check_mode);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> addConsignee(Context ctx, String user_name, String mobile, String address, double lat, double lng, String area, String adcode) {
        // The consignee counterpart of addAddress, without check_mode.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/addConsignee");
        d.params.put("name", user_name);
        d.params.put("mobile", mobile);
        d.params.put("address", address);
        d.params.put("lat", String.format(Locale.US, "%.6f", lat));
        d.params.put("lng", String.format(Locale.US, "%.6f", lng));
        d.params.put("area", area);
        d.params.put("adcode", adcode);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<DriverListBean> driverList(Context ctx, int page, int pageSize, Map<String, String> params) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverList");
        // Paging ints are sent as decimal strings, for example page 2 becomes "2".
        d.params.put("page", String.valueOf(page));
        d.params.put("page_size", String.valueOf(pageSize));
        // A null map means no filters. Filters are merged after the paging fields, so a "page" or
        // "page_size" key in params replaces the value taken from the arguments.
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, DriverListBean.class);
    }

    public static Observable<DriverDetailsBean> driverDetails(Context ctx, String driverId) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverDetails");
        // Looks up a single driver by id. driverInfo returns the same model but looks up by mobile
        // instead.
        d.params.put("driver_id", driverId);
        return ApiFactory.post(ctx, d, DriverDetailsBean.class);
    }

    public static Observable<Pair<File, UploadFileUtil.UploadParam>> getStsToken(final Context ctx, final File file) {
        // The label is the only non-empty first argument to Data in this class. The request itself
        // carries no params.
        Data d = new Data("获取OSS上传token", "https://api.freight-tms.example/api/V1_0_6_3/getStsToken");
        // Pairs the parsed upload parameters with the file, so the next flatMap in uploadImage has
        // both without capturing the file separately.
        return ApiFactory.post(ctx, d, UploadFileUtil.UploadParam.class)
                .map(new Func1<UploadFileUtil.UploadParam, Pair<File, UploadFileUtil.UploadParam>>() {
                    @Override
                    public Pair<File, UploadFileUtil.UploadParam> call(UploadFileUtil.UploadParam param) {
                        return new Pair<>(file, param);
                    }
                });
    }

    /**
     * Runs the file through two flatMaps: first a token request, then the actual upload. It emits
     * the uploaded image URL as a string, or an error if either step fails.
     */
    public static Observable<String> uploadImage(final Context ctx, File file) {
        return Observable.just(file)
                .flatMap(new Func1<File, Observable<? extends Pair<File, UploadFileUtil.UploadParam>>>() {
                    @Override
                    public Observable<? extends Pair<File, UploadFileUtil.UploadParam>> call(File file) {
                        return getStsToken(ctx, file);
                    }
                })
                .flatMap(new Func1<Pair<File, UploadFileUtil.UploadParam>, Observable<? extends String>>() {
                    // One container per uploadImage call, because each call builds a new anonymous
                    // Func1. The upload callbacks below and the observable returned at the end
                    // both go through it.
                    private final ObservableContainer<String> mCon = new ObservableContainer<String>();

                    @Override
                    public Observable<? extends String> call(Pair<File, UploadFileUtil.UploadParam> fileUploadParamPair) {
                        // A new UploadFileUtil is built for each upload from the same ctx, using
                        // the file and parameters from the pair.
                        UploadFileUtil util = new UploadFileUtil(ctx);
                        util.upload(fileUploadParamPair.first, fileUploadParamPair.second, new UploadFileUtil.CallBack() {
                            @Override
                            public void success(String imgURL) {
                                // The URL is emitted and then the stream completes, so downstream
                                // sees a single value.
                                mCon.getSubscriber().onNext(imgURL);
                                mCon.getSubscriber().onCompleted();
                            }

                            @Override
                            public void progress(int percent) {

                            }

                            @Override
                            public void fail(String message) {
                                // The failure message is wrapped in a NullPointerException, so
                                // onError handlers receive that exception type carrying the
                                // upload's message text.
                                mCon.getSubscriber().onError(new NullPointerException(message));
                                mCon.getSubscriber().onCompleted();
                            }
                        });
                        // This is the container's observable. Its value arrives when the upload
                        // callback fires, not when this method returns.
                        return mCon.getObservable();
                    }
                });
    }

    // discernSfzA、discernSfzB =>身份证识别
    // discernJszA、discernJszB =>驾驶证识别
    // discernXszA、discernXszB =>行驶证识别
    // discernYsz               =>运输证
    public static Observable<SfzBean> discernSfzA(Context ctx, String pic) {
        // All discern calls post to one endpoint. Per the comment above, tag picks the document
        // kind (1 here), and type "1" or "2" separates the A and B variants.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "1");
        d.params.put("pic", pic);
        d.params.put("type", "1");
        return ApiFactory.post(ctx, d, SfzBean.class);
    }

    public static Observable<SfzBean> discernSfzB(Context ctx, String pic) {
        // Same as discernSfzA except type "2".
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "1");
        d.params.put("pic", pic);
        d.params.put("type", "2");
        return ApiFactory.post(ctx, d, SfzBean.class);
    }

    public static Observable<JszBean> discernJszA(Context ctx, String pic) {
        // Tag "2"; the result parses into JszBean.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "2");
        d.params.put("pic", pic);
        d.params.put("type", "1");
        return ApiFactory.post(ctx, d, JszBean.class);
    }

    public static Observable<JszBean> discernJszB(Context ctx, String pic) {
        // Tag "2" with type "2".
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "2");
        d.params.put("pic", pic);
        d.params.put("type", "2");
        return ApiFactory.post(ctx, d, JszBean.class);
    }

    public static Observable<XszBean> discernXszA(Context ctx, String pic) {
        // Tag "3"; the result parses into XszBean.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "3");
        d.params.put("pic", pic);
        d.params.put("type", "1");
        return ApiFactory.post(ctx, d, XszBean.class);
    }

    public static Observable<XszBean> discernXszB(Context ctx, String pic) {
        // Tag "3" with type "2".
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "3");
        d.params.put("pic", pic);
        d.params.put("type", "2");
        return ApiFactory.post(ctx, d, XszBean.class);
    }

    public static Observable<DaoluYunShuZheng> discernYsz(Context ctx, String pic) {
        // Tag "4", and only type "1" is sent; there is no B variant.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        d.params.put("tag", "4");
        d.params.put("pic", pic);
        d.params.put("type", "1");
        return ApiFactory.post(ctx, d, DaoluYunShuZheng.class);
    }

    public static Observable<CarBean> vehicleList(Context ctx, int pageNo, int pageSize, Map<String, String> params) {
        // Same paging-and-filter pattern as driverList.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleList");
        d.params.put("page", String.valueOf(pageNo));
        d.params.put("page_size", String.valueOf(pageSize));
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, CarBean.class);
    }

    public static Observable<?> vehicleRemove(Context ctx, String vehicle_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleRemove");
        // A single id is sent under the plural key vehicle_ids.
        d.params.put("vehicle_ids", vehicle_id);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<ConsignorListBean> consignorList(Context ctx, int pageNo, int pageSize, Map<String, String> params) {
        // Same paging-and-filter pattern as driverList, parsed into ConsignorListBean.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/consignorList");
        d.params.put("page", String.valueOf(pageNo));
        d.params.put("page_size", String.valueOf(pageSize));
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, ConsignorListBean.class);
    }

    public static Observable<?> consignorRomeve(Context ctx, String consignor_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/consignorRomeve");
        // A single id is sent under the plural key consignor_ids.
        d.params.put("consignor_ids", consignor_id);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<List<ConsignorListBean.Consignor>> checkConsignor(Context ctx, String keyword) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/checkConsignor");
        // The keyword is sent as "search". postList yields the Consignor list directly rather than
        // a wrapper bean.
        d.params.put("search", keyword);
        return ApiFactory.postList(ctx, d, ConsignorListBean.Consignor.class);
    }

    public static Observable<?> consignorAdd(Context ctx, String consignorId, String consignorMobile, String consignorName) {
        // All three values are passed through unchanged under consignor_-prefixed keys.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/consignorAdd");
        d.params.put("consignor_id", consignorId);
        d.params.put("consignor_mobile", consignorMobile);
        d.params.put("consignor_name", consignorName);
        return ApiFactory.post(ctx, d, Object.class);
    }

    /**
     * 添加车辆验证,
     *
     * @param params 车辆数据
     * @return Object
     */
    public static Observable<?> vehicleSaveValidate(Context ctx, Map<String, String> params) {
        // Adds no fields of its own, so the caller's map must hold everything the server checks. A
        // null map sends an empty form.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleSaveValidate");
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, Object.class);
    }

    /**
     * 新增车辆
     */
    public static Observable<?> vehicleAdd(Context ctx, Map<String, String> params) {
        // Like vehicleSaveValidate, the caller's map is the whole request body.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleAdd");
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<VehicleDetailsModel> vehicleDetails(Context ctx, String vehicle_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleDetails");
        // Sends a single vehicle_id and parses the reply into VehicleDetailsModel.
        d.params.put("vehicle_id", vehicle_id);
        return ApiFactory.post(ctx, d, VehicleDetailsModel.class);
    }


    public static Observable<?> vehicleEdit(Context ctx, Map<String, String> params) {
        // The caller's map is the whole request body; nothing is added here.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleEdit");
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, Object.class);
    }


    public static Observable<?> driverAdd(Context ctx, Map<String, String> params) {
        // The caller's map is the whole request body; nothing is added here.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverAdd");
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<List<GetBindedMotorcadeBean>> getBindedMotorcade(Context ctx, String driver_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/getBindedMotorcade");
        d.params.put("driver_id", driver_id);
        // Returns a list of motorcades for the given driver.
        return ApiFactory.postList(ctx, d, GetBindedMotorcadeBean.class);
    }

    public static Observable<List<GetMotorcadeInfosBean>> getMotorcadeInfos(Context ctx) {
        // Sends no params; it relies on whatever ApiFactory attaches to every request.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/getMotorcadeInfos");
        return ApiFactory.postList(ctx, d, GetMotorcadeInfosBean.class);
    }

    public static Observable<?> motorcadeBind(Context ctx, String driver_id, String motorcade_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/motorcadeBind");
        d.params.put("driver_id", driver_id);
        d.params.put("motorcade_id", motorcade_id);
        // Goes through postList with Object.class, so the stream emits a List of Object, hidden
        // behind Observable<?>.
        return ApiFactory.postList(ctx, d, Object.class);
    }

    public static Observable<?> motorcadeUnBind(Context ctx, String driver_id, String motorcade_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/motorcadeUnBind");
        d.params.put("driver_id", driver_id);
        d.params.put("motorcade_id", motorcade_id);
        // Uses the same postList call shape as motorcadeBind.
        return ApiFactory.postList(ctx, d, Object.class);
    }

    public static Observable<List<GetVehicleRelationBean>> getVehicleRelation(Context ctx, String driver_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/getVehicleRelation");
        d.params.put("driver_id", driver_id);
        // Returns a list of vehicle relations for the driver.
        return ApiFactory.postList(ctx, d, GetVehicleRelationBean.class);
    }

    public static Observable<List<CarBean.Car>> getVehicles(Context ctx) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/getVehicles");
        // Sends no params and parses straight into a list of CarBean.Car.
        return ApiFactory.postList(ctx, d, CarBean.Car.class);
    }

    public static Observable<?> sinoivo(Context ctx, String name, String no) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/sinoivo");
        // The no argument goes out as "number" and name as "name".
        d.params.put("number", no);
        d.params.put("name", name);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> addCertificate(Context ctx, String driver_id, String verify, String license, String licensePic) {
        // license and licensePic are sent under the long certificate keys. verify is passed
        // through unchanged.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/addCertificate");
        d.params.put("driver_id", driver_id);
        d.params.put("verify", verify);
        d.params.put("road_transport_qualification_certificate_no", license);
        d.params.put("road_transport_qualification_certificate_pic", licensePic);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<DiscernWordModel> discernNetPic(Context ctx, String pic) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/discern");
        // Tag "6" with type "1"; the result parses into DiscernWordModel.
        d.params.put("tag", "6");
        d.params.put("pic", pic);
        d.params.put("type", "1");
        return ApiFactory.post(ctx, d, DiscernWordModel.class);
    }

    public static Observable<?> driverEdit(Context ctx, Map<String, String> params) {
        // The caller's map is the whole request body; nothing is added here.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverEdit");
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> driverRemove(Context ctx, String driver_id) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverRemove");
        // A single id is sent under the plural key driver_ids.
        d.params.put("driver_ids", driver_id);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> vehicleRelation(Context ctx, String driverId, String vehicleId, String type) {
        // The vehicleId argument is sent as "licence_plate" and type as "channel", so callers must
        // pass a plate value here.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/vehicleRelation");
        d.params.put("driver_id", driverId);
        d.params.put("licence_plate", vehicleId);
        d.params.put("channel", type);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> driverSaveValidate(Context ctx, Map<String, String> params) {
        // The caller's map is sent as-is, in the same pattern as vehicleSaveValidate.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverSaveValidate");
        if (params != null) {
            d.params.putAll(params);
        }
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<?> readAll(Context ctx, String type) {
        // This endpoint and hasUnread sit under the app/ sub-path of the prefix.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/app/readAll");
        d.params.put("type", type);
        return ApiFactory.post(ctx, d, Object.class);
    }

    public static Observable<HasUnread> hasUnread(Context ctx) {
        // Sends no params and parses the reply into HasUnread.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/app/hasUnread");
        return ApiFactory.post(ctx, d, HasUnread.class);
    }

    public static Observable<DriverDetailsBean> driverInfo(Context ctx, String mobile) {
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/driverInfo");
        // Finds a driver by mobile number and returns the same model as driverDetails.
        d.params.put("driver_mobile", mobile);
        return ApiFactory.post(ctx, d, DriverDetailsBean.class);
    }

    public static Observable<AddressListBean> addressRepository(Context ctx, String address) {
        // Same endpoint as addressList, but no paging fields are sent.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/LoginPublicApi/addressRepository");
        d.params.put("address", address);
        return ApiFactory.post(ctx, d, AddressListBean.class);
    }

    public static Observable<List<Company>> getEntList(Context ctx) {
        // Sends no params; the reply parses into a list of Company.
        Data d = new Data("", "https://api.freight-tms.example/api/V1_0_6_3/getEntList");
        return ApiFactory.postList(ctx, d, Company.class);
    }
}
