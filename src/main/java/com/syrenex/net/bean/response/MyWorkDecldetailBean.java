/*
 * Holds the text fields of one work declaration detail as plain mutable strings, with a getter and
 * setter per field and a toString that prints them all. Nothing is validated or converted: each
 * setter stores its argument as given, null included, and each getter returns the stored
 * reference. The class has no base class, unlike the response beans that extend BaseResponseBean,
 * so it carries none of their inherited fields.
 */
package com.syrenex.net.bean.response;

/**
 * Every field starts as null until its setter runs, so code that reads a detail that was never
 * filled must handle null from any getter.
 */
public class MyWorkDecldetailBean {

    /**
     * Field names start with a capital letter, while JavaBeans naming of the accessors gives
     * property names such as myWorkName; a mapper that binds by field name and one that binds by
     * accessor therefore expect differently cased keys.
     */
    private String MyWorkName;
    private String MyWorkAdj;
    private String MyWorkContact;
    private String MyWorkCapital;
    private String MyWorkForeign;
    private String MyWorkType;
    /**
     * This flag and the next one are stored as text, not boolean, so whatever string is set is
     * kept unparsed and any check against them must compare strings.
     */
    private String MyWorkIsRotateRegister;
    private String MyWorkIsColonyRegister;
    private String MyWorkLocation;
    private String MyWorkWorkLocation;
    private String MyWorkBusinessScope;
    /**
     * Contacts, phones and faxes come in separate sets for the handling contact, the
     * entrepreneurial platform and business cooperation; each accessor is independent, so filling
     * one set leaves the others null.
     */
    private String MyWorkEntrepreneurialPlatformName;
    private String MyWorkHandleContacts;
    private String MyWorkPhone;
    private String MyWorkMailbox;
    private String MyWorkEntrepreneurialPlatformContacts;
    private String MyWorkEntrepreneurialPlatformPhone;
    private String MyWorkEntrepreneurialPlatformFax;
    private String MyWorkBusinessCooperationContacts;
    private String MyWorkBusinessCooperationPhone;
    private String MyWorkBusinessCooperationFax;

    public String getMyWorkName() {
        return MyWorkName;
    }

    /**
     * The parameter is the lower-case myWorkName, so it does not shadow the field and the bare
     * assignment reaches the field without this.
     */
    public void setMyWorkName(String myWorkName) {
        MyWorkName = myWorkName;
    }

    public String getMyWorkAdj() {
        return MyWorkAdj;
    }

    /**
     * Here the parameter has the same name as the field and shadows it; the this prefix is what
     * makes the assignment reach the field, and without it the parameter would be assigned to
     * itself and the field would stay unchanged. The same holds for every other setter whose
     * parameter repeats the field name.
     */
    public void setMyWorkAdj(String MyWorkAdj) {
        this.MyWorkAdj = MyWorkAdj;
    }

    public String getMyWorkContact() {
        return MyWorkContact;
    }

    public void setMyWorkContact(String MyWorkContact) {
        this.MyWorkContact = MyWorkContact;
    }

    public String getMyWorkCapital() {
        return MyWorkCapital;
    }

    public void setMyWorkCapital(String MyWorkCapital) {
        this.MyWorkCapital = MyWorkCapital;
    }

    public String getMyWorkForeign() {
        return MyWorkForeign;
    }

    public void setMyWorkForeign(String MyWorkForeign) {
        this.MyWorkForeign = MyWorkForeign;
    }

    public String getMyWorkType() {
        return MyWorkType;
    }

    public void setMyWorkType(String MyWorkType) {
        this.MyWorkType = MyWorkType;
    }

    public String getMyWorkIsRotateRegister() {
        return MyWorkIsRotateRegister;
    }

    public void setMyWorkIsRotateRegister(String MyWorkIsRotateRegister) {
        this.MyWorkIsRotateRegister = MyWorkIsRotateRegister;
    }

    public String getMyWorkIsColonyRegister() {
        return MyWorkIsColonyRegister;
    }

    public void setMyWorkIsColonyRegister(String MyWorkIsColonyRegister) {
        this.MyWorkIsColonyRegister = MyWorkIsColonyRegister;
    }

    public String getMyWorkLocation() {
        return MyWorkLocation;
    }

    public void setMyWorkLocation(String MyWorkLocation) {
        this.MyWorkLocation = MyWorkLocation;
    }

    public String getMyWorkWorkLocation() {
        return MyWorkWorkLocation;
    }

    public void setMyWorkWorkLocation(String MyWorkWorkLocation) {
        this.MyWorkWorkLocation = MyWorkWorkLocation;
    }

    public String getMyWorkBusinessScope() {
        return MyWorkBusinessScope;
    }

    public void setMyWorkBusinessScope(String MyWorkBusinessScope) {
        this.MyWorkBusinessScope = MyWorkBusinessScope;
    }

    public String getMyWorkEntrepreneurialPlatformName() {
        return MyWorkEntrepreneurialPlatformName;
    }

    public void setMyWorkEntrepreneurialPlatformName(String MyWorkEntrepreneurialPlatformName) {
        this.MyWorkEntrepreneurialPlatformName = MyWorkEntrepreneurialPlatformName;
    }

    public String getMyWorkHandleContacts() {
        return MyWorkHandleContacts;
    }

    public void setMyWorkHandleContacts(String MyWorkHandleContacts) {
        this.MyWorkHandleContacts = MyWorkHandleContacts;
    }

    public String getMyWorkPhone() {
        return MyWorkPhone;
    }

    public void setMyWorkPhone(String MyWorkPhone) {
        this.MyWorkPhone = MyWorkPhone;
    }

    public String getMyWorkMailbox() {
        return MyWorkMailbox;
    }

    public void setMyWorkMailbox(String MyWorkMailbox) {
        this.MyWorkMailbox = MyWorkMailbox;
    }

    public String getMyWorkEntrepreneurialPlatformContacts() {
        return MyWorkEntrepreneurialPlatformContacts;
    }

    public void setMyWorkEntrepreneurialPlatformContacts(String MyWorkEntrepreneurialPlatformContacts) {
        this.MyWorkEntrepreneurialPlatformContacts = MyWorkEntrepreneurialPlatformContacts;
    }

    public String getMyWorkEntrepreneurialPlatformFax() {
        return MyWorkEntrepreneurialPlatformFax;
    }

    public void setMyWorkEntrepreneurialPlatformFax(String MyWorkEntrepreneurialPlatformFax) {
        this.MyWorkEntrepreneurialPlatformFax = MyWorkEntrepreneurialPlatformFax;
    }

    public String getMyWorkBusinessCooperationContacts() {
        return MyWorkBusinessCooperationContacts;
    }

    public void setMyWorkBusinessCooperationContacts(String MyWorkBusinessCooperationContacts) {
        this.MyWorkBusinessCooperationContacts = MyWorkBusinessCooperationContacts;
    }

    public String getMyWorkBusinessCooperationPhone() {
        return MyWorkBusinessCooperationPhone;
    }

    public void setMyWorkBusinessCooperationPhone(String MyWorkBusinessCooperationPhone) {
        this.MyWorkBusinessCooperationPhone = MyWorkBusinessCooperationPhone;
    }

    public String getMyWorkBusinessCooperationFax() {
        return MyWorkBusinessCooperationFax;
    }

    public void setMyWorkBusinessCooperationFax(String MyWorkBusinessCooperationFax) {
        this.MyWorkBusinessCooperationFax = MyWorkBusinessCooperationFax;
    }

    /**
     * These accessors sit after the fax accessors, out of field declaration order, whereas
     * toString prints the platform phone before the platform fax because it follows the fields.
     */
    public String getMyWorkEntrepreneurialPlatformPhone() {
        return MyWorkEntrepreneurialPlatformPhone;
    }

    /**
     * As in setMyWorkName, the lower-case parameter does not shadow the field, so no this prefix
     * is needed.
     */
    public void setMyWorkEntrepreneurialPlatformPhone(String myWorkEntrepreneurialPlatformPhone) {
        MyWorkEntrepreneurialPlatformPhone = myWorkEntrepreneurialPlatformPhone;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each value in single quotes; string
        // concatenation turns a null field into the text null. With only MyWorkName set to A, the
        // output begins MyWorkDecldetailBean{MyWorkName='A', MyWorkAdj='null', so an unset field
        // cannot be told apart from one holding the word null.
        return "MyWorkDecldetailBean{" +
                "MyWorkName='" + MyWorkName + '\'' +
                ", MyWorkAdj='" + MyWorkAdj + '\'' +
                ", MyWorkContact='" + MyWorkContact + '\'' +
                ", MyWorkCapital='" + MyWorkCapital + '\'' +
                ", MyWorkForeign='" + MyWorkForeign + '\'' +
                ", MyWorkType='" + MyWorkType + '\'' +
                ", MyWorkIsRotateRegister='" + MyWorkIsRotateRegister + '\'' +
                ", MyWorkIsColonyRegister='" + MyWorkIsColonyRegister + '\'' +
                ", MyWorkLocation='" + MyWorkLocation + '\'' +
                ", MyWorkWorkLocation='" + MyWorkWorkLocation + '\'' +
                ", MyWorkBusinessScope='" + MyWorkBusinessScope + '\'' +
                ", MyWorkEntrepreneurialPlatformName='" + MyWorkEntrepreneurialPlatformName + '\'' +
                ", MyWorkHandleContacts='" + MyWorkHandleContacts + '\'' +
                ", MyWorkPhone='" + MyWorkPhone + '\'' +
                ", MyWorkMailbox='" + MyWorkMailbox + '\'' +
                ", MyWorkEntrepreneurialPlatformContacts='" + MyWorkEntrepreneurialPlatformContacts + '\'' +
                ", MyWorkEntrepreneurialPlatformPhone='" + MyWorkEntrepreneurialPlatformPhone + '\'' +
                ", MyWorkEntrepreneurialPlatformFax='" + MyWorkEntrepreneurialPlatformFax + '\'' +
                ", MyWorkBusinessCooperationContacts='" + MyWorkBusinessCooperationContacts + '\'' +
                ", MyWorkBusinessCooperationPhone='" + MyWorkBusinessCooperationPhone + '\'' +
                ", MyWorkBusinessCooperationFax='" + MyWorkBusinessCooperationFax + '\'' +
                '}';
    }
}
