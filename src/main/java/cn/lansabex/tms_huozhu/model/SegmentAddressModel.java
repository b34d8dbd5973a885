package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of LoginPublicApi/getAddress:
 * {company:{id,name,tel,address}, carrier:[{id,name,carrier_type,sites:[{id,name,type,manager,tel,address}]}]}.
 * CarrierBean and SitesBean travel back from CarrierOrganizationsActivity as the "org" and "site"
 * extras.
 */
public class SegmentAddressModel implements Serializable {

    private CompanyBean company;
    private List<CarrierBean> carrier;

    public CompanyBean getCompany() {
        return company;
    }

    public List<CarrierBean> getCarrier() {
        return carrier;
    }

    /** The user's own company, the default receiver of inner segments. */
    public static class CompanyBean implements Serializable {
        private String id;
        private String name;
        private String tel;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * A carrier. carrier_type "1" is a company, otherwise a person; it must not be null. A carrier
     * picked from the list is returned with its first site, so sites must not be empty.
     */
    public static class CarrierBean implements Serializable {
        private String id;
        private String name;
        private String carrier_type;
        private List<SitesBean> sites;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCarrier_type() {
            return carrier_type;
        }

        public List<SitesBean> getSites() {
            return sites;
        }

        /**
         * A site of the carrier. type "1" means the site id is not sent with the carrier waybill.
         */
        public static class SitesBean implements Serializable {
            private String id;
            private String name;
            private String type;
            private String manager;
            private String tel;
            private String address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getManager() {
                return manager;
            }

            public String getTel() {
                return tel;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
