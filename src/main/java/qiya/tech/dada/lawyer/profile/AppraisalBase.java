/*
 * Carries one appraisal record as a mutable bean: keys that tie it to a lawyer, a user and an
 * order, plus a score, a time and free text, each with a plain getter and setter. All fields are
 * boxed or object types, so each reads as null until set, and a caller that unboxes id or
 * appraisalScore must check for null first.
 */
package qiya.tech.dada.lawyer.profile;

import java.util.Date;

public class AppraisalBase
{

    private Long id;

    private String lawyerUid;
    private String userUid;
    private String orderNo;

    /**
     * A String key held beside the Long id; nothing in the bean keeps the two consistent.
     */
    private String appraisalUid;
    private Integer appraisalScore;
    /**
     * The setter stores the caller's Date reference and the getter hands back that same object, so
     * a later change to that Date also changes this record.
     */
    private Date appraisalTime;
    private String appraisalContent;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getLawyerUid()
    {
        return lawyerUid;
    }

    public void setLawyerUid(String lawyerUid)
    {
        this.lawyerUid = lawyerUid;
    }

    public String getUserUid()
    {
        return userUid;
    }

    public void setUserUid(String userUid)
    {
        this.userUid = userUid;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public String getAppraisalUid()
    {
        return appraisalUid;
    }

    public void setAppraisalUid(String appraisalUid)
    {
        this.appraisalUid = appraisalUid;
    }

    public Integer getAppraisalScore()
    {
        return appraisalScore;
    }

    public void setAppraisalScore(Integer appraisalScore)
    {
        this.appraisalScore = appraisalScore;
    }

    public Date getAppraisalTime()
    {
        return appraisalTime;
    }

    public void setAppraisalTime(Date appraisalTime)
    {
        this.appraisalTime = appraisalTime;
    }

    public String getAppraisalContent()
    {
        return appraisalContent;
    }

    public void setAppraisalContent(String appraisalContent)
    {
        this.appraisalContent = appraisalContent;
    }
}
