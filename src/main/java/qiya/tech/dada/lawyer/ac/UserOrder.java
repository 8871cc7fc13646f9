/*
 * Holds the fields of a create-order request, which OrdertFormActivity fills through the setters
 * and serialises with Gson, so each field name becomes a JSON key exactly as spelled. The class
 * has only plain getters and setters and does no validation.
 */
package qiya.tech.dada.lawyer.ac;

public class UserOrder {


    /**
     * A primitive int defaults to 0 and is always present in the JSON, unlike the boxed fields,
     * whose null values Gson omits. OrdertFormActivity sets it to -1.
     */
    private int caseHandleMinute;
    private String userId;
    private String relamId;
    private String relamDesc;
    /**
     * Boxed Double, set from the validated price text, so a price of "200" serialises as 200.0.
     */
    private Double price;
    private String orderDesc;
    private String lawyerId;
    private String realmUid;
    /**
     * Neither commodityType nor couponUid is set by OrdertFormActivity, so both stay null and are
     * left out of the request body.
     */
    private Integer commodityType;
    private Integer payType;
    private Integer isPlunder;
    private String couponUid;
    private Integer orderSource;
    private String sourceId;

    public int getCaseHandleMinute() {
        return caseHandleMinute;
    }

    public void setCaseHandleMinute(int caseHandleMinute) {
        this.caseHandleMinute = caseHandleMinute;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRelamId() {
        return relamId;
    }

    public void setRelamId(String relamId) {
        this.relamId = relamId;
    }

    public String getRelamDesc() {
        return relamDesc;
    }

    public void setRelamDesc(String relamDesc) {
        this.relamDesc = relamDesc;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getRealmUid() {
        return realmUid;
    }

    public void setRealmUid(String realmUid) {
        this.realmUid = realmUid;
    }

    public Integer getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(Integer commodityType) {
        this.commodityType = commodityType;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Integer getIsPlunder() {
        return isPlunder;
    }

    public void setIsPlunder(Integer isPlunder) {
        this.isPlunder = isPlunder;
    }

    public String getCouponUid() {
        return couponUid;
    }

    public void setCouponUid(String couponUid) {
        this.couponUid = couponUid;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(Integer orderSource) {
        this.orderSource = orderSource;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
