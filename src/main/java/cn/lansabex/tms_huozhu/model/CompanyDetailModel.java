package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * Reply of companyDetails: {company_logo, company_name, sign_state}. sign_state "0" means the
 * company has not signed.
 */
public class CompanyDetailModel implements Serializable {

    private String company_logo;
    private String company_name;
    private String sign_state;

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getSign_state() {
        return sign_state;
    }
}
