package cn.lansabex.tms_huozhu.model;

/**
 * Public text fields with no defaults, so every item stays null until filled. Dates, masses and
 * dimensions are text and must be parsed before comparison.
 */
public class XszBean {
    public String name;//所有人
    public String address;//住址
    public String use_character;//使用性质
    public String model;//品牌型号
    public String vin;//车辆识别代号
    public String engine_no;//发动机号码
    public String register_date;//注册日期
    public String issue_date;//发证日期
    public String vehicle_type;//车辆类型
    public String traction_mass;//准牵引总质量
    public String unladen_mass;//整备质量
    public String approved_passengers;//核定载人数
    public String approved_load;//核定载质量
    public String gross_mass;//总质量
    public String dimension;//外廓尺寸
    public String issuing_authority;//发证单位
    public String number;//车牌号码
    public String remarks;//备注
    public String file_no;//档案编号
    public String code_number;//编号
    public String inspection_record;//检查记录

}
