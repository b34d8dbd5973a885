/*
 * Builds up to two buttons, modify freight and delete waybill, for one waybill given as a string
 * map. The click listeners come from setModifyDelClick, and map values decide which buttons
 * appear.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyButtons extends MyBaseOrderButtons<Map<String, String>> {
    View.OnClickListener modifyClick;
    View.OnClickListener delClick;

    public ModifyButtons(Context context) {
        super(context);
    }

    public ModifyButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifyButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModifyButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called before generateButtons, because the buttons are built with whatever listeners
     * are stored at that moment.
     */
    public void setModifyDelClick(View.OnClickListener modifyClick, View.OnClickListener delClick) {
        this.modifyClick = modifyClick;
        this.delClick = delClick;
    }

    @Override
    List<ButtonDataModel> generateButtons(Context context, Map<String, String> data, List<Map<String, String>> list) {
        String waybill_status = data.get("waybill_status");
        String driver_freight_compute_mode = data.get("driver_freight_compute_mode");
        List<ButtonDataModel> models = new ArrayList<>();
        // The modify button appears only when driver_freight_compute_mode is exactly "0"; a
        // missing key adds nothing.
        if ("0".equals(driver_freight_compute_mode)) {
            models.add(new ButtonDataModel("修改运费", modifyClick));
        }
        // waybill_status must parse as an integer when present, or parseInt throws
        // NumberFormatException. For example, "30" adds the delete button, while "40" or an empty
        // value does not.
        if (!StringUtils.isEmpty(waybill_status) && Integer.parseInt(waybill_status) < 40) {
            models.add(new ButtonDataModel("删除运单", delClick));
        }
        return models;
    }
}
