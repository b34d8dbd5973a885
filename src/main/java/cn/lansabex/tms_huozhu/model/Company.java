package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One enterprise of getEntList: [{company_id, company_name}]. check is client state (the row
 * picked in the switch dialogs). The list is also stored as JSON under the "handlerUsers"
 * preference (utils/Utils), so the field names are part of that stored format.
 */
public class Company implements Serializable {

    private String company_id;
    private String company_name;
    private boolean check;

    public Company() {
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
