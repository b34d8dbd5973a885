package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One row of help/videoTypeList ({"list":[...]}), handed to VideoHelpActivity as the "list"
 * extra; VideoHelpActivity shows the name and lists help/videoList by type_id = id.
 */
public class VideoTypeModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
