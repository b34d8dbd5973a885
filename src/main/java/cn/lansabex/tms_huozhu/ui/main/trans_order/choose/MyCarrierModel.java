package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import java.util.ArrayList;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

/**
 * One consignor of app/getConsignorList: {id, name, mobile, avatar, person_status}. The
 * consignor id is the selection key. driverModelList is client state (the drivers picked for this
 * consignor); the no-arg constructor lets Gson run its initializer, so it is never null.
 */
public class MyCarrierModel extends FragmentChoose.BaseCheckModel {

    private String id;
    private String name;
    private String mobile;
    private String avatar;
    private String person_status;
    private ArrayList<MyChooseDriverModel> driverModelList = new ArrayList<>();

    public MyCarrierModel() {
    }

    @Override
    public String getCheck_id() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPerson_status() {
        return person_status;
    }

    public ArrayList<MyChooseDriverModel> getDriverModelList() {
        return driverModelList;
    }
}
