package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One organisation of LoginPublicApi/orgList: [{id, company_name, status, company_tel,
 * company_address}]. Only status "0" is listed; status must not be null. Returned by
 * ChooseOrganizationsActivity as the "item" extra.
 */
public class OrganModel implements Serializable {

    private String id;
    private String company_name;
    private String status;
    private String company_tel;
    private String company_address;

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getStatus() {
        return status;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public String getCompany_address() {
        return company_address;
    }
}
