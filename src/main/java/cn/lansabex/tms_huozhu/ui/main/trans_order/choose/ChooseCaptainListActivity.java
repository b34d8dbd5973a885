/*
 * Shows a searchable fleet list and turns the checked fleets into the result handed on through
 * CargoLoading. getApi supplies the list endpoint, and the checked rows are kept in
 * myOrderModelsChecked. handleChoose maps every checked row to a CaptionInfoModel of id, fleet
 * name, captain name and mobile, wrapped in a CarrierModel with type 1.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import android.view.View;
import android.widget.TextView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.CarrierModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseCaptainListActivity extends BaseChooseListActivity<MyCaptainModel> {

    @Override
    public void initView() {
        super.initView();
        etSearch.setHint("请输入车队名称/车队长姓名/手机号");
        getCenter_txt().setText("选择车队");
    }

    @Override
    public int getItemId() {
        return R.layout.item_choose_captain;
    }

    @Override
    public String getApi() {
        return "https://api.example/api/V1_0_6_3/app/getMotorcadeList";
    }

    @Override
    public void convert(BaseViewHolder helper, MyCaptainModel item) {
        // The checked flag picks the highlighted background, so each rebind shows the row's
        // current selection.
        if (item.isChecked()) {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5_checked);
        } else {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5);
        }
        helper.setText(R.id.tvCapName, item.getName());
        TextView captain_name=helper.getView(R.id.tvMobileName);
        captain_name.setText(item.getCaptain_name());
        helper.setText(R.id.tvMobile, item.getCaptain_mobile());
        View llMobileName=helper.getView(R.id.llMobileName);
        // The width is read after a 10 ms delay because during binding the row may not be laid out
        // yet and would report 0. The captain name is then capped at that width less 111 dp; for
        // example, a 300 px row at density 2 leaves 78 px.
        llMobileName.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = llMobileName.getWidth();
                captain_name.setMaxWidth(width- ScreenUtils.dip2px(context,111));
            }
        },10);
    }

    @Override
    void handleChoose() {
        List<MyCaptainModel> captainModels = myOrderModelsChecked;
        List<CarrierModel.CaptionInfoModel> captionInfoModels = new ArrayList<>();
        for (int i = 0; i < captainModels.size(); i++) {
            MyCaptainModel captainModel = captainModels.get(i);
            captionInfoModels.add(new CarrierModel.CaptionInfoModel(
                    captainModel.getId(),
                    captainModel.getName(),
                    captainModel.getCaptain_name(),
                    captainModel.getCaptain_mobile()
            ));
        }
        CargoLoading(new CarrierModel<CarrierModel.CaptionInfoModel>(
                1,
                captionInfoModels
        ));
    }
}
