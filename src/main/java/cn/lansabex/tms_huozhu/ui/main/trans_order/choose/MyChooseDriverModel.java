package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

/**
 * A driver picked for a consignor in ChooseCarrierDriverListActivity; ChooseDriverListActivity
 * returns a list of these as the "data" extra. type is the driver_type code. It is a
 * BaseCheckModel (the driver id is the selection key) so that ChooseDriverListActivity can
 * extend BaseChooseListActivity&lt;MyChooseDriverModel&gt;.
 */
public class MyChooseDriverModel extends FragmentChoose.BaseCheckModel {

    private String id;
    private String type;
    private String name;
    private String mobile;

    public MyChooseDriverModel() {
    }

    @Override
    public String getCheck_id() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
