/*
 * Plain data holder that groups an order, its voice records and a voice minutes count. The getters
 * and setters only read and write the fields, with no checks.
 */
package qiya.tech.dada.lawyer.conversation;

import java.util.List;

public class VoiceInfoDataVo {

    private ProductOrderVo order;

    private List<VoiceRecordVo> voiceRecord;


    //语音咨询时间
    private int voiceMin;


    public ProductOrderVo getOrder() {
        return order;
    }

    public void setOrder(ProductOrderVo order) {
        this.order = order;
    }

    public List<VoiceRecordVo> getVoiceRecord() {
        return voiceRecord;
    }

    public void setVoiceRecord(List<VoiceRecordVo> voiceRecord) {
        this.voiceRecord = voiceRecord;
    }

    public int getVoiceMin() {
        return voiceMin;
    }

    public void setVoiceMin(int voiceMin) {
        this.voiceMin = voiceMin;
    }
}
