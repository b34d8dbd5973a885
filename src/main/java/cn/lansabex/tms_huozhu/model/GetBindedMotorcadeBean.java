/*
 * Holds five string fields: created, id, name, captain_mobile and captain_name.
 */
package cn.lansabex.tms_huozhu.model;

public class GetBindedMotorcadeBean {

    public String created;
    public String id;
    public String name;
    public String captain_mobile;
    public String captain_name;
}
