/*
 * Subclass of PersonnelTalentDynamic_Fragmet whose only change is returning 招聘会 from
 * getProductName.
 */
package com.hg.van.lpingpark.fragments.enterprise;

/*
    企业服务--人才服务--招聘会
 */
public class PersonnelJobFair_Fragmet extends PersonnelTalentDynamic_Fragmet {

    @Override
    protected String getProductName() {
        return "招聘会";
    }
}
