/*
 * Holds a lawyer's profile, certification and price data. It is filled only through setters and
 * read by serializing it to JSON by field name. Renaming a field changes the key sent to the
 * server. With a plain Gson, null fields are left out of the output, so only the values that were
 * set are sent.
 */
package qiya.tech.dada.lawyer.profile;

import java.math.BigDecimal;

/**
 * Certification material sent to UPLOAD_MATERIAL. Field names are the JSON keys, the same keys
 * SHOW_MATERIAL returns.
 */
public class LawyerInfoBase {
    private String uid;
    private String name;
    /**
     * An Integer rather than an int, so unknown years can stay null and be left out of the body.
     */
    private Integer years;
    private String licenseNumber;
    private String idNumber;
    private String workLicenseUrl;
    private String examinationLicenseUrl;
    private String workFirm;
    private String wechatNo;
    private String alipayNo;
    private String headImg;
    //图文咨询价格（一小时 / 一天）
    private BigDecimal imgTextPrice;
    private BigDecimal imgTextDayPrice;
    //语音咨询价格（半小时 / 一小时）
    private BigDecimal voicePrice;
    private BigDecimal voiceHourPrice;
    //合同文书价格
    private BigDecimal contractWritingPrice;
    /**
     * A primitive float, so it is always serialized, as 0.0 when it was never set.
     */
    private float appraisalRate;
    private String personalProfile;

    /**
     * The class has setters only; nothing shown here reads the fields back except serialization.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYears(Integer years) {
        this.years = years;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setWorkLicenseUrl(String workLicenseUrl) {
        this.workLicenseUrl = workLicenseUrl;
    }

    public void setExaminationLicenseUrl(String examinationLicenseUrl) {
        this.examinationLicenseUrl = examinationLicenseUrl;
    }

    public void setWorkFirm(String workFirm) {
        this.workFirm = workFirm;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImgTextPrice(BigDecimal imgTextPrice) {
        this.imgTextPrice = imgTextPrice;
    }

    public void setImgTextDayPrice(BigDecimal imgTextDayPrice) {
        this.imgTextDayPrice = imgTextDayPrice;
    }

    public void setVoicePrice(BigDecimal voicePrice) {
        this.voicePrice = voicePrice;
    }

    public void setVoiceHourPrice(BigDecimal voiceHourPrice) {
        this.voiceHourPrice = voiceHourPrice;
    }

    public void setContractWritingPrice(BigDecimal contractWritingPrice) {
        this.contractWritingPrice = contractWritingPrice;
    }

    public void setAppraisalRate(float appraisalRate) {
        this.appraisalRate = appraisalRate;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }
}
