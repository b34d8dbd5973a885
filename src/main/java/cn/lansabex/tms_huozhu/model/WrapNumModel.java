package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list reply: the rows come either in "list" or in "result". Callers read getList() first
 * and fall back to getResult() when it is null. The other one stays null.
 */
public class WrapNumModel<T> implements Serializable {

    private List<T> list;
    private List<T> result;

    public List<T> getList() {
        return list;
    }

    public List<T> getResult() {
        return result;
    }
}
