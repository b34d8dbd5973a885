package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

/**
 * One fleet of app/getMotorcadeList: {id, name, captain_name, captain_mobile}. The fleet id is
 * the selection key.
 */
public class MyCaptainModel extends FragmentChoose.BaseCheckModel {

    private String id;
    private String name;
    private String captain_name;
    private String captain_mobile;

    public MyCaptainModel() {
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

    public String getCaptain_name() {
        return captain_name;
    }

    public String getCaptain_mobile() {
        return captain_mobile;
    }
}
