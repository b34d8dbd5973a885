/*
 * Timeline list of operation-log entries for one loading order, fetched by BaseListActivity from
 * the log endpoint with the order's cargo_loading_id and paging turned off. convert draws each row
 * as a timeline node: the first row gets a blue dot and no top connector, and the last row has no
 * bottom connector and extra padding. Each row's text combines city, company, handler name, event
 * and the changes listed in event_content.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseListActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class LoadingOrderLogActivity extends BaseListActivity<LoadingOrderLogActivity.CargoLodingModel> {
    @Override
    public void convert(BaseViewHolder helper, CargoLodingModel item) {
        ImageView ivDot = helper.getView(R.id.ivDot);
        // The first adapter row gets the highlighted dot and hides its top connector so the line
        // starts there; other rows reset these, since views are recycled.
        if(helper.getAdapterPosition()==0){
            ivDot.setImageResource(R.drawable.dot_blue);
            ivDot.setBackgroundResource(R.drawable.dot_blue_trans);
            helper.getView(R.id.view_start).setVisibility(View.INVISIBLE);
        }else {
            ivDot.setImageResource(R.drawable.refresh_dot_gray);
            ivDot.setBackgroundResource(0);
            helper.getView(R.id.view_start).setVisibility(View.VISIBLE);
        }
        // Compares against myOrderModels, the base class's item list, to hide the bottom connector
        // on the last row.
        if(helper.getAdapterPosition()== myOrderModels.size()-1){
            helper.getView(R.id.view_end).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.view_end).setVisibility(View.VISIBLE);
        }
        TextView cityView = helper.getView(R.id.city);
        helper.setText(R.id.create_at, item.getHandle_time());
        // For example, city "A", company "B", handler "C" and event "D" build "[A]B 【C】 D"; an
        // empty city or handler leaves out its brackets.
        StringBuilder builder = new StringBuilder();
        if(!StringUtils.isEmpty(item.getCity())) {
            builder.append("[");
            builder.append(item.getCity());
            builder.append("]");
        }
        builder.append(item.getCompany());
        if(!StringUtils.isEmpty(item.getHandler_name())){
            builder.append(" ");
            builder.append("【");
            builder.append(item.getHandler_name());
            builder.append("】");
        }
        builder.append(" ");
        builder.append(item.getHandler_event());
        // event_content is a JSON array of objects, and each adds " " + name + new + ";", so
        // [{"name":"x","new":"y"}] appends " xy;". optString gives "" for missing keys, and on a
        // parse error the text built so far is still shown.
        if(!StringUtils.isEmpty(item.getEvent_content())){
            try {
                JSONArray array = new JSONArray(item.getEvent_content());
                for (int i = 0; i < array.length(); i++) {
                    builder.append(" ");
                    builder.append(array.getJSONObject(i).optString("name"));
                    builder.append(array.getJSONObject(i).optString("new"));
                    builder.append(";");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cityView.setText(builder.toString());
        if(helper.getAdapterPosition()== myOrderModels.size()-1){
            // Only the last row gets 10dp of bottom padding; the others are reset to 0 because
            // rows are reused.
            helper.itemView.setPadding(0,0,0, ScreenUtils.dip2px(context,10));
        }else {
            helper.itemView.setPadding(0,0,0,0);
        }
    }

    @Override
    public void initView() {
        getCenter_txt().setText("配载单操作日志");
        // Paging and the request parameter are set before super.initView so the base list setup
        // sees them.
        loadMore = false;
        params.put("cargo_loading_id",getIntent().getStringExtra("cargo_loading_id"));
        super.initView();
    }

    @Override
    public String getApi() {
        return "https://api.shipper-demo.example/api/V1_0_6_3/getUlog";
    }

    @Override
    public int getItemId() {
        return R.layout.item_log;
    }

    /**
     * One log row as returned by the log endpoint; convert reads all six fields, and city,
     * handler_name and event_content may be empty.
     */
    public static class CargoLodingModel implements Serializable {

        private String company;
        private String handler_event;
        private String handle_time;
        private String handler_name;
        private String city;
        private String event_content;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getHandler_name() {
            return handler_name;
        }

        public void setHandler_name(String handler_name) {
            this.handler_name = handler_name;
        }

        public String getHandle_time() {
            return handle_time;
        }

        public void setHandle_time(String handle_time) {
            this.handle_time = handle_time;
        }

        public String getHandler_event() {
            return handler_event;
        }

        public void setHandler_event(String handler_event) {
            this.handler_event = handler_event;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getEvent_content() {
            return event_content;
        }

        public void setEvent_content(String event_content) {
            this.event_content = event_content;
        }
    }
}
