// Stand-in for the JPush SDK's operation result (see JPushInterface.java).
package cn.jpush.android.api;

public class JPushMessage {
    private int sequence;
    private String checkTag;

    public int getSequence() {
        return sequence;
    }

    public String getCheckTag() {
        return checkTag;
    }
}
