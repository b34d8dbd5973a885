/*
 * Holds the shared key name "id".
 */
package cn.lansabex.tms_huozhu.view;

public class CommonFinal {
    public static final String key_id = "id";
}
