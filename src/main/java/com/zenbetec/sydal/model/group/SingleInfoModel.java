/*
 * Holds the doctor's department, title, gender text and age as strings. There are no setters and
 * no fromJson, so a deserializer that sets fields by reflection fills them.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * Details of the doctor in a one-to-one consultation.
 */
public class SingleInfoModel extends EntityData {

    private static final long serialVersionUID = 3888947470L;

    private String depName;
    private String title;
    private String genderChina;
    /**
     * The age is kept as text, not as a number.
     */
    private String age;

    public String getDepName() {
        return depName;
    }

    public String getTitle() {
        return title;
    }

    public String getGenderChina() {
        return genderChina;
    }

    public String getAge() {
        return age;
    }
}
