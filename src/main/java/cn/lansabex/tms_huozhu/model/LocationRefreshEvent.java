package cn.lansabex.tms_huozhu.model;

import com.amap.api.location.AMapLocation;

/**
 * EventBus event posted by MainActivity after the update dialog closes, carrying the last stored
 * location (may be null). Nothing subscribes to it at present. Not Serializable: it never
 * travels in an Intent, and AMapLocation is not Serializable.
 */
public class LocationRefreshEvent {

    public final AMapLocation location;

    public LocationRefreshEvent(AMapLocation location) {
        this.location = location;
    }
}
