/*
 * Pairs an id string with a name string as public fields.
 */
package cn.lansabex.tms_huozhu.model;

public class CarTypeModel {
    public String id;
    public String name;
}
