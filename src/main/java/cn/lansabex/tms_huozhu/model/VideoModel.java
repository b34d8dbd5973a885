/*
 * Holds the three text values of a video guide reply; with no setters or constructor, they can be
 * set only reflectively, as by the JSON parser.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * Reply of videoGuide: {video_id, video_pic, video_url}.
 */
public class VideoModel implements Serializable {

    private String video_id;
    private String video_pic;
    private String video_url;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }
}
