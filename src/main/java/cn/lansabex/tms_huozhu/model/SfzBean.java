package cn.lansabex.tms_huozhu.model;

/**
 * Public fields with no defaults, so any item not filled stays null.
 */
public class SfzBean {
    public String number;//证件号码
    public String valid_to;//有效期至
    public String address;//证件地址
    public String sex;//性别
    public String name;//姓名
    public String issue;//签发机关
    public String ethnicity;//民族
    public String valid_from;//签发日期
    public String birth;//出生日期
}
