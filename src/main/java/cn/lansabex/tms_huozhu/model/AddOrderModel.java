/*
 * Groups form rows under a section title; the constructor and the setter keep the given list
 * reference, so later changes to that list show up here.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

public class AddOrderModel implements Serializable {
    String title;
    List<AddOrderItemModel> addOrderItemModels;

    public AddOrderModel(String title, List<AddOrderItemModel> addOrderItemModels) {
        this.title = title;
        this.addOrderItemModels = addOrderItemModels;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AddOrderItemModel> getAddOrderItemModels() {
        return addOrderItemModels;
    }

    public void setAddOrderItemModels(List<AddOrderItemModel> addOrderItemModels) {
        this.addOrderItemModels = addOrderItemModels;
    }
}
