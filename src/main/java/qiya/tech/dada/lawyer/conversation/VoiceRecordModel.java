package qiya.tech.dada.lawyer.conversation;

/**
 * Request body of ADD_VOICE_INFO: one finished call, its start and end as "yyyy-MM-dd HH:mm:ss"
 * and its length in whole minutes.
 */
public class VoiceRecordModel {
    private String lawyerId;
    private String userId;
    private String orderNo;
    private String caseStartTime;
    private String caseEndTime;
    private long caseHandleMinute;

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCaseStartTime(String caseStartTime) {
        this.caseStartTime = caseStartTime;
    }

    public void setCaseEndTime(String caseEndTime) {
        this.caseEndTime = caseEndTime;
    }

    public void setCaseHandleMinute(long caseHandleMinute) {
        this.caseHandleMinute = caseHandleMinute;
    }
}
