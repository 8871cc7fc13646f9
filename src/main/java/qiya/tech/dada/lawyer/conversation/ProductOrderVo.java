package qiya.tech.dada.lawyer.conversation;

/**
 * One consultation order as the order lists, the voice screen and the order detail read it.
 * orderSource holds OrderSourceEnum values, payStatus PayStatusEnum values, caseStatus
 * "wait" / "processing" / "end"; caseHandleMinute is the booked voice minutes.
 */
public class ProductOrderVo {
    private String orderNo;
    private String userId;
    private String userName;
    private String headImg;
    private String lawyerId;
    private String orderTime;
    private String orderDesc;
    private String relamName;
    private String relamDesc;
    private Integer orderSource;
    private Integer payStatus;
    private Integer isUrgent;
    private String caseStatus;
    private Integer caseHandleMinute;
    private String time;

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getLawyerId() {
        return lawyerId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getRelamName() {
        return relamName;
    }

    public String getRelamDesc() {
        return relamDesc;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public Integer getIsUrgent() {
        return isUrgent;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public Integer getCaseHandleMinute() {
        return caseHandleMinute;
    }

    public String getTime() {
        return time;
    }
}
