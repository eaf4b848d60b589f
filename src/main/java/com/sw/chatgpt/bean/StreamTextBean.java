package com.sw.chatgpt.bean;

/**
 * One server-sent event of a streamed answer. A Java bean because callers use both the property
 * form (bean.resultMsg) and the getter form (getResultMsg()).
 */
public class StreamTextBean {
    /** First event; its message is the chat id. */
    private boolean start;
    private String message = "";
    private boolean end;
    /** Set when the server ends the answer early, with resultCode. */
    private String resultMsg;
    private int resultCode;
    /** Client side: the answer row this event belongs to. */
    private int position;
    /** Client side: the streamed text hit a sensitive word. */
    private boolean sensitive;

    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }
}
