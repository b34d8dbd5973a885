/*
 * Holds identity and validity fields as public strings filled from JSON by Gson.
 */
package cn.lansabex.tms_huozhu.model;

import com.google.gson.annotations.SerializedName;

public class JszBean {
    public String nationality;
    public String number;
    public String address;
    public String sex;
    /**
     * class is a Java keyword, so the field is named _class and mapped to the JSON key class.
     */
    @SerializedName("class")
    public String _class;
    public String issue_date;
    public String issuing_authority;
    public String valid_from;
    public String name;
    public String valid_to;
    public String birth;
    public String file_number;
    public String record;
}
