/*
 * Carries one page of vehicles with an int total count. Each Car holds registration, plate and
 * permit fields and can style two TextViews itself: a tag chosen from type and a status badge from
 * auth_status.
 */
package cn.lansabex.tms_huozhu.model;

import android.widget.TextView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.CommonView;

import java.util.List;

public class CarBean {

    public int totalCount;
    public List<Car> result;

    public static class Car {
        public String auth_status;
        public String licence_plate;
        public String assets_type;
        public String licence_plate_color;
        public String vehicle_type;
        public String id;
        public String type;
        public String gross_mass;
        public String approved_load;

        public String vin;
        public String register_date;
        public String owner;
        public String issue_date;
        public String vehicle_license_issued_authority;
        public String use_character;
        public String road_transport_no;
        public String road_transport_operation_permit_no;
        /**
         * Any type containing 社会 gets color08 text on round_rect_02 and the label 社会; every other
         * value, including an empty one, falls through to the 内部 style. A null type throws
         * NullPointerException.
         */
        public void applyNameTagStyle(TextView nameTv) {
            if(type.contains("社会")){
                nameTv.setTextColor(nameTv.getResources().getColor(R.color.color08));
                nameTv.setBackgroundResource(R.drawable.round_rect_02);
                nameTv.setText("社会");

            }else{
                nameTv.setTextColor(nameTv.getResources().getColor(R.color.color10));
                nameTv.setBackgroundResource(R.drawable.round_rect_03);
                nameTv.setText("内部");
            }
        }
        /**
         * Delegates to CommonView with the raw auth_status string.
         */
        public void applyAuthStatus(TextView status_view) {
            CommonView.applyAuthStatus(status_view, auth_status);
        }
    }
}
