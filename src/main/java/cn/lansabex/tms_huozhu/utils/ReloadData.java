/*
 * Single-method callback that hands a value of type T to reload.
 */
package cn.lansabex.tms_huozhu.utils;

public interface ReloadData<T> {
    void reload(T t);
}
