/*
 * Describes one row of an order form shown in a multi-type list, and getItemType hands the adapter
 * the type each constructor picks from its arguments. A row carries a title, display content, a
 * hint, a required marker and the user's entered text in key_value. It also holds an others map of
 * input limits filled by chained append methods. The model is Serializable, but the click listener
 * is transient and is null after deserialization.
 */
package cn.lansabex.tms_huozhu.model;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.ui.main.index.RemarkActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AddOrderItemModel implements Serializable, MultiItemEntity{
    /**
     * Transient, so a deserialized row has no click handler until one is set again.
     */
    protected transient View.OnClickListener clickListener = null;
    boolean  hasXing = true;//必须？

    String key="";
    String key_value ="";//编辑框里面用户输入的内容

    boolean  isEnable  = true;//可编辑
    /**
     * Keys written by this class are inputType, maxLength, maxValue, maxDoubleValue and digit; a
     * later put with the same key overwrites the earlier value.
     */
    Map<String, Object> others = new HashMap<>();

    String title;

    String content;

    String hint;

    /**
     * The constructors also assign 0, 3, 4 and 5; this is the value getItemType returns.
     */
    int type;//1可编辑的 2点击按钮

    public AddOrderItemModel() {

    }

    /**
     * Title-only row: type 5, no required marker, key left empty.
     */
    public AddOrderItemModel(String title) {
        this.hasXing=false;
        this.title=title;
        setType(5);
    }

    //标题可编辑框
    public AddOrderItemModel(boolean hasXing, String key, String title, String content, String hint, View.OnClickListener clickListener, boolean isEnable) {
        this.key = key;
        this.hasXing = hasXing;
        this.title = title;
        this.content = content;
        this.hint = hint;
        this.clickListener = clickListener;
        this.isEnable = isEnable;

        // With a listener, the key handler_name gives type 3; otherwise an enabled row gives 2 and
        // a disabled one 0. Without a listener, the key service_charge gives 4, an empty key with
        // an empty hint gives 0, and anything else gives 1. Example: key "" with hint "weight"
        // gives 1. key must be non-null, since equals is called on it.
        if (clickListener != null) {

            if (key.equals("handler_name")){
                setType (3);
            }else {
                if (isEnable)
                    setType(2);
                else {
                    setType(0);
                }
            }

        } else {

            if(key.equals("service_charge")){
                setType(4);
            }else{
                if (key.equals("") && StringUtils.isEmpty(hint)) {
                    setType(0);
                } else {
                    setType(1);
                }

            }
        }

    }

    /**
     * Clickable row: always type 2, even when clickListener is null; hasXing keeps its default of
     * true.
     */
    public AddOrderItemModel(String title, String content, View.OnClickListener clickListener){
        this.clickListener=clickListener;
        this.title=title;
        this.content=content;
        setType(2);

    }
    /**
     * Remark row: empty text gives a plain type-0 row with no listener; otherwise type 2, with a
     * click that opens RemarkActivity read-only showing the text. A null context makes the click
     * do nothing.
     */
    public AddOrderItemModel(Context context, String title, String key_value, boolean isEnable){
            this.title=title;
            this.hasXing=false;
            this.key_value=key_value;
            this.content=key_value;
            if (StringUtils.isEmpty (key_value)){
                setType(0);
                clickListener=null;
            }
            else {
                setType(2);
                clickListener = (view -> {
                    if (context != null) {
                        context.startActivity(new Intent(context, RemarkActivity.class).putExtra("title", "备注").putExtra("enable", false).putExtra("extra_remark", key_value));
                    }
                });
            }
    }
    /**
     * Read-only display row: type 0, not enabled, no required marker.
     */
    public AddOrderItemModel(String title, String content){
        this.title=title;
        this.content=content;
        this.hasXing=false;
        isEnable=false;
        setType(0);

    }
    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public AddOrderItemModel appendOthers(String key, String value) {
        others.put(key, value);
        return this;
    }

    public AddOrderItemModel appendOthers(String key, int value) {
        others.put(key, value);
        return this;
    }

    /**
     * Copies content into key_value so the row starts with its displayed text as its entered
     * value.
     */
    public AddOrderItemModel setContentToDefaultKeyValue() {
        this.key_value = this.content;
        return this;
    }

    /**
     * Decimal keypad, at most 12 characters, a value up to 999999 and 2 decimal places.
     */
    public AddOrderItemModel appendEditInputTypeMoney() {

        others.put("inputType", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        others.put("maxLength", 12);
        others.put("maxValue", 999999);
        others.put("digit", 2);
        return this;
    }
    /**
     * Same effect as appendOthers(String, String); both write into others.
     */
    public AddOrderItemModel put(String key, String value) {
        others.put(key, value);
        return this;
    }
    public AddOrderItemModel appendEditInputTypeMoney(int maxValue, int digit) {

        others.put("inputType", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        others.put("maxLength", 12);
        others.put("maxValue", maxValue);
        others.put("digit", digit);
        return this;
    }
    /**
     * Stores the limit under maxDoubleValue, not maxValue, so a reader of maxValue sees an earlier
     * int limit or none.
     */
    public AddOrderItemModel appendEditInputTypeMoney(double maxValue, int digit) {

        others.put("inputType", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        others.put("maxLength", 12);
        others.put("maxDoubleValue", maxValue);
        others.put("digit", digit);
        return this;
    }
    /**
     * Digits only, at most 11 characters; no maxValue is set.
     */
    public AddOrderItemModel appendEditInputTypePhone() {
        others.put("inputType", InputType.TYPE_CLASS_NUMBER);
        others.put("maxLength", 11);
        return this;
    }

    public AddOrderItemModel appendEditInputTypeNumber(int maxLength, int maxValue) {
        others.put("inputType", InputType.TYPE_CLASS_NUMBER);
        others.put("maxLength", maxLength);
        others.put("maxValue", maxValue);
        return this;
    }
    public AddOrderItemModel appendEditInputTypeAll(int maxLength) {
        others.put("inputType", InputType.TYPE_CLASS_TEXT);
        others.put("maxLength", maxLength);
        return this;
    }

    public Map<String, Object> getOthers() {
        return others;
    }

    /**
     * Replaces the map wholesale; passing null makes every later append or put throw
     * NullPointerException.
     */
    public void setOthers(Map<String, Object> others) {
        this.others = others;
    }

    public boolean isHasXing() {
        return hasXing;
    }

    public void setHasXing(boolean hasXing) {
        this.hasXing = hasXing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same value as getType; the multi-type adapter uses it to pick the row layout.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
