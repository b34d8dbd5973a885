package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One goods line of an order (MyOrderModel.goods). All values are text; unit_num and unit_weight
 * must parse as numbers. The list is also sent back as the "goods" JSON of order/creationSave, so
 * the field names are the JSON keys.
 */
public class GoodsModel implements Serializable {

    private String name;
    private String category;
    private String unit;
    private String unit_num;
    private String unit_weight;
    private String unit_price;
    private String weight;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnit_num() {
        return unit_num;
    }

    public String getUnit_weight() {
        return unit_weight;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getWeight() {
        return weight;
    }
}
