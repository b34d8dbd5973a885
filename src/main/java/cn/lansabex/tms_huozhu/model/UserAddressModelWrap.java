package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of addresserList / consigneeList: {"result":[...]}. getResult() is null when the key is
 * absent.
 */
public class UserAddressModelWrap<T> implements Serializable {

    private List<T> result;

    public List<T> getResult() {
        return result;
    }
}
