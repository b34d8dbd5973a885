package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * The carriers a waybill is assigned to. Sent with Gson as the "carriers_info" parameter and
 * handed back by the pickers as the "carriers_info" extra.
 * <p>
 * type says what info holds: 0 drivers (DriverInfoModel), 1 fleets (CaptionInfoModel),
 * 2 consignors (CarrierInfoModel), 3 consignors with their drivers (CarrierDriverInfoModel).
 * The JSON keys are the field names (type, info, and the snake_case names below); the code
 * does not show the backend's own names, so these are assumed.
 */
public class CarrierModel<T> implements Serializable {

    private int type;
    private List<T> info;

    public CarrierModel(int type, List<T> info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public List<T> getInfo() {
        return info;
    }

    /** Type 0: a driver. */
    public static class DriverInfoModel implements Serializable {
        private String driver_id;
        private String driver_name;
        private String driver_mobile;
        private String driver_type;

        public DriverInfoModel(String driver_id, String driver_name, String driver_mobile, String driver_type) {
            this.driver_id = driver_id;
            this.driver_name = driver_name;
            this.driver_mobile = driver_mobile;
            this.driver_type = driver_type;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_mobile() {
            return driver_mobile;
        }
    }

    /** Type 1: a fleet (motorcade) and its captain. */
    public static class CaptionInfoModel implements Serializable {
        private String motorcade_id;
        private String motorcade_name;
        private String captain_name;
        private String captain_mobile;

        public CaptionInfoModel(String motorcade_id, String motorcade_name, String captain_name, String captain_mobile) {
            this.motorcade_id = motorcade_id;
            this.motorcade_name = motorcade_name;
            this.captain_name = captain_name;
            this.captain_mobile = captain_mobile;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        public String getCaptain_name() {
            return captain_name;
        }

        public String getCaptain_mobile() {
            return captain_mobile;
        }
    }

    /** Type 2: a consignor. */
    public static class CarrierInfoModel implements Serializable {
        private String consignor_id;
        private String consignor_name;
        private String consignor_mobile;

        public CarrierInfoModel(String consignor_id, String consignor_name, String consignor_mobile) {
            this.consignor_id = consignor_id;
            this.consignor_name = consignor_name;
            this.consignor_mobile = consignor_mobile;
        }

        public String getConsignor_name() {
            return consignor_name;
        }

        public String getConsignor_mobile() {
            return consignor_mobile;
        }
    }

    /** Type 3: one driver of a consignor; a consignor with n drivers gives n entries. */
    public static class CarrierDriverInfoModel implements Serializable {
        private String consignor_id;
        private String consignor_name;
        private String consignor_mobile;
        private String driver_id;
        private String driver_type;
        private String driver_name;
        private String driver_mobile;

        public CarrierDriverInfoModel(String consignor_id, String consignor_name, String consignor_mobile,
                                      String driver_id, String driver_type, String driver_name, String driver_mobile) {
            this.consignor_id = consignor_id;
            this.consignor_name = consignor_name;
            this.consignor_mobile = consignor_mobile;
            this.driver_id = driver_id;
            this.driver_type = driver_type;
            this.driver_name = driver_name;
            this.driver_mobile = driver_mobile;
        }

        public String getConsignor_id() {
            return consignor_id;
        }

        public String getConsignor_name() {
            return consignor_name;
        }

        public String getConsignor_mobile() {
            return consignor_mobile;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_mobile() {
            return driver_mobile;
        }
    }
}
