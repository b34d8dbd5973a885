/*
 * Holds two string fields, each described by the comment above it.
 */
package cn.lansabex.tms_huozhu.model;

public class DaoluYunShuZheng {
    //道路运输经营许可证号
    public String license_number;
    //道路运输证
    public String business_certificate;
}
