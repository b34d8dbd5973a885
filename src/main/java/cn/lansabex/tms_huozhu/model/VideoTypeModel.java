package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One row of help/videoTypeList ({"list":[...]}), handed to VideoHelpActivity as the "list"
 * extra. No field is read by the present code, so none is declared yet.
 */
public class VideoTypeModel implements Serializable {
}
