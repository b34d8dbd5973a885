/*
 * Plain holder for three string fields: link, code and params.
 */
package cn.lansabex.tms_huozhu.model;

public class CustomerSignLinkBean {

    public String link;
    public String code;
    public String params;
}
