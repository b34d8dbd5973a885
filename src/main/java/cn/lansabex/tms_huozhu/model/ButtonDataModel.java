package cn.lansabex.tms_huozhu.model;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.tms_huozhu.R;

/**
 * One action button of the order, waybill, loading-order and segment button rows
 * (view/MyBaseOrderButtons and its subclasses). Built in code, never parsed from JSON.
 * <p>
 * api is the permission the button needs, as a path after "V1_0_6_3/" (a full URL given to a
 * constructor is cut down to that path, whatever its host). The name-only constructors leave api
 * as "", which counts as granted: AuthDataManager.checkHasPermission calls replace on every api
 * and would throw on null.
 * <p>
 * buttonType: 0 = ordinary (default), 2 = first inline button (highlighted), 3 = batch bar button.
 */
public class ButtonDataModel {

    private static final String API_PREFIX = "/api/V1_0_6_3/";

    /**
     * Every non-empty api a constructor saw since the last clear(). The button classes only log
     * it with Gson and then clear it; nothing else reads it.
     */
    public static final List<String> test = new ArrayList<>();

    private String api = "";
    private String name;
    private int buttonType = 0;
    private View.OnClickListener clickListener;

    public ButtonDataModel(String api, String name, View.OnClickListener clickListener) {
        this(api, name, 0, clickListener);
    }

    public ButtonDataModel(String api, String name, int buttonType, View.OnClickListener clickListener) {
        this.api = normalizeApi(api);
        this.name = name;
        this.buttonType = buttonType;
        this.clickListener = clickListener;
        if (this.api.length() > 0) {
            test.add(this.api);
        }
    }

    public ButtonDataModel(String name, int buttonType, View.OnClickListener clickListener) {
        this("", name, buttonType, clickListener);
    }

    public ButtonDataModel(String name, View.OnClickListener clickListener) {
        this("", name, 0, clickListener);
    }

    /**
     * null becomes "", and "https://any.host/api/V1_0_6_3/waybill/loading" becomes
     * "waybill/loading".
     */
    private static String normalizeApi(String api) {
        if (api == null) {
            return "";
        }
        int i = api.indexOf(API_PREFIX);
        return i >= 0 ? api.substring(i + API_PREFIX.length()) : api;
    }

    /**
     * Never null; "" means the button needs no permission.
     */
    public String getApi() {
        return api;
    }

    public String getName() {
        return name;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * ARGB text colour: white on the highlighted (2) and batch (3) buttons, dark grey otherwise.
     */
    public int getTextColor() {
        return isHighlighted() ? Color.WHITE : 0xFF333333;
    }

    /**
     * Background resource for View.setBackgroundResource: the primary colour on the highlighted
     * (2) and batch (3) buttons, plain white otherwise.
     */
    public int getBgRes() {
        return isHighlighted() ? R.color.colorPrimary : android.R.color.white;
    }

    private boolean isHighlighted() {
        return buttonType == 2 || buttonType == 3;
    }
}
