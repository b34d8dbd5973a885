/*
 * Holds one page of consignor records; unlike CarBean, totalCount arrives here as a string.
 */
package cn.lansabex.tms_huozhu.model;

import java.util.List;

public class ConsignorListBean {

    public String totalCount;
    public List<Consignor> result;

    public static class Consignor {
        public String id;
        public String company_id;
        public String mobile;
        public String name;
        public String created_at;
    }
}
