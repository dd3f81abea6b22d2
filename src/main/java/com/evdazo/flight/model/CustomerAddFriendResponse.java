/*
 * Response that adds an int reply id, 0 until set, to the inherited result and notice.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerAddFriendResponse extends BaseResponse implements Serializable {
    private int ReplyId;

    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int replyId) {
        ReplyId = replyId;
    }

}
