/*
 * Serializable contact group holding an id, name and image path plus the Person entries in that
 * group, all read through getters.
 */
package com.renveto.bean.Contacts;

import java.io.Serializable;
import java.util.ArrayList;

public class Department implements Serializable {
    private String DepartmentId;//": "12",
    private String DepartmentName;//": "商人",
    private String DepartmentImage;//": "/files/gift.png",
    private ArrayList<Person> PersonList;

    public String getDepartmentId() {
        return DepartmentId;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String getDepartmentImage() {
        return DepartmentImage;
    }

    public ArrayList<Person> getPersonList() {
        // Builds the list on first call, so callers get an empty list rather than null and can add
        // to the returned instance.
        if (PersonList == null)
            PersonList = new ArrayList<>();
        return PersonList;
    }
}
