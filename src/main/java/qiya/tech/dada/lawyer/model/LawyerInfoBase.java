/*
 * Holds one lawyer's profile and review state as a mutable bean, with a plain getter and setter
 * for each field and no checks or conversion. Its int fields read as 0 and its object fields as
 * null until set, so a caller cannot tell an unset id or years from a real zero.
 */
package qiya.tech.dada.lawyer.model;

import java.math.BigDecimal;

public class LawyerInfoBase {
    private String name;
    private int years;
    /**
     * Stored as the raw int it is given; nothing here gives its values a meaning or limits their
     * range.
     */
    private int auditStatus;
    private String headImg;
    private String workFirm;
    /**
     * Numeric key kept apart from the String uid below; the bean never links the two or checks
     * that they agree.
     */
    private int id;
    //图文咨询价格
    private String imgTextPrice;

    private String uid;

    //律师评价
    private BigDecimal appraisalRate;

    //驳回原因
    private String rejectionReason;

    /**
     * These accessors come before the fields they use, which Java allows. selectedImg starts as
     * null and selectedPos as 0, like the other fields.
     */
    public String getSelectedImg() {
        return selectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    private String selectedImg;
    private int selectedPos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getWorkFirm() {
        return workFirm;
    }

    public void setWorkFirm(String workFirm) {
        this.workFirm = workFirm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgTextPrice() {
        return imgTextPrice;
    }

    public void setImgTextPrice(String imgTextPrice) {
        this.imgTextPrice = imgTextPrice;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public BigDecimal getAppraisalRate() {
        return appraisalRate;
    }

    public void setAppraisalRate(BigDecimal appraisalRate) {
        this.appraisalRate = appraisalRate;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }
}
