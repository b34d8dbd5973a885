package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One row of help/feedbackList ({"list":[...]}). created_at and handle_time are epoch seconds as
 * text; is_handle is "0" (open) or "1" (handled) and must not be null.
 */
public class QuestionListItemModel implements Serializable {

    private String mobile;
    private String content;
    private String created_at;
    private String handle_time;
    private String is_handle;
    private String reply;

    public String getMobile() {
        return mobile;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getHandle_time() {
        return handle_time;
    }

    public String getIs_handle() {
        return is_handle;
    }

    public String getReply() {
        return reply;
    }
}
