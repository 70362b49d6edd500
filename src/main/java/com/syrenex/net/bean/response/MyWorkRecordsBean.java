/*
 * Holds five text fields of one work record, each with a getter and setter, plus a toString that
 * prints them all; values are stored and returned unchanged, and the class extends nothing.
 */
package com.syrenex.net.bean.response;

public class MyWorkRecordsBean {

    /**
     * All five fields stay null until set.
     */
    private  String MyWorkRecordName;
    private String MyWorkRecordCode;
    private String MyWorkRecordLinkman;
    private String MyWorkRecordPhone;
    private String MyWorkRecordLicense;

    public String getMyWorkRecordName() {
        return MyWorkRecordName;
    }

    /**
     * The parameter starts lower-case, so it does not shadow the field and the assignment needs no
     * this prefix.
     */
    public void setMyWorkRecordName(String myWorkRecordName) {
        MyWorkRecordName = myWorkRecordName;
    }

    public String getMyWorkRecordCode() {
        return MyWorkRecordCode;
    }

    /**
     * The parameter shadows the field here, so the this prefix is required; without it the
     * parameter would be assigned to itself and the field would not change.
     */
    public void setMyWorkRecordCode(String MyWorkRecordCode) {
        this.MyWorkRecordCode = MyWorkRecordCode;
    }

    public String getMyWorkRecordLinkman() {
        return MyWorkRecordLinkman;
    }

    public void setMyWorkRecordLinkman(String MyWorkRecordLinkman) {
        this.MyWorkRecordLinkman = MyWorkRecordLinkman;
    }

    public String getMyWorkRecordPhone() {
        return MyWorkRecordPhone;
    }

    public void setMyWorkRecordPhone(String MyWorkRecordPhone) {
        this.MyWorkRecordPhone = MyWorkRecordPhone;
    }

    public String getMyWorkRecordLicense() {
        return MyWorkRecordLicense;
    }

    public void setMyWorkRecordLicense(String MyWorkRecordLicense) {
        this.MyWorkRecordLicense = MyWorkRecordLicense;
    }

    @Override
    public String toString() {
        // Fields print in declaration order inside single quotes, and a null field shows as 'null'
        // through string concatenation.
        return "MyWorkRecordsBean{" +
                "MyWorkRecordName='" + MyWorkRecordName + '\'' +
                ", MyWorkRecordCode='" + MyWorkRecordCode + '\'' +
                ", MyWorkRecordLinkman='" + MyWorkRecordLinkman + '\'' +
                ", MyWorkRecordPhone='" + MyWorkRecordPhone + '\'' +
                ", MyWorkRecordLicense='" + MyWorkRecordLicense + '\'' +
                '}';
    }
}
