package qiya.tech.dada.lawyer.conversation;

/**
 * One finished call of a voice order, with its length in whole minutes.
 */
public class VoiceRecordVo {
    private Integer caseHandleMinute;

    public Integer getCaseHandleMinute() {
        return caseHandleMinute;
    }
}
