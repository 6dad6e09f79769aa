/*
 * Holds one user message as Strings: id, title, content, time and read flag. Being Serializable,
 * the whole message can be passed between screens, for example as an Intent extra. The getters and
 * setters keep the field spellings, so code must call them as they are written.
 */
package com.TalraVik.lyg.bean;

import java.io.Serializable;

/**
 * One user message (getUserMessage, data[]). The misspelt names are the server's keys.
 */
public class NotifycationBean implements Serializable {

    private String id;
    private String meaasgetitle;
    private String maeeageContent;
    private String messageTime;
    /** "1" while the message is unread. */
    private String messageRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeaasgetitle() {
        return meaasgetitle;
    }

    public void setMeaasgetitle(String meaasgetitle) {
        this.meaasgetitle = meaasgetitle;
    }

    public String getMaeeageContent() {
        return maeeageContent;
    }

    public void setMaeeageContent(String maeeageContent) {
        this.maeeageContent = maeeageContent;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * Returns the raw flag. Test it as "1".equals(getMessageRead()), which treats null or any
     * other value as not unread.
     */
    public String getMessageRead() {
        return messageRead;
    }

    public void setMessageRead(String messageRead) {
        this.messageRead = messageRead;
    }
}
