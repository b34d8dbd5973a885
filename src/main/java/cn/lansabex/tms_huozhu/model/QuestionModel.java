package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One row of help/qaList ({"list":[{title, content}]}); content is HTML. The constructor makes a
 * placeholder row with only a title.
 */
public class QuestionModel implements Serializable {

    private String title;
    private String content;

    public QuestionModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
