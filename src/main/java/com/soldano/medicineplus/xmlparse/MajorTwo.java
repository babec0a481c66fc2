/*
 * Holds a second-level major, whose Value is five characters with a dot at index 2, such as 03.01,
 * and the third-level majors appended after it.
 */
package com.soldano.medicineplus.xmlparse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业(二级)
 *
 */
public class MajorTwo implements Serializable {


    public String Num = "";//2级值
    public String Text = "";//2级专业
    public String Value = "";//2级主值

    public List<Major> majorThreeList=new ArrayList<Major>();//3级专业列表

    @Override
    public String toString() {
        return "MajorTwo [Num=" + Num + ", Text=" + Text + ", Value=" + Value
                + ", majorThreeList=" + majorThreeList + "]";
    }



}
